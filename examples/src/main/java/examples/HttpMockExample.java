/*
 * Drives the HTTP mock server operations the way a host would. It starts an MUnitMockServer and
 * places it in the operations' private field by reflection. It then registers one expectation
 * directly and one through a mock-ref config, sends real requests to the server's port, and
 * verifies call counts. Expectations are plain nested maps built by expectation. The server is
 * stopped in the finally block, so its port is released even when a step throws.
 */
package examples;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;

import org.mule.munit.core.MUnitMockServer;
import org.mule.munit.core.model.HttpMethod;
import org.mule.munit.extension.HTTPMockServerOperations;
import org.mule.munit.extension.MockRefConfig;

/** The host's part for the HTTP mock server: create the server, inject it, run mock, mock-ref and verify. */
public class HttpMockExample {

    static final String HOST = "orders.example.com";

    public static void main(String[] args) throws Exception {
        // The JDK HTTP client treats Host as a restricted header; unless "host" is listed in this
        // property before requests are built, setting it on a request throws
        // IllegalArgumentException.
        System.setProperty("jdk.httpclient.allowRestrictedHeaders", "host");
        MUnitMockServer server = new MUnitMockServer();
        try {
            // The server field is private, so it is written by reflection through set rather than
            // by a setter.
            HTTPMockServerOperations operations = new HTTPMockServerOperations();
            set(operations, "server", server);
            HttpClient client = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();

            // mock: the value as an expression gives it
            operations.mock(expectation("/orders/1", "{\"id\":1}"));
            // The request goes to localhost, but it carries orders.example.com as its Host header,
            // which is what the expectation's header matcher compares.
            send(client, server, "/orders/1");

            // mock-ref: a top-level mock-config whose value the host has set
            MockRefConfig config = new MockRefConfig();
            set(config, "value", expectation("/orders/2", "{\"id\":2}"));
            // mockRef reads the expectation from the config's value field, which set filled in the
            // same way the server field was filled.
            operations.mockRef(config);
            send(client, server, "/orders/2");

            // One GET with this host and path has been sent, so a count of 1 passes.
            operations.verify(HttpMethod.GET, HOST, "/orders/1", null, 1);
            System.out.println("verify GET " + HOST + "/orders/1 once: passed");
            try {
                // Only one request for /orders/2 was sent, so asking for three raises an
                // AssertionError, which is printed instead of ending the run.
                operations.verify(HttpMethod.GET, HOST, "/orders/2", null, 3);
            } catch (AssertionError e) {
                System.out.println("verify GET " + HOST + "/orders/2 three times: " + e);
            }
            try {
                // The catch shows that a value not shaped like an expectation map is expected to
                // be rejected with IllegalArgumentException.
                operations.mock(List.of("not", "an", "expectation"));
            } catch (IllegalArgumentException e) {
                System.out.println("mock of a list of words: " + e);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Builds the nested shape: a request matcher with method, path and a Host header given as a
     * list of values, and a response with status 200 and the body; Map.of maps are immutable and
     * reject null values.
     */
    static Map<String, Object> expectation(String path, String body) {
        return Map.of(
                "httpRequest", Map.of("method", "GET", "path", path, "headers", Map.of("Host", List.of(HOST))),
                "httpResponse", Map.of("statusCode", 200, "body", body));
    }

    static void send(HttpClient client, MUnitMockServer server, String path) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + server.getPort() + path))
                .header("Host", HOST).build();
        // Blocks until the whole response body has been read as a String.
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        System.out.println("GET " + HOST + path + " -> " + response.statusCode() + " " + response.body());
    }

    /**
     * getDeclaredField sees only fields declared on the object's own runtime class, so an
     * inherited field name throws NoSuchFieldException; setAccessible allows private fields to be
     * written.
     */
    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
