// Stand-in of the host's API: the older name of an event; every event of the runtime is one.
package org.mule.runtime.core.api;

import org.mule.runtime.api.message.Error;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.core.api.event.CoreEvent;
import org.mule.runtime.core.internal.event.DefaultEvent;

public interface Event extends CoreEvent {

  static Builder builder(EventContext context) {
    return new DefaultEvent.Builder(context, null);
  }

  static Builder builder(EventContext context, Event event) {
    return new DefaultEvent.Builder(context, event);
  }

  interface Builder extends CoreEvent.Builder {

    @Override
    Builder message(Message message);

    @Override
    Builder error(Error error);

    @Override
    Event build();
  }
}
