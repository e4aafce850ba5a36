package org.mule.munit.common.protocol.message;

/**
 * The names of the fields a {@link RunMessage} carries, and the tokens of a run message printed as a line.
 */
public class MessageField {

  /**
   * Starts each printed run message, so a reader can tell it from other output.
   */
  public static final String FIELD_TOKEN = "#run-message#";
  /**
   * Stands for each run of line breaks in a printed run message.
   */
  public static final String NEW_LINE_ESCAPE_TOKEN = "#nl#";

  public static final String RUN_TOKEN = "runToken";
  public static final String SUITE = "munitSuite";
  public static final String PARAMETERIZATION = "parameterization";
  public static final String NUMBER_OF_TESTS = "numberOfTests";
  public static final String NAME = "name";
  public static final String DESCRIPTION = "description";
  public static final String IGNORED = "ignored";
  public static final String STACK_TRACE = "stackTrace";
  public static final String STATUS = "status";
  public static final String ELAPSED_TIME = "elapsedTime";

  private MessageField() {}
}
