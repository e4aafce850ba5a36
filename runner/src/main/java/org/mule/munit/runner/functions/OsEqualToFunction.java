/*
 * An expression function that compares its single argument with os.name, as resolved through the
 * given ConfigurationProperties, and returns a boolean. parameters and returnType declare one
 * string parameter named osName and a boolean result.
 */
package org.mule.munit.runner.functions;

import static java.util.Collections.singletonList;

import java.util.List;
import java.util.Optional;

import org.mule.runtime.api.component.ConfigurationProperties;
import org.mule.runtime.api.el.BindingContext;
import org.mule.runtime.api.el.ExpressionFunction;
import org.mule.runtime.api.metadata.DataType;
import org.mule.runtime.api.metadata.FunctionParameter;

/**
 * True when the name of the operating system, the os.name property, is the given one.
 */
public class OsEqualToFunction implements ExpressionFunction {

  private static final String OS_NAME_PROPERTY = "os.name";

  private final ConfigurationProperties configurationProperties;

  public OsEqualToFunction(ConfigurationProperties configurationProperties) {
    this.configurationProperties = configurationProperties;
  }

  @Override
  public Object call(Object[] parameters, BindingContext context) {
    // If os.name cannot be resolved, the call fails with an IllegalStateException rather than
    // returning false.
    String osName = configurationProperties.resolveStringProperty(OS_NAME_PROPERTY)
        .orElseThrow(() -> new IllegalStateException("The property " + OS_NAME_PROPERTY + " could not be resolved"));
    // The match is exact and case-sensitive. An argument that is not an equal String, null
    // included, gives false.
    return osName.equals(parameters[0]);
  }

  @Override
  public Optional<DataType> returnType() {
    return Optional.of(DataType.BOOLEAN);
  }

  @Override
  public List<FunctionParameter> parameters() {
    return singletonList(new FunctionParameter("osName", DataType.STRING));
  }
}
