package org.mule.munit.common.exception;

/**
 * The error the project raises when a suite, a test or an operation can not go on.
 */
public class MunitError extends RuntimeException {

  public MunitError(String message) {
    super(message);
  }

  public MunitError(String message, Throwable cause) {
    super(message, cause);
  }
}
