/*
 * Provides test assertion operations: checking an expression against a matcher, failing
 * unconditionally, and running a user-supplied assertion. Matcher checks go through one
 * AssertModule instance per object, which tests can replace through the protected setter.
 */
package org.mule.munit.tools.assertion;

import org.junit.Assert;
import org.mule.munit.assertion.api.MunitAssertion;
import org.mule.munit.assertion.api.matchers.Matcher;
import org.mule.munit.assertion.internal.AssertModule;
import org.mule.munit.assertion.internal.HamcrestFactory;
import org.mule.munit.common.exception.MunitError;
import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.extension.api.annotation.param.Optional;
import org.mule.runtime.extension.api.annotation.param.display.Summary;

/**
 * Operations used for assertions
 *
 */
public class AssertOperations {
        
    /**
     * The placeholder is filled with the canonical name of the MunitAssertion interface, so the
     * error tells the user which type to implement.
     */
    private static final String RUN_CUSTOM_ERROR = "The assert:run-custom MP assertion requires a class implementing %s " +
                                                   "Please provide one.";
    
    private AssertModule assertModule = new AssertModule();

    @Summary("Perform an assertion over an expression")
    public void assertThat(TypedValue<?> expression,
                           Matcher is,
                           @Optional(defaultValue = "") String message) {
        // The matcher is first turned into a Hamcrest matcher, which the module then applies to
        // the expression. An empty message is passed when none is given.
        assertModule.assertThat(message, expression, HamcrestFactory.create(is));
    }

    @Summary("Fail with an assertion")
    public void  fail(@Optional(defaultValue = "") String message) {
        Assert.fail(message);
    }

    @Summary("Run a custom assertion")
    public void runCustom(MunitAssertion assertion,
                          TypedValue<Object> expression,
                          @Optional Object params) {
        // A null assertion is reported as a MunitError that names the required interface, and
        // execute is never reached.
        if (null == assertion) {
            throw new MunitError(String.format(RUN_CUSTOM_ERROR, MunitAssertion.class.getCanonicalName()));
        }
        assertion.execute(expression, params);
    }

    /**
     * This lets tests substitute the module used by assertThat.
     */
    protected void setAssertModule(AssertModule assertModule) {
        this.assertModule = assertModule;
    }
}
