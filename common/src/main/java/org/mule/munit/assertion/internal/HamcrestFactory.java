/*
 * Wraps the project's own value matcher in a Hamcrest matcher, so a Hamcrest assertion such as
 * AssertModule.assertThat can use it. All matching is delegated to the wrapped matcher.
 */
package org.mule.munit.assertion.internal;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;
import org.mule.munit.assertion.api.matchers.Matcher;
import org.mule.runtime.api.metadata.TypedValue;

/**
 * Turns a matcher of the assert operations into a Hamcrest matcher.
 */
public class HamcrestFactory {

  public static org.hamcrest.Matcher<TypedValue<?>> create(Matcher matcher) {
    return new BaseMatcher<TypedValue<?>>() {

      @Override
      public boolean matches(Object item) {
        // The cast assumes Hamcrest passes back the TypedValue being asserted.
        return matcher.match((TypedValue<?>) item);
      }

      @Override
      public void describeTo(Description description) {
        description.appendText("a value that the matcher accepts");
      }
    };
  }
}
