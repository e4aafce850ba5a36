/*
 * Wraps the execution of each processor. For a processor with a component location, it records a
 * ProcessorCall, made of the identifier and the annotations keyed by name, in the application's
 * BehaviorManager, then asks for a matching behaviour. With no match, the real processor runs
 * through action. With a match, the processor is skipped: the method returns an event built from
 * the mocked payload, attributes and variables, or throws a MessagingException carrying the mocked
 * error. Calls are recorded before the lookup, so verifyCall also counts calls that were mocked.
 */
package org.mule.munit.mock;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.inject.Inject;

import org.mule.munit.common.api.model.EventAttributes;
import org.mule.munit.common.api.model.Payload;
import org.mule.munit.common.api.model.UntypedEventError;
import org.mule.munit.common.api.model.Variable;
import org.mule.munit.common.behavior.BehaviorManager;
import org.mule.munit.common.behavior.ProcessorCall;
import org.mule.runtime.api.component.Component;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.api.exception.ErrorTypeRepository;
import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.api.interception.ProcessorInterceptor;
import org.mule.runtime.api.message.Error;
import org.mule.runtime.api.message.ErrorType;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.metadata.DataType;
import org.mule.runtime.api.metadata.MediaType;
import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.exception.MessagingException;

/**
 * Loaded by the runtime at the application's start (META-INF/services). Records every call of a located processor, and answers the mocked event in place of a processor that a behaviour
 * matches, or raises the mocked error.
 */
public class MockProcessorInterceptor implements ProcessorInterceptor {

  /**
   * The error type used when the mocked error has no type id or only a blank one.
   */
  private static final String UNKNOWN = "MULE:UNKNOWN";

  /**
   * Injected by the runtime; around uses it to reach the registry and the error type repository.
   */
  @Inject
  private MuleContext muleContext;

  @Override
  public Event around(Processor processor, Event event, Processor action) throws MuleException {
    // A processor without a location or identifier cannot be matched by name, so it runs untouched
    // and is neither recorded nor mockable.
    ComponentLocation location = processor instanceof Component ? ((Component) processor).getLocation() : null;
    if (location == null || location.getComponentIdentifier() == null) {
      return action.process(event);
    }
    // Annotation names become "prefix:local", for example doc:name, or just the local part when
    // there is no prefix. Attribute names are matched against this form, and values are turned
    // into strings with String.valueOf.
    Map<String, String> attributes = new HashMap<>();
    ((Component) processor).getAnnotations().forEach((name, value) -> attributes
        .put(name.getPrefix().isEmpty() ? name.getLocalPart() : name.getPrefix() + ":" + name.getLocalPart(), String.valueOf(value)));
    // BehaviorManager.of registers a manager on first use, so this interceptor and MockModule
    // share one instance through the registry.
    BehaviorManager behaviorManager = BehaviorManager.of(muleContext.getRegistry());
    ProcessorCall call = new ProcessorCall(location.getComponentIdentifier().getIdentifier(), attributes);
    behaviorManager.addCall(call);
    // When several behaviours match, the one added most recently wins.
    Optional<org.mule.munit.common.model.Event> behavior = behaviorManager.getBehavior(call);
    return behavior.isPresent() ? answer(behavior.get(), event) : action.process(event);
  }

  private Event answer(org.mule.munit.common.model.Event mocked, Event event) throws MessagingException {
    Message message = event.getMessage();
    Payload payload = mocked.getPayload();
    EventAttributes attributes = mocked.getAttributes();
    // The new event keeps the incoming context and the rest of the incoming event; only the
    // message is rebuilt. Payload and attributes each keep their incoming value when the mock
    // leaves them null.
    Event.Builder builder = Event.builder(event.getContext(), event).message(Message.builder()
        .payload(payload == null ? message.getPayload() : typed(payload.getValue(), payload.getMediaType(), payload.getEncoding()))
        .attributes(attributes == null ? message.getAttributes()
            : typed(attributes.getValue(), attributes.getMediaType(), attributes.getEncoding()))
        .build());
    // Mocked variables are added to those copied from the incoming event.
    if (mocked.getVariables() != null) {
      for (Variable variable : mocked.getVariables()) {
        builder.addVariable(variable.getKey(), typed(variable.getValue(), variable.getMediaType(), variable.getEncoding()));
      }
    }
    UntypedEventError error = mocked.getError();
    if (error == null) {
      return builder.build();
    }
    // The cause must be a Throwable or null; any other object fails this cast.
    Throwable cause = (Throwable) error.getCause();
    ErrorTypeRepository repository = muleContext.getErrorTypeRepository();
    ComponentIdentifier typeId = ComponentIdentifier
        .buildFromStringRepresentation(error.getTypeId() == null || error.getTypeId().isBlank() ? UNKNOWN : error.getTypeId());
    // A type id that is not yet known is registered as a child of the ANY error type, so any
    // mocked type id can be raised.
    ErrorType errorType = repository.getErrorType(typeId).orElseGet(() -> repository.addErrorType(typeId, repository.getAnyErrorType()));
    // The message is the cause's message, or "Mocked error" followed by the type when there is no
    // cause. The exception carries the built event with the error set, so error handlers also see
    // the mocked payload and variables.
    throw new MessagingException(cause == null ? "Mocked error " + errorType : String.valueOf(cause.getMessage()),
                                 builder.error(Error.of(errorType, cause)).build(), cause);
  }

  private static TypedValue<Object> typed(Object value, String mediaType, String encoding) {
    String media = (mediaType == null ? "*/*" : mediaType) + (encoding == null ? "" : "; charset=" + encoding);
    // The Java type comes from the value itself through DataType.fromObject; the media type comes
    // from the parsed string.
    return new TypedValue<>(value, new DataType(DataType.fromObject(value).getType(), MediaType.parse(media)));
  }
}
