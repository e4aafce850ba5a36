// Stand-in of the host's API: creates processing strategies.
package org.mule.runtime.core.api.processor.strategy;

public interface ProcessingStrategyFactory {
}
