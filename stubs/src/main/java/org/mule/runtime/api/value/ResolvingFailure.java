// Stand-in of the host's API: a failure to resolve values.
package org.mule.runtime.api.value;

public class ResolvingFailure {

  public static class Builder {

    public static Builder newFailure(Exception cause) {
      return new Builder();
    }
  }
}
