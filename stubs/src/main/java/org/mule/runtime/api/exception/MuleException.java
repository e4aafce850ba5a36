// Stand-in of the host's API: the checked exception of the runtime.
package org.mule.runtime.api.exception;

public class MuleException extends Exception {

  public MuleException(String message, Throwable cause) {
    super(message, cause);
  }
}
