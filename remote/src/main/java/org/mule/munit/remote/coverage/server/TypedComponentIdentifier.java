package org.mule.munit.remote.coverage.server;

/**
 * The {@link ComponentIdentifier} of the component a {@link LocationPart} points to.
 */
public class TypedComponentIdentifier {

  private ComponentIdentifier identifier;

  public TypedComponentIdentifier(ComponentIdentifier identifier) {
    this.identifier = identifier;
  }

  public ComponentIdentifier getIdentifier() {
    return identifier;
  }
}
