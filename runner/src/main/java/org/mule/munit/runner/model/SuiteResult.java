package org.mule.munit.runner.model;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mule.munit.common.protocol.message.TestStatus;

/**
 * How each test of a suite run ended, in the order the tests ran.
 */
public class SuiteResult {

  private final Map<String, TestStatus> testStatuses = new LinkedHashMap<>();

  void add(String testName, TestStatus status) {
    testStatuses.put(testName, status);
  }

  public Map<String, TestStatus> getTestStatuses() {
    return testStatuses;
  }
}
