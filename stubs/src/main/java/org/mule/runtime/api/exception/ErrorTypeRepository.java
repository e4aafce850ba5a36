// Stand-in of the host's API: the error types that an application knows, each with its parent.
package org.mule.runtime.api.exception;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.message.ErrorType;

public class ErrorTypeRepository {

  private final Map<ComponentIdentifier, ErrorType> errorTypes = new HashMap<>();
  private final ErrorType anyErrorType;

  public ErrorTypeRepository() {
    // Only ANY and UNKNOWN exist from the start in this stub, while the runtime's repository also
    // comes with the other core error types, such as the critical and source ones.
    anyErrorType = addErrorType(ComponentIdentifier.buildFromStringRepresentation("MULE:ANY"), null);
    addErrorType(ComponentIdentifier.buildFromStringRepresentation("MULE:UNKNOWN"), anyErrorType);
  }

  public ErrorType addErrorType(ComponentIdentifier identifier, ErrorType parent) {
    ErrorType errorType = new ErrorType() {

      @Override
      public String getIdentifier() {
        return identifier.getName();
      }

      @Override
      public String getNamespace() {
        return identifier.getNamespace();
      }

      @Override
      public ErrorType getParentErrorType() {
        return parent;
      }

      @Override
      public String toString() {
        return identifier.toString();
      }
    };
    errorTypes.put(identifier, errorType);
    return errorType;
  }

  public Optional<ErrorType> getErrorType(ComponentIdentifier identifier) {
    return Optional.ofNullable(errorTypes.get(identifier));
  }

  public ErrorType getAnyErrorType() {
    return anyErrorType;
  }
}
