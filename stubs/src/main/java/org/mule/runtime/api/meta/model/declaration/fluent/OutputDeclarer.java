// Stand-in of the host's API: declares the type of an operation's output or attributes.
package org.mule.runtime.api.meta.model.declaration.fluent;

import org.mule.metadata.api.model.MetadataType;

public class OutputDeclarer {

  private MetadataType type;

  public OutputDeclarer ofType(MetadataType type) {
    this.type = type;
    return this;
  }

  @Override
  public String toString() {
    return String.valueOf(type);
  }
}
