// Stand-in of the host's API: declares a slot of a construct and the stereotypes it accepts.
package org.mule.runtime.api.meta.model.declaration.fluent;

import java.util.Arrays;
import java.util.List;

import org.mule.runtime.api.meta.model.stereotype.StereotypeModel;

public class NestedComponentDeclarer {

  private final String name;
  private final boolean required;
  private String description;
  private List<StereotypeModel> allowedStereotypes = List.of();

  NestedComponentDeclarer(String name, boolean required) {
    this.name = name;
    this.required = required;
  }

  public NestedComponentDeclarer describedAs(String description) {
    this.description = description;
    return this;
  }

  public NestedComponentDeclarer withAllowedStereotypes(StereotypeModel... allowedStereotypes) {
    this.allowedStereotypes = Arrays.asList(allowedStereotypes);
    return this;
  }

  @Override
  public String toString() {
    return (required ? "required" : "optional") + " component " + name + (allowedStereotypes.isEmpty() ? "" : " " + allowedStereotypes)
        + (description == null ? "" : ": " + description);
  }
}
