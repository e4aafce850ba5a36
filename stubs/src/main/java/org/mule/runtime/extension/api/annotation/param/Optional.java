// Stand-in of the host's API: marks a parameter as not required.
package org.mule.runtime.extension.api.annotation.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Optional {
    String defaultValue() default "";
}
