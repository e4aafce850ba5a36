/*
 * Checks that the no-argument constructor yields a non-null AfterTest, and that a description set
 * on an AfterSuite is returned unchanged by its getter. Extending SimpleFlowTest makes its setUp
 * build the shared mocks before each test.
 */
package org.mule.munit.runner.flow;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.core.Is.is;
import static org.hamcrest.core.IsNull.notNullValue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import org.junit.Test;
import org.mule.runtime.core.api.config.MuleConfiguration;

public class AfterTestTest extends SimpleFlowTest {

    @Test
    public void testConstructor() {
        MuleConfiguration muleConfiguration = mock(MuleConfiguration.class);
        when(muleConfiguration.getDefaultProcessingStrategyFactory()).thenReturn(null);
        // A constructor that threw would fail the test before the non-null check runs.
        assertThat("The object should not be null", new AfterTest(), is(notNullValue()));
    }

    @Test
    public void validateFlowDescription() {
        String description = "my Description";
        AfterSuite afterSuite = new AfterSuite();
        afterSuite.setDescription(description);
        assertThat("Flow Description is wrong", afterSuite.getDescription(), is(description));
    }
}
