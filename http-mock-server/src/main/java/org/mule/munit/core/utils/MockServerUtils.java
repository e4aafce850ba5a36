/*
 * Builds a MockServer request matcher from verify's inputs. The method name and a Host header are
 * always set, while the path and the extra headers are added only when they are non-null.
 */
package org.mule.munit.core.utils;

import java.util.List;

import org.mockserver.model.HttpRequest;
import org.mule.munit.core.model.HttpMethod;
import org.mule.munit.core.model.RequestHeader;

public class MockServerUtils {

    private static final String HOST_HEADER_NAME = "Host";

    private MockServerUtils() {
    }

    public static HttpRequest buildRequest(HttpMethod method, String host, String path, List<RequestHeader> headers) {
        HttpRequest request = HttpRequest.request()
                .withMethod(method.getName())
                .withHeader(HOST_HEADER_NAME, host);

        // A null path leaves the matcher without any path constraint.
        if (path != null) {
            request.withPath(path);
        }
        if (headers != null) {
            headers.forEach(h -> request.withHeader(h.getHeader(), h.getValue()));
        }

        return request;
    }
}
