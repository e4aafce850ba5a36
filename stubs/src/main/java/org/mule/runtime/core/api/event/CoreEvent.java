// Stand-in of the host's API: an event, its message, variables and error.
package org.mule.runtime.core.api.event;

import java.util.Map;
import java.util.Optional;

import org.mule.runtime.api.message.Error;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.core.api.EventContext;
import org.mule.runtime.core.internal.event.DefaultEvent;

public interface CoreEvent {

  EventContext getContext();

  Message getMessage();

  Map<String, TypedValue<?>> getVariables();

  Optional<Error> getError();

  static Builder builder(EventContext context) {
    return new DefaultEvent.Builder(context, null);
  }

  static Builder builder(CoreEvent event) {
    return new DefaultEvent.Builder(event.getContext(), event);
  }

  /**
   * Sets only the message, one variable at a time and the error, while the runtime's builder also
   * sets and removes variables and more.
   */
  interface Builder {

    Builder message(Message message);

    Builder addVariable(String name, Object value);

    Builder error(Error error);

    CoreEvent build();
  }
}
