/*
 * Wraps a before-suite element's processors, no wait, an after-test element's processors in a
 * MunitAfterTest. The no-argument constructor names it after its element with no MuleContext, and
 * setProcessors hands the list to the inherited setter.
 */
package org.mule.munit.runner.flow;

import java.util.List;

import org.mule.munit.runner.config.MunitComponentBuildingDefinitionProvider;
import org.mule.munit.runner.processors.MunitAfterTest;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.processor.Processor;

/**
 * The munit:after-test of a suite.
 */
public class AfterTest extends MunitAfterTest {

  /**
   * Named after its element, outside of any application.
   */
  public AfterTest() {
    this(MunitComponentBuildingDefinitionProvider.AFTER_TEST, null);
  }

  public AfterTest(String name, MuleContext muleContext) {
    super(name, muleContext);
  }

  /**
   * Called with the element's processors in the order they are declared.
   */
  public void setProcessors(List<Processor> processors) {
    setMessageProcessors(processors);
  }
}
