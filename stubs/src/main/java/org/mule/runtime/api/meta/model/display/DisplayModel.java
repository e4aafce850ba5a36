// Stand-in of the host's API: how a component is shown.
package org.mule.runtime.api.meta.model.display;

public class DisplayModel {

  private String displayName;

  public static DisplayModel builder() {
    return new DisplayModel();
  }

  public DisplayModel displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public DisplayModel build() {
    return this;
  }
}
