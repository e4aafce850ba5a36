// Stand-in of the host's API: a component's namespace and name, e.g. http:request.
package org.mule.runtime.api.component;

import java.util.Objects;

public interface ComponentIdentifier {

  String getNamespace();

  String getName();

  /**
   * "namespace:name", or a bare "name" in the core namespace "mule".
   */
  static ComponentIdentifier buildFromStringRepresentation(String identifier) {
    String[] parts = identifier.split(":", 2);
    return parts.length == 2 ? new Default(parts[0], parts[1]) : new Default("mule", parts[0]);
  }

  final class Default implements ComponentIdentifier {

    private final String namespace;
    private final String name;

    private Default(String namespace, String name) {
      this.namespace = namespace;
      this.name = name;
    }

    @Override
    public String getNamespace() {
      return namespace;
    }

    @Override
    public String getName() {
      return name;
    }

    @Override
    public boolean equals(Object other) {
      return other instanceof ComponentIdentifier && namespace.equals(((ComponentIdentifier) other).getNamespace())
          && name.equals(((ComponentIdentifier) other).getName());
    }

    @Override
    public int hashCode() {
      return Objects.hash(namespace, name);
    }

    @Override
    public String toString() {
      return namespace + ":" + name;
    }
  }
}
