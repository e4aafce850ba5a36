// Stand-in of the host's API: a processor that handles each event by itself.
package org.mule.runtime.core.privileged.processor.simple;

import org.mule.runtime.api.component.AbstractComponent;
import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.api.lifecycle.Initialisable;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.event.CoreEvent;
import org.mule.runtime.core.api.processor.Processor;

public abstract class SimpleMessageProcessor extends AbstractComponent implements Processor, Initialisable {

  public abstract CoreEvent process(CoreEvent event) throws MuleException;

  // A flow hands in the older form of the event; every event of the runtime is one.
  @Override
  public Event process(Event event) throws MuleException {
    return (Event) process((CoreEvent) event);
  }
}
