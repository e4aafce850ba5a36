// Stand-in of the host's API: the resolved metadata of a component, as its model.
package org.mule.runtime.api.metadata.descriptor;

public class ComponentMetadataDescriptor<T> {

  private final T model;

  private ComponentMetadataDescriptor(T model) {
    this.model = model;
  }

  public static <T> ComponentMetadataDescriptor<T> builder(T model) {
    return new ComponentMetadataDescriptor<>(model);
  }

  public ComponentMetadataDescriptor<T> build() {
    return this;
  }

  public T getModel() {
    return model;
  }
}
