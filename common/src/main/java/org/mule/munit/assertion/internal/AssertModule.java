package org.mule.munit.assertion.internal;

import org.hamcrest.MatcherAssert;
import org.hamcrest.Matcher;
import org.mule.runtime.api.metadata.TypedValue;

/**
 * Checks a value against a Hamcrest matcher: an AssertionError with the message when it does not match.
 */
public class AssertModule {

  public void assertThat(String message, TypedValue<?> value, Matcher<TypedValue<?>> matcher) {
    MatcherAssert.assertThat(message, value, matcher);
  }
}
