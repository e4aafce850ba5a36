// Stand-in of the host's API: the stop phase of the lifecycle.
package org.mule.runtime.api.lifecycle;

import org.mule.runtime.api.exception.MuleException;

public interface Stoppable {

  void stop() throws MuleException;
}
