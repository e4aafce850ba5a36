package org.mule.munit.runner.functions;

import org.mule.runtime.api.meta.MuleVersion;

/**
 * True when the running runtime is newer than the given version.
 */
public class MuleVersionNewerThanFunction extends MuleVersionFunction {

  @Override
  public boolean compare(MuleVersion version, MuleVersion currentVersion) {
    return currentVersion.newerThan(version);
  }
}
