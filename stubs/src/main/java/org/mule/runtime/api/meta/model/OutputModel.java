// Stand-in of the host's API: the model of a component's output payload or attributes.
package org.mule.runtime.api.meta.model;

import org.mule.metadata.api.model.MetadataType;

public interface OutputModel {

  MetadataType getType();
}
