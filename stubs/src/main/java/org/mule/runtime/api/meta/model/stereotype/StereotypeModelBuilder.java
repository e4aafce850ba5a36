// Stand-in of the host's API: builds a stereotype.
package org.mule.runtime.api.meta.model.stereotype;

public class StereotypeModelBuilder {

  private final String name;
  private final String namespace;
  private StereotypeModel parent;

  private StereotypeModelBuilder(String name, String namespace) {
    this.name = name;
    this.namespace = namespace;
  }

  public static StereotypeModelBuilder newStereotype(String name, String namespace) {
    return new StereotypeModelBuilder(name, namespace);
  }

  public StereotypeModelBuilder withParent(StereotypeModel parent) {
    this.parent = parent;
    return this;
  }

  public StereotypeModel build() {
    return new StereotypeModel(name, namespace, parent);
  }
}
