/*
 * Runs a suite class through JUnitCore, which uses the runner that InternalMunitSuite declares,
 * and prints the run count, failures and success flag.
 */
package examples;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.mule.munit.junit.InternalMunitSuite;

/** JUnit runs a suite class through its @RunWith runner. */
public class JunitSuiteExample {

    public static class OrdersSuite extends InternalMunitSuite {

        @Override
        public String getConfigResources() {
            // The returned resource name is the suite file the runner is given.
            return "orders-suite.xml";
        }
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(OrdersSuite.class);
        System.out.println("run count: " + result.getRunCount() + ", failures: " + result.getFailures()
                + ", successful: " + result.wasSuccessful());
    }
}
