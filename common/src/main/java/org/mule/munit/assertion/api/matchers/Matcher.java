package org.mule.munit.assertion.api.matchers;

import org.mule.runtime.api.metadata.TypedValue;

/**
 * What the expression of assert-that's "is" yields: it tells whether a value matches.
 */
public interface Matcher {

  boolean match(TypedValue<?> value);
}
