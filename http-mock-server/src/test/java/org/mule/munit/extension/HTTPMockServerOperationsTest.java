/*
 * Tests HTTPMockServerOperations against one MUnitMockServer, which is started for the class,
 * written into the operations' server field by reflection and stopped after all tests. One test
 * mocks a GET on /hello, sends it with the JDK client, checks the mocked status and body, and then
 * verifies the request count. The other test shows that a map holding only a request string is
 * rejected.
 */
package org.mule.munit.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mule.munit.core.MUnitMockServer;
import org.mule.munit.core.model.HttpMethod;

public class HTTPMockServerOperationsTest {

    private static MUnitMockServer server;
    private static HTTPMockServerOperations operations = new HTTPMockServerOperations();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MUnitMockServer();
        Field field = HTTPMockServerOperations.class.getDeclaredField("server");
        field.setAccessible(true);
        field.set(operations, server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void mocksAndVerifiesRequest() throws Exception {
        // The Host header in the mock must include the port, matching the host and port the client
        // sends.
        String host = "localhost:" + server.getPort();
        operations.mock(Map.of(
                "httpRequest", Map.of("method", "GET", "path", "/hello", "headers", Map.of("Host", List.of(host))),
                "httpResponse", Map.of("statusCode", 201, "body", "mocked")));

        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://" + host + "/hello")).build(),
                HttpResponse.BodyHandlers.ofString());
        assertEquals(201, response.statusCode());
        assertEquals("mocked", response.body());

        operations.verify(HttpMethod.GET, host, "/hello", null, 1);
        // Exactly one request was sent, so expecting two throws.
        assertThrows(AssertionError.class, () -> operations.verify(HttpMethod.GET, host, "/hello", null, 2));
    }

    @Test
    public void rejectsValueThatIsNoExpectation() {
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> operations.mock(Map.of("request", "GET /hello")));
        assertEquals("The mock configuration structure provided is not valid", error.getMessage());
    }
}
