/*
 * Checks that a mock registered through mockWhen replaces what a processor answers when the
 * processor matches by name and attribute, and that verifyCall then passes. The operations and the
 * flow share one DefaultMuleContext, which is written into the operations by reflection. The
 * flow's only processor is a Request whose location identifies it as http:request and whose
 * doc:name annotation is Orders.
 */
package org.mule.munit.extension.mock;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.namespace.QName;

import org.junit.Test;
import org.mule.munit.common.api.model.Payload;
import org.mule.munit.common.model.Attribute;
import org.mule.runtime.api.component.AbstractComponent;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.component.TypedComponentIdentifier;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.core.DefaultEventContext;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.construct.Flow;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.internal.context.DefaultMuleContext;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation.DefaultLocationPart;

public class MockOperationsTest {

    @Test
    public void mockWhenAnswersTheEventAndVerifyCallCountsTheCall() throws Exception {
        DefaultMuleContext muleContext = new DefaultMuleContext();
        // The same context the flow below is built on.
        MockOperations operations = set(new MockOperations(), "muleContext", muleContext);
        Attribute attribute = new Attribute();
        attribute.setAttributeName("doc:name");
        // The mock matches components whose doc:name is Orders, which Request carries as an
        // annotation.
        attribute.setWhereValue("Orders");
        WithAttributes withAttributes = set(new WithAttributes(), "withAttributes", List.of(attribute));
        org.mule.munit.common.model.Event thenReturn = new org.mule.munit.common.model.Event();
        thenReturn.setPayload(new Payload());
        thenReturn.getPayload().setValue("mocked");

        operations.mockWhen("http:request", withAttributes, thenReturn);
        Flow flow = Flow.builder("orders", muleContext).processors(List.of(new Request())).build();
        // Request would answer real, so mocked shows the mock answered instead.
        assertEquals("mocked", flow.process(Event.builder(DefaultEventContext.create()).build()).getMessage().getPayload().getValue());
        // No exception here means the call through the mocked processor was counted.
        operations.verifyCall("http:request", withAttributes, null, null, null);
    }

    /**
     * Finds the field by name on the target's own class only, so inherited fields are not found;
     * returns the target so it can wrap a constructor call.
     */
    private static <T> T set(T target, String field, Object value) throws Exception {
        java.lang.reflect.Field declared = target.getClass().getDeclaredField(field);
        declared.setAccessible(true);
        declared.set(target, value);
        return target;
    }

    private static class Request extends AbstractComponent implements Processor {

        Request() {
            // The single location part carries the identifier http:request, and the doc:name
            // annotation holds Orders; these are what mockWhen is given to match.
            setAnnotations(Map.of(LOCATION_KEY, new DefaultComponentLocation(Optional.empty(), List.of(new DefaultLocationPart(
                    "orders/processors/0", Optional.of(TypedComponentIdentifier.of(ComponentIdentifier.buildFromStringRepresentation("http:request"))),
                    Optional.empty()))), new QName("doc", "name", "doc"), "Orders"));
        }

        @Override
        public Event process(Event event) {
            return Event.builder(event.getContext(), event).message(Message.of("real")).build();
        }
    }
}
