package org.mule.munit.mtf.tools.internal.tooling.metadata.model;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.mule.runtime.api.metadata.MetadataKey;

/**
 * A metadata key as a tooling test reads it.
 */
public class MetadataKeyAdapter {

  private final String id;

  public MetadataKeyAdapter(MetadataKey metadataKey) {
    this.id = metadataKey.getId();
  }

  /**
   * Keyed by the id of each key.
   */
  public static Map<String, MetadataKeyAdapter> convertToMap(Set<MetadataKey> metadataKeys) {
    return metadataKeys.stream().collect(Collectors.toMap(MetadataKey::getId, MetadataKeyAdapter::new));
  }

  public String getId() {
    return id;
  }
}
