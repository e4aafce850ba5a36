/*
 * Empty class with no members, state or behavior of its own.
 */
package org.mule.munit.junit;

public class TestsLogConfigurationHelper {
}
