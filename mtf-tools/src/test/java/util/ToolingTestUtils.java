/*
 * Test helpers that start metadata and value-resolution failure builders from one shared cause.
 */
package util;

import org.mule.runtime.api.metadata.resolving.MetadataFailure;
import org.mule.runtime.api.value.ResolvingFailure;

/**
 * Util class for the tests.
 */
public class ToolingTestUtils {

  /**
   * Created once, when the class loads, and reused by both builders below.
   */
  public static final Exception EXAMPLE_CAUSE = new Exception("An error occurred");

  public static MetadataFailure.Builder newMetadataFailure() {
    return MetadataFailure.Builder.newFailure(EXAMPLE_CAUSE);
  }

  public static ResolvingFailure.Builder newResolvingFailure() {
    return ResolvingFailure.Builder.newFailure(EXAMPLE_CAUSE);
  }

}
