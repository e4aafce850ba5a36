// Stand-in of the host's API: an expression that could not be evaluated.
package org.mule.runtime.core.api.expression;

public class ExpressionRuntimeException extends RuntimeException {

  public ExpressionRuntimeException(String message) {
    super(message);
  }
}
