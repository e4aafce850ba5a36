/*
 * Offers mock-when and verify-call operations that forward to a MockModule created per instance.
 * Before each call, the MuleContext injected into this object is handed to the module. Injection
 * happens after construction, so the context cannot be passed when the field is initialized.
 */
package org.mule.munit.extension.mock;

import javax.inject.Inject;

import org.mule.munit.common.model.Event;
import org.mule.munit.mock.MockModule;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.extension.api.annotation.param.Optional;
import org.mule.runtime.extension.api.annotation.param.ParameterGroup;
import org.mule.runtime.extension.api.annotation.param.display.Summary;

public class MockOperations {

    @Inject
    private MuleContext muleContext;
    private MockModule mockModule = new MockModule();

    @Summary("Mock the Processor when it matches processor name and attributes")
    public void mockWhen(String processor,
                         @ParameterGroup(name = "With Attributes") WithAttributes withAttributes,
                         @ParameterGroup(name = "Then Return", showInDsl = true) Event thenReturn) {
        mockModule.setMuleContext(muleContext);
        // The attribute list handed on may be null, because its parameter is optional.
        mockModule.when(processor, withAttributes.getWithAttributes(), thenReturn);
    }

    @Summary("Verify that a processor is called")
    public void verifyCall(String processor,
                           @ParameterGroup(name = "With Attributes") WithAttributes withAttributes,
                           @Optional Integer times,
                           @Optional Integer atLeast,
                           @Optional Integer atMost) {
        // When no count constraint is given, verification defaults to exactly one call. For
        // example, omitting all three gives times=1, while atLeast=2 alone leaves times null.
        if (null == times && null == atLeast && null == atMost) {
            times = 1;
        }
        mockModule.setMuleContext(muleContext);
        // Any of the three counts may still be null here; only the case where all three are null
        // has been replaced by a default.
        mockModule.verifyCall(processor,
                              withAttributes.getWithAttributes(),
                              times, atLeast, atMost);
    }

}
