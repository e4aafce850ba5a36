// Stand-in of the host's API: the classes holding an extension's operations.
package org.mule.runtime.extension.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Operations {
    Class<?>[] value();
}
