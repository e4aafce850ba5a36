/*
 * A named MunitFlow subtype whose behavior comes entirely from its parent.
 */
package org.mule.munit.runner.processors;

import org.mule.runtime.core.api.MuleContext;

public class MunitBeforeTest extends MunitFlow {

  public MunitBeforeTest(String name, MuleContext muleContext) {
    super(name, muleContext);
  }
}
