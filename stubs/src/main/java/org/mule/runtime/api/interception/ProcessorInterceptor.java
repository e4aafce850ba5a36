// Stand-in of the host's API: runs around each processor that a flow runs, and may answer in its place.
package org.mule.runtime.api.interception;

import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.processor.Processor;

public interface ProcessorInterceptor {

  /**
   * @param processor the intercepted processor, a component when it has a location
   * @param action runs the processor, or the next interceptor
   */
  Event around(Processor processor, Event event, Processor action) throws MuleException;
}
