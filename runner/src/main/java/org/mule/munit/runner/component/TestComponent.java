package org.mule.munit.runner.component;

import java.util.Set;

import org.mule.runtime.core.api.Event;

/**
 * A test of a suite.
 */
public interface TestComponent {

  String getName();

  String getDescription();

  boolean isIgnore();

  Set<String> getTags();

  /**
   * Runs the test on the event.
   *
   * @throws AssertionError when the test fails
   * @throws Throwable when the test ends in error
   */
  Event run(Event event) throws Throwable;
}
