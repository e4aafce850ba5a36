// Stand-in of the host's API: the identity of the running runtime, read from its manifest.
package org.mule.runtime.core.api.config;

public final class MuleManifest {

  private MuleManifest() {
  }

  /**
   * The version of this stand-in runtime.
   */
  public static String getProductVersion() {
    return "4.6.0";
  }
}
