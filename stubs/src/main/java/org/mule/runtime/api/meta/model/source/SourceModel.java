// Stand-in of the host's API: the model of a message source.
package org.mule.runtime.api.meta.model.source;

import org.mule.runtime.api.meta.model.ConnectableComponentModel;

public interface SourceModel extends ConnectableComponentModel {
}
