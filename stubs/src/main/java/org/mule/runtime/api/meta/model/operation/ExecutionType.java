// Stand-in of the host's API: how an operation runs.
package org.mule.runtime.api.meta.model.operation;

public enum ExecutionType {
  BLOCKING
}
