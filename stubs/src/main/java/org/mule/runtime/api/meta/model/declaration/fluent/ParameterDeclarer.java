// Stand-in of the host's API: declares a parameter.
package org.mule.runtime.api.meta.model.declaration.fluent;

import java.util.List;

import org.mule.metadata.api.model.MetadataType;
import org.mule.runtime.api.meta.ExpressionSupport;
import org.mule.runtime.api.meta.model.ParameterDslConfiguration;
import org.mule.runtime.api.meta.model.stereotype.StereotypeModel;

public class ParameterDeclarer {

  private final String name;
  private final boolean required;
  private String description;
  private MetadataType type;
  private ExpressionSupport expressionSupport;
  private ParameterDslConfiguration dsl;
  private List<StereotypeModel> allowedStereotypes = List.of();
  private boolean componentId;

  ParameterDeclarer(String name, boolean required) {
    this.name = name;
    this.required = required;
  }

  public ParameterDeclarer describedAs(String description) {
    this.description = description;
    return this;
  }

  public ParameterDeclarer ofType(MetadataType type) {
    this.type = type;
    return this;
  }

  public ParameterDeclarer withExpressionSupport(ExpressionSupport expressionSupport) {
    this.expressionSupport = expressionSupport;
    return this;
  }

  public ParameterDeclarer withDsl(ParameterDslConfiguration dsl) {
    this.dsl = dsl;
    return this;
  }

  public ParameterDeclarer withAllowedStereotypes(List<StereotypeModel> allowedStereotypes) {
    this.allowedStereotypes = allowedStereotypes;
    return this;
  }

  // The parameter's value names the component it is declared on.
  public ParameterDeclarer asComponentId() {
    componentId = true;
    return this;
  }

  @Override
  public String toString() {
    return (required ? "required" : "optional") + " parameter " + name + " " + type
        + (componentId ? ", component id" : "") + (expressionSupport == null ? "" : ", expressions " + expressionSupport)
        + (dsl == null ? "" : ", " + dsl) + (allowedStereotypes.isEmpty() ? "" : ", " + allowedStereotypes) + ": " + description;
  }
}
