/*
 * Builds the event a test continues with from the configured payload, attributes, variables and
 * error, and resolves each String value as an expression against the incoming event. muleContext
 * must be injected and the setters called before process runs. typedValue adds a media type only
 * when a media type or an encoding was configured.
 */
package org.mule.munit.runner.processors;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.mule.munit.common.api.model.EventAttributes;
import org.mule.munit.common.api.model.Payload;
import org.mule.munit.common.api.model.UntypedEventError;
import org.mule.munit.common.api.model.Variable;
import org.mule.munit.common.exception.MunitError;
import org.mule.munit.common.util.MunitExpressionWrapper;
import org.mule.runtime.api.component.AbstractComponent;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.message.Error;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.metadata.DataType;
import org.mule.runtime.api.metadata.MediaType;
import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.processor.Processor;

/**
 * Sets the event of a test: its payload, attributes, variables and error. Values may be expressions,
 * evaluated against the incoming event. Unless the original event is cloned, what is not set is empty.
 */
public class SetEventProcessor extends AbstractComponent implements Processor {

  @Inject
  private MuleContext muleContext;

  private boolean cloneOriginalEvent;
  private Payload payload;
  private EventAttributes attributes;
  private UntypedEventError error;
  /**
   * Starts empty, so process adds no variables when setVariables is never called.
   */
  private List<Variable> variables = Collections.emptyList();

  @Override
  public Event process(Event event) {
    MunitExpressionWrapper expressionWrapper = new MunitExpressionWrapper(muleContext.getExpressionManager());
    // Without cloning, Message.of(null) is the fallback, so an unset payload or unset attributes
    // come from an empty message instead of the incoming one.
    Message original = cloneOriginalEvent ? event.getMessage() : Message.of(null);
    Message message = Message.builder()
        .payload(payload == null ? original.getPayload()
            : typedValue(expressionWrapper, event, payload.getValue(), payload.getMediaType(), payload.getEncoding()))
        .attributes(attributes == null ? original.getAttributes()
            : typedValue(expressionWrapper, event, attributes.getValue(), attributes.getMediaType(), attributes.getEncoding()))
        .build();
    // Cloning starts the builder from the incoming event, so its variables stay and the configured
    // ones are added on top. Otherwise only the event context is reused.
    Event.Builder builder = cloneOriginalEvent ? Event.builder(event.getContext(), event) : Event.builder(event.getContext());
    builder.message(message);
    // Each variable is evaluated against the incoming event, not the one being built, so a
    // configured variable cannot read another one or the new payload.
    for (Variable variable : variables) {
      builder.addVariable(variable.getKey(),
                          typedValue(expressionWrapper, event, variable.getValue(), variable.getMediaType(), variable.getEncoding()));
    }
    if (error != null) {
      // Upper-casing lets a lowercase id match: app:boom is looked up as APP:BOOM.
      ComponentIdentifier errorId = ComponentIdentifier.buildFromStringRepresentation(error.getTypeId().toUpperCase());
      // The cause may itself be an expression. A result that is not a Throwable leaves the error
      // without a cause.
      Object cause = value(expressionWrapper, event, error.getCause());
      // An error type missing from the repository throws MunitError, and no event is built.
      builder.error(Error.of(muleContext.getErrorTypeRepository().getErrorType(errorId)
          .orElseThrow(() -> new MunitError("The error type " + errorId + " was not found")),
                             cause instanceof Throwable ? (Throwable) cause : null));
    }
    return builder.build();
  }

  private TypedValue<?> typedValue(MunitExpressionWrapper expressionWrapper, Event event, Object value, String mediaType,
                                   String encoding) {
    Object resolved = value(expressionWrapper, event, value);
    if (mediaType == null && encoding == null) {
      return TypedValue.of(resolved);
    }
    MediaType type = MediaType.parse((mediaType == null ? "*/*" : mediaType) + (encoding == null ? "" : "; charset=" + encoding));
    return new TypedValue<>(resolved, new DataType(resolved == null ? Object.class : resolved.getClass(), type));
  }

  private Object value(MunitExpressionWrapper expressionWrapper, Event event, Object value) {
    // Only Strings go to the expression wrapper, so #['hi'] resolves to hi. Any other object is
    // used as given.
    return value instanceof String ? expressionWrapper.evaluateIfExpression(event, (String) value).getValue() : value;
  }

  public void setCloneOriginalEvent(boolean cloneOriginalEvent) {
    this.cloneOriginalEvent = cloneOriginalEvent;
  }

  public void setPayload(Payload payload) {
    this.payload = payload;
  }

  public void setAttributes(EventAttributes attributes) {
    this.attributes = attributes;
  }

  public void setError(UntypedEventError error) {
    this.error = error;
  }

  public void setVariables(List<Variable> variables) {
    this.variables = variables;
  }
}
