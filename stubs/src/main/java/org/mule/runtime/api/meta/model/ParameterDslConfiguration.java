// Stand-in of the host's API: how a parameter may be written in XML.
package org.mule.runtime.api.meta.model;

public class ParameterDslConfiguration {

  private boolean allowsInlineDefinition = true;
  private boolean allowsReferences = true;

  /**
   * Builder and built object are one mutable instance here, unlike the public API, which builds a
   * new one.
   */
  public static ParameterDslConfiguration builder() {
    return new ParameterDslConfiguration();
  }

  public ParameterDslConfiguration allowsInlineDefinition(boolean allowsInlineDefinition) {
    this.allowsInlineDefinition = allowsInlineDefinition;
    return this;
  }

  public ParameterDslConfiguration allowsReferences(boolean allowsReferences) {
    this.allowsReferences = allowsReferences;
    return this;
  }

  public ParameterDslConfiguration build() {
    return this;
  }

  @Override
  public String toString() {
    return "inline " + allowsInlineDefinition + ", references " + allowsReferences;
  }
}
