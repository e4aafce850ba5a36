/*
 * Checks that an AfterSuite can be built with no arguments and that a description set on it is
 * read back unchanged by getDescription. It extends SimpleFlowTest, so the base setUp builds fresh
 * mocks before each test here.
 */
package org.mule.munit.runner.flow;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.is;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.Test;
import org.mule.runtime.core.api.config.MuleConfiguration;

public class AfterSuiteTest extends SimpleFlowTest {

    @Test
    public void testConstructor() {
        MuleConfiguration muleConfiguration = mock(MuleConfiguration.class);
        when(muleConfiguration.getDefaultProcessingStrategyFactory()).thenReturn(null);
        // The test passes as long as the no-argument constructor throws nothing.
        AfterSuite afterSuite = new AfterSuite();
    }

    @Test
    public void validateFlowDescription() {
        String description = "my Description";
        AfterSuite afterSuite = new AfterSuite();
        afterSuite.setDescription(description);
        assertThat("Flow Description is wrong", afterSuite.getDescription(), is(description));
    }
}
