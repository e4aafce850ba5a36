// Stand-in of the host's API: a group of parameters held by one object.
package org.mule.runtime.extension.api.annotation.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ParameterGroup {
    String name();

    boolean showInDsl() default false;
}
