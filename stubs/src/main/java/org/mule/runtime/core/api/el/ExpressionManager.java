// Stand-in of the host's API: evaluates expressions such as #[payload] against an event.
package org.mule.runtime.core.api.el;

import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.core.api.event.CoreEvent;

public interface ExpressionManager {

  TypedValue<?> evaluate(String expression, CoreEvent event);

  boolean isExpression(String expression);

  boolean isValid(String expression);
}
