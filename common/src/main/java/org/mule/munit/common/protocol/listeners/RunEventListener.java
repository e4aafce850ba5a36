package org.mule.munit.common.protocol.listeners;

/**
 * Listens to the events of a run as its client sees them: those of the suite, and the errors that end a run early.
 */
public interface RunEventListener extends SuiteRunEventListener, RemoteRunEventListener {

  /**
   * @param munitSuite the suite, null when not known
   */
  default void notifySuiteUnexpectedError(String munitSuite, String reason) {}

  default void notifyUnexpectedError(String reason) {}
}
