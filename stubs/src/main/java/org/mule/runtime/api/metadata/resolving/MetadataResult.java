// Stand-in of the host's API: the answer of the metadata service, a value or its failures.
package org.mule.runtime.api.metadata.resolving;

import java.util.Collections;
import java.util.List;

public class MetadataResult<T> {

  private final T value;
  private final List<MetadataFailure> failures;

  private MetadataResult(T value, List<MetadataFailure> failures) {
    this.value = value;
    this.failures = failures;
  }

  public static <T> MetadataResult<T> success(T value) {
    return new MetadataResult<>(value, Collections.emptyList());
  }

  public static <T> MetadataResult<T> failure(MetadataFailure failure) {
    return new MetadataResult<>(null, Collections.singletonList(failure));
  }

  public boolean isSuccess() {
    return failures.isEmpty();
  }

  public T get() {
    return value;
  }

  public List<MetadataFailure> getFailures() {
    return failures;
  }
}
