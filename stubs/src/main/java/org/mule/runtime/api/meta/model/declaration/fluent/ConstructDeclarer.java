// Stand-in of the host's API: declares a construct, which may hold nested components or a chain.
package org.mule.runtime.api.meta.model.declaration.fluent;

import java.util.ArrayList;
import java.util.List;

public class ConstructDeclarer extends ComponentDeclarer<ConstructDeclarer> {

  private boolean topLevel;
  private boolean chain;
  private final List<NestedComponentDeclarer> components = new ArrayList<>();

  ConstructDeclarer(String name) {
    super(name);
  }

  public ConstructDeclarer allowingTopLevelDefinition() {
    topLevel = true;
    return this;
  }

  public ConstructDeclarer withChain() {
    chain = true;
    return this;
  }

  public NestedComponentDeclarer withComponent(String name) {
    return add(new NestedComponentDeclarer(name, true));
  }

  public NestedComponentDeclarer withOptionalComponent(String name) {
    return add(new NestedComponentDeclarer(name, false));
  }

  private NestedComponentDeclarer add(NestedComponentDeclarer component) {
    components.add(component);
    return component;
  }

  @Override
  protected String heading() {
    return (topLevel ? "top-level " : "") + "construct" + (chain ? " with chain" : "");
  }

  @Override
  public String toString() {
    StringBuilder construct = new StringBuilder(super.toString());
    components.forEach(component -> construct.append("\n  ").append(component));
    return construct.toString();
  }
}
