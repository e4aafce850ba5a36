// Stand-in of the host's API: the Java type and media type of a value.
package org.mule.runtime.api.metadata;

public final class DataType {

  public static final DataType STRING = fromType(String.class);
  public static final DataType BOOLEAN = fromType(Boolean.class);
  public static final DataType OBJECT = fromType(Object.class);

  private final Class<?> type;
  private final MediaType mediaType;

  public DataType(Class<?> type, MediaType mediaType) {
    this.type = type;
    this.mediaType = mediaType;
  }

  public static DataType fromType(Class<?> type) {
    return new DataType(type, MediaType.ANY);
  }

  public static DataType fromObject(Object value) {
    return value == null ? OBJECT : fromType(value.getClass());
  }

  public Class<?> getType() {
    return type;
  }

  public MediaType getMediaType() {
    return mediaType;
  }
}
