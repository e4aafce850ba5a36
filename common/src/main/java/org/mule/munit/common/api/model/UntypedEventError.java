package org.mule.munit.common.api.model;

/**
 * The error of an event that a test sets or a mock raises: an error type id, or a cause.
 */
public class UntypedEventError {

  private String typeId;
  private Object cause;

  public String getTypeId() {
    return typeId;
  }

  public void setTypeId(String typeId) {
    this.typeId = typeId;
  }

  public Object getCause() {
    return cause;
  }

  public void setCause(Object cause) {
    this.cause = cause;
  }
}
