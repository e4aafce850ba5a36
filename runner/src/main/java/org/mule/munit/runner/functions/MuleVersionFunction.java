package org.mule.munit.runner.functions;

import static java.util.Collections.singletonList;

import java.util.List;
import java.util.Optional;

import org.mule.runtime.api.el.BindingContext;
import org.mule.runtime.api.el.ExpressionFunction;
import org.mule.runtime.api.meta.MuleVersion;
import org.mule.runtime.api.metadata.DataType;
import org.mule.runtime.api.metadata.FunctionParameter;
import org.mule.runtime.core.api.config.MuleManifest;

/**
 * A function that compares the version it is given with the version of the running runtime.
 */
public abstract class MuleVersionFunction implements ExpressionFunction {

  @Override
  public Object call(Object[] parameters, BindingContext context) {
    return compare(new MuleVersion((String) parameters[0]), new MuleVersion(MuleManifest.getProductVersion()));
  }

  /**
   * @param version the version the function is given
   * @param currentVersion the version of the running runtime
   */
  public abstract boolean compare(MuleVersion version, MuleVersion currentVersion);

  @Override
  public Optional<DataType> returnType() {
    return Optional.of(DataType.BOOLEAN);
  }

  @Override
  public List<FunctionParameter> parameters() {
    return singletonList(new FunctionParameter("version", DataType.STRING));
  }
}
