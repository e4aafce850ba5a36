// Stand-in of the host's API: where the value of one parameter of a component comes from.
package org.mule.runtime.dsl.api.component;

public final class AttributeDefinition {

  private final String source;
  private final Object value;

  private AttributeDefinition(Builder builder) {
    this.source = builder.source;
    this.value = builder.value;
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

  /**
   * Its with-methods name what only the host's parser reads, so it keeps only where the value comes from.
   */
  public static final class Builder {

    private final String source;
    private final Object value;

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
      return this;
    }

    public Builder withWrapperIdentifier(String identifier) {
      return this;
    }

    public Builder withDefaultValue(Object defaultValue) {
      return this;
    }

    public AttributeDefinition build() {
      return new AttributeDefinition(this);
    }
  }
}
