/*
 * Exercises the assert and mock operations of munit-tools against a hand-built application.
 * Assertions run first through attempt, which prints either "passed" or the error on one line. A
 * two-processor flow is then built whose processors carry location and doc:name annotations. The
 * mock operations get the context injected into their @Inject fields by reflection. A mock-when on
 * the http:request named Orders is set, the flow is run, and verify-call checks counts and
 * attributes. The same steps are repeated with the munitext operations on a second context and
 * flow.
 */
package examples;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import javax.inject.Inject;
import javax.xml.namespace.QName;

import org.mule.munit.assertion.api.matchers.Matcher;
import org.mule.munit.common.api.model.Payload;
import org.mule.munit.common.model.Attribute;
import org.mule.munit.common.model.Event;
import org.mule.munit.extension.mock.WithAttributes;
import org.mule.munit.tools.assertion.AssertOperations;
import org.mule.munit.tools.mock.MockOperations;
import org.mule.runtime.api.component.AbstractComponent;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.component.TypedComponentIdentifier;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.core.DefaultEventContext;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.construct.Flow;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.internal.context.DefaultMuleContext;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation.DefaultLocationPart;

/**
 * The host's part for the assert and mock operations: an application with a flow of an http:request named
 * "Orders" and a logger, the operations of munit-tools with the application's context injected, and the mock flow
 * once more through the munitext operations.
 */
public class MockExample {

  public static void main(String[] args) throws Exception {
    AssertOperations asserts = new AssertOperations();
    // Passes only for the exact string "orders", so the second assert-that below is expected to
    // fail.
    Matcher isOrders = value -> "orders".equals(value.getValue());
    attempt("assert-that on 'orders'", () -> asserts.assertThat(TypedValue.of("orders"), isOrders, "not the orders"));
    attempt("assert-that on 'other'", () -> asserts.assertThat(TypedValue.of("other"), isOrders, "not the orders"));
    attempt("fail", () -> asserts.fail("failed on purpose"));
    // The custom assertion compares the expression's value with the params and throws
    // AssertionError on a mismatch; with 3 and 3 it should pass.
    attempt("run-custom with an assertion", () -> asserts.runCustom((expression, params) -> {
      if (!expression.getValue().equals(params)) {
        throw new AssertionError(expression.getValue() + " is not " + params);
      }
    }, TypedValue.of(3), 3));
    // Null assertion and null params: attempt prints whatever results, including a
    // RuntimeException.
    attempt("run-custom without one", () -> asserts.runCustom(null, TypedValue.of(3), null));

    DefaultMuleContext application = new DefaultMuleContext();
    Flow flow = ordersFlow(application);
    // Every @Inject field declared on the operations class receives the application context.
    MockOperations mocks = inject(new MockOperations(), application);
    // The filter doc:name equals "Orders" matches the annotation of the http:request processor;
    // the logger is named "Log".
    List<Attribute> orders = List.of(attribute("doc:name", "Orders"));
    // If the mock applies, the logger prints "mocked orders" and the flow returns it instead of
    // "orders from the server".
    mocks.mockWhen("http:request", orders, thenReturn("mocked orders"));
    System.out.println("flow with mock-when answers: " + run(flow));
    // The flow has run once at this point, so the check for one call should pass and the check for
    // 2 should fail.
    attempt("verify-call once", () -> mocks.verifyCall("http:request", orders, null, null, null));
    attempt("verify-call times 2", () -> mocks.verifyCall("http:request", orders, 2, null, null));
    // No processor has doc:name Customers, so this verify is expected to fail.
    attempt("verify-call with doc:name Customers",
            () -> mocks.verifyCall("http:request", List.of(attribute("doc:name", "Customers")), null, null, null));

    // A separate context and flow keep the munitext mocks apart from the ones registered above.
    DefaultMuleContext other = new DefaultMuleContext();
    Flow otherFlow = ordersFlow(other);
    org.mule.munit.extension.mock.MockOperations extensionMocks = inject(new org.mule.munit.extension.mock.MockOperations(), other);
    // WithAttributes receives the same Orders filter through its field named withAttributes.
    WithAttributes withAttributes = set(new WithAttributes(), field -> field.getName().equals("withAttributes"), orders);
    extensionMocks.mockWhen("http:request", withAttributes, thenReturn("mocked by munitext"));
    System.out.println("munitext: flow with mock-when answers: " + run(otherFlow));
    attempt("munitext: verify-call once", () -> extensionMocks.verifyCall("http:request", withAttributes, null, null, null));
  }

  private static Flow ordersFlow(MuleContext muleContext) {
    return Flow.builder("orders", muleContext).processors(List.of(
        new AppProcessor("http:request", "Orders", 0, event -> withPayload(event, "orders from the server")),
        new AppProcessor("logger", "Log", 1, event -> {
          System.out.println("  logger: " + event.getMessage().getPayload());
          return event;
        }))).build();
  }

  private static Object run(Flow flow) throws Exception {
    // Starts a fresh event with payload "order 1" and returns the payload value left after every
    // processor has run.
    return flow.process(withPayload(org.mule.runtime.core.api.Event.builder(DefaultEventContext.create()).build(), "order 1"))
        .getMessage().getPayload().getValue();
  }

  private static org.mule.runtime.core.api.Event withPayload(org.mule.runtime.core.api.Event event, Object payload) {
    // Keeps the event's context and replaces only the message, so the result belongs to the same
    // execution.
    return org.mule.runtime.core.api.Event.builder(event.getContext(), event).message(Message.of(payload)).build();
  }

  private static Attribute attribute(String name, String value) {
    Attribute attribute = new Attribute();
    attribute.setAttributeName(name);
    attribute.setWhereValue(value);
    return attribute;
  }

  private static Event thenReturn(String value) {
    Payload payload = new Payload();
    payload.setValue(value);
    Event event = new Event();
    event.setPayload(payload);
    return event;
  }

  private static <T> T inject(T operations, MuleContext muleContext) throws Exception {
    // Only fields declared directly on the runtime class are scanned, so an @Inject field in a
    // superclass stays unset.
    return set(operations, field -> field.isAnnotationPresent(Inject.class), muleContext);
  }

  private static <T> T set(T target, Predicate<Field> which, Object value) throws Exception {
    // Every matching field gets the same value, and the target is returned so calls can be
    // chained.
    for (Field field : target.getClass().getDeclaredFields()) {
      if (which.test(field)) {
        field.setAccessible(true);
        field.set(target, value);
      }
    }
    return target;
  }

  private static void attempt(String what, Runnable operation) {
    try {
      operation.run();
      System.out.println(what + ": passed");
    } catch (AssertionError | RuntimeException e) {
      System.out.println(what + ": " + e.getClass().getSimpleName() + ": " + e.getMessage().replace("\n", " "));
    }
  }

  /**
   * A processor of the application, located in its flow, with a doc:name.
   */
  private static class AppProcessor extends AbstractComponent implements Processor {

    private final UnaryOperator<org.mule.runtime.core.api.Event> action;

    /**
     * Given "http:request" and index 0, the location has one part at path orders/processors/0,
     * typed http:request, in orders.xml.
     */
    AppProcessor(String identifier, String docName, int index, UnaryOperator<org.mule.runtime.core.api.Event> action) {
      this.action = action;
      Map<QName, Object> annotations = new HashMap<>();
      annotations.put(LOCATION_KEY, new DefaultComponentLocation(Optional.empty(), List.of(new DefaultLocationPart(
          "orders/processors/" + index, Optional.of(TypedComponentIdentifier.of(ComponentIdentifier.buildFromStringRepresentation(identifier))),
          Optional.of("orders.xml")))));
      // The QName has namespace URI "doc", local part "name" and prefix "doc", holding the
      // processor's doc:name.
      annotations.put(new QName("doc", "name", "doc"), docName);
      setAnnotations(annotations);
    }

    @Override
    public org.mule.runtime.core.api.Event process(org.mule.runtime.core.api.Event event) {
      // The processor's whole behaviour is the supplied operator applied to the incoming event.
      return action.apply(event);
    }
  }
}
