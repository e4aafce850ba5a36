// Stand-in of the host's API: the namespace of an expression module, e.g. Munit or a::b.
package org.mule.runtime.api.el;

public final class ModuleNamespace {

  private final String[] elements;

  public ModuleNamespace(String... elements) {
    this.elements = elements;
  }

  @Override
  public String toString() {
    return String.join("::", elements);
  }
}
