// Stand-in of the host's API: a named, typed parameter of an expression function.
package org.mule.runtime.api.metadata;

public class FunctionParameter {

  private final String name;
  private final DataType type;

  public FunctionParameter(String name, DataType type) {
    this.name = name;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public DataType getType() {
    return type;
  }
}
