/*
 * Asks the metadata service for the metadata keys of this scope's component location and returns
 * them as a Message whose payload is the map built by MetadataKeyAdapter. A failed result becomes
 * the ToolingTestException for the KEYS component.
 */
package org.mule.munit.mtf.tools.internal.tooling.metadata;

import java.util.Map;
import java.util.Set;

import org.mule.munit.mtf.tools.internal.tooling.exception.ToolingTestException;
import org.mule.munit.mtf.tools.internal.tooling.metadata.model.MetadataKeyAdapter;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.metadata.MetadataKey;
import org.mule.runtime.api.metadata.MetadataKeysContainer;
import org.mule.runtime.api.metadata.resolving.MetadataComponent;
import org.mule.runtime.api.metadata.resolving.MetadataResult;

public class GetMetadataKeysScope extends AbstractMetadataScope {


  @Override
  public Message getMessage() throws ToolingTestException {

    MetadataResult<MetadataKeysContainer> metadataResult = metadataService.getMetadataKeys(getComponentLocation());
    if (metadataResult.isSuccess()) {
      Map<String, Set<MetadataKey>> keysByCategory = metadataResult.get().getKeysByCategory();
      // Exactly one key category is accepted; a result with zero or two categories raises
      // IllegalStateException, even though the lookup succeeded.
      if (keysByCategory.size() == 1) {
        Set<MetadataKey> metadataKeys = keysByCategory.values().iterator().next();
        return Message.of(MetadataKeyAdapter.convertToMap(metadataKeys));
      } else {
        throw new IllegalStateException("Unable to get metadata keys: Number of categories should be only one");
      }

    }

    // Reached only when the result was not successful.
    throw toolingTestException(metadataResult.getFailures(), MetadataComponent.KEYS);

  }

}
