// Stand-in of the host's API: builds a value and its children.
package org.mule.runtime.extension.api.values;

import java.util.LinkedHashSet;
import java.util.Set;

import org.mule.runtime.api.value.Value;

public class ValueBuilder {

  private final String id;
  private final Set<Value> childs = new LinkedHashSet<>();

  private ValueBuilder(String id) {
    this.id = id;
  }

  public static ValueBuilder newValue(String id) {
    return new ValueBuilder(id);
  }

  public ValueBuilder withChild(ValueBuilder child) {
    childs.add(child.build());
    return this;
  }

  public Value build() {
    return new Value(id, childs);
  }
}
