// Stand-in of the host's API: builds one metadata type.
package org.mule.metadata.api.builder;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mule.metadata.api.model.MetadataFormat;
import org.mule.metadata.api.model.MetadataType;

public class TypeBuilder {

  private final MetadataFormat format;
  private final String typeName;
  private final Map<String, String> annotations = new LinkedHashMap<>();
  private final Map<String, MetadataType> fields;
  private MetadataType item;

  TypeBuilder(MetadataFormat format, String typeName) {
    this.format = format;
    this.typeName = typeName;
    this.fields = typeName.equals("Object") ? new LinkedHashMap<>() : null;
  }

  public TypeBuilder with(String annotation, String value) {
    annotations.put(annotation, value);
    return this;
  }

  /**
   * Throws NullPointerException unless the builder is for Object; the library has addField only on
   * object builders.
   */
  public TypeBuilder addField(String name, MetadataType type) {
    fields.put(name, type);
    return this;
  }

  public TypeBuilder of(MetadataType item) {
    this.item = item;
    return this;
  }

  public MetadataType build() {
    return new MetadataType(format, typeName, annotations, fields, item);
  }
}
