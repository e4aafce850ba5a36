package org.mule.munit.runner.component.factory;

import java.util.List;

import javax.inject.Inject;

import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.construct.Flow;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.privileged.processor.chain.MessageProcessorChain;
import org.mule.runtime.dsl.api.component.ObjectFactory;

/**
 * Builds a named chain of a test (behavior, execution, validation) that runs its processors in order, as a
 * flow of the application does.
 */
public class TestProcessorChainFactory implements ObjectFactory<MessageProcessorChain> {

  @Inject
  private MuleContext muleContext;

  private String name;
  private List<Processor> messageProcessors;

  public void setName(String name) {
    this.name = name;
  }

  public void setMessageProcessors(List<Processor> messageProcessors) {
    this.messageProcessors = messageProcessors;
  }

  @Override
  public MessageProcessorChain getObject() {
    Flow chain = Flow.builder(name, muleContext).processors(messageProcessors).build();
    return chain::process;
  }
}
