package org.mule.munit.remote.coverage.model;

import java.util.Set;

/**
 * The coverage locations a client application reports: the location of each component it ran, as given by
 * {@code ComponentLocation#getLocation()}. Read from the client's JSON, e.g. {@code {"locations":["main/processors/0"]}}.
 */
public class CoverageLocationsReport {

  private Set<String> locations;

  public Set<String> getLocations() {
    return locations;
  }
}
