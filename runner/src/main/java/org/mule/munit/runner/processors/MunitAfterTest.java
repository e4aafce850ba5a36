/*
 * A separate MunitFlow type that adds nothing beyond the inherited constructor.
 */
package org.mule.munit.runner.processors;

import org.mule.runtime.core.api.MuleContext;

public class MunitAfterTest extends MunitFlow {

  public MunitAfterTest(String name, MuleContext muleContext) {
    super(name, muleContext);
  }
}
