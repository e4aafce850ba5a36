// Stand-in of the host's API: declares a component of an extension, a construct or an operation.
package org.mule.runtime.api.meta.model.declaration.fluent;

import org.mule.runtime.api.meta.model.stereotype.StereotypeModel;

public abstract class ComponentDeclarer<T extends ComponentDeclarer<T>> {

  private final String name;
  private String description;
  private StereotypeModel stereotype;
  private ParameterGroupDeclarer parameters;

  ComponentDeclarer(String name) {
    this.name = name;
  }

  @SuppressWarnings("unchecked")
  public T describedAs(String description) {
    this.description = description;
    return (T) this;
  }

  @SuppressWarnings("unchecked")
  public T withStereotype(StereotypeModel stereotype) {
    this.stereotype = stereotype;
    return (T) this;
  }

  public ParameterGroupDeclarer onDefaultParameterGroup() {
    if (parameters == null) {
      parameters = new ParameterGroupDeclarer();
    }
    return parameters;
  }

  // What the kind of component adds to its heading line.
  protected abstract String heading();

  @Override
  public String toString() {
    return heading() + " " + name + (stereotype == null ? "" : " [" + stereotype + "]") + ": " + description
        + (parameters == null ? "" : parameters);
  }
}
