// Stand-in of the host's API: the kinds of expression support of a parameter.
package org.mule.runtime.api.meta;

public enum ExpressionSupport {
    REQUIRED,
    NOT_SUPPORTED
}
