// Stand-in of the host's API: how a component is shown.
package org.mule.runtime.api.meta.model.display;

public class DisplayModel {

  public static DisplayModel builder() {
    return new DisplayModel();
  }

  // Nothing reads the display name.
  public DisplayModel displayName(String displayName) {
    return this;
  }

  public DisplayModel build() {
    return this;
  }
}
