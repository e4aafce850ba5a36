package org.mule.munit.runner.component;

import org.mule.runtime.api.component.ComponentIdentifier;

/**
 * Names a kind of test component, so that the tests of that kind are found.
 */
public interface TestComponentInfoProvider {

  ComponentIdentifier getComponentIdentifier();
}
