// Stand-in of the host's API: a value that a parameter can take, with its child values.
package org.mule.runtime.api.value;

import java.util.Set;

public class Value {

  private final String id;
  private final Set<Value> childs;

  public Value(String id, Set<Value> childs) {
    this.id = id;
    this.childs = childs;
  }

  public String getId() {
    return id;
  }

  public Set<Value> getChilds() {
    return childs;
  }
}
