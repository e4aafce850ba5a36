/*
 * Provides mocking operations that register a canned response for a processor matched by name and
 * attributes, and that verify how often such a processor was called. Both operations delegate to a
 * MockModule and hand it the injected MuleContext on every call before delegating. As a result, a
 * context injected or set after construction is the one the module uses.
 */
package org.mule.munit.tools.mock;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.mule.munit.common.model.Attribute;
import org.mule.munit.common.model.Event;
import org.mule.munit.mock.MockModule;
import org.mule.runtime.api.meta.ExpressionSupport;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.extension.api.annotation.Expression;
import org.mule.runtime.extension.api.annotation.param.Optional;
import org.mule.runtime.extension.api.annotation.param.display.Summary;

/**
 * Operations used for mocking
 *
 */
public class MockOperations {

    @Inject
    private MuleContext muleContext;

    /**
     * The module is created eagerly, so a fresh object works as is. The protected setters let
     * tests substitute the module and the context.
     */
    private MockModule mockModule = new MockModule();

    @Summary("Mock the Processor when it matches processor name and attributes")
    public void mockWhen(String processor,
                         @Optional @Expression(ExpressionSupport.NOT_SUPPORTED) List<Attribute> withAttributes,
                         @Optional @Expression(ExpressionSupport.NOT_SUPPORTED) Event thenReturn) {
        // Validation runs before anything is registered, so a mock whose error declares both
        // typeId and cause is rejected without changing the module.
        validateErrorInEvent(thenReturn);
        mockModule.setMuleContext(muleContext);
        mockModule.when(processor, withAttributes, thenReturn);
    }

    @Summary("Verify that a processor is called")
    public void verifyCall(String processor, 
                           @Optional @Expression(ExpressionSupport.NOT_SUPPORTED) List<Attribute> withAttributes,
                           @Optional Integer times, @Optional Integer atLeast, @Optional Integer atMost) {
        // add default behavior
        if (null == times && null == atLeast && null == atMost) {
            // With no count constraint given, verification expects exactly one call. If any of the
            // three is set, the unset ones stay null and are passed through unchanged.
            times = 1;
        }
        mockModule.setMuleContext(muleContext);
        mockModule.verifyCall(processor, withAttributes, times, atLeast, atMost);
    }

    protected void setMuleContext(MuleContext muleContext) {
        this.muleContext = muleContext;
    }

    protected void setMockModule(MockModule mockModule) {
        this.mockModule = mockModule;
    }

    private void validateErrorInEvent(Event thenReturn) {
        // Only a non-blank typeId combined with a non-null cause is rejected. A blank typeId with
        // a cause, a null error, or a null event all pass.
        if (thenReturn != null && thenReturn.getError() != null && StringUtils.isNotBlank(thenReturn.getError().getTypeId())
                && thenReturn.getError().getCause() != null) {
            throw new IllegalArgumentException("Mocked event's error failure. The attributes "
                                                       + "typeId and cause are mutually exclusive. "
                                                       + "Please define only one of them");
        }
    }
}
