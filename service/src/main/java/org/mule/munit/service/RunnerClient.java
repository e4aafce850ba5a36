/*
 * Talks to a test runner over a local socket using Java object streams: it sends a JSON suite-run
 * request, then reads string messages and hands each to a RunMessageParser that notifies the
 * caller's listener and two inner listeners. SuiteFinishedListener clears suiteRunning when the
 * suite ends or an unexpected error arrives, which stops the read loop; SuiteFailedListener clears
 * suiteSuccess on any failure or error status. The constructor connects and opens the streams,
 * then sendSuiteRunInfo is called before receiveAndNotify, whose result reflects the two flags. An
 * instance serves one run, as neither flag is ever reset.
 */
package org.mule.munit.service;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.ConnectException;
import java.net.Socket;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import org.mule.munit.common.protocol.listeners.RemoteRunEventListener;
import org.mule.munit.common.protocol.listeners.RunEventListener;
import org.mule.munit.common.protocol.listeners.RunEventListenerContainer;
import org.mule.munit.common.protocol.message.RunMessage;
import org.mule.munit.common.protocol.message.RunMessageParser;
import org.mule.munit.common.protocol.message.TestStatus;

public class RunnerClient {


    /**
     * Together with the retry loop in getSocket, this allows up to four connection attempts in
     * total, with three one-second pauses between them.
     */
    public static final Integer  RECONNECT_MAX_ATTEMPTS = 3;
    public static final int CONNECTION_SLEEP_MILLIS = 1000;
    private int port;

    private RemoteRunEventListener runnerEventListener;
    private ObjectInputStream in;
    private ObjectOutputStream out;

    /**
     * Both flags start true and only move to false, through finish and suiteFailed.
     */
    private boolean suiteRunning = true;
    private boolean suiteSuccess = true;

    private RunMessageParser parser;


    public RunnerClient(int port, RemoteRunEventListener runnerEventListener) throws IOException {
        // The connection is attempted before any stream exists; if it fails, the exception leaves
        // the constructor and nothing is opened.
        Socket requestSocket = getSocket(port);
        try {
            in = new ObjectInputStream(requestSocket.getInputStream()) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Only java.lang.String may be deserialized, matching the cast in
                    // receiveAndNotify; any other class, and any proxy below, ends the read with
                    // InvalidClassException.
                    if (!String.class.getName().equals(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected serialized class");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected serialized proxy class");
                }
            };
            out = new ObjectOutputStream(requestSocket.getOutputStream());
        } catch (IOException e) {
            // Closes the socket if either stream cannot be created, so a failed constructor does
            // not leave the connection open.
            requestSocket.close();
            throw e;
        }
        // The listener must also implement RunEventListener, or the cast in buildParser throws
        // ClassCastException.
        parser = buildParser(runnerEventListener);
    }

    private Socket getSocket(int port) throws IOException {
        Socket requestSocket = null;
        Integer attempts = 0;
        boolean keepConnecting = true;
        while (keepConnecting){
            try {
                System.out.println("Setting host touy " + port);
                requestSocket = new Socket("localhost", port);
                System.out.println("AFTER SOCKET");
            } catch (ConnectException e) {
                if (attempts >= RECONNECT_MAX_ATTEMPTS){
                    throw e;
                }
                try {
                    Thread.sleep(CONNECTION_SLEEP_MILLIS);
                } catch (InterruptedException interrupted) {
                    // Restores the interrupt flag and gives up with the last connection error
                    // instead of retrying.
                    Thread.currentThread().interrupt();
                    throw e;
                }
                attempts++;
                continue;
            }
            System.out.println("TIRED OF CONNECTING");
            // Reached only after a successful connection, so the returned socket is never null.
            keepConnecting = false;
        }
        return requestSocket;
    }

    /**
     * ImmutableMap.of rejects null values, so runToken, suite and parameterizationName must be
     * non-null; null test-name or tag sets are allowed and are sent as empty strings.
     */
    public void sendSuiteRunInfo(String runToken, String suite, String parameterizationName, Set<String> testNames, Set<String> tags) throws IOException {
        send(new Gson().toJson(
                new RunMessage(RunMessage.RUN_SUITE,
                        ImmutableMap.of("runToken", runToken,
                                "munitSuite", suite,
                                "parameterizationKey", parameterizationName,
                                "testNames", collectionToString(testNames),
                                "tags", collectionToString(tags))
                )));
    }

    public boolean receiveAndNotify() throws IOException, ClassNotFoundException
    {
        // Reads at least one message even if the suite is already over; each message must be a
        // String, and the loop ends only when a suite-end or unexpected-error notification calls
        // finish. A closed stream throws instead of returning.
        do {
            String message = (String) in.readObject();
            parser.parseAndNotify(message);
        } while (suiteRunning);
        // False if any failure or error status arrived during the run, even if later results
        // passed.
        return suiteSuccess;
    }

    private void finish()
    {
        suiteRunning = false;
    }

    private void suiteFailed()
    {
        suiteSuccess = false;
    }

    private void send(String message) throws IOException {
        this.out.writeObject(message);
        this.out.flush();
    }

    private String collectionToString(Collection<String> collection)
    {
        // For example {"a", "b"} becomes "a,b", in the set's iteration order; an empty set gives
        // "", the same as null.
        return collection == null ? "" : collection.stream().collect(Collectors.joining(","));
    }

    private RunMessageParser buildParser(RemoteRunEventListener runnerEventListener) {
        RunEventListenerContainer runnerEventListenerContainer = new RunEventListenerContainer();
        // The caller's listener is registered first, followed by the two listeners that drive the
        // loop flags.
        runnerEventListenerContainer.addNotificationListener((RunEventListener) runnerEventListener);
        runnerEventListenerContainer.addNotificationListener(new SuiteFinishedListener());
        runnerEventListenerContainer.addNotificationListener(new SuiteFailedListener());
        return new RunMessageParser(runnerEventListenerContainer);
    }

    /**
     * Implements only the notifications that end a run; the others keep the RunEventListener
     * defaults.
     */
    private class SuiteFinishedListener implements RunEventListener
    {
        public SuiteFinishedListener()
        {
            super();
        }

        /**
         * @see RunEventListener#notifySuiteUnexpectedError(String, String)
         */
        @Override
        public void notifySuiteUnexpectedError(String munitSuite, String reason)
        {
            // Treats a suite-level error like any unexpected error, which ends the read loop.
            notifyUnexpectedError(reason);
        }

        /**
         * @see RunEventListener#notifySuiteEnd(String, String, long)
         */
        @Override
        public void notifySuiteEnd(String munitSuite, String parameterization, long elapsedTime)
        {
            finish();
        }

        /**
         * @see RunEventListener#notifyUnexpectedError(String)
         */
        @Override
        public void notifyUnexpectedError(String reason)
        {
            finish();
        }
    }

    private class SuiteFailedListener implements RunEventListener
    {
        public SuiteFailedListener()
        {
            super();
        }

        @Override
        public void notifyTestEnd(String testName, String description, TestStatus status, long totalElapsedTime) {
            handleStatus(status);
        }

        @Override
        public void notifyBeforeSuiteEnd(String suiteName, String description, TestStatus status) {
            handleStatus(status);
        }

        @Override
        public void notifyAfterSuiteEnd(String suiteName, String description, TestStatus status) {
            handleStatus(status);
        }

        @Override
        public void notifyUnexpectedError(String reason) {
            // An unexpected error always marks the run failed, while SuiteFinishedListener ends
            // the loop on the same notification.
            handleStatus(TestStatus.ERROR);
        }

        @Override
        public void notifySuiteUnexpectedError(String munitSuite, String reason) {
            handleStatus(TestStatus.ERROR);
        }

        private void handleStatus(TestStatus status)
        {
            // Other statuses leave the flag untouched, so a single failure keeps the run marked
            // failed.
            if (TestStatus.FAILURE.equals(status) || TestStatus.ERROR.equals(status))
            {
                suiteFailed();
            }
        }
    }
}
