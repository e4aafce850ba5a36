/*
 * Exposes operations that use an injected MUnit mock server. mock serializes an expression value
 * to JSON and registers it as an expectation, and mock-ref passes a top-level config's value
 * through the same path. verify builds a matcher with MockServerUtils and asks the server to
 * confirm the request was received.
 */
package org.mule.munit.extension;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import javax.inject.Inject;

import org.mockserver.model.HttpRequest;
import org.mule.munit.core.MUnitMockServer;
import org.mule.munit.core.model.HttpMethod;
import org.mule.munit.core.model.RequestHeader;
import org.mule.munit.core.utils.MockServerUtils;
import org.mule.runtime.api.meta.ExpressionSupport;
import org.mule.runtime.extension.api.annotation.Alias;
import org.mule.runtime.extension.api.annotation.Expression;
import org.mule.runtime.extension.api.annotation.dsl.xml.ParameterDsl;
import org.mule.runtime.extension.api.annotation.param.Optional;

/**
 * This class represents an extension operation
 */
public class HTTPMockServerOperations {

    @Inject
    private MUnitMockServer server;
    
	private final ObjectMapper objectMapper = new ObjectMapper();

    public void mock(@Expression(ExpressionSupport.REQUIRED) Object value) {
        try {
        	// Serialization and registration share one catch, so a value Jackson cannot serialize
        	// and an expectation the server rejects with IllegalArgumentException both surface as
        	// the same generic message.
        	String jsonValue = objectMapper.writeValueAsString(value);
        	server.addExpectation(jsonValue);
        } catch (JsonProcessingException | IllegalArgumentException e) {
        	throw new IllegalArgumentException("The mock configuration structure provided is not valid");
        }
    }
    
    @Alias("mock-ref")
    public void mockRef(@Alias("mock-config") @ParameterDsl(allowInlineDefinition = false) MockRefConfig config) {
        mock(config.getValue());
    }
    
    public void verify(HttpMethod method,
    				   String host,
                       @Optional String path,
                       @Optional List<RequestHeader> headers,
                       @Optional Integer times) {

    	HttpRequest request = MockServerUtils.buildRequest(method, host, path, headers);
        try {
            server.verify(request, times);
        } catch (AssertionError error) {
        	// An empty assertion message is replaced by a fixed default. Otherwise the server's
        	// message is rethrown unchanged in a new AssertionError.
        	String errorMessage = error.getMessage().isEmpty() ? "HTTP Spy Processor Failed" : error.getMessage();
            throw new AssertionError(errorMessage);
        }
    }
}
