// Stand-in of the host's API: the code of a metadata failure.
package org.mule.runtime.api.metadata.resolving;

public enum FailureCode {
  UNKNOWN, COMPONENT_NOT_FOUND;

  public String getName() {
    return name();
  }
}
