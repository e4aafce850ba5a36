/*
 * Tests the function that reports whether two Mule versions are equal. Its declared signature must
 * be one string parameter named version with a boolean result. compare is checked for a matching
 * and a non-matching pair, always with the tested version first and the fixed current version
 * second.
 */
package org.mule.munit.runner.functions;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.collection.IsCollectionWithSize.hasSize;
import static org.hamcrest.core.IsEqual.equalTo;

import org.junit.Before;
import org.junit.Test;
import org.mule.runtime.api.meta.MuleVersion;
import org.mule.runtime.api.metadata.DataType;

public class MuleVersionEqualToFunctionTest {

    private MuleVersionEqualToFunction muleVersionEqualToFunction;
    /**
     * The fixed version carries a suffix after the hyphen, so the matching case repeats the same
     * full string.
     */
    private static final MuleVersion CURRENT_MULE_VERSION = new MuleVersion("4.3.0-20231026");

    @Before
    public void setUp() {
        muleVersionEqualToFunction = new MuleVersionEqualToFunction();
    }

    @Test
    public void parametersAndReturnType() {
        assertThat(muleVersionEqualToFunction.parameters(), hasSize(1));
        assertThat(muleVersionEqualToFunction.parameters().get(0).getName(), equalTo("version"));
        assertThat(muleVersionEqualToFunction.parameters().get(0).getType(), equalTo(DataType.STRING));
        assertThat(muleVersionEqualToFunction.returnType().isPresent(), equalTo(true));
        assertThat(muleVersionEqualToFunction.returnType().get(), equalTo(DataType.BOOLEAN));
    }

    @Test
    public void muleVersionMatches() {
        assertThat(muleVersionEqualToFunction.compare(new MuleVersion("4.3.0-20231026"), CURRENT_MULE_VERSION), equalTo(true));
    }

    @Test
    public void muleVersionMismatch() {
        // 4.1.2 differs from 4.3.0-20231026 in both the minor and the patch number, so compare
        // must return false.
        assertThat(muleVersionEqualToFunction.compare(new MuleVersion("4.1.2"), CURRENT_MULE_VERSION), equalTo(false));
    }

}
