/*
 * Builds a binding context with one expression module under the Munit namespace. Its bindings are
 * the OS check and three Mule version comparisons, each wrapped as a TypedValue. The injected
 * configuration properties are handed to the OS function, so getBindingContext is meant to be
 * called after injection.
 */
package org.mule.munit.runner.functions;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import org.mule.runtime.api.component.ConfigurationProperties;
import org.mule.runtime.api.el.BindingContext;
import org.mule.runtime.api.el.ExpressionModule;
import org.mule.runtime.api.el.ModuleNamespace;
import org.mule.runtime.api.metadata.TypedValue;

/**
 * Gives expressions a module with the runner's functions.
 */
public class MunitFunctionsBindingContextProvider {

  /**
   * The namespace under which expressions reach these functions.
   */
  private static final String MUNIT_MODULE = "Munit";

  @Inject
  private ConfigurationProperties configurationProperties;

  public BindingContext getBindingContext() {
    ExpressionModule.Builder module = ExpressionModule.builder(new ModuleNamespace(MUNIT_MODULE));
    // Bindings are added in the map's insertion order, and each call creates new function
    // instances.
    getBindings().forEach(module::addBinding);
    return BindingContext.builder().addModule(module.build()).build();
  }

  private Map<String, TypedValue> getBindings() {
    Map<String, TypedValue> bindings = new LinkedHashMap<>();
    bindings.put("osEqualTo", TypedValue.of(new OsEqualToFunction(configurationProperties)));
    bindings.put("muleVersionPriorTo", TypedValue.of(new MuleVersionPriorToFunction()));
    bindings.put("muleVersionNewerThan", TypedValue.of(new MuleVersionNewerThanFunction()));
    bindings.put("muleVersionEqualTo", TypedValue.of(new MuleVersionEqualToFunction()));
    return bindings;
  }
}
