package org.mule.munit.remote.coverage.server;

/**
 * Interface that represents the component identifier referenced by its namespace and name, e.g.: {@code <http:request>}, has:
 *
 * <ul>
 * <li>Namespace: {@code http}</li>
 * <li>Name: {@code request}</li>
 * </ul>
 */
public interface ComponentIdentifier {

  /**
   * @return the namespace where this element is declared in
   */
  String getNamespace();

  /**
   * @return the name of this element
   */
  String getName();

  /**
   * Creates a new {@link ComponentIdentifier.Builder}.
   * 
   * @return a {@link ComponentIdentifier.Builder} used to build a {@link ComponentIdentifier}
   */
  static Builder builder() {
    // Each call returns a fresh builder, so callers never share builder state. Name and namespace
    // are set separately and only combined when build is called, e.g. namespace "http" and name
    // "request" for {@code <http:request>}.
    return new DefaultComponentIdentifier.Builder();
  }

  /**
   * Builder for creating a {@link ComponentIdentifier}.
   */
  interface Builder {

    /**
     * @param name the name of the {@link ComponentIdentifier}
     * @return a {@link ComponentIdentifier.Builder}
     */
    Builder name(String name);

    /**
     * @param namespace the namespace of the {@link ComponentIdentifier}
     * @return a {@link ComponentIdentifier.Builder}
     */
    Builder namespace(String namespace);

    /**
     * @return the {@link ComponentIdentifier} instance to use
     */
    ComponentIdentifier build();
  }
}
