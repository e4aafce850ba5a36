/*
 * Holds one header name and value pair, exposed in the DSL as with-header, which verify adds to
 * the request it checks for.
 */
package org.mule.munit.core.model;

import org.mule.runtime.extension.api.annotation.Alias;
import org.mule.runtime.extension.api.annotation.param.Parameter;

@Alias("with-header")
public class RequestHeader {
	
    @Parameter
    private String header;

    @Parameter
    private String value;

    public String getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }

}
