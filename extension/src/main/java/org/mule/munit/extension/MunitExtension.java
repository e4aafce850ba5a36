/*
 * Declares a Mule extension with the XML prefix munitext that offers the assertion and mock
 * operations, and exports the behavior manager and mock building-definition provider classes
 * beyond the extension.
 */
package org.mule.munit.extension;

import org.mule.munit.common.behavior.BehaviorManager;
import org.mule.munit.extension.assertion.AssertOperations;
import org.mule.munit.extension.mock.MockOperations;
import org.mule.munit.mock.config.MockComponentBuildingDefinitionProvider;
import org.mule.runtime.extension.api.annotation.Export;
import org.mule.runtime.extension.api.annotation.Extension;
import org.mule.runtime.extension.api.annotation.Operations;
import org.mule.runtime.extension.api.annotation.dsl.xml.Xml;

/**
 * The class body is empty; everything the extension offers is declared by these annotations.
 */
@Extension(name = "MUnit Extension",
        description = "Extension to perform testing on mule")
@Xml(prefix = "munitext")
@Export(classes = {BehaviorManager.class,
                   MockComponentBuildingDefinitionProvider.class})
@Operations({AssertOperations.class, MockOperations.class})
public class MunitExtension {
}
