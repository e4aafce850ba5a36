/*
 * Value object pairing a parameterization name with its parameter map; equality and hash use both
 * fields, so a set keeps one entry per equal name-and-map pair.
 */
package org.mule.munit.remote.properties;

import java.util.Map;

public class Parameterization {

  private String parameterizationName;
  private Map<String, Object> parameters;

  public Parameterization(String parameterizationName, Map<String, Object> parameters) {
    this.parameterizationName = parameterizationName;
    this.parameters = parameters;
  }

  public String getParameterizationName() {
    return parameterizationName;
  }

  public Map<String, Object> getParameters() {
    return parameters;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    Parameterization that = (Parameterization) o;
    // Both fields are dereferenced in equals and hashCode, so neither may be null.
    if (!parameterizationName.equals(that.parameterizationName))
      return false;
    return parameters.equals(that.parameters);
  }

  @Override
  public int hashCode() {
    // Combines as name hash times 31 plus map hash.
    int result = parameterizationName.hashCode();
    result = 31 * result + parameters.hashCode();
    return result;
  }

}
