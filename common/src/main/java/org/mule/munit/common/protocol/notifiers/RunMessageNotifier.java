/*
 * Turns each listener call into a RunMessage. The arguments become string fields under the
 * MessageField keys, the optional run token is added, and the result is serialised with Gson and
 * handed to sendMessage. Subclasses choose the transport by implementing init and sendMessage.
 * RunMessageParser reverses this mapping, so the keys and value formats written here (numbers
 * through String.valueOf, status through name()) must stay in step with it.
 */
package org.mule.munit.common.protocol.notifiers;

import static org.mule.munit.common.protocol.message.MessageField.DESCRIPTION;
import static org.mule.munit.common.protocol.message.MessageField.ELAPSED_TIME;
import static org.mule.munit.common.protocol.message.MessageField.IGNORED;
import static org.mule.munit.common.protocol.message.MessageField.NAME;
import static org.mule.munit.common.protocol.message.MessageField.NUMBER_OF_TESTS;
import static org.mule.munit.common.protocol.message.MessageField.PARAMETERIZATION;
import static org.mule.munit.common.protocol.message.MessageField.RUN_TOKEN;
import static org.mule.munit.common.protocol.message.MessageField.STACK_TRACE;
import static org.mule.munit.common.protocol.message.MessageField.STATUS;
import static org.mule.munit.common.protocol.message.MessageField.SUITE;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.mule.munit.common.protocol.listeners.RunEventListener;
import org.mule.munit.common.protocol.message.RunMessage;
import org.mule.munit.common.protocol.message.RunMessageParser;
import org.mule.munit.common.protocol.message.TestStatus;

/**
 * Turns each event of a run into a {@link RunMessage} JSON and sends it. A {@link RunMessageParser} turns it back into
 * the same event.
 */
public abstract class RunMessageNotifier implements RunEventListener {

  /**
   * When this is null, no RUN_TOKEN field is written at all.
   */
  private final String runToken;

  protected RunMessageNotifier() {
    this(null);
  }

  /**
   * @param runToken put in every message sent, when not null
   */
  protected RunMessageNotifier(String runToken) {
    this.runToken = runToken;
  }

  /**
   * Not called anywhere in this class.
   */
  public abstract void init() throws Exception;

  /**
   * Receives one complete JSON object per event.
   */
  public abstract void sendMessage(String json);

  @Override
  public void notifySuiteStart(String suite, String parameterization, int numberOfTests) {
    send(RunMessage.SUITE_START, SUITE, suite, PARAMETERIZATION, parameterization, NUMBER_OF_TESTS,
         String.valueOf(numberOfTests));
  }

  @Override
  public void notifyBeforeSuiteStart(String name) {
    send(RunMessage.BEFORE_SUITE_START, NAME, name);
  }

  @Override
  public void notifyBeforeSuiteEnd(String name, String stackTrace, TestStatus status) {
    // status.name() throws NullPointerException when status is null, so every end event needs a
    // status. A null stack trace, as on success, reads back as null on the parser's side.
    send(RunMessage.BEFORE_SUITE_END, NAME, name, STACK_TRACE, stackTrace, STATUS, status.name());
  }

  @Override
  public void notifyTestStart(String name, String description, boolean ignored) {
    // The flag is sent as "true" or "false", which the parser reads back with
    // Boolean.parseBoolean.
    send(RunMessage.TEST_START, NAME, name, DESCRIPTION, description, IGNORED, String.valueOf(ignored));
  }

  @Override
  public void notifyTestEnd(String name, String stackTrace, TestStatus status, long elapsedTime) {
    // The elapsed time goes out as a decimal string, for example 1500 becomes "1500", which the
    // parser reads back with Long.parseLong.
    send(RunMessage.TEST_END, NAME, name, STACK_TRACE, stackTrace, STATUS, status.name(), ELAPSED_TIME,
         String.valueOf(elapsedTime));
  }

  @Override
  public void notifyAfterSuiteStart(String name) {
    send(RunMessage.AFTER_SUITE_START, NAME, name);
  }

  @Override
  public void notifyAfterSuiteEnd(String name, String stackTrace, TestStatus status) {
    send(RunMessage.AFTER_SUITE_END, NAME, name, STACK_TRACE, stackTrace, STATUS, status.name());
  }

  @Override
  public void notifySuiteEnd(String suite, String parameterization, long elapsedTime) {
    send(RunMessage.SUITE_END, SUITE, suite, PARAMETERIZATION, parameterization, ELAPSED_TIME, String.valueOf(elapsedTime));
  }

  /**
   * Sent as a suite unexpected error whose suite is not known.
   */
  @Override
  public void notifySuiteUnexpectedError(String stackTrace) {
    // Only STACK_TRACE is set, so the parser reads the suite as null and calls the two-argument
    // form with it.
    send(RunMessage.SUITE_UNEXPECTED_ERROR, STACK_TRACE, stackTrace);
  }

  @Override
  public void notifySuiteUnexpectedError(String munitSuite, String reason) {
    // The reason travels under the STACK_TRACE key, and the parser hands it back as the second
    // argument.
    send(RunMessage.SUITE_UNEXPECTED_ERROR, SUITE, munitSuite, STACK_TRACE, reason);
  }

  @Override
  public void notifyUnexpectedError(String reason) {
    send(RunMessage.UNEXPECTED_ERROR, STACK_TRACE, reason);
  }

  /**
   * namesAndValues alternates key and value: (NAME, "t1", STATUS, "SUCCESS") gives {name: t1,
   * status: SUCCESS}. An odd count would push the i + 1 index past the end; every caller here
   * passes pairs.
   */
  private void send(int id, String... namesAndValues) {
    Map<String, String> fields = new HashMap<>();
    if (runToken != null) {
      fields.put(RUN_TOKEN, runToken);
    }
    for (int i = 0; i < namesAndValues.length; i += 2) {
      fields.put(namesAndValues[i], namesAndValues[i + 1]);
    }
    // Gson writes RunMessage's two fields as "id" and "fields", the names the parser reads.
    sendMessage(new Gson().toJson(new RunMessage(id, fields)));
  }
}
