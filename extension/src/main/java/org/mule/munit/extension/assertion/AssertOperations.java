/*
 * Offers three assertion operations: checking an expression against a matcher, failing outright,
 * and running a user-supplied assertion. Matcher checks go to a per-instance AssertModule after
 * HamcrestFactory converts the extension matcher. Failing goes through JUnit's Assert, so it
 * surfaces as an AssertionError.
 */
package org.mule.munit.extension.assertion;

import org.junit.Assert;
import org.mule.munit.assertion.api.MunitAssertion;
import org.mule.munit.assertion.api.matchers.Matcher;
import org.mule.munit.assertion.internal.AssertModule;
import org.mule.munit.assertion.internal.HamcrestFactory;
import org.mule.munit.common.exception.MunitError;
import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.extension.api.annotation.param.Optional;
import org.mule.runtime.extension.api.annotation.param.display.Summary;

public class AssertOperations {

    /**
     * Format template whose single placeholder is filled with the canonical name of the interface
     * a custom assertion must implement.
     */
    private static final String RUN_CUSTOM_ERROR = "The assert:run-custom MP assertion requires a class " +
                                                   "implementing %s Please provide one.";

    private AssertModule assertModule = new AssertModule();

    @Summary("Perform an assertion over an expression")
    public void assertThat(TypedValue<?> expression,
                           Matcher is,
                           @Optional(defaultValue = "") String message) {
        // With no message given, the empty-string default is passed through as the failure
        // message.
        assertModule.assertThat(message, expression, HamcrestFactory.create(is));
    }

    @Summary("Fail with an assertion")
    public void fail(@Optional(defaultValue = "") String message) {
        Assert.fail(message);
    }

    @Summary("Run a custom assertion")
    public void runCustom(MunitAssertion assertion,
                          TypedValue<Object> expression,
                          @Optional Object params) {
        // A missing assertion raises MunitError naming the required interface, rather than failing
        // with a null dereference on the next line.
        if (null == assertion) {
            throw new MunitError(String.format(RUN_CUSTOM_ERROR, MunitAssertion.class.getCanonicalName()));
        }
        // The optional params value is forwarded as-is, so a custom assertion must handle null
        // params.
        assertion.execute(expression, params);
    }
}
