package org.mule.munit.junit;

import junit.framework.TestSuite;

import org.junit.runner.RunWith;

/**
 * <p>
 * Base JUnit suite for MUnit tests, run through {@link InternalRunner}.
 * </p>
 */
@RunWith(InternalRunner.class)
public abstract class InternalMunitSuite extends TestSuite {

    /**
     * @return the config resources to load the tests from.
     */
    public abstract String getConfigResources();
}
