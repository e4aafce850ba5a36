/*
 * Checks mocking and call verification against a one-processor flow named "orders". Its Request
 * processor sits at orders/processors/0 as http:request, carries doc:name "Orders" and always
 * answers with payload "real". Each test mocks and/or runs the flow, then checks the payload, the
 * raised error or the call counts through verifyCall. Before every test, setUp gives the
 * operations the same context the flow was built with.
 */
package org.mule.munit.tools.mock;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.sameInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.namespace.QName;

import org.junit.Before;
import org.junit.Test;
import org.mule.munit.common.api.model.Payload;
import org.mule.munit.common.api.model.UntypedEventError;
import org.mule.munit.common.model.Attribute;
import org.mule.runtime.api.component.AbstractComponent;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.component.TypedComponentIdentifier;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.core.DefaultEventContext;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.construct.Flow;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.exception.MessagingException;
import org.mule.runtime.core.internal.context.DefaultMuleContext;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation.DefaultLocationPart;

public class MockOperationsTest {

    private static final ComponentIdentifier REQUEST = ComponentIdentifier.buildFromStringRepresentation("http:request");

    private final DefaultMuleContext muleContext = new DefaultMuleContext();
    /**
     * JUnit 4 makes a new test instance per test method, so each test gets its own flow and
     * operations, and neither calls nor mocks carry over between tests.
     */
    private final Flow flow = Flow.builder("orders", muleContext).processors(List.of(new Request())).build();
    private final MockOperations operations = new MockOperations();

    @Before
    public void setUp() {
        operations.setMuleContext(muleContext);
    }

    @Test
    public void mockWhenAnswersTheEventAndVerifyCallCountsTheCall() throws Exception {
        operations.mockWhen("http:request", docName("Orders"), payload("mocked"));
        assertEquals("mocked", run());
        // The arguments after the attributes are times, at-least and at-most. With all three null,
        // exactly one call is expected.
        operations.verifyCall("http:request", docName("Orders"), null, null, null);
    }

    @Test
    public void everyGivenAttributeMustMatch() throws Exception {
        // "Customers" does not match the processor's doc:name "Orders", so this mock never applies
        // and the real payload comes back.
        operations.mockWhen("http:request", docName("Customers"), payload("mocked"));
        assertEquals("real", run());
        // Without attributes, the unmatched call is still counted. With doc:name "Customers", 0
        // calls match, which fails the exactly-1 default.
        operations.verifyCall("http:request", null, null, null, null);
        AssertionError error = assertThrows(AssertionError.class,
                () -> operations.verifyCall("http:request", docName("Customers"), null, null, null));
        assertEquals("Expected exactly 1 call(s) of http:request with attributes [doc:name=Customers] but got 0", error.getMessage());
    }

    @Test
    public void verifyCallChecksTimesOrTheBounds() throws Exception {
        run();
        run();
        // Two runs give two calls: times=2 matches, and bounds 1..2 include 2, so the bounds are
        // inclusive.
        operations.verifyCall("http:request", null, 2, null, null);
        operations.verifyCall("http:request", null, null, 1, 2);
        // Null counts fall back to exactly one call, which 2 calls fail. Bounds 0..1 fail too,
        // since 2 > 1.
        assertThrows(AssertionError.class, () -> operations.verifyCall("http:request", null, null, null, null));
        AssertionError error = assertThrows(AssertionError.class, () -> operations.verifyCall("http:request", null, null, 0, 1));
        assertEquals("Expected at least 0 and at most 1 call(s) of http:request but got 2", error.getMessage());
    }

    @Test
    public void anErrorWithBothTypeIdAndCauseIsRefusedAndNotMocked() throws Exception {
        // An error may carry a type id or a cause, not both. The next line shows that the refused
        // mock was not stored, because the real payload still returns.
        assertThrows(IllegalArgumentException.class,
                () -> operations.mockWhen("http:request", null, error("HTTP:CONNECTIVITY", new IllegalStateException())));
        assertEquals("real", run());
    }

    @Test
    public void aMockedErrorIsRaisedWithItsTypeOrItsCause() throws Exception {
        operations.mockWhen("http:request", null, error("HTTP:CONNECTIVITY", null));
        MessagingException raised = assertThrows(MessagingException.class, this::run);
        // The raised error type must be the very instance that the context's error type repository
        // holds for HTTP:CONNECTIVITY.
        assertThat(raised.getEvent().getError().get().getErrorType(),
                is(sameInstance(muleContext.getErrorTypeRepository().getErrorType(
                        ComponentIdentifier.buildFromStringRepresentation("HTTP:CONNECTIVITY")).get())));

        IllegalStateException cause = new IllegalStateException("down");
        // This mock is set after the typed-error mock, and the next run applies it: the raised
        // exception's cause is this exact instance.
        operations.mockWhen("http:request", null, error(null, cause));
        assertThat(assertThrows(MessagingException.class, this::run).getCause(), is(sameInstance(cause)));
    }

    /**
     * Each call builds a fresh event with a new context and returns the resulting payload value. A
     * raised MessagingException propagates to assertThrows.
     */
    private Object run() throws Exception {
        return flow.process(Event.builder(DefaultEventContext.create()).build()).getMessage().getPayload().getValue();
    }

    /**
     * Builds the attribute list that mockWhen and verifyCall compare against the processor's
     * doc:name annotation.
     */
    private static List<Attribute> docName(String value) {
        Attribute attribute = new Attribute();
        attribute.setAttributeName("doc:name");
        attribute.setWhereValue(value);
        return List.of(attribute);
    }

    /**
     * Builds a model event that sets only the payload, which the mock returns in place of the
     * processor's result.
     */
    private static org.mule.munit.common.model.Event payload(Object value) {
        org.mule.munit.common.model.Event event = new org.mule.munit.common.model.Event();
        event.setPayload(new Payload());
        event.getPayload().setValue(value);
        return event;
    }

    /**
     * Builds a model event that sets only the error. Either the type id or the cause may be null.
     */
    private static org.mule.munit.common.model.Event error(String typeId, Object cause) {
        org.mule.munit.common.model.Event event = new org.mule.munit.common.model.Event();
        event.setError(new UntypedEventError());
        event.getError().setTypeId(typeId);
        event.getError().setCause(cause);
        return event;
    }

    private static class Request extends AbstractComponent implements Processor {

        Request() {
            // The location places the processor at orders/processors/0 with type http:request,
            // which is what "http:request" is matched against. The doc:name QName holds the
            // "Orders" value that the attributes are checked against.
            setAnnotations(Map.of(LOCATION_KEY, new DefaultComponentLocation(Optional.empty(), List.of(new DefaultLocationPart(
                    "orders/processors/0", Optional.of(TypedComponentIdentifier.of(REQUEST)), Optional.empty()))),
                                  new QName("doc", "name", "doc"), "Orders"));
        }

        @Override
        public Event process(Event event) {
            // Copies the event with payload "real", so a "real" result shows that this processor
            // ran and no mock answered.
            return Event.builder(event.getContext(), event).message(Message.of("real")).build();
        }
    }
}
