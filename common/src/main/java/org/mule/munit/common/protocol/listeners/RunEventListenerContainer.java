/*
 * Fans each run event out to every listener it holds, so one source of events can feed several
 * listeners at once, for example a RunMessageNotifier and a local reporter. Each notify method
 * forwards its arguments unchanged, calling the listeners one after another on the caller's
 * thread. Because the container is itself a RunEventListener, it can be passed, or nested,
 * anywhere a single listener is expected. If a listener throws, the exception propagates out of
 * forEach, and the listeners after it are not told that event.
 */
package org.mule.munit.common.protocol.listeners;

import java.util.ArrayList;
import java.util.List;

import org.mule.munit.common.protocol.message.TestStatus;

/**
 * Tells each event to every listener added, in the order they were added.
 */
public class RunEventListenerContainer implements RunEventListener {

  /**
   * Insertion order is notification order. Duplicates are kept, so a listener added twice is told
   * each event twice.
   */
  private final List<RunEventListener> listeners = new ArrayList<>();

  public void addNotificationListener(RunEventListener listener) {
    listeners.add(listener);
  }

  @Override
  public void notifySuiteStart(String suite, String parameterization, int numberOfTests) {
    listeners.forEach(l -> l.notifySuiteStart(suite, parameterization, numberOfTests));
  }

  @Override
  public void notifyBeforeSuiteStart(String name) {
    listeners.forEach(l -> l.notifyBeforeSuiteStart(name));
  }

  @Override
  public void notifyBeforeSuiteEnd(String name, String stackTrace, TestStatus status) {
    listeners.forEach(l -> l.notifyBeforeSuiteEnd(name, stackTrace, status));
  }

  @Override
  public void notifyTestStart(String name, String description, boolean ignored) {
    listeners.forEach(l -> l.notifyTestStart(name, description, ignored));
  }

  @Override
  public void notifyTestEnd(String name, String stackTrace, TestStatus status, long elapsedTime) {
    listeners.forEach(l -> l.notifyTestEnd(name, stackTrace, status, elapsedTime));
  }

  @Override
  public void notifyAfterSuiteStart(String name) {
    listeners.forEach(l -> l.notifyAfterSuiteStart(name));
  }

  @Override
  public void notifyAfterSuiteEnd(String name, String stackTrace, TestStatus status) {
    listeners.forEach(l -> l.notifyAfterSuiteEnd(name, stackTrace, status));
  }

  @Override
  public void notifySuiteEnd(String suite, String parameterization, long elapsedTime) {
    listeners.forEach(l -> l.notifySuiteEnd(suite, parameterization, elapsedTime));
  }

  /**
   * The one-argument form is forwarded as it is rather than turned into the two-argument form, so
   * each listener handles an unknown suite in its own way.
   */
  @Override
  public void notifySuiteUnexpectedError(String stackTrace) {
    listeners.forEach(l -> l.notifySuiteUnexpectedError(stackTrace));
  }

  @Override
  public void notifySuiteUnexpectedError(String munitSuite, String reason) {
    listeners.forEach(l -> l.notifySuiteUnexpectedError(munitSuite, reason));
  }

  @Override
  public void notifyUnexpectedError(String reason) {
    listeners.forEach(l -> l.notifyUnexpectedError(reason));
  }
}
