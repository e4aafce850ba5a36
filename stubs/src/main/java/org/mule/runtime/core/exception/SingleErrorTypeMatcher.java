// Stand-in of the host's API: matches an error type or any of its descendants.
package org.mule.runtime.core.exception;

import org.mule.runtime.api.message.ErrorType;

public class SingleErrorTypeMatcher {

  private final ErrorType errorType;

  public SingleErrorTypeMatcher(ErrorType errorType) {
    this.errorType = errorType;
  }

  public boolean match(ErrorType candidate) {
    for (ErrorType type = candidate; type != null; type = type.getParentErrorType()) {
      if (type.getNamespace().equals(errorType.getNamespace()) && type.getIdentifier().equals(errorType.getIdentifier())) {
        return true;
      }
    }
    return false;
  }
}
