package org.mule.munit.common.model;

/**
 * An attribute that a processor must have to match a mock or a verification: its name, e.g. doc:name, and its value.
 */
public class Attribute {

  private String attributeName;
  private String whereValue;

  public String getAttributeName() {
    return attributeName;
  }

  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }

  public String getWhereValue() {
    return whereValue;
  }

  public void setWhereValue(String whereValue) {
    this.whereValue = whereValue;
  }

  @Override
  public String toString() {
    return attributeName + "=" + whereValue;
  }
}
