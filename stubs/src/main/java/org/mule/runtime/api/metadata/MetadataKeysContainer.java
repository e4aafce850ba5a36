// Stand-in of the host's API: the metadata keys of a component, by category.
package org.mule.runtime.api.metadata;

import java.util.Map;
import java.util.Set;

public interface MetadataKeysContainer {

  Map<String, Set<MetadataKey>> getKeysByCategory();
}
