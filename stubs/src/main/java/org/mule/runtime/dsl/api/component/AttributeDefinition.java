// Stand-in of the host's API: where the value of one parameter of a component comes from.
package org.mule.runtime.dsl.api.component;

public final class AttributeDefinition {

  private final String source;
  private final Object value;
  private final String identifier;
  private final Object defaultValue;

  private AttributeDefinition(Builder builder) {
    this.source = builder.source;
    this.value = builder.value;
    this.identifier = builder.identifier;
    this.defaultValue = builder.defaultValue;
  }

  /**
   * The type built from the child element, or of each child element; null for other parameters.
   */
  public Class<?> getChildType() {
    return source.startsWith("child") ? (Class<?>) value : null;
  }

  public boolean isCollection() {
    return source.equals("children");
  }

  @Override
  public String toString() {
    return source + "(" + value + (identifier == null ? "" : ", " + identifier) + (defaultValue == null ? "" : ", default " + defaultValue)
        + ")";
  }

  public static final class Builder {

    private final String source;
    private final Object value;
    private String identifier;
    private Object defaultValue;

    private Builder(String source, Object value) {
      this.source = source;
      this.value = value;
    }

    /**
     * An attribute of the component's element.
     */
    public static Builder fromSimpleParameter(String name) {
      return new Builder("attribute", name);
    }

    /**
     * An attribute naming another component, which is given in its place.
     */
    public static Builder fromSimpleReferenceParameter(String name) {
      return new Builder("reference", name);
    }

    public static Builder fromFixedValue(Object value) {
      return new Builder("fixed", value);
    }

    /**
     * The object built from a child element.
     */
    public static Builder fromChildConfiguration(Class<?> type) {
      return new Builder("child", type);
    }

    /**
     * The objects built from the child elements, as a list.
     */
    public static Builder fromChildCollectionConfiguration(Class<?> type) {
      return new Builder("children", type);
    }

    public Builder withIdentifier(String identifier) {
      this.identifier = identifier;
      return this;
    }

    public Builder withWrapperIdentifier(String identifier) {
      return withIdentifier(identifier);
    }

    public Builder withDefaultValue(Object defaultValue) {
      this.defaultValue = defaultValue;
      return this;
    }

    public AttributeDefinition build() {
      return new AttributeDefinition(this);
    }
  }
}
