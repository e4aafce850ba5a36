package org.mule.munit.remote.coverage.server;

import java.util.List;
import java.util.Optional;
import java.util.OptionalInt;

/**
 * Interface that represents the location of a component in the mule application, used to track flow coverage.
 */
public interface ComponentLocation {

  /**
   * @return a {@link String} representing the coverage location
   */
  String getLocation();

  /**
   * @return the file name where this location resides, or {@link Optional#empty()} if it is not available.
   */
  Optional<String> getFileName();

  /**
   * @return the line number in the file where this location starts.
   */
  @Deprecated
  Optional<Integer> getLineInFile();

  /**
   * @return the column where this location starts.
   */
  @Deprecated
  Optional<Integer> getStartColumn();

  /**
   * @return the line where this component begins in its defining file, when available.
   */
  OptionalInt getLine();

  /**
   * @return the column where this component begins in its defining line, when available.
   */
  OptionalInt getColumn();

  /**
   * @return all the parts composing an executed component.
   */
  List<LocationPart> getParts();
}
