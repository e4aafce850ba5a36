/*
 * Holds the munit:config attributes, set through its setters. It also creates TestComponentLocator
 * instances from the host-injected component locator and lazy initializer, restricted to the
 * munit:test identifier. SuiteBuilder asks it for that locator and reads isIgnore to mark a whole
 * suite as ignored.
 */
package org.mule.munit.runner.processors;

import static java.util.Collections.singletonList;

import javax.inject.Inject;

import org.mule.munit.runner.component.TestComponentInfoProvider;
import org.mule.munit.runner.config.TestComponentLocator;
import org.mule.runtime.api.component.AbstractComponent;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.component.location.ConfigurationComponentLocator;
import org.mule.runtime.config.api.LazyComponentInitializer;

/**
 * The munit:config of a suite. The host injects its component locator and lazy initializer, which the
 * module hands on to find the parts of a suite.
 */
public class MunitModule extends AbstractComponent {

  /**
   * munit:test is the test component of this module.
   */
  private static final TestComponentInfoProvider MUNIT_TEST =
      () -> ComponentIdentifier.buildFromStringRepresentation(TestComponentLocator.TEST_IDENTIFIER);

  @Inject
  private ConfigurationComponentLocator configurationComponentLocator;

  @Inject
  private LazyComponentInitializer lazyComponentInitializer;

  private Parameterizations parameterizations;
  private boolean ignore;
  private String minMuleVersion;
  private String requiredProduct;

  public TestComponentLocator getTestComponentLocator() {
    // Creates a new locator on each call. Both injected fields are handed to it, so this is meant
    // to be called only after injection.
    return new TestComponentLocator(configurationComponentLocator, lazyComponentInitializer, singletonList(MUNIT_TEST));
  }

  public boolean isIgnore() {
    return ignore;
  }

  /**
   * Set from the config. SuiteBuilder reads it through isIgnore, and Suite then reports every test
   * as ignored.
   */
  public void setIgnore(boolean ignore) {
    this.ignore = ignore;
  }

  public void setParameterizations(Parameterizations parameterizations) {
    this.parameterizations = parameterizations;
  }

  public void setMinMuleVersion(String minMuleVersion) {
    this.minMuleVersion = minMuleVersion;
  }

  public void setRequiredProduct(String requiredProduct) {
    this.requiredProduct = requiredProduct;
  }
}
