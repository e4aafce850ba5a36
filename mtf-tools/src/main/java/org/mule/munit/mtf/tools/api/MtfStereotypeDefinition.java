/*
 * Base for MTF stereotype definitions, fixing the namespace to MTF so that subclasses supply only
 * a name and a parent.
 */
package org.mule.munit.mtf.tools.api;

import org.mule.runtime.extension.api.stereotype.StereotypeDefinition;

public abstract class MtfStereotypeDefinition implements StereotypeDefinition {

  public static final String MTF_NAMESPACE = "MTF";

  @Override
  public String getNamespace() {
    return MTF_NAMESPACE;
  }
}
