// Stand-in of the host's API: a function that expressions can call.
package org.mule.runtime.api.el;

import java.util.List;
import java.util.Optional;

import org.mule.runtime.api.metadata.DataType;
import org.mule.runtime.api.metadata.FunctionParameter;

public interface ExpressionFunction {

  /**
   * @param parameters the arguments, in the order of {@link #parameters()}
   */
  Object call(Object[] parameters, BindingContext context);

  Optional<DataType> returnType();

  List<FunctionParameter> parameters();
}
