package org.mule.munit.runner.functions;

import org.mule.runtime.api.meta.MuleVersion;

/**
 * True when the running runtime's version is the given one.
 */
public class MuleVersionEqualToFunction extends MuleVersionFunction {

  @Override
  public boolean compare(MuleVersion version, MuleVersion currentVersion) {
    return currentVersion.equals(version);
  }
}
