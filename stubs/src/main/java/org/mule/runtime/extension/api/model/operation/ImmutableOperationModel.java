// Stand-in of the host's API: an operation model; only its outputs are read.
package org.mule.runtime.extension.api.model.operation;

import java.util.List;
import java.util.Set;

import org.mule.runtime.api.meta.model.OutputModel;
import org.mule.runtime.api.meta.model.display.DisplayModel;
import org.mule.runtime.api.meta.model.operation.ExecutionType;
import org.mule.runtime.api.meta.model.operation.OperationModel;
import org.mule.runtime.api.meta.model.stereotype.StereotypeModel;

public class ImmutableOperationModel implements OperationModel {

  private final OutputModel output;
  private final OutputModel outputAttributes;

  /**
   * Only output and outputAttributes are kept; every other argument is dropped, whereas the
   * runtime's class keeps each one for its getters.
   */
  public ImmutableOperationModel(String name, String description, List<?> parameterGroups, List<?> nestedComponents,
                                 OutputModel output, OutputModel outputAttributes, boolean blocking, ExecutionType executionType,
                                 boolean requiresConnection, boolean transactional, boolean supportsStreaming,
                                 DisplayModel displayModel, Set<?> errors, StereotypeModel stereotype, Object deprecation,
                                 Set<?> modelProperties) {
    this.output = output;
    this.outputAttributes = outputAttributes;
  }

  @Override
  public OutputModel getOutput() {
    return output;
  }

  @Override
  public OutputModel getOutputAttributes() {
    return outputAttributes;
  }
}
