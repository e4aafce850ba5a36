// Stand-in of the host's API: a failure to resolve one part of a component's metadata.
package org.mule.runtime.api.metadata.resolving;

public class MetadataFailure {

  private final String message;
  private final FailureCode failureCode;
  private final String reason;
  private final MetadataComponent failingComponent;

  private MetadataFailure(Builder builder, MetadataComponent failingComponent) {
    this.message = builder.message;
    this.failureCode = builder.failureCode;
    this.reason = builder.reason;
    this.failingComponent = failingComponent;
  }

  public String getMessage() {
    return message;
  }

  public FailureCode getFailureCode() {
    return failureCode;
  }

  public String getReason() {
    return reason;
  }

  public MetadataComponent getFailingComponent() {
    return failingComponent;
  }

  @Override
  public String toString() {
    return failingComponent + " " + failureCode + ": " + message;
  }

  public static class Builder {

    private String message;
    private FailureCode failureCode = FailureCode.UNKNOWN;
    private String reason;

    public static Builder newFailure() {
      return new Builder();
    }

    /**
     * The reason is the exception's toString here, while Mule's builder keeps the exception's
     * stack trace as the reason.
     */
    public static Builder newFailure(Exception cause) {
      Builder builder = new Builder();
      builder.message = cause.getMessage();
      builder.reason = cause.toString();
      return builder;
    }

    public Builder withMessage(String message) {
      this.message = message;
      return this;
    }

    public Builder withFailureCode(FailureCode failureCode) {
      this.failureCode = failureCode;
      return this;
    }

    public MetadataFailure onKeys() {
      return new MetadataFailure(this, MetadataComponent.KEYS);
    }

    public MetadataFailure onOutputPayload() {
      return new MetadataFailure(this, MetadataComponent.OUTPUT_PAYLOAD);
    }

    public MetadataFailure onOutputAttributes() {
      return new MetadataFailure(this, MetadataComponent.OUTPUT_ATTRIBUTES);
    }

    public MetadataFailure onComponent() {
      return new MetadataFailure(this, MetadataComponent.COMPONENT);
    }
  }
}
