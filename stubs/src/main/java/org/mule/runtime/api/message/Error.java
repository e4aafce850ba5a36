// Stand-in of the host's API: the error that an event carries after a failure.
package org.mule.runtime.api.message;

public interface Error {

  ErrorType getErrorType();

  /**
   * The cause stays with the exception that carries the event.
   */
  static Error of(ErrorType errorType, Throwable cause) {
    return () -> errorType;
  }
}
