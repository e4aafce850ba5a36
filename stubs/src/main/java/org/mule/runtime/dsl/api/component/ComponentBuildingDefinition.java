// Stand-in of the host's API: how the host builds one component: its identifier, type, object factory and setters.
package org.mule.runtime.dsl.api.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.mule.runtime.api.component.ComponentIdentifier;

public final class ComponentBuildingDefinition {

  private final Builder builder;

  private ComponentBuildingDefinition(Builder builder) {
    this.builder = builder;
  }

  public ComponentIdentifier getComponentIdentifier() {
    return ComponentIdentifier.buildFromStringRepresentation(builder.namespace + ":" + builder.identifier);
  }

  public TypeDefinition getTypeDefinition() {
    return builder.typeDefinition;
  }

  public Class<?> getObjectFactoryType() {
    return builder.objectFactoryType;
  }

  public boolean isPrototype() {
    return builder.prototype;
  }

  /**
   * The parameters by the name of the setter that receives each one.
   */
  public Map<String, AttributeDefinition> getSetterParameterDefinitions() {
    return Collections.unmodifiableMap(builder.setters);
  }

  @Override
  public String toString() {
    return getComponentIdentifier().toString();
  }

  /**
   * Each with-method answers a new builder, so one builder can be the base of several definitions.
   */
  public static final class Builder {

    private String namespace;
    private String identifier;
    private TypeDefinition typeDefinition;
    private Class<?> objectFactoryType;
    private boolean prototype;
    private Map<String, AttributeDefinition> setters = new LinkedHashMap<>();

    private Builder copy() {
      Builder copy = new Builder();
      copy.namespace = namespace;
      copy.identifier = identifier;
      copy.typeDefinition = typeDefinition;
      copy.objectFactoryType = objectFactoryType;
      copy.prototype = prototype;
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

    public Builder asPrototype() {
      Builder copy = copy();
      copy.prototype = true;
      return copy;
    }

    public ComponentBuildingDefinition build() {
      return new ComponentBuildingDefinition(copy());
    }
  }
}
