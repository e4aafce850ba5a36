/*
 * Declares a Mule extension whose XML elements use the munit-tools prefix. It exposes the
 * assertion and mocking operation classes, and makes the behavior manager and mock definition
 * provider visible to consumers of the extension.
 */
package org.mule.munit.tools;

import org.mule.munit.common.behavior.BehaviorManager;
import org.mule.munit.mock.config.MockComponentBuildingDefinitionProvider;
import org.mule.munit.tools.assertion.AssertOperations;
import org.mule.munit.tools.mock.MockOperations;
import org.mule.runtime.extension.api.annotation.Export;
import org.mule.runtime.extension.api.annotation.Extension;
import org.mule.runtime.extension.api.annotation.Operations;
import org.mule.runtime.extension.api.annotation.dsl.xml.Xml;

@Extension(name = "MUnit Tools", description = "MUnit tools to perform testing on mule")
@Xml(prefix = "munit-tools")
@Export(classes = {
    BehaviorManager.class,
    MockComponentBuildingDefinitionProvider.class
})
@Operations({
    // The public methods of each listed class become operations of the extension.
    AssertOperations.class,
    MockOperations.class
})
public class MunitTools {
}
