package org.mule.munit.runner.model.builders;

import static org.mule.munit.runner.processors.MunitTestFlow.NO_TAG_TOKEN;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.mule.munit.common.protocol.listeners.SuiteRunEventListener;
import org.mule.munit.runner.component.TestComponent;
import org.mule.munit.runner.config.TestComponentLocator;
import org.mule.munit.runner.model.Suite;
import org.mule.munit.runner.processors.MunitModule;
import org.mule.munit.runner.remote.api.notifiers.DummySuiteRunEventListener;

/**
 * Builds the suite of one file: initializes its components and looks up its config, before and after
 * flows and tests.
 */
public class SuiteBuilder {

  private final String suitePath;
  private final MunitModule munitModule;
  private String parameterization;
  private List<String> testNames = Collections.emptyList();
  private Set<String> tags = Collections.emptySet();
  private SuiteRunEventListener suiteRunEventListener = new DummySuiteRunEventListener();

  /**
   * @param munitModule a config of the application, whose locator finds the suite's parts
   */
  public SuiteBuilder(String suitePath, MunitModule munitModule) {
    this.suitePath = suitePath;
    this.munitModule = munitModule;
  }

  public SuiteBuilder withParameterization(String parameterization) {
    this.parameterization = parameterization;
    return this;
  }

  /**
   * When not empty, only the named tests are in the suite.
   */
  public SuiteBuilder withTestNames(List<String> testNames) {
    this.testNames = testNames;
    return this;
  }

  /**
   * When not empty, only the tests with one of the tags are in the suite; NO_TAG stands for the untagged.
   */
  public SuiteBuilder withTags(Set<String> tags) {
    this.tags = tags;
    return this;
  }

  public SuiteBuilder withSuiteRunnerEventListener(SuiteRunEventListener suiteRunEventListener) {
    this.suiteRunEventListener = suiteRunEventListener;
    return this;
  }

  public Suite build() {
    TestComponentLocator locator = munitModule.getTestComponentLocator();
    locator.initializeComponents(suitePath);
    boolean ignored = locator.lookupMunitModule().map(MunitModule::isIgnore).orElse(false);
    List<TestComponent> tests = locator.lookupTests().stream().filter(this::isSelected).collect(Collectors.toList());
    return new Suite(suitePath, parameterization, suiteRunEventListener, locator.lookupBeforeSuite(), locator.lookupAfterSuite(),
                     locator.lookupBeforeTest(), locator.lookupAfterTest(), tests, ignored);
  }

  private boolean isSelected(TestComponent test) {
    if (!testNames.isEmpty() && !testNames.contains(test.getName())) {
      return false;
    }
    if (tags.isEmpty()) {
      return true;
    }
    Set<String> testTags = test.getTags();
    return testTags.isEmpty() ? tags.contains(NO_TAG_TOKEN) : testTags.stream().map(String::trim).anyMatch(tags::contains);
  }
}
