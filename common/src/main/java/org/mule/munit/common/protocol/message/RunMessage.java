package org.mule.munit.common.protocol.message;

import java.util.Map;

/**
 * One message of a run: an id telling its kind and its fields, written and read as JSON. Id 0 asks the runner to run a
 * suite; the others tell the events of the run.
 */
public class RunMessage {

  public static final int RUN_SUITE = 0;
  public static final int SUITE_START = 1;
  public static final int BEFORE_SUITE_START = 2;
  public static final int BEFORE_SUITE_END = 3;
  public static final int TEST_START = 4;
  public static final int TEST_END = 5;
  public static final int AFTER_SUITE_START = 6;
  public static final int AFTER_SUITE_END = 7;
  public static final int SUITE_END = 8;
  public static final int SUITE_UNEXPECTED_ERROR = 9;
  public static final int UNEXPECTED_ERROR = 10;

  private int id;
  private Map<String, String> fields;

  public RunMessage(int id, Map<String, String> fields) {
    this.id = id;
    this.fields = fields;
  }

  public int getId() {
    return id;
  }

  /**
   * @return the value of the field, or null when the message does not carry it.
   */
  public String get(String key) {
    return fields == null ? null : fields.get(key);
  }
}
