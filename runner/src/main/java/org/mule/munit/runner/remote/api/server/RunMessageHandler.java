/*
 * Reads one run request from a client socket and runs the MUnit suite it names, sending progress
 * back over the same socket. The constructor opens the output stream first and limits
 * deserialization to String. handle() reads a JSON string, parses it into a RunMessage and, for
 * RUN_SUITE only, builds a suite from its fields and runs it. The suite fields are the suite name,
 * parameterization key, and comma-separated test names and tags. Events go to a container that
 * forwards each one both to the socket stream and to standard out.
 */
package org.mule.munit.runner.remote.api.server;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mule.munit.common.protocol.listeners.RunEventListenerContainer;
import org.mule.munit.common.protocol.listeners.SuiteRunEventListener;
import org.mule.munit.common.protocol.message.RunMessage;
import org.mule.munit.runner.SuiteRunner;
import org.mule.munit.runner.model.Suite;
import org.mule.munit.runner.model.builders.SuiteBuilder;
import org.mule.munit.runner.processors.MunitModule;
import org.mule.munit.runner.remote.api.notifiers.ObjectOutputStreamNotifier;
import org.mule.munit.runner.remote.api.notifiers.StreamNotifier;

/**
 * A command to run a suite.
 */
public class RunMessageHandler {

  private transient Log log = LogFactory.getLog(getClass());
  private ObjectInputStream in;
  private ObjectOutputStream out;

  private MunitModule munitModule;

  public RunMessageHandler(Socket socket, MunitModule munitModule) throws IOException {
    this.munitModule = munitModule;
    try {
      // The output stream is created before the input stream because the ObjectInputStream
      // constructor blocks until it reads the peer's stream header; if both sides opened their
      // input streams first, each would wait for the other.
      out = new ObjectOutputStream(socket.getOutputStream());
      in = new ObjectInputStream(socket.getInputStream()) {

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
          // Only java.lang.String may be read; any other class fails with InvalidClassException,
          // which reaches the caller of handle() as an IOException.
          if (!String.class.getName().equals(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "Unexpected class in run message");
          }
          return super.resolveClass(desc);
        }

        @Override
        protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
          // Dynamic proxy classes are always rejected, whatever interfaces they list.
          throw new InvalidClassException("Unexpected proxy class in run message");
        }
      };
    } catch (IOException e) {
      log.error("Message received but we fail to open streams");
      // Rethrown after logging so the server can end this connection.
      throw e;
    }
  }

  public void handle() throws IOException, ClassNotFoundException {
    String message = (String) in.readObject();
    RunMessage runMessage = new Gson().fromJson(message, RunMessage.class);
    // Messages with any other id are ignored, and nothing is written back to the client.
    if (RunMessage.RUN_SUITE == runMessage.getId()) {
      runSuite(runMessage);
    }
  }

  private void runSuite(RunMessage runMessage) {
    // The run token tags every event sent back over the socket, so the client can match events to
    // its request.
    SuiteRunEventListener listener = buildListenerContainer(runMessage.get("runToken"));
    try {
      SuiteRunner runner = new SuiteRunner(buildSuite(runMessage, listener), listener);
      runner.run();
    } catch (Throwable e) {
      e.printStackTrace();
      listener.notifySuiteUnexpectedError(ExceptionUtils.getStackTrace(e));
    }
  }

  /**
   * Protected so that subclasses can change how the suite is assembled from the message fields.
   */
  protected Suite buildSuite(RunMessage runMessage, SuiteRunEventListener listener) {
    SuiteBuilder suiteBuilder = new SuiteBuilder(getSuiteName(runMessage), munitModule)
        .withParameterization(runMessage.get("parameterizationKey"))
        .withTestNames(getTestNames(runMessage))
        .withTags(getTags(runMessage))
        .withSuiteRunnerEventListener(listener);
    return suiteBuilder.build();
  }

  private String getSuiteName(RunMessage runMessage) {
    return runMessage.get("munitSuite");
  }

  private SuiteRunEventListener buildListenerContainer(String runToken) {
    RunEventListenerContainer listenerDecorator = new RunEventListenerContainer();
    // out is the stream opened in the constructor, so events travel back on the socket that
    // carried the request.
    listenerDecorator.addNotificationListener(new ObjectOutputStreamNotifier(runToken, out));
    listenerDecorator.addNotificationListener(new StreamNotifier(System.out));
    return listenerDecorator;
  }

  private List<String> getTestNames(RunMessage runMessage) {
    String testNames = runMessage.get("testNames");
    // A missing or blank value means an empty list. Otherwise the value is split on commas without
    // trimming, e.g. "a, b" gives "a" and " b".
    if (StringUtils.isBlank(testNames)) {
      return Collections.emptyList();
    }
    return Lists.newArrayList(testNames.split(","));
  }

  private Set<String> getTags(RunMessage runMessage) {
    String tags = runMessage.get("tags");
    if (StringUtils.isBlank(tags)) {
      return Collections.emptySet();
    }
    // A set, so repeated tags collapse: "x,x,y" gives {x, y}.
    return Sets.newHashSet(tags.split(","));
  }


}
