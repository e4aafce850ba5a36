// Stand-in of the host's API: the identity of the running runtime, read from its manifest.
package org.mule.runtime.core.api.config;

public final class MuleManifest {

  /**
   * The version of this stand-in runtime.
   */
  private static final String PRODUCT_VERSION = "4.6.0";

  private MuleManifest() {
  }

  public static String getProductVersion() {
    return PRODUCT_VERSION;
  }
}
