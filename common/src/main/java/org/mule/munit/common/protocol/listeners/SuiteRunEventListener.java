package org.mule.munit.common.protocol.listeners;

import org.mule.munit.common.protocol.message.TestStatus;

/**
 * Listens to the run of a suite. Every event does nothing unless a listener overrides it.
 */
public interface SuiteRunEventListener {

  default void notifySuiteStart(String suite, String parameterization, int numberOfTests) {}

  default void notifyBeforeSuiteStart(String name) {}

  /**
   * @param stackTrace the stack trace of the failure or error, null on success
   */
  default void notifyBeforeSuiteEnd(String name, String stackTrace, TestStatus status) {}

  default void notifyTestStart(String name, String description, boolean ignored) {}

  /**
   * @param stackTrace the stack trace of the failure or error, null on success
   */
  default void notifyTestEnd(String name, String stackTrace, TestStatus status, long elapsedTime) {}

  default void notifyAfterSuiteStart(String name) {}

  /**
   * @param stackTrace the stack trace of the failure or error, null on success
   */
  default void notifyAfterSuiteEnd(String name, String stackTrace, TestStatus status) {}

  default void notifySuiteEnd(String suite, String parameterization, long elapsedTime) {}

  /**
   * The suite could not be built or run.
   */
  default void notifySuiteUnexpectedError(String stackTrace) {}
}
