package org.mule.munit.runner.functions;

import org.mule.runtime.api.meta.MuleVersion;

/**
 * True when the running runtime is prior to the given version.
 */
public class MuleVersionPriorToFunction extends MuleVersionFunction {

  @Override
  public boolean compare(MuleVersion version, MuleVersion currentVersion) {
    return currentVersion.priorTo(version);
  }
}
