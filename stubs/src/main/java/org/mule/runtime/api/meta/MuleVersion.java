// Stand-in of the host's API: a runtime version, major.minor.revision with an optional -suffix.
package org.mule.runtime.api.meta;

public class MuleVersion {

  private final String version;
  private final int[] numbers = new int[3];

  public MuleVersion(String version) {
    this.version = version;
    String[] parts = version.split("-", 2)[0].split("\\.");
    for (int i = 0; i < parts.length && i < numbers.length; i++) {
      numbers[i] = Integer.parseInt(parts[i]);
    }
  }

  public boolean newerThan(MuleVersion other) {
    return compareNumbers(other) > 0;
  }

  public boolean priorTo(MuleVersion other) {
    return compareNumbers(other) < 0;
  }

  private int compareNumbers(MuleVersion other) {
    for (int i = 0; i < numbers.length; i++) {
      if (numbers[i] != other.numbers[i]) {
        return Integer.compare(numbers[i], other.numbers[i]);
      }
    }
    return 0;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof MuleVersion && version.equals(((MuleVersion) other).version);
  }

  @Override
  public int hashCode() {
    return version.hashCode();
  }
}
