// Stand-in of the host's API: the Java versions an extension can declare.
package org.mule.sdk.api.meta;

public enum JavaVersion {
  JAVA_8("1.8"), JAVA_11("11"), JAVA_17("17"), JAVA_21("21");

  private final String version;

  JavaVersion(String version) {
    this.version = version;
  }

  public String version() {
    return version;
  }
}
