// Stand-in of the host's API: how a parameter is written in XML.
package org.mule.runtime.extension.api.annotation.dsl.xml;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterDsl {
    boolean allowInlineDefinition();
}
