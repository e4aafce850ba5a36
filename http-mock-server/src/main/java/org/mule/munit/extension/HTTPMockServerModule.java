/*
 * Declares the Mule extension named MUnit HTTP Mock Server, registering its operations class and
 * the httpserver XML prefix for its DSL elements.
 */
package org.mule.munit.extension;

import org.mule.runtime.extension.api.annotation.Extension;
import org.mule.runtime.extension.api.annotation.Operations;
import org.mule.runtime.extension.api.annotation.dsl.xml.Xml;

@Extension(name = "MUnit HTTP Mock Server")
@Operations(HTTPMockServerOperations.class)
@Xml(prefix = "httpserver")
public class HTTPMockServerModule {

}
