/*
 * Adapts a munit:test to TestComponent on top of MunitTestFlow. The constructor passes the name
 * and context up. setProcessorChains makes the chains the flow's processors, and the other setters
 * store the expected error description, the flow sources and the time-out.
 */
package org.mule.munit.runner.flow;

import java.util.ArrayList;
import java.util.List;

import org.mule.munit.runner.component.TestComponent;
import org.mule.munit.runner.processors.EnableFlowSources;
import org.mule.munit.runner.processors.MunitTestFlow;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.privileged.processor.chain.MessageProcessorChain;

/**
 * The munit:test of a suite. Its processor chains (behavior, execution, validation) are the processors of
 * the flow it wraps, run in order.
 */
public class TestFlow extends MunitTestFlow implements TestComponent {

  private String expectedErrorDescription;
  private List<EnableFlowSources.FlowRef> enableFlowSources;
  private Long timeOut;

  public TestFlow(String name, MuleContext muleContext) {
    super(name, muleContext);
  }

  public void setProcessorChains(List<MessageProcessorChain> processorChains) {
    // The chains are copied into a new list, so later changes to the caller's list do not reach
    // the flow; their order is the order in which they run.
    setMessageProcessors(new ArrayList<>(processorChains));
  }

  public void setExpectedErrorDescription(String expectedErrorDescription) {
    this.expectedErrorDescription = expectedErrorDescription;
  }

  public void setEnableFlowSources(List<EnableFlowSources.FlowRef> enableFlowSources) {
    this.enableFlowSources = enableFlowSources;
  }

  public void setTimeOut(Long timeOut) {
    this.timeOut = timeOut;
  }
}
