package org.mule.munit.assertion.api;

import org.mule.runtime.api.metadata.TypedValue;

/**
 * A custom assertion that run-custom runs over an expression's value: it fails by throwing.
 */
public interface MunitAssertion {

  void execute(TypedValue<Object> expression, Object params);
}
