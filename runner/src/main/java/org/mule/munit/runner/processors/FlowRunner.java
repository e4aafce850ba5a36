/*
 * Runs a flow on one event, reports the result or the thrown error to the event's context, and
 * then waits on that context's completion publisher before it returns or rethrows.
 */
package org.mule.munit.runner.processors;

import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.construct.Flow;

import reactor.core.publisher.Mono;

public class FlowRunner {

  private Flow flow;

  public FlowRunner(Flow flow) {
    this.flow = flow;
  }

  public Event runSynchronously(Event event) throws MuleException {
    Event result = null;
    try {
      result = flow.process(event);
      event.getContext().success(result);
    } catch (Throwable t) {
      event.getContext().error(t);
      throw t;
    } finally {
      // This runs after both success and failure, so the caller never regains control before the
      // context's completion publisher finishes.
      buildBlocker(event).block();
    }
    return result;
  }

  protected Mono<Void> buildBlocker(Event event) {
    return Mono.from(event.getContext().getCompletionPublisher());
  }
}
