// Stand-in of the host's API: evaluates the plain forms #[payload], #[vars.name] and string or boolean literals.
package org.mule.runtime.core.internal.el;

import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.core.api.el.ExpressionManager;
import org.mule.runtime.core.api.event.CoreEvent;
import org.mule.runtime.core.api.expression.ExpressionRuntimeException;

/**
 * Of #[...] expressions it reads only payload, vars.name and quoted or true/false literals and
 * throws on any other, and isValid accepts any #[...] text; the runtime evaluates and checks full
 * DataWeave.
 */
public class DefaultExpressionManager implements ExpressionManager {

  private static final String VARS_PREFIX = "vars.";

  @Override
  public TypedValue<?> evaluate(String expression, CoreEvent event) {
    if (!isExpression(expression)) {
      return TypedValue.of(expression);
    }
    String body = expression.trim();
    body = body.substring(2, body.length() - 1).trim();
    if (body.equals("payload")) {
      return event.getMessage().getPayload();
    } else if (body.startsWith(VARS_PREFIX)) {
      TypedValue<?> variable = event.getVariables().get(body.substring(VARS_PREFIX.length()));
      return variable == null ? TypedValue.of(null) : variable;
    }
    return TypedValue.of(literal(body, expression));
  }

  private Object literal(String body, String expression) {
    if (body.length() > 1 && (body.startsWith("'") && body.endsWith("'") || body.startsWith("\"") && body.endsWith("\""))) {
      return body.substring(1, body.length() - 1);
    } else if (body.equals("true") || body.equals("false")) {
      return Boolean.valueOf(body);
    }
    throw new ExpressionRuntimeException("Unable to evaluate expression: " + expression);
  }

  @Override
  public boolean isExpression(String expression) {
    String trimmed = expression.trim();
    return trimmed.startsWith("#[") && trimmed.endsWith("]");
  }

  @Override
  public boolean isValid(String expression) {
    return isExpression(expression);
  }
}
