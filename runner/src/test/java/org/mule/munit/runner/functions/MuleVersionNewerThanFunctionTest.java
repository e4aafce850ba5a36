/*
 * Tests the function that checks whether the current Mule version is newer than a given one. It
 * must declare one string parameter named version and a boolean result. compare is called with the
 * tested version first and the fixed current version 4.1.3 second, and the three cases cover a
 * higher, a lower and an equal argument.
 */
package org.mule.munit.runner.functions;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.collection.IsCollectionWithSize.hasSize;
import static org.hamcrest.core.IsEqual.equalTo;

import org.junit.Before;
import org.junit.Test;
import org.mule.runtime.api.meta.MuleVersion;
import org.mule.runtime.api.metadata.DataType;

public class MuleVersionNewerThanFunctionTest {

    private MuleVersionNewerThanFunction muleVersionNewerThanFunction;
    private static final MuleVersion CURRENT_MULE_VERSION = new MuleVersion("4.1.3");

    @Before
    public void setUp() {
        muleVersionNewerThanFunction = new MuleVersionNewerThanFunction();
    }

    @Test
    public void parametersAndReturnType() {
        assertThat(muleVersionNewerThanFunction.parameters(), hasSize(1));
        assertThat(muleVersionNewerThanFunction.parameters().get(0).getName(), equalTo("version"));
        assertThat(muleVersionNewerThanFunction.parameters().get(0).getType(), equalTo(DataType.STRING));
        assertThat(muleVersionNewerThanFunction.returnType().isPresent(), equalTo(true));
        assertThat(muleVersionNewerThanFunction.returnType().get(), equalTo(DataType.BOOLEAN));
    }

    @Test
    public void muleVersionMatches() {
        // argument is bigger than default

        assertThat(muleVersionNewerThanFunction.compare(new MuleVersion("4.1.4"), CURRENT_MULE_VERSION), equalTo(false));
    }

    @Test
    public void muleVersionMismatch() {
        //argument is less than default
        assertThat(muleVersionNewerThanFunction.compare(new MuleVersion("4.1.2"), CURRENT_MULE_VERSION), equalTo(true));
    }

    @Test
    public void equalsMismatch() {
        //argument is equals than default
        assertThat(muleVersionNewerThanFunction.compare(new MuleVersion("4.1.3"), CURRENT_MULE_VERSION), equalTo(false));
    }

}
