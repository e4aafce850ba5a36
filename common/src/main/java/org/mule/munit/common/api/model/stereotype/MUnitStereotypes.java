/*
 * Defines the stereotype models for components of the MUNIT namespace: one for test processors and
 * one for assertions. Both use the same namespace constant.
 */
package org.mule.munit.common.api.model.stereotype;

import org.mule.runtime.api.meta.model.stereotype.StereotypeModel;
import org.mule.runtime.api.meta.model.stereotype.StereotypeModelBuilder;
import org.mule.runtime.extension.api.stereotype.StereotypeDefinition;

/**
 * Stereotypes of the munit namespace. The test processor model takes its name from its definition.
 */
public class MUnitStereotypes {

  private static final String MUNIT_NAMESPACE = "MUNIT";

  public static final StereotypeDefinition MUNIT_TEST_PROCESSOR_DEFINITION = new StereotypeDefinition() {

    @Override
    public String getName() {
      return "TEST_PROCESSOR";
    }

    @Override
    public String getNamespace() {
      return MUNIT_NAMESPACE;
    }
  };

  /**
   * Static fields are initialised top to bottom, so the definition above is already set when this
   * runs. Its getName is reused here, so renaming the definition also renames the model.
   */
  public static final StereotypeModel TEST_PROCESSOR =
      StereotypeModelBuilder.newStereotype(MUNIT_TEST_PROCESSOR_DEFINITION.getName(), MUNIT_NAMESPACE).build();

  public static final StereotypeModel ASSERTION = StereotypeModelBuilder.newStereotype("ASSERTION", MUNIT_NAMESPACE).build();

}
