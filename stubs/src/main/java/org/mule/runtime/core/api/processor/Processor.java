// Stand-in of the host's API: one step of a flow.
package org.mule.runtime.core.api.processor;

import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.core.api.Event;

public interface Processor {

  Event process(Event event) throws MuleException;
}
