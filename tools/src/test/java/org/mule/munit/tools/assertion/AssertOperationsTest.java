/*
 * Checks the assertion operations by their outcomes. assertThat passes silently when the predicate
 * holds, and otherwise throws an AssertionError that starts with the given message. fail always
 * throws with its message. runCustom hands the expression and params to the supplied assertion,
 * and it turns a null assertion into a MunitError.
 */
package org.mule.munit.tools.assertion;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.startsWith;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.mule.munit.common.exception.MunitError;
import org.mule.runtime.api.metadata.TypedValue;

public class AssertOperationsTest {

    private final AssertOperations operations = new AssertOperations();

    @Test
    public void assertThatPassesOnAMatchAndFailsWithTheMessageOtherwise() {
        operations.assertThat(TypedValue.of("orders"), value -> "orders".equals(value.getValue()), "not orders");
        AssertionError error = assertThrows(AssertionError.class,
                () -> operations.assertThat(TypedValue.of("other"), value -> "orders".equals(value.getValue()), "not orders"));
        // Only the start of the message is checked, so any text the operation adds after the
        // supplied message does not matter.
        assertThat(error.getMessage(), startsWith("not orders"));
        assertThat(assertThrows(AssertionError.class, () -> operations.fail("always")).getMessage(), startsWith("always"));
    }

    @Test
    public void runCustomRunsTheAssertionWithItsParamsAndRefusesNone() {
        // The assertion builds its own message from what it received, so "3 params" shows that the
        // expression value 3 and the params string reached it unchanged and that its error escaped
        // runCustom.
        AssertionError error = assertThrows(AssertionError.class, () -> operations.runCustom((expression, params) -> {
            throw new AssertionError(expression.getValue() + " " + params);
        }, TypedValue.of(3), "params"));
        assertThat(error.getMessage(), startsWith("3 params"));
        // With no assertion given, the error names the assertion interface the caller has to
        // supply.
        MunitError missing = assertThrows(MunitError.class, () -> operations.runCustom(null, TypedValue.of(3), null));
        assertThat(missing.getMessage(), containsString("org.mule.munit.assertion.api.MunitAssertion"));
    }
}
