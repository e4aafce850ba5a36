// Stand-in of the host's API: the identifier of the component at a location.
package org.mule.runtime.api.component;

public final class TypedComponentIdentifier {

  private final ComponentIdentifier identifier;

  private TypedComponentIdentifier(ComponentIdentifier identifier) {
    this.identifier = identifier;
  }

  public static TypedComponentIdentifier of(ComponentIdentifier identifier) {
    return new TypedComponentIdentifier(identifier);
  }

  public ComponentIdentifier getIdentifier() {
    return identifier;
  }
}
