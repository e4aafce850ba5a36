/*
 * Supplies the two hooks it overrides from MetadataTypeWriterScope: the output attributes type
 * taken from the component model, and MetadataComponent.OUTPUT_ATTRIBUTES as the matching
 * component.
 */
package org.mule.munit.mtf.tools.internal.tooling.metadata;

import org.mule.metadata.api.model.MetadataType;
import org.mule.munit.mtf.tools.internal.tooling.exception.ToolingTestException;
import org.mule.runtime.api.metadata.resolving.MetadataComponent;

public class GetAttributesMetadataScope extends MetadataTypeWriterScope {

  @Override
  protected MetadataType getMetadataType() throws ToolingTestException {
    return getComponentModel().getOutputAttributes().getType();
  }

  @Override
  protected MetadataComponent getMetadataComponent() {
    return MetadataComponent.OUTPUT_ATTRIBUTES;
  }
}
