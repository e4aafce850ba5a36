// Stand-in of the host's API: a metadata key; its display name is its id.
package org.mule.runtime.api.metadata;

public class MetadataKey {

  private final String id;

  MetadataKey(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public String getDisplayName() {
    return id;
  }
}
