// Stand-in of the host's API: writes a metadata type as text.
package org.mule.metadata.api;

import org.mule.metadata.api.model.MetadataType;

public interface TypeWriter {

  String toString(MetadataType type);
}
