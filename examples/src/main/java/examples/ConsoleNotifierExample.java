package examples;

import org.mule.munit.common.protocol.message.TestStatus;
import org.mule.munit.remote.notifiers.ConsoleNotifier;

/**
 * A few run events through the console notifier, each printed on one line; a multi-line message folded.
 */
public class ConsoleNotifierExample {

    public static void main(String[] args) throws Exception {
        ConsoleNotifier notifier = new ConsoleNotifier();
        notifier.init();
        notifier.notifySuiteStart("suite.xml", "", 1);
        notifier.notifyTestStart("my-test", "checks the payload", false);
        notifier.notifyTestEnd("my-test", "java.lang.AssertionError: expected 1\n\tat my-test", TestStatus.FAILURE, 12);
        notifier.notifySuiteEnd("suite.xml", "", 40);
        notifier.sendMessage("{\n  \"id\": 10,\n  \"fields\": {}\n}");
    }
}
