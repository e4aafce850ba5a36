/*
 * Checked exception that keeps a metadata failure's message, code name and reason as separate
 * fields and also joins all three into the exception message, in the form "Failure code: C,
 * message: M, Reason: R".
 */
package org.mule.munit.mtf.tools.internal.tooling.exception;

import org.mule.runtime.api.metadata.resolving.FailureCode;

/**
 * Test exception
 */
public class ToolingTestException extends Exception {

  private String failureMessage;
  private String failureCode;
  private String reason;

  public ToolingTestException(String failureMessage, FailureCode failureCode, String reason) {
    // A null FailureCode is stored as an empty code name, so getFailureCode does not return null
    // on this path.
    this(failureMessage, failureCode == null ? "" : failureCode.getName(), reason);
  }

  public ToolingTestException(String failureMessage, String failureCode, String reason) {
    // asMessage is static so it can build the text inside the super call, before any field of this
    // instance is assigned.
    super(asMessage(failureMessage, failureCode, reason));
    this.failureMessage = failureMessage;
    this.failureCode = failureCode;
    this.reason = reason;
  }

  private static String asMessage(String failureMessage, String failureCode, String reason) {
    return "Failure code: " + failureCode + ", message: " + failureMessage + ", Reason: " + reason;
  }

  public String getFailureCode() {
    return failureCode;
  }

  public String getFailureMessage() {
    return failureMessage;
  }

  public String getReason() {
    return reason;
  }
}
