// Stand-in of the host's API: the model of an operation.
package org.mule.runtime.api.meta.model.operation;

import org.mule.runtime.api.meta.model.ConnectableComponentModel;

public interface OperationModel extends ConnectableComponentModel {
}
