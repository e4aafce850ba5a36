/*
 * Wraps a before-suite element's processors in a MunitBeforeSuite. The no-argument constructor
 * names it after its element with no MuleContext, and setProcessors hands the list to the
 * inherited setter.
 */
package org.mule.munit.runner.flow;

import java.util.List;

import org.mule.munit.runner.config.MunitComponentBuildingDefinitionProvider;
import org.mule.munit.runner.processors.MunitBeforeSuite;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.processor.Processor;

/**
 * The munit:before-suite of a suite.
 */
public class BeforeSuite extends MunitBeforeSuite {

  /**
   * Named after its element, outside of any application.
   */
  public BeforeSuite() {
    this(MunitComponentBuildingDefinitionProvider.BEFORE_SUITE, null);
  }

  public BeforeSuite(String name, MuleContext muleContext) {
    super(name, muleContext);
  }

  /**
   * Called with the element's processors in the order they are declared.
   */
  public void setProcessors(List<Processor> processors) {
    setMessageProcessors(processors);
  }
}
