// Stand-in of the host's API: a location path such as "flow/processors/0", compared by value.
package org.mule.runtime.api.component.location;

import java.util.Arrays;
import java.util.List;

public final class Location {

  private final List<String> parts;

  private Location(List<String> parts) {
    this.parts = parts;
  }

  public static Builder builderFromStringRepresentation(String location) {
    return new Builder(Arrays.asList(location.split("/")));
  }

  public static final class Builder {

    private final List<String> parts;

    private Builder(List<String> parts) {
      this.parts = parts;
    }

    public Location build() {
      return new Location(parts);
    }
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof Location && parts.equals(((Location) other).parts);
  }

  @Override
  public int hashCode() {
    return parts.hashCode();
  }

  @Override
  public String toString() {
    return String.join("/", parts);
  }
}
