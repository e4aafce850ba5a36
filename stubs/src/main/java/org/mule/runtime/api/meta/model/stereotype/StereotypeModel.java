// Stand-in of the host's API: a stereotype, named in a namespace, maybe under a parent.
package org.mule.runtime.api.meta.model.stereotype;

import java.util.Optional;

public class StereotypeModel {

  private final String type;
  private final String namespace;
  private final StereotypeModel parent;

  StereotypeModel(String type, String namespace, StereotypeModel parent) {
    this.type = type;
    this.namespace = namespace;
    this.parent = parent;
  }

  public String getType() {
    return type;
  }

  public String getNamespace() {
    return namespace;
  }

  public Optional<StereotypeModel> getParent() {
    return Optional.ofNullable(parent);
  }

  @Override
  public String toString() {
    return namespace + ":" + type + (parent == null ? "" : " < " + parent);
  }
}
