package org.mule.munit.common.behavior;

import java.util.List;
import java.util.Map;

import org.mule.munit.common.model.Attribute;
import org.mule.runtime.api.component.ComponentIdentifier;

/**
 * A call of a processor: its identifier and its attributes, each by name, e.g. doc:name.
 */
public record ProcessorCall(ComponentIdentifier identifier, Map<String, String> attributes) {

  /**
   * Whether this call is of the processor "namespace:name" and has every given attribute with its value.
   */
  public boolean matches(String processor, List<Attribute> withAttributes) {
    return identifier.equals(ComponentIdentifier.buildFromStringRepresentation(processor))
        && (withAttributes == null || withAttributes.stream()
            .allMatch(attribute -> attribute.getWhereValue().equals(attributes.get(attribute.getAttributeName()))));
  }
}
