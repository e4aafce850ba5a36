// Stand-in of the host's API: a failure while processing an event, with the event that carries its error.
package org.mule.runtime.core.exception;

import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.core.api.Event;

public class MessagingException extends MuleException {

  private final transient Event event;

  public MessagingException(String message, Event event, Throwable cause) {
    super(message, cause);
    this.event = event;
  }

  public Event getEvent() {
    return event;
  }

  /**
   * The innermost cause, or this exception when it has none.
   */
  public Throwable getRootCause() {
    Throwable root = this;
    while (root.getCause() != null) {
      root = root.getCause();
    }
    return root;
  }
}
