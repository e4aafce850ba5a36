package org.mule.munit.remote.coverage.server;

import org.mule.munit.remote.coverage.model.CoverageLocationsReport;

/**
 * An accumulator for coverage locations reported by a client application.
 */
public interface CoverageLocationsAccumulator {

  /**
   * Accumulates the coverage locations reported by a client application.
   *
   * @param report the coverage locations report
   */
  void accumulateCoverageLocations(CoverageLocationsReport report);

}
