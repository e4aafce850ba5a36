// Stand-in of the host's API: an output model.
package org.mule.runtime.extension.api.model;

import java.util.Set;

import org.mule.metadata.api.model.MetadataType;
import org.mule.runtime.api.meta.model.OutputModel;

/**
 * Keeps only the metadata type; the description, dynamic-type flag and model properties passed in
 * are dropped, though the library's model keeps them.
 */
public class ImmutableOutputModel implements OutputModel {

  private final MetadataType type;

  public ImmutableOutputModel(String description, MetadataType type, boolean hasDynamicType, Set<?> modelProperties) {
    this.type = type;
  }

  @Override
  public MetadataType getType() {
    return type;
  }
}
