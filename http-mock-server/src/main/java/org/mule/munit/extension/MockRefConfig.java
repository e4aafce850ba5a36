/*
 * Defines a reusable mock configuration that can only be declared at top level and referenced from
 * mock-ref, whose required expression value becomes the argument to mock.
 */
package org.mule.munit.extension;

import org.mule.runtime.api.meta.ExpressionSupport;
import org.mule.runtime.extension.api.annotation.Alias;
import org.mule.runtime.extension.api.annotation.Expression;
import org.mule.runtime.extension.api.annotation.dsl.xml.TypeDsl;
import org.mule.runtime.extension.api.annotation.param.Parameter;

@Alias("mock-config")
@TypeDsl(allowTopLevelDefinition = true, allowInlineDefinition = false)
public class MockRefConfig {

    @Parameter
    @Expression(ExpressionSupport.REQUIRED)
    private Object value;

    public Object getValue() {
        return value;
    }

}
