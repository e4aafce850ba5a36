package org.mule.munit.common.util;

import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.core.api.el.ExpressionManager;
import org.mule.runtime.core.api.event.CoreEvent;

/**
 * Evaluates the expressions of a test's attributes against an event.
 */
public class MunitExpressionWrapper {

  private final ExpressionManager expressionManager;

  public MunitExpressionWrapper(ExpressionManager expressionManager) {
    this.expressionManager = expressionManager;
  }

  /**
   * A value that is not an expression is returned as it is.
   */
  public TypedValue<?> evaluateIfExpression(CoreEvent event, String value) {
    return expressionManager.isExpression(value) ? evaluate(event, value) : TypedValue.of(value);
  }

  public boolean isExpressionValid(String expression) {
    return expressionManager.isValid(expression);
  }

  public TypedValue<?> evaluate(CoreEvent event, String expression) {
    return expressionManager.evaluate(expression, event);
  }
}
