// Stand-in of the host's API: one node of a metadata type tree.
package org.mule.metadata.api.model;

import java.util.Map;

public class MetadataType {

  private final MetadataFormat format;
  private final String typeName;
  private final Map<String, String> annotations;
  // Only an object has fields (in declaration order), only an array an item type.
  private final Map<String, MetadataType> fields;
  private final MetadataType item;

  public MetadataType(MetadataFormat format, String typeName, Map<String, String> annotations,
                      Map<String, MetadataType> fields, MetadataType item) {
    this.format = format;
    this.typeName = typeName;
    this.annotations = annotations;
    this.fields = fields;
    this.item = item;
  }

  public MetadataFormat getMetadataFormat() {
    return format;
  }

  public String getTypeName() {
    return typeName;
  }

  public Map<String, String> getAnnotations() {
    return annotations;
  }

  public Map<String, MetadataType> getFields() {
    return fields;
  }

  public MetadataType getItem() {
    return item;
  }

  @Override
  public String toString() {
    return typeName;
  }
}
