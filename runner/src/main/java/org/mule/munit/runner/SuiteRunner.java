/*
 * Runs one test suite and reports its start and end to a listener. The constructor rejects a null
 * suite or listener, and run() sends notifySuiteStart, executes the suite only when shouldRunSuite
 * allows it, then sends notifySuiteEnd with the elapsed milliseconds. A skipped suite still gets
 * both notifications, with an info log in between. Any Throwable from the suite's own run is
 * logged and rethrown wrapped in a RuntimeException.
 */
package org.mule.munit.runner;

import static java.lang.System.currentTimeMillis;

import org.mule.munit.common.protocol.listeners.SuiteRunEventListener;
import org.mule.munit.common.util.Preconditions;
import org.mule.munit.runner.model.Suite;
import org.mule.munit.runner.model.SuiteResult;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuiteRunner {

    private transient Logger logger = LoggerFactory.getLogger(getClass());
    private Suite suite;
    private SuiteRunEventListener suiteRunEventListener;

    /**
     * Executes the Suite's tests and reports the progress through the suiteRunEventListener.
     *
     * @param suite {@link org.mule.munit.runner.model.Suite} to be run
     * @param suiteRunEventListener Listener for the events when executing tests
     */
    public SuiteRunner(Suite suite, SuiteRunEventListener suiteRunEventListener) {
        Preconditions.checkNotNull(suite, "The suite must not be null");
        Preconditions.checkNotNull(suiteRunEventListener, "The suiteRunEvent listener must not be null");
        this.suite = suite;
        this.suiteRunEventListener = suiteRunEventListener;
    }

    public void run(){
        // Taken before the start notification, so the reported duration also covers the time the
        // listener spends handling notifySuiteStart.
        long suiteStartTime = currentTimeMillis();
        suiteRunEventListener.notifySuiteStart(suite.getPath(), suite.getParameterization(), suite.getNumberOfTests());
        if (shouldRunSuite()){
            doRun();
        } else {
            logger.info("MUnit suite: " + suite.getPath() + " will not be run. There are no tests to be run or all tests are ignored");
        }
        // Duration is end minus start in milliseconds, e.g. start 1000 and end 1250 reports 250.
        // This is reached only when doRun returns normally, since no finally block surrounds it.
        suiteRunEventListener.notifySuiteEnd(suite.getPath(), suite.getParameterization(), currentTimeMillis() - suiteStartTime);
    }

    private boolean shouldRunSuite() {
        // Both checks are needed: a suite with 0 tests returns false, and so does a suite with 3
        // tests that are all ignored.
        return suite.getNumberOfTests() > 0 && !suite.allTestsIgnored();
    }

    private SuiteResult doRun() {
        logger.debug("About to run MUnit suite: " + suite.getPath() + " ...");
        try {
            SuiteResult suiteResult = suite.run();
            logger.debug("Tests in MUnit suite: " + suite.getPath() + " run");
            return suiteResult;
        } catch (Throwable e){
            logger.error("Could not Run the suite: " + suite.getPath(), e);
            throw new RuntimeException("Could not Run the suite", e);
        }
    }
}
