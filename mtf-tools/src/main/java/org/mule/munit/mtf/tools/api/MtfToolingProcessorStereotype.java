/*
 * Defines the MTF_TOOLING_PROCESSOR stereotype within the MTF namespace inherited from the base
 * class, and declares MUnit's test-processor definition as its parent.
 */
package org.mule.munit.mtf.tools.api;

import java.util.Optional;

import org.mule.munit.common.api.model.stereotype.MUnitStereotypes;
import org.mule.runtime.extension.api.stereotype.StereotypeDefinition;

public class MtfToolingProcessorStereotype extends MtfStereotypeDefinition {

  @Override
  public String getName() {
    return "MTF_TOOLING_PROCESSOR";
  }

  @Override
  public Optional<StereotypeDefinition> getParent() {
    return Optional.of(MUnitStereotypes.MUNIT_TEST_PROCESSOR_DEFINITION);
  }

}
