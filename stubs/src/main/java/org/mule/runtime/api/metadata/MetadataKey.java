// Stand-in of the host's API: a metadata key.
package org.mule.runtime.api.metadata;

public class MetadataKey {

  private final String id;
  private final String displayName;

  MetadataKey(String id, String displayName) {
    this.id = id;
    this.displayName = displayName;
  }

  public String getId() {
    return id;
  }

  public String getDisplayName() {
    return displayName;
  }
}
