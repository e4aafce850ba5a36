package org.mule.munit.remote.runtime.utils;

/**
 * The runtime editions a suite can require.
 */
public enum Product {
  COMMUNITY, ENTERPRISE
}
