package org.mule.munit.common.protocol.message;

/**
 * How a test, or a before/after suite flow, ended.
 */
public enum TestStatus {
  SUCCESS, FAILURE, ERROR, IGNORED
}
