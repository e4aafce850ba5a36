// Stand-in of the host's API: the event context that the runtime creates.
package org.mule.runtime.core.privileged.event;

import org.mule.runtime.core.api.EventContext;

public interface BaseEventContext extends EventContext {
}
