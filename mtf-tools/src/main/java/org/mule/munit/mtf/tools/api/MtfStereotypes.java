/*
 * Exposes the MTF tooling-processor stereotype both as a definition and as a built
 * StereotypeModel; the extension declaration attaches the model to tooling scopes and to tooling
 * operations.
 */
package org.mule.munit.mtf.tools.api;

import org.mule.munit.common.api.model.stereotype.MUnitStereotypes;
import org.mule.runtime.api.meta.model.stereotype.StereotypeModel;
import org.mule.runtime.api.meta.model.stereotype.StereotypeModelBuilder;
import org.mule.runtime.extension.api.stereotype.StereotypeDefinition;

public class MtfStereotypes {

  public static final StereotypeDefinition MTF_TOOLING_PROCESSOR_DEFINITION = new MtfToolingProcessorStereotype();

  /**
   * Built after the definition field, since static fields initialize in textual order; its parent
   * is MUnit's test-processor stereotype.
   */
  public static final StereotypeModel MTF_TOOLING_PROCESSOR =
      StereotypeModelBuilder.newStereotype(MTF_TOOLING_PROCESSOR_DEFINITION.getName(), MtfStereotypeDefinition.MTF_NAMESPACE)
          .withParent(MUnitStereotypes.TEST_PROCESSOR).build();

}
