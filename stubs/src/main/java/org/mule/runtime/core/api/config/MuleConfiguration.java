// Stand-in of the host's API: the configuration of an application.
package org.mule.runtime.core.api.config;

import org.mule.runtime.core.api.processor.strategy.ProcessingStrategyFactory;

public interface MuleConfiguration {

  ProcessingStrategyFactory getDefaultProcessingStrategyFactory();
}
