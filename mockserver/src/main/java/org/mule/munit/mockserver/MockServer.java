/*
 * Wraps one embedded mock HTTP server that starts when the object is constructed; tests register
 * expectations, check received requests, reset between cases and stop it at the end, all through
 * the shared server field.
 */
package org.mule.munit.mockserver;

import org.mockserver.client.MockServerClient;
import org.mockserver.configuration.ConfigurationProperties;
import org.mockserver.integration.ClientAndServer;
import org.mockserver.mock.Expectation;
import org.mockserver.model.HttpRequest;
import org.mockserver.verify.VerificationTimes;

public class MockServer {

    private ClientAndServer server;

    public MockServer() {
        // Requests without a matching expectation are proxied to their real destination
        ConfigurationProperties.attemptToProxyIfNoMatchingExpectation(true);
        // The proxy setting is global configuration, so it is set before the server starts.
        server = ClientAndServer.startClientAndServer();
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    public void addExpectation(Expectation[] expectations) {
        server.upsert(expectations);
    }

    public Integer getPort() {
        return server.getLocalPort();
    }

    public void reset() {
        if (server != null) {
            server.reset();
        }
    }

    public MockServerClient verify(HttpRequest request) throws AssertionError {
        return server.verify(request);
    }

    public MockServerClient verify(HttpRequest request, Integer times) throws AssertionError {
        // A null count falls back to the plain check rather than building
        // VerificationTimes.exactly, which would need an unboxed int.
        if (times == null) {
            return verify(request);
        } else {
            // Fails with AssertionError unless the request was received exactly that many times.
            return server.verify(request, VerificationTimes.exactly(times));
        }
    }

    public ClientAndServer getServer() {
        return server;
    }
}
