/*
 * Finds MUnit components in the deployed configuration and starts lazy initialization for one
 * suite's test components. The constructor records each TestComponentInfoProvider's component
 * identifier in a list and its namespace in a set. The identifiers drive lookupTests, and the
 * namespaces filter what initializeComponents initializes. Config and hook lookups use fixed
 * "namespace:name" identifiers and return the first match or an empty Optional.
 */
package org.mule.munit.runner.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.mule.munit.runner.component.TestComponent;
import org.mule.munit.runner.component.TestComponentInfoProvider;
import org.mule.munit.runner.flow.AfterSuite;
import org.mule.munit.runner.flow.AfterTest;
import org.mule.munit.runner.flow.BeforeSuite;
import org.mule.munit.runner.flow.BeforeTest;
import org.mule.munit.runner.processors.MunitModule;
import org.mule.runtime.api.component.Component;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.api.component.location.ConfigurationComponentLocator;
import org.mule.runtime.config.api.LazyComponentInitializer;

public class TestComponentLocator {

  /**
   * These strings are parsed by buildFromStringRepresentation into a namespace and a name, e.g.
   * "munit:config" gives namespace munit and name config.
   */
  public static final String CONFIG_IDENTIFIER = "munit:config";
  public static final String BEFORE_SUITE_IDENTIFIER = "munit:before-suite";
  public static final String AFTER_SUITE_IDENTIFIER = "munit:after-suite";
  public static final String BEFORE_TEST_IDENTIFIER = "munit:before-test";
  public static final String AFTER_TEST_IDENTIFIER = "munit:after-test";
  public static final String TEST_IDENTIFIER = "munit:test";

  private final ConfigurationComponentLocator configurationComponentLocator;
  private final LazyComponentInitializer lazyComponentInitializer;
  /**
   * Keeps provider order and does not remove duplicates. Two providers with the same identifier
   * cause the same lookup to run twice in lookupTests.
   */
  private final List<ComponentIdentifier> testComponentIdentifiers = new ArrayList<>();
  /**
   * A set, so providers that share a namespace add it only once.
   */
  private final Set<String> testNamespaces = new HashSet<>();

  public TestComponentLocator(ConfigurationComponentLocator configurationComponentLocator, LazyComponentInitializer
      lazyComponentInitializer, Collection<TestComponentInfoProvider> testComponentInfoProviders) {
    this.configurationComponentLocator = configurationComponentLocator;
    this.lazyComponentInitializer = lazyComponentInitializer;
    // The providers are read once here, so later changes to that collection are not seen.
    testComponentInfoProviders.forEach(testComponentInfoProvider -> {
      ComponentIdentifier testComponentIdentifier = testComponentInfoProvider.getComponentIdentifier();
      testComponentIdentifiers.add(testComponentIdentifier);
      testNamespaces.add(testComponentIdentifier.getNamespace());
    });
  }

  public void initializeComponents(String suitePath) {
    // A component is initialized only when both checks pass. With suitePath "a.xml", a component
    // in a.xml whose namespace came from a provider qualifies; one in b.xml, or one in a.xml with
    // another namespace, does not.
    lazyComponentInitializer.initializeComponents(componentLocation -> belongsToSuite(suitePath, componentLocation) && isTestNamespace(componentLocation));
  }

  private boolean isTestNamespace(ComponentLocation componentLocation) {
    // Only the namespace is compared, so any element in a registered namespace matches, not just
    // the test identifiers themselves.
    return testNamespaces.contains(componentLocation.getComponentIdentifier().getIdentifier().getNamespace());
  }

  private Boolean belongsToSuite(String suitePath, ComponentLocation componentLocation) {
    // Needs an exact match of the file name. Locations with no file name evaluate to false.
    return componentLocation.getFileName().map(suitePath::equals).orElse(false);
  }

  public Optional<MunitModule> lookupMunitModule() {
    // If several configs match, only the first found is returned.
    ComponentIdentifier componentIdentifier = ComponentIdentifier.buildFromStringRepresentation(CONFIG_IDENTIFIER);
    List<Component> components = configurationComponentLocator.find(componentIdentifier);
    if (!components.isEmpty()) {
      return Optional.of((MunitModule) components.get(0));
    }

    return Optional.empty();
  }

  public Optional<BeforeSuite> lookupBeforeSuite() {
    // Each hook lookup follows the same pattern as lookupMunitModule: first match cast to the hook
    // type, or empty.
    List<Component> components = configurationComponentLocator.find(ComponentIdentifier.buildFromStringRepresentation(BEFORE_SUITE_IDENTIFIER));
    if (!components.isEmpty()) {
      return Optional.of((BeforeSuite) components.get(0));
    }

    return Optional.empty();
  }

  public Optional<AfterSuite> lookupAfterSuite() {
    List<Component> components = configurationComponentLocator.find(ComponentIdentifier.buildFromStringRepresentation(AFTER_SUITE_IDENTIFIER));
    if (!components.isEmpty()) {
      return Optional.of((AfterSuite) components.get(0));
    }

    return Optional.empty();
  }

  public Optional<BeforeTest> lookupBeforeTest() {
    List<Component> components = configurationComponentLocator.find(ComponentIdentifier.buildFromStringRepresentation(BEFORE_TEST_IDENTIFIER));
    if (!components.isEmpty()) {
      return Optional.of((BeforeTest) components.get(0));
    }

    return Optional.empty();
  }

  public Optional<AfterTest> lookupAfterTest() {
    List<Component> components = configurationComponentLocator.find(ComponentIdentifier.buildFromStringRepresentation(AFTER_TEST_IDENTIFIER));
    if (!components.isEmpty()) {
      return Optional.of((AfterTest) components.get(0));
    }

    return Optional.empty();
  }

  public Collection<TestComponent> lookupTests() {
    // Looks up each identifier in provider order and flattens the results, dropping any match that
    // is not a TestComponent. The result is an empty list when nothing matches.
    return testComponentIdentifiers.stream()
        .map(testIdentifier -> configurationComponentLocator.find(testIdentifier))
        .flatMap(Collection::stream)
        .filter(testComponent -> testComponent instanceof TestComponent)
        .map(testComponent -> (TestComponent) testComponent)
        .collect(Collectors.toList());
  }
}
