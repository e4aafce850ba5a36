/*
 * Wraps an after-suite element's processors in a MunitAfterSuite. The no-argument constructor
 * names it after its element with no MuleContext, and setProcessors hands the list to the
 * inherited setter.
 */
package org.mule.munit.runner.flow;

import java.util.List;

import org.mule.munit.runner.config.MunitComponentBuildingDefinitionProvider;
import org.mule.munit.runner.processors.MunitAfterSuite;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.processor.Processor;

/**
 * The munit:after-suite of a suite.
 */
public class AfterSuite extends MunitAfterSuite {

  /**
   * Named after its element, outside of any application.
   */
  public AfterSuite() {
    this(MunitComponentBuildingDefinitionProvider.AFTER_SUITE, null);
  }

  public AfterSuite(String name, MuleContext muleContext) {
    super(name, muleContext);
  }

  /**
   * Called with the element's processors in the order they are declared.
   */
  public void setProcessors(List<Processor> processors) {
    setMessageProcessors(processors);
  }
}
