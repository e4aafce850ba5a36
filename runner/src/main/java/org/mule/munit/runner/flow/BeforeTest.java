/*
 * Wraps a before-test element's processors in a MunitBeforeTest. The no-argument constructor names
 * it after its element with no MuleContext, and setProcessors hands the list to the inherited
 * setter.
 */
package org.mule.munit.runner.flow;

import java.util.List;

import org.mule.munit.runner.config.MunitComponentBuildingDefinitionProvider;
import org.mule.munit.runner.processors.MunitBeforeTest;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.processor.Processor;

/**
 * The munit:before-test of a suite.
 */
public class BeforeTest extends MunitBeforeTest {

  /**
   * Named after its element, outside of any application.
   */
  public BeforeTest() {
    this(MunitComponentBuildingDefinitionProvider.BEFORE_TEST, null);
  }

  public BeforeTest(String name, MuleContext muleContext) {
    super(name, muleContext);
  }

  /**
   * Called with the element's processors in the order they are declared.
   */
  public void setProcessors(List<Processor> processors) {
    setMessageProcessors(processors);
  }
}
