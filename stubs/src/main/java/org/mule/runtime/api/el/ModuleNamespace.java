// Stand-in of the host's API: the namespace of an expression module.
package org.mule.runtime.api.el;

public final class ModuleNamespace {

  private final String name;

  public ModuleNamespace(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
