package org.mule.munit.mtf.tools.internal.tooling.values.model;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.mule.runtime.api.value.Value;

/**
 * A value as a tooling test reads it, with its children adapted the same way.
 */
public class ValuesAdapter {

  private final String id;
  private final Map<String, ValuesAdapter> childs;

  public ValuesAdapter(Value value) {
    this.id = value.getId();
    this.childs = convertToMap(value.getChilds());
  }

  /**
   * Keyed by the id of each value.
   */
  public static Map<String, ValuesAdapter> convertToMap(Set<Value> values) {
    return values.stream().collect(Collectors.toMap(Value::getId, ValuesAdapter::new));
  }

  public String getId() {
    return id;
  }

  public Map<String, ValuesAdapter> getChilds() {
    return childs;
  }
}
