// Stand-in of the host's API: a media type with its optional charset.
package org.mule.runtime.api.metadata;

import java.nio.charset.Charset;
import java.util.Optional;

public final class MediaType {

  public static final MediaType ANY = new MediaType(null);

  private final Charset charset;

  private MediaType(Charset charset) {
    this.charset = charset;
  }

  /**
   * Reads "primary/sub" with an optional "; charset=NAME" parameter; only the charset is kept.
   */
  public static MediaType parse(String mediaType) {
    String[] parts = mediaType.split(";");
    Charset charset = null;
    for (int i = 1; i < parts.length; i++) {
      String[] parameter = parts[i].trim().split("=", 2);
      if (parameter.length == 2 && parameter[0].trim().equalsIgnoreCase("charset")) {
        charset = Charset.forName(parameter[1].trim());
      }
    }
    return new MediaType(charset);
  }

  public Optional<Charset> getCharset() {
    return Optional.ofNullable(charset);
  }
}
