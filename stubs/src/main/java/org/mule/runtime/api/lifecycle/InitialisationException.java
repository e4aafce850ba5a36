// Stand-in of the host's API: a failure to initialise.
package org.mule.runtime.api.lifecycle;

import org.mule.runtime.api.exception.MuleException;

public class InitialisationException extends MuleException {

  public InitialisationException(String message, Throwable cause) {
    super(message, cause);
  }
}
