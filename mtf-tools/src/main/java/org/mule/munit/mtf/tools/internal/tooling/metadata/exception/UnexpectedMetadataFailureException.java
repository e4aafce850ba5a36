package org.mule.munit.mtf.tools.internal.tooling.metadata.exception;

import java.util.List;

import org.mule.runtime.api.metadata.resolving.MetadataComponent;
import org.mule.runtime.api.metadata.resolving.MetadataFailure;

/**
 * The metadata failed, but not for the component part that the scope asked about.
 */
public class UnexpectedMetadataFailureException extends RuntimeException {

  public UnexpectedMetadataFailureException(MetadataComponent expectedComponent, List<MetadataFailure> failures) {
    super("An unexpected metadata failure occurred: Expected a failure of component [" + expectedComponent
        + "] but got the following failures from other components: " + failures);
  }
}
