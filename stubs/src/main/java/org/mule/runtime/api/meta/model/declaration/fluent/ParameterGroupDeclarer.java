// Stand-in of the host's API: declares a group of parameters.
package org.mule.runtime.api.meta.model.declaration.fluent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ParameterGroupDeclarer {

  private final List<ParameterDeclarer> parameters = new ArrayList<>();
  private final List<String> exclusiveOptionals = new ArrayList<>();

  public ParameterDeclarer withRequiredParameter(String name) {
    ParameterDeclarer parameter = new ParameterDeclarer(name, true);
    parameters.add(parameter);
    return parameter;
  }

  public OptionalParameterDeclarer withOptionalParameter(String name) {
    OptionalParameterDeclarer parameter = new OptionalParameterDeclarer(name);
    parameters.add(parameter);
    return parameter;
  }

  /**
   * Keeps only a sorted text line for toString, whereas the public declarer adds an
   * exclusive-parameters declaration to the group.
   */
  public ParameterGroupDeclarer withExclusiveOptionals(Set<String> names, boolean oneRequired) {
    exclusiveOptionals.add("exclusive optionals " + new TreeSet<>(names) + (oneRequired ? ", one required" : ""));
    return this;
  }

  @Override
  public String toString() {
    StringBuilder group = new StringBuilder();
    parameters.forEach(parameter -> group.append("\n  ").append(parameter));
    exclusiveOptionals.forEach(exclusive -> group.append("\n  ").append(exclusive));
    return group.toString();
  }
}
