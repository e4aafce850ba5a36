/*
 * Checks that run events survive a round trip from notifier to listener. An anonymous notifier
 * hands each JSON message straight to a parser, and the parser tells a mocked listener held in a
 * container. Each notification must reach the listener with the same arguments and in the same
 * order. Nothing else may reach it.
 */
package org.mule.munit.common.protocol;

import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;

import org.junit.Test;
import org.mockito.InOrder;
import org.mule.munit.common.protocol.listeners.RunEventListener;
import org.mule.munit.common.protocol.listeners.RunEventListenerContainer;
import org.mule.munit.common.protocol.message.RunMessageParser;
import org.mule.munit.common.protocol.message.TestStatus;
import org.mule.munit.common.protocol.notifiers.RunMessageNotifier;

public class RunProtocolTest {

  @Test
  public void eachEventSentIsToldAgainByTheParser() {
    RunEventListener listener = mock(RunEventListener.class);
    RunEventListenerContainer container = new RunEventListenerContainer();
    container.addNotificationListener(listener);
    RunMessageParser parser = new RunMessageParser(container);
    // The anonymous subclass replaces the transport: sendMessage feeds the parser synchronously,
    // so each listener call has happened before the next notify call begins, and init stays empty
    // because nothing needs connecting.
    RunMessageNotifier notifier = new RunMessageNotifier("token") {

      public void init() {}

      public void sendMessage(String json) {
        parser.parseAndNotify(json);
      }
    };

    notifier.notifySuiteStart("suite.xml", "p1", 2);
    notifier.notifyBeforeSuiteStart("before");
    // A null stack trace is sent so the encoding also has to carry a missing value through to the
    // listener.
    notifier.notifyBeforeSuiteEnd("before", null, TestStatus.SUCCESS);
    notifier.notifyTestStart("test", "a test", true);
    // The stack trace holds a newline, so the verification below only passes if the line break
    // survives the JSON round trip.
    notifier.notifyTestEnd("test", "trace\nline", TestStatus.FAILURE, 12L);
    notifier.notifyAfterSuiteStart("after");
    notifier.notifyAfterSuiteEnd("after", "trace", TestStatus.ERROR);
    notifier.notifySuiteEnd("suite.xml", "p1", 30L);
    notifier.notifySuiteUnexpectedError("boom");
    notifier.notifySuiteUnexpectedError("suite.xml", "bang");
    notifier.notifyUnexpectedError("lost");

    InOrder order = inOrder(listener);
    order.verify(listener).notifySuiteStart("suite.xml", "p1", 2);
    order.verify(listener).notifyBeforeSuiteStart("before");
    order.verify(listener).notifyBeforeSuiteEnd("before", null, TestStatus.SUCCESS);
    order.verify(listener).notifyTestStart("test", "a test", true);
    order.verify(listener).notifyTestEnd("test", "trace\nline", TestStatus.FAILURE, 12L);
    order.verify(listener).notifyAfterSuiteStart("after");
    order.verify(listener).notifyAfterSuiteEnd("after", "trace", TestStatus.ERROR);
    order.verify(listener).notifySuiteEnd("suite.xml", "p1", 30L);
    // The one-argument suite error is expected to arrive as the two-argument call with a null
    // suite name.
    order.verify(listener).notifySuiteUnexpectedError(null, "boom");
    order.verify(listener).notifySuiteUnexpectedError("suite.xml", "bang");
    order.verify(listener).notifyUnexpectedError("lost");
    // Fails on any extra listener call, such as one message being told twice.
    order.verifyNoMoreInteractions();
  }
}
