// Stand-in of the host's API: the context of an event, completed once its processing ends.
package org.mule.runtime.core.api;

import org.reactivestreams.Publisher;

public interface EventContext {

  void success(Event event);

  void error(Throwable throwable);

  /**
   * Completes, empty, once the context has ended with success or with an error.
   */
  Publisher<Void> getCompletionPublisher();
}
