/*
 * Holds a namespace and name pair that cannot be changed after creation. The Builder collects both
 * through chained setters that each return the builder. build passes them to the private
 * constructor, so the builder is the only way to create one.
 */
package org.mule.munit.remote.coverage.server;

/**
 * A {@link ComponentIdentifier} built by its {@link Builder}.
 */
public class DefaultComponentIdentifier implements ComponentIdentifier {

  private String namespace;
  private String name;

  private DefaultComponentIdentifier(String namespace, String name) {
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

  public static class Builder implements ComponentIdentifier.Builder {

    private String namespace;
    private String name;

    @Override
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    @Override
    public Builder namespace(String namespace) {
      this.namespace = namespace;
      return this;
    }

    @Override
    public ComponentIdentifier build() {
      // A part that was never set stays null, and each call makes a new identifier.
      return new DefaultComponentIdentifier(namespace, name);
    }
  }
}
