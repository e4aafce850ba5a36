package org.mule.munit.common.model;

import java.util.List;

import org.mule.munit.common.api.model.EventAttributes;
import org.mule.munit.common.api.model.Payload;
import org.mule.munit.common.api.model.UntypedEventError;
import org.mule.munit.common.api.model.Variable;

/**
 * The event that a mocked processor answers: each part that is set replaces the one of the incoming event; an error
 * is raised instead.
 */
public class Event {

  private Payload payload;
  private EventAttributes attributes;
  private List<Variable> variables;
  private UntypedEventError error;

  public Payload getPayload() {
    return payload;
  }

  public void setPayload(Payload payload) {
    this.payload = payload;
  }

  public EventAttributes getAttributes() {
    return attributes;
  }

  public void setAttributes(EventAttributes attributes) {
    this.attributes = attributes;
  }

  public List<Variable> getVariables() {
    return variables;
  }

  public void setVariables(List<Variable> variables) {
    this.variables = variables;
  }

  public UntypedEventError getError() {
    return error;
  }

  public void setError(UntypedEventError error) {
    this.error = error;
  }
}
