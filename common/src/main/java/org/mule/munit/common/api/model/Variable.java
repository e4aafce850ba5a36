package org.mule.munit.common.api.model;

/**
 * A variable of an event that a test sets or a mock returns.
 */
public class Variable extends EventAttributes {

  private String key;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
