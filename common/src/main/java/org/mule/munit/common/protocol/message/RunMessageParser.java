/*
 * Reads one JSON run message with Gson and switches on its id. It then calls the matching listener
 * method, turning the string fields back into their types: counts and times become numbers, status
 * becomes a TestStatus, and the ignored flag becomes a boolean. It is the reading side of
 * RunMessageNotifier and uses the same MessageField keys. The run token field is never read here.
 */
package org.mule.munit.common.protocol.message;

import static org.mule.munit.common.protocol.message.MessageField.DESCRIPTION;
import static org.mule.munit.common.protocol.message.MessageField.ELAPSED_TIME;
import static org.mule.munit.common.protocol.message.MessageField.IGNORED;
import static org.mule.munit.common.protocol.message.MessageField.NAME;
import static org.mule.munit.common.protocol.message.MessageField.NUMBER_OF_TESTS;
import static org.mule.munit.common.protocol.message.MessageField.PARAMETERIZATION;
import static org.mule.munit.common.protocol.message.MessageField.STACK_TRACE;
import static org.mule.munit.common.protocol.message.MessageField.STATUS;
import static org.mule.munit.common.protocol.message.MessageField.SUITE;

import com.google.gson.Gson;

import org.mule.munit.common.protocol.listeners.RunEventListener;

/**
 * Turns a {@link RunMessage} JSON back into the event it tells, and tells it to the listener. Messages of other ids are
 * ignored.
 */
public class RunMessageParser {

  private final RunEventListener listener;

  public RunMessageParser(RunEventListener listener) {
    this.listener = listener;
  }

  /**
   * A new Gson is built on each call and fills RunMessage's private id and fields directly. A
   * missing count or time field makes parseInt or parseLong throw NumberFormatException, and a
   * missing status makes valueOf throw, so each message must carry every field its id needs.
   */
  public void parseAndNotify(String json) {
    RunMessage message = new Gson().fromJson(json, RunMessage.class);
    switch (message.getId()) {
      // For example, fields {munitSuite: "a.xml", numberOfTests: "3"} give
      // notifySuiteStart("a.xml", null, 3); a missing parameterization arrives as null.
      case RunMessage.SUITE_START -> listener.notifySuiteStart(message.get(SUITE), message.get(PARAMETERIZATION),
                                                               Integer.parseInt(message.get(NUMBER_OF_TESTS)));
      case RunMessage.BEFORE_SUITE_START -> listener.notifyBeforeSuiteStart(message.get(NAME));
      case RunMessage.BEFORE_SUITE_END -> listener.notifyBeforeSuiteEnd(message.get(NAME), message.get(STACK_TRACE),
                                                                        TestStatus.valueOf(message.get(STATUS)));
      // parseBoolean is lenient: any value other than "true" (case ignored), including a missing
      // field, reads as false.
      case RunMessage.TEST_START -> listener.notifyTestStart(message.get(NAME), message.get(DESCRIPTION),
                                                             Boolean.parseBoolean(message.get(IGNORED)));
      case RunMessage.TEST_END -> listener.notifyTestEnd(message.get(NAME), message.get(STACK_TRACE),
                                                         TestStatus.valueOf(message.get(STATUS)),
                                                         Long.parseLong(message.get(ELAPSED_TIME)));
      case RunMessage.AFTER_SUITE_START -> listener.notifyAfterSuiteStart(message.get(NAME));
      case RunMessage.AFTER_SUITE_END -> listener.notifyAfterSuiteEnd(message.get(NAME), message.get(STACK_TRACE),
                                                                      TestStatus.valueOf(message.get(STATUS)));
      case RunMessage.SUITE_END -> listener.notifySuiteEnd(message.get(SUITE), message.get(PARAMETERIZATION),
                                                           Long.parseLong(message.get(ELAPSED_TIME)));
      // Both forms of the suite error arrive here as the two-argument call. When the sender did
      // not know the suite, SUITE is absent and the suite argument is null.
      case RunMessage.SUITE_UNEXPECTED_ERROR -> listener.notifySuiteUnexpectedError(message.get(SUITE),
                                                                                    message.get(STACK_TRACE));
      case RunMessage.UNEXPECTED_ERROR -> listener.notifyUnexpectedError(message.get(STACK_TRACE));
      // RUN_SUITE, which is a request rather than an event, and any unknown id are ignored without
      // error.
      default -> {
      }
    }
  }
}
