package org.mule.munit.common.api.model;

/**
 * The payload of an event that a test sets or a mock returns: a value with its media type and encoding.
 */
public class Payload {

  private Object value;
  private String mediaType;
  private String encoding;

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public String getMediaType() {
    return mediaType;
  }

  public void setMediaType(String mediaType) {
    this.mediaType = mediaType;
  }

  public String getEncoding() {
    return encoding;
  }

  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }
}
