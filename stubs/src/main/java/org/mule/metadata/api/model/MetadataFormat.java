// Stand-in of the host's API: the format a metadata type was read from.
package org.mule.metadata.api.model;

public enum MetadataFormat {
  JAVA("java"), JSON("json"), XML("xml");

  private final String id;

  MetadataFormat(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
