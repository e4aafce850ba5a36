/*
 * Base class for the flow tests: before each test it creates fresh mocks of the registry,
 * scheduler config, Mule configuration and processing strategy factory, and wires two stubs
 * between them. Subclasses reach the mocks through the protected fields.
 */
package org.mule.munit.runner.flow;

import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.Before;
import org.mule.runtime.api.artifact.Registry;
import org.mule.runtime.api.scheduler.SchedulerConfig;
import org.mule.runtime.core.api.config.MuleConfiguration;
import org.mule.runtime.core.api.processor.strategy.ProcessingStrategyFactory;

public class SimpleFlowTest {
    protected Registry muleRegistryMock;
    protected SchedulerConfig schedulerConfigMock;
    protected MuleConfiguration muleConfigurationMock;
    protected ProcessingStrategyFactory processingStrategyFactoryMock;

    /**
     * JUnit runs this before every test in each subclass, so no mock or stub carries over from one
     * test to the next.
     */
    @Before
    public void setUp() {
        muleRegistryMock = mock(Registry.class);
        schedulerConfigMock = mock(SchedulerConfig.class);
        muleConfigurationMock = mock(MuleConfiguration.class);
        processingStrategyFactoryMock = mock(ProcessingStrategyFactory.class);

        // Anything asking the mocked configuration for its default processing strategy factory
        // gets the factory mock rather than null.
        when(muleConfigurationMock.getDefaultProcessingStrategyFactory()).thenReturn(processingStrategyFactoryMock);
        // withName returns the same mock for any string, so chained configuration calls keep
        // working on one object.
        when(schedulerConfigMock.withName(anyString())).thenReturn(schedulerConfigMock);
    }
}
