/*
 * Runs suites end to end over sockets and tests the message handler and the client on bare
 * sockets. The first test starts a RunnerServer on a free port and sends suite runs from
 * RunnerClient and from an MUnitAgentService aimed at that port. It checks the all-passed answers
 * and the calls on the mocked listener. The other tests show that the handler ignores a non-run
 * message, that both sides refuse serialized objects other than Strings, and how the client acts
 * when no stream header comes or nothing listens.
 */
package org.mule.munit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mule.munit.common.protocol.message.TestStatus.FAILURE;
import static org.mule.munit.common.protocol.message.TestStatus.SUCCESS;
import static org.mule.runtime.api.component.AbstractComponent.LOCATION_KEY;
import static org.mule.runtime.api.component.ComponentIdentifier.buildFromStringRepresentation;

import com.google.gson.Gson;

import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.mule.munit.common.protocol.listeners.RemoteRunEventListener;
import org.mule.munit.common.protocol.listeners.RunEventListener;
import org.mule.munit.common.protocol.message.RunMessage;
import org.mule.munit.runner.flow.BeforeTest;
import org.mule.munit.runner.flow.TestFlow;
import org.mule.munit.runner.processors.MunitModule;
import org.mule.munit.runner.remote.api.server.RunMessageHandler;
import org.mule.munit.runner.remote.api.server.RunnerServer;
import org.mule.runtime.api.component.TypedComponentIdentifier;
import org.mule.runtime.api.meta.AnnotatedObject;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.internal.context.DefaultMuleContext;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation.DefaultLocationPart;

public class RemoteRunTest {

  private final DefaultMuleContext context = new DefaultMuleContext();
  private final RunEventListener listener = mock(RunEventListener.class);

  @Test
  public void theClientAndTheAgentReadTheRunsOfTheServerAndAnswerWhetherAllPassed() throws Exception {
    register(context.inject(new MunitModule()), "munit:config", "a.xml", "config");
    test("passes", event -> event);
    test("fails", event -> {
      throw new AssertionError("wrong payload");
    });
    // a before-test where the before-suite stands: the suite cannot be built
    register(new BeforeTest("misplaced", context), "munit:before-suite", "broken.xml", "misplaced");
    // Binding port 0 and closing the socket yields a free port. It is passed through
    // munit.server.port before the server is initialised.
    int port;
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    System.setProperty("munit.server.port", String.valueOf(port));
    RunnerServer server = context.inject(new RunnerServer());
    server.initialise();
    // Gives the server time to start accepting before the first client connects.
    Thread.sleep(500);

    // The answer is whether every test passed: false here because fails fails, true below when
    // only passes runs.
    assertFalse(run(port, "a.xml", Set.of()));
    // A passing test ends with a null stack trace, a failing one with a trace holding its message.
    verify(listener).notifyTestEnd(eq("passes"), isNull(), eq(SUCCESS), anyLong());
    verify(listener).notifyTestEnd(eq("fails"), contains("wrong payload"), eq(FAILURE), anyLong());
    assertTrue(run(port, "a.xml", Set.of("passes")));
    // The agent is aimed at the test's port. runSuite answers with the all-passed result as a
    // String, and fetchResults answers with JSON holding the test names.
    MUnitAgentService agent = new MUnitAgentService() {
      @Override
      protected RunnerClient getRunnerClient(RemoteRunEventListener runListener) throws IOException {
        return new RunnerClient(port, runListener);
      }
    };
    assertEquals("false", agent.runSuite("a.xml"));
    assertEquals(Set.of("passes", "fails"), new Gson().fromJson(agent.fetchResults(), Set.class));
    // The misplaced BeforeTest cannot serve as a before-suite, so the run answers false. The
    // listener gets a suite error whose trace names ClassCastException.
    assertFalse(run(port, "broken.xml", Set.of()));
    verify(listener).notifySuiteUnexpectedError(isNull(), contains("ClassCastException"));
    server.stop();
  }

  @Test
  public void theServerIgnoresOtherRequestsAndRefusesObjectsOtherThanStrings() throws Exception {
    try (ServerSocket server = new ServerSocket(0); Socket client = new Socket("localhost", server.getLocalPort());
        Socket accepted = server.accept()) {
      // The client end writes a SUITE_START message and then an Integer; the handler reads from
      // the accepted end.
      ObjectOutputStream out = new ObjectOutputStream(client.getOutputStream());
      RunMessageHandler handler = new RunMessageHandler(accepted, null);
      out.writeObject(new Gson().toJson(new RunMessage(RunMessage.SUITE_START, Map.of("munitSuite", "a.xml"))));
      out.writeObject(1);
      out.flush();
      // The first handle takes the SUITE_START message, which is no run request, and answers
      // nothing. The second meets the Integer and throws InvalidClassException.
      handler.handle();
      assertThrows(InvalidClassException.class, handler::handle);
      // Ending the output lets the read below hit end of stream instead of blocking.
      accepted.shutdownOutput();
      // nothing but the stream header came back
      assertThrows(EOFException.class, new ObjectInputStream(client.getInputStream())::readObject);
    }
  }

  @Test
  public void theClientStopsWaitingAtAnUnexpectedErrorAndRefusesObjectsOtherThanStrings() throws Exception {
    try (ServerSocket server = new ServerSocket(0)) {
      // This fake server sends an UNEXPECTED_ERROR message and then an Integer.
      new Thread(() -> {
        try {
          ObjectOutputStream out = new ObjectOutputStream(server.accept().getOutputStream());
          out.writeObject(new Gson().toJson(new RunMessage(RunMessage.UNEXPECTED_ERROR, Map.of("stackTrace", "lost"))));
          out.writeObject(1);
          out.flush();
        } catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }).start();
      RunnerClient client = new RunnerClient(server.getLocalPort(), listener);

      // The client returns false at the unexpected error and passes its stack trace to the
      // listener. It leaves the Integer unread until the next call.
      assertFalse(client.receiveAndNotify());
      verify(listener).notifyUnexpectedError("lost");
      assertThrows(InvalidClassException.class, client::receiveAndNotify);
    }
  }

  /**
   * The timeout fails the test if the client blocks on a missing header or on a closed port.
   */
  @Test(timeout = 10000)
  public void theClientClosesItsSocketWhenNoStreamHeaderComesAndGivesUpSoonOnAClosedPort() throws Exception {
    int port;
    try (ServerSocket server = new ServerSocket(0)) {
      port = server.getLocalPort();
      // The accepting side sends no stream header, then waits up to five seconds for a byte. A
      // result of -1 means the client closed its socket.
      CompletableFuture<Integer> read = CompletableFuture.supplyAsync(() -> {
        try (Socket accepted = server.accept()) {
          accepted.shutdownOutput();
          accepted.setSoTimeout(5000);
          return accepted.getInputStream().read();
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      });
      // Without a header the constructor fails with EOFException. The -1 read shows the client
      // closed the socket rather than leaving it open.
      assertThrows(EOFException.class, () -> new RunnerClient(port, listener));
      assertEquals(-1, (int) read.get());
    }
    // Once the server socket is closed nothing listens, so the constructor fails at once with
    // ConnectException.
    assertThrows(ConnectException.class, () -> new RunnerClient(port, listener));
  }

  /**
   * Each run opens a new client, asks for the given suite and test names, and returns whether all
   * of those tests passed.
   */
  private boolean run(int port, String suite, Set<String> testNames) throws Exception {
    RunnerClient client = new RunnerClient(port, listener);
    client.sendSuiteRunInfo("token", suite, "", testNames, Set.of());
    return client.receiveAndNotify();
  }

  private void test(String name, Processor processor) {
    register(new TestFlow(name, context), "munit:test", "a.xml", name).setMessageProcessors(List.of(processor));
  }

  private <T extends AnnotatedObject> T register(T component, String identifier, String file, String name) {
    DefaultLocationPart part = new DefaultLocationPart(name, Optional.of(TypedComponentIdentifier.of(
        buildFromStringRepresentation(identifier))), Optional.of(file));
    component.setAnnotations(Map.of(LOCATION_KEY, new DefaultComponentLocation(Optional.of(name), List.of(part))));
    context.registerObject(file + "/" + name, component);
    return component;
  }
}
