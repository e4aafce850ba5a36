// Stand-in of the host's API: the type of an error, e.g. HTTP:CONNECTIVITY, with its parent type.
package org.mule.runtime.api.message;

public interface ErrorType {

  String getIdentifier();

  String getNamespace();

  ErrorType getParentErrorType();
}
