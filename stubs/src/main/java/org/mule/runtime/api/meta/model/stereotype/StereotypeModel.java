// Stand-in of the host's API: a stereotype, named in a namespace, maybe under a parent.
package org.mule.runtime.api.meta.model.stereotype;

public class StereotypeModel {

  private final String type;
  private final String namespace;
  private final StereotypeModel parent;

  StereotypeModel(String type, String namespace, StereotypeModel parent) {
    this.type = type;
    this.namespace = namespace;
    this.parent = parent;
  }

  @Override
  public String toString() {
    return namespace + ":" + type + (parent == null ? "" : " < " + parent);
  }
}
