// Stand-in of the host's API: the runtime's event and its builder.
package org.mule.runtime.core.internal.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.mule.runtime.api.message.Error;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.EventContext;
import org.mule.runtime.core.api.event.CoreEvent;

/**
 * Holds only a context, a message, variables and an error, while the runtime's event also carries
 * a security context, a correlation id and more.
 */
public class DefaultEvent implements Event {

  private final EventContext context;
  private final Message message;
  private final Map<String, TypedValue<?>> variables;
  private final Error error;

  private DefaultEvent(Builder builder) {
    this.context = builder.context;
    this.message = builder.message;
    this.variables = builder.variables;
    this.error = builder.error;
  }

  @Override
  public EventContext getContext() {
    return context;
  }

  @Override
  public Message getMessage() {
    return message;
  }

  @Override
  public Map<String, TypedValue<?>> getVariables() {
    return variables;
  }

  @Override
  public Optional<Error> getError() {
    return Optional.ofNullable(error);
  }

  public static class Builder implements Event.Builder {

    private final EventContext context;
    private Message message = Message.of(null);
    private final Map<String, TypedValue<?>> variables = new HashMap<>();
    private Error error;

    /**
     * Starts from the given event's message, variables and error, when there is one.
     */
    public Builder(EventContext context, CoreEvent event) {
      this.context = context;
      if (event != null) {
        message = event.getMessage();
        variables.putAll(event.getVariables());
        error = event.getError().orElse(null);
      }
    }

    @Override
    public Builder message(Message message) {
      this.message = message;
      return this;
    }

    @Override
    public Builder addVariable(String name, Object value) {
      variables.put(name, value instanceof TypedValue ? (TypedValue<?>) value : TypedValue.of(value));
      return this;
    }

    @Override
    public Builder error(Error error) {
      this.error = error;
      return this;
    }

    @Override
    public Event build() {
      return new DefaultEvent(this);
    }
  }
}
