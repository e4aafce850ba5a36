package org.mule.munit.remote.coverage.server;

import java.util.Optional;
import java.util.OptionalInt;

/**
 * An interface that represents one of the parts composing a {@link ComponentLocation}.
 * 
 * Line and column information may not be available for the corresponding component.
 */
public interface LocationPart {

  /**
   * @return a {@link String} representing the {@link LocationPart path}.
   */
  String getPartPath();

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
   * @see ComponentLocation#getLine()
   */
  OptionalInt getLine();

  /**
   * @see ComponentLocation#getColumn()
   */
  OptionalInt getColumn();

  /**
   * @return an {@link Optional} representing the {@link ComponentIdentifier} pointed by this {@link LocationPart}
   */
  Optional<TypedComponentIdentifier> getPartIdentifier();

}
