// Stand-in of the host's API: builds a metadata key.
package org.mule.runtime.api.metadata;

public class MetadataKeyBuilder {

  private final String id;

  private MetadataKeyBuilder(String id) {
    this.id = id;
  }

  public static MetadataKeyBuilder newKey(String id) {
    return new MetadataKeyBuilder(id);
  }

  public MetadataKey build() {
    return new MetadataKey(id);
  }
}
