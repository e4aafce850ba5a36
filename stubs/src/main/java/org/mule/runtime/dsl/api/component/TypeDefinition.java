// Stand-in of the host's API: the type that the host creates for a component.
package org.mule.runtime.dsl.api.component;

public final class TypeDefinition {

  private final Class<?> type;

  private TypeDefinition(Class<?> type) {
    this.type = type;
  }

  public static TypeDefinition fromType(Class<?> type) {
    return new TypeDefinition(type);
  }

  public Class<?> getType() {
    return type;
  }
}
