/*
 * Lists nine HTTP methods; getName returns the constant's name, such as GET.
 */
package org.mule.munit.core.model;

public enum HttpMethod {
    GET, HEAD, POST, PUT, PATCH, DELETE, OPTIONS, TRACE, CONNECT;

    public String getName() {
        return name();
    }
}
