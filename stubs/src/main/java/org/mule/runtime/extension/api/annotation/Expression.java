// Stand-in of the host's API: whether a parameter takes expressions.
package org.mule.runtime.extension.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.mule.runtime.api.meta.ExpressionSupport;

@Retention(RetentionPolicy.RUNTIME)
public @interface Expression {
    ExpressionSupport value();
}
