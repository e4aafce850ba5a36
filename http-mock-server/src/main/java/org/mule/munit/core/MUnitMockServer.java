package org.mule.munit.core;

import org.mockserver.logging.MockServerLogger;
import org.mockserver.serialization.ExpectationSerializer;
import org.mule.munit.mockserver.MockServer;

public class MUnitMockServer extends MockServer {

    private final ExpectationSerializer serializer = new ExpectationSerializer(new MockServerLogger());

    /**
     * Adds the expectations given as JSON, one or an array of them.
     *
     * @throws IllegalArgumentException if the JSON is not an expectation
     */
    public void addExpectation(String json) {
        addExpectation(serializer.deserializeArray(json, false));
    }
}
