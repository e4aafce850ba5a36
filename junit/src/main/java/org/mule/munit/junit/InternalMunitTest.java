/*
 * Empty JUnit 3 test case that declares no tests, fields or methods.
 */
package org.mule.munit.junit;

import junit.framework.TestCase;

public class InternalMunitTest extends TestCase {
}
