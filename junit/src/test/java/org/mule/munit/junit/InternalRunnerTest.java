/*
 * Runs an InternalMunitSuite subclass configured with suite.xml through JUnitCore; the test passes
 * only if every test in the suite succeeds, and the failures are shown in the message.
 */
package org.mule.munit.junit;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

public class InternalRunnerTest {

    public static class Suite extends InternalMunitSuite {

        @Override
        public String getConfigResources() {
            return "suite.xml";
        }
    }

    @Test
    public void runsSuiteThroughInternalRunner() {
        Result result = JUnitCore.runClasses(Suite.class);
        assertTrue(result.getFailures().toString(), result.wasSuccessful());
    }
}
