/*
 * Runs one suite and reports it to the listener. run executes the before-suite, then each test
 * through runTest only if the before-suite is absent or succeeded, then the after-suite in any
 * case. Each test's status is collected in a SuiteResult. Every flow run starts from a fresh event
 * with a null payload. Within a test, the before-test's returned event feeds the test, and the
 * test's event feeds the after-test. An AssertionError becomes FAILURE, any other throwable ERROR,
 * and nothing thrown SUCCESS.
 */
package org.mule.munit.runner.model;

import static java.lang.System.currentTimeMillis;
import static org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace;

import java.util.List;
import java.util.Optional;

import org.mule.munit.common.protocol.listeners.SuiteRunEventListener;
import org.mule.munit.common.protocol.message.TestStatus;
import org.mule.munit.runner.component.TestComponent;
import org.mule.munit.runner.processors.FlowRunner;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.core.DefaultEventContext;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.construct.Flow;

/**
 * A suite to run: its before-suite, then each test between the before-test and the after-test, then its
 * after-suite. The listener hears each of them start and end.
 */
public class Suite {

  private final String path;
  private final String parameterization;
  private final SuiteRunEventListener listener;
  private final Optional<? extends Flow> beforeSuite;
  private final Optional<? extends Flow> afterSuite;
  private final Optional<? extends Flow> beforeTest;
  private final Optional<? extends Flow> afterTest;
  private final List<TestComponent> tests;
  /**
   * When true, every test is reported as ignored, whatever its own flag says.
   */
  private final boolean ignored;

  /**
   * @param tests the tests to run or to report as ignored
   * @param ignored whether the whole suite is ignored
   */
  public Suite(String path, String parameterization, SuiteRunEventListener listener, Optional<? extends Flow> beforeSuite,
               Optional<? extends Flow> afterSuite, Optional<? extends Flow> beforeTest, Optional<? extends Flow> afterTest,
               List<TestComponent> tests, boolean ignored) {
    this.path = path;
    this.parameterization = parameterization;
    this.listener = listener;
    this.beforeSuite = beforeSuite;
    this.afterSuite = afterSuite;
    this.beforeTest = beforeTest;
    this.afterTest = afterTest;
    this.tests = tests;
    this.ignored = ignored;
  }

  public String getPath() {
    return path;
  }

  public String getParameterization() {
    return parameterization;
  }

  public int getNumberOfTests() {
    return tests.size();
  }

  /**
   * On a suite with no tests, allMatch gives true.
   */
  public boolean allTestsIgnored() {
    return tests.stream().allMatch(this::isIgnored);
  }

  /**
   * The tests run only when the before-suite succeeds; the after-suite runs in any case.
   */
  public SuiteResult run() {
    SuiteResult result = new SuiteResult();
    // A before-suite that fails or errors leaves ready false, so no test runs and the result stays
    // empty.
    boolean ready = !beforeSuite.isPresent() || runSuiteFlow(beforeSuite.get(), true) == TestStatus.SUCCESS;
    if (ready) {
      // Results are keyed by test name. Two tests with the same name share one entry, which keeps
      // the first test's position but holds the later test's status.
      tests.forEach(test -> result.add(test.getName(), runTest(test)));
    }
    // Runs even after a failed before-suite; its status goes to the listener but is not returned.
    afterSuite.ifPresent(flow -> runSuiteFlow(flow, false));
    return result;
  }

  private boolean isIgnored(TestComponent test) {
    return ignored || test.isIgnore();
  }

  private TestStatus runSuiteFlow(Flow flow, boolean before) {
    if (before) {
      listener.notifyBeforeSuiteStart(flow.getName());
    } else {
      listener.notifyAfterSuiteStart(flow.getName());
    }
    Throwable failure = null;
    // Catching every Throwable, errors included, means a flow that throws still gets its end
    // notification and a status.
    try {
      new FlowRunner(flow).runSynchronously(newEvent());
    } catch (Throwable t) {
      failure = t;
    }
    TestStatus status = statusOf(failure);
    if (before) {
      listener.notifyBeforeSuiteEnd(flow.getName(), stackTraceOf(failure), status);
    } else {
      listener.notifyAfterSuiteEnd(flow.getName(), stackTraceOf(failure), status);
    }
    return status;
  }

  /**
   * The after-test runs even when the before-test or the test fails; the first failure decides the status.
   */
  private TestStatus runTest(TestComponent test) {
    // An ignored test runs no before-test, test or after-test. It is reported with no stack trace
    // and a duration of 0.
    if (isIgnored(test)) {
      listener.notifyTestStart(test.getName(), test.getDescription(), true);
      listener.notifyTestEnd(test.getName(), null, TestStatus.IGNORED, 0);
      return TestStatus.IGNORED;
    }
    listener.notifyTestStart(test.getName(), test.getDescription(), false);
    // Timing starts before the before-test, so the reported duration also covers the before-test
    // and the after-test.
    long start = currentTimeMillis();
    Event event = newEvent();
    Throwable failure = null;
    try {
      if (beforeTest.isPresent()) {
        // If the before-test throws, the test itself is skipped and the after-test receives the
        // fresh event.
        event = new FlowRunner(beforeTest.get()).runSynchronously(event);
      }
      event = test.run(event);
    } catch (Throwable t) {
      failure = t;
    }
    try {
      if (afterTest.isPresent()) {
        // Receives the event from the last step that returned; if the test threw, that is the
        // before-test's event.
        new FlowRunner(afterTest.get()).runSynchronously(event);
      }
    } catch (Throwable t) {
      // The first failure is kept. For example, a test AssertionError followed by an after-test
      // RuntimeException still ends as FAILURE.
      failure = failure == null ? t : failure;
    }
    TestStatus status = statusOf(failure);
    // The stack trace and status reflect that first failure.
    listener.notifyTestEnd(test.getName(), stackTraceOf(failure), status, currentTimeMillis() - start);
    return status;
  }

  private static Event newEvent() {
    // Each run gets a new event context and a message with a null payload, so one test's event
    // does not carry into the next.
    return Event.builder(DefaultEventContext.create()).message(Message.of(null)).build();
  }

  /**
   * A failed assertion is a failure; anything else thrown is an error.
   */
  private static TestStatus statusOf(Throwable failure) {
    if (failure == null) {
      return TestStatus.SUCCESS;
    }
    // For example, a failed assertion gives FAILURE, while a NullPointerException or a flow error
    // gives ERROR.
    return failure instanceof AssertionError ? TestStatus.FAILURE : TestStatus.ERROR;
  }

  private static String stackTraceOf(Throwable failure) {
    // Listeners get null rather than a stack trace when nothing failed.
    return failure == null ? null : getStackTrace(failure);
  }
}
