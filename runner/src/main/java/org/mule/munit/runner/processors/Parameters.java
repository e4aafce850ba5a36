package org.mule.munit.runner.processors;

import java.util.List;

/**
 * The parameters of a parameterization.
 */
public class Parameters {

  private List<Parameter> parameters;

  public void setParameters(List<Parameter> parameters) {
    this.parameters = parameters;
  }

  /**
   * A property and the value it takes.
   */
  public static class Parameter {

    private String propertyName;
    private String value;

    public void setPropertyName(String propertyName) {
      this.propertyName = propertyName;
    }

    public void setValue(String value) {
      this.value = value;
    }
  }
}
