// Stand-in of the host's API: declares an operation and its outputs.
package org.mule.runtime.api.meta.model.declaration.fluent;

public class OperationDeclarer extends ComponentDeclarer<OperationDeclarer> {

  private final OutputDeclarer output = new OutputDeclarer();
  private final OutputDeclarer outputAttributes = new OutputDeclarer();

  OperationDeclarer(String name) {
    super(name);
  }

  public OutputDeclarer withOutput() {
    return output;
  }

  public OutputDeclarer withOutputAttributes() {
    return outputAttributes;
  }

  @Override
  protected String heading() {
    return "operation (output " + output + ", attributes " + outputAttributes + ")";
  }
}
