// Stand-in of the host's API: the error that an event carries after a failure.
package org.mule.runtime.api.message;

public interface Error {

  ErrorType getErrorType();

  Throwable getCause();

  String getDescription();

  static Error of(ErrorType errorType, Throwable cause) {
    return new Error() {

      @Override
      public ErrorType getErrorType() {
        return errorType;
      }

      @Override
      public Throwable getCause() {
        return cause;
      }

      @Override
      public String getDescription() {
        return cause == null ? "" : cause.getMessage();
      }
    };
  }
}
