package org.mule.munit.mtf.tools.internal.tooling.metadata;

import org.mule.metadata.api.model.MetadataType;
import org.mule.munit.mtf.tools.internal.tooling.exception.ToolingTestException;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.meta.model.ConnectableComponentModel;
import org.mule.runtime.api.metadata.descriptor.ComponentMetadataDescriptor;
import org.mule.runtime.api.metadata.resolving.MetadataComponent;
import org.mule.runtime.api.metadata.resolving.MetadataResult;
import org.mule.runtime.core.api.source.MessageSource;

/**
 * Answers with the type that metadataTypeWriter writes for one part of the nested component's
 * model. A message source is asked for through source metadata, any other component through
 * operation metadata.
 */
public abstract class MetadataTypeWriterScope extends AbstractMetadataScope {

  @Override
  public Message getMessage() throws ToolingTestException {
    return Message.of(metadataTypeWriter.toString(getMetadataType()));
  }

  protected abstract MetadataType getMetadataType() throws ToolingTestException;

  /**
   * The part whose failures become a ToolingTestException.
   */
  protected abstract MetadataComponent getMetadataComponent();

  protected ConnectableComponentModel getComponentModel() throws ToolingTestException {
    if (getComponent() instanceof MessageSource) {
      return getModel(metadataService.getSourceMetadata(getComponentLocation()));
    }
    return getModel(metadataService.getOperationMetadata(getComponentLocation()));
  }

  private ConnectableComponentModel getModel(MetadataResult<? extends ComponentMetadataDescriptor<? extends ConnectableComponentModel>> metadataResult)
      throws ToolingTestException {
    if (metadataResult.isSuccess()) {
      return metadataResult.get().getModel();
    }
    throw toolingTestException(metadataResult.getFailures(), getMetadataComponent());
  }

}
