// Stand-in of the host's API: the way a flow processes its events.
package org.mule.runtime.core.api.processor.strategy;

public interface ProcessingStrategy {
}
