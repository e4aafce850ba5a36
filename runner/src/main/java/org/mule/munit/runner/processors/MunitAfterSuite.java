/*
 * A distinct MunitFlow type that passes its name and context straight through.
 */
package org.mule.munit.runner.processors;

import org.mule.runtime.core.api.MuleContext;

public class MunitAfterSuite extends MunitFlow {

  public MunitAfterSuite(String name, MuleContext muleContext) {
    super(name, muleContext);
  }
}
