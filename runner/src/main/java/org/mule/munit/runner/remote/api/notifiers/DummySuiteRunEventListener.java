/*
 * Implements SuiteRunEventListener with an empty body, so every event uses the interface's own
 * method bodies.
 */
package org.mule.munit.runner.remote.api.notifiers;

import org.mule.munit.common.protocol.listeners.SuiteRunEventListener;

public class DummySuiteRunEventListener implements SuiteRunEventListener {

}
