package org.mule.munit.remote.notifiers;

import org.mule.munit.common.protocol.message.MessageField;
import org.mule.munit.common.protocol.notifiers.RunMessageNotifier;

/**
 * Notifier that prints run messages to the console, each as a single line.
 */
public class ConsoleNotifier extends RunMessageNotifier {

  @Override
  public void init() throws Exception {

  }

  public void sendMessage(String json) {
    // Each run of CR/LF characters becomes one escape token, so multi-line JSON prints as a single
    // line after the field token.
    String singleLineMessage = json.replaceAll("[\r\n]+", MessageField.NEW_LINE_ESCAPE_TOKEN);
    System.out
        .println(String.join("", System.lineSeparator(), MessageField.FIELD_TOKEN, singleLineMessage, System.lineSeparator()));
  }
}
