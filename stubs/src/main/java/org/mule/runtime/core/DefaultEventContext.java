// Stand-in of the host's API: the runtime's event context, a root one or the child of another.
package org.mule.runtime.core;

import java.util.UUID;

import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.EventContext;
import org.mule.runtime.core.privileged.event.BaseEventContext;
import org.reactivestreams.Publisher;

import reactor.core.publisher.Sinks;

public class DefaultEventContext implements BaseEventContext {

  private final String id;
  private final Sinks.Empty<Void> completion = Sinks.empty();

  private DefaultEventContext(String id) {
    this.id = id;
  }

  public static EventContext create() {
    return new DefaultEventContext(UUID.randomUUID().toString());
  }

  public static EventContext child(EventContext parent) {
    return new DefaultEventContext(parent.getId() + "_" + UUID.randomUUID());
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public void success(Event event) {
    completion.tryEmitEmpty();
  }

  @Override
  public void error(Throwable throwable) {
    completion.tryEmitEmpty();
  }

  @Override
  public Publisher<Void> getCompletionPublisher() {
    return completion.asMono();
  }
}
