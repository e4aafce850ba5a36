// Stand-in of the host's API: how the host builds one component: its identifier, type, object factory and setters.
package org.mule.runtime.dsl.api.component;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ComponentBuildingDefinition {

  private final Builder builder;

  private ComponentBuildingDefinition(Builder builder) {
    this.builder = builder;
  }

  public TypeDefinition getTypeDefinition() {
    return builder.typeDefinition;
  }

  public Class<?> getObjectFactoryType() {
    return builder.objectFactoryType;
  }

  /**
   * The parameters by the name of the setter that receives each one.
   */
  public Map<String, AttributeDefinition> getSetterParameterDefinitions() {
    return builder.setters;
  }

  @Override
  public String toString() {
    return builder.namespace + ":" + builder.identifier;
  }

  /**
   * Each with-method answers a new builder, so one builder can be the base of several definitions.
   */
  public static final class Builder {

    private String namespace;
    private String identifier;
    private TypeDefinition typeDefinition;
    private Class<?> objectFactoryType;
    private Map<String, AttributeDefinition> setters = new LinkedHashMap<>();

    private Builder copy() {
      Builder copy = new Builder();
      copy.namespace = namespace;
      copy.identifier = identifier;
      copy.typeDefinition = typeDefinition;
      copy.objectFactoryType = objectFactoryType;
      copy.setters = new LinkedHashMap<>(setters);
      return copy;
    }

    public Builder withNamespace(String namespace) {
      Builder copy = copy();
      copy.namespace = namespace;
      return copy;
    }

    public Builder withIdentifier(String identifier) {
      Builder copy = copy();
      copy.identifier = identifier;
      return copy;
    }

    public Builder withTypeDefinition(TypeDefinition typeDefinition) {
      Builder copy = copy();
      copy.typeDefinition = typeDefinition;
      return copy;
    }

    public Builder withObjectFactoryType(Class<? extends ObjectFactory> objectFactoryType) {
      Builder copy = copy();
      copy.objectFactoryType = objectFactoryType;
      return copy;
    }

    public Builder withSetterParameterDefinition(String setterName, AttributeDefinition definition) {
      Builder copy = copy();
      copy.setters.put(setterName, definition);
      return copy;
    }

    /**
     * Nothing here keeps the objects built, so a prototype needs no mark.
     */
    public Builder asPrototype() {
      return this;
    }

    public ComponentBuildingDefinition build() {
      return new ComponentBuildingDefinition(copy());
    }
  }
}
