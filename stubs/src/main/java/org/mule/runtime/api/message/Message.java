// Stand-in of the host's API: a message, its payload and its attributes.
package org.mule.runtime.api.message;

import org.mule.runtime.api.metadata.TypedValue;

public interface Message {

  TypedValue<Object> getPayload();

  TypedValue<Object> getAttributes();

  static Message of(Object payload) {
    return builder().payload(TypedValue.of(payload)).build();
  }

  static Builder builder() {
    return new Builder();
  }

  final class Builder {

    private TypedValue<Object> payload = TypedValue.of(null);
    private TypedValue<Object> attributes = TypedValue.of(null);

    public Builder payload(TypedValue<?> payload) {
      this.payload = (TypedValue<Object>) payload;
      return this;
    }

    public Builder attributes(TypedValue<?> attributes) {
      this.attributes = (TypedValue<Object>) attributes;
      return this;
    }

    public Message build() {
      TypedValue<Object> builtPayload = payload;
      TypedValue<Object> builtAttributes = attributes;
      return new Message() {

        @Override
        public TypedValue<Object> getPayload() {
          return builtPayload;
        }

        @Override
        public TypedValue<Object> getAttributes() {
          return builtAttributes;
        }
      };
    }
  }
}
