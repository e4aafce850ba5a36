// Stand-in of the host's API: the classes an extension makes visible outside itself.
package org.mule.runtime.extension.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Export {
    Class<?>[] classes();
}
