/*
 * Redirects System.out into a buffer while a ConsoleNotifier sends a test-start notification and a
 * multi-line message, then restores it in finally. It checks that each notification is printed as
 * one line prefixed by FIELD_TOKEN.
 */
package org.mule.munit.remote.notifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mule.munit.common.protocol.message.MessageField.FIELD_TOKEN;
import static org.mule.munit.common.protocol.message.MessageField.NEW_LINE_ESCAPE_TOKEN;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class ConsoleNotifierTest {

  @Test
  public void printsEachMessageOnOneLineAfterTheFieldToken() {
    PrintStream console = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      ConsoleNotifier notifier = new ConsoleNotifier();
      notifier.notifyTestStart("test", "a test", false);
      notifier.sendMessage("{\n  \"id\": 5\r\n}");
    } finally {
      System.setOut(console);
    }
    // Blank lines are dropped so that only the two printed notifications are counted.
    List<String> lines = printed.toString().lines().filter(line -> !line.isEmpty()).collect(Collectors.toList());
    assertEquals(2, lines.size());
    assertTrue(lines.get(0).startsWith(FIELD_TOKEN + "{\"id\":4,"));
    // Both the "\n" and the "\r\n" break become a single NEW_LINE_ESCAPE_TOKEN, which keeps the
    // message on one line.
    assertEquals(FIELD_TOKEN + "{" + NEW_LINE_ESCAPE_TOKEN + "  \"id\": 5" + NEW_LINE_ESCAPE_TOKEN + "}", lines.get(1));
  }
}
