// Stand-in of the host's API: the runtime's event context, a root one or the child of another.
package org.mule.runtime.core;

import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.EventContext;
import org.mule.runtime.core.privileged.event.BaseEventContext;
import org.reactivestreams.Publisher;

import reactor.core.publisher.Sinks;

public class DefaultEventContext implements BaseEventContext {

  private final Sinks.Empty<Void> completion = Sinks.empty();

  public static EventContext create() {
    return new DefaultEventContext();
  }

  /**
   * A child completes on its own, apart from its parent.
   */
  public static EventContext child(EventContext parent) {
    return new DefaultEventContext();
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
