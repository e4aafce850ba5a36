// Stand-in of the host's API: starts the builders of the metadata types of one format.
package org.mule.metadata.api.builder;

import org.mule.metadata.api.model.MetadataFormat;

public class BaseTypeBuilder {

  private final MetadataFormat format;

  public BaseTypeBuilder(MetadataFormat format) {
    this.format = format;
  }

  public static BaseTypeBuilder create(MetadataFormat format) {
    return new BaseTypeBuilder(format);
  }

  /**
   * All kinds share one generic builder here, named by a fixed string; the library gives each kind
   * its own builder type.
   */
  public TypeBuilder stringType() {
    return new TypeBuilder(format, "String");
  }

  public TypeBuilder numberType() {
    return new TypeBuilder(format, "Number");
  }

  public TypeBuilder booleanType() {
    return new TypeBuilder(format, "Boolean");
  }

  public TypeBuilder objectType() {
    return new TypeBuilder(format, "Object");
  }

  public TypeBuilder arrayType() {
    return new TypeBuilder(format, "Array");
  }

  public TypeBuilder anyType() {
    return new TypeBuilder(format, "Any");
  }

  public TypeBuilder voidType() {
    return new TypeBuilder(format, "Void");
  }

  public TypeBuilder nullType() {
    return new TypeBuilder(format, "Null");
  }
}
