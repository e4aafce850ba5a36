// Stand-in of the host's API: answers the metadata of the components at their locations.
package org.mule.runtime.api.metadata;

import java.util.HashMap;
import java.util.Map;

import org.mule.runtime.api.component.location.Location;
import org.mule.runtime.api.meta.model.operation.OperationModel;
import org.mule.runtime.api.meta.model.source.SourceModel;
import org.mule.runtime.api.metadata.descriptor.ComponentMetadataDescriptor;
import org.mule.runtime.api.metadata.resolving.FailureCode;
import org.mule.runtime.api.metadata.resolving.MetadataFailure;
import org.mule.runtime.api.metadata.resolving.MetadataResult;

/**
 * Answers only what register stored for an equal location, and never fails in any other way,
 * unlike Mule, whose metadata service resolves keys and types from the deployed application's
 * components.
 */
public class MetadataService {

  private final Map<Location, Object> metadata = new HashMap<>();

  // What is known of the component at a location: its keys container, or its operation or source model.
  public void register(Location location, Object componentMetadata) {
    metadata.put(location, componentMetadata);
  }

  public MetadataResult<MetadataKeysContainer> getMetadataKeys(Location location) {
    return find(location, MetadataKeysContainer.class);
  }

  public MetadataResult<ComponentMetadataDescriptor<OperationModel>> getOperationMetadata(Location location) {
    return describe(find(location, OperationModel.class));
  }

  public MetadataResult<ComponentMetadataDescriptor<SourceModel>> getSourceMetadata(Location location) {
    return describe(find(location, SourceModel.class));
  }

  private <T> MetadataResult<ComponentMetadataDescriptor<T>> describe(MetadataResult<T> model) {
    return model.isSuccess() ? MetadataResult.success(ComponentMetadataDescriptor.builder(model.get()).build())
        : MetadataResult.failure(model.getFailures().get(0));
  }

  private <T> MetadataResult<T> find(Location location, Class<T> kind) {
    Object found = metadata.get(location);
    return kind.isInstance(found) ? MetadataResult.success(kind.cast(found))
        : MetadataResult.failure(MetadataFailure.Builder.newFailure().withFailureCode(FailureCode.COMPONENT_NOT_FOUND)
            .withMessage("No " + kind.getSimpleName() + " at " + location).onComponent());
  }
}
