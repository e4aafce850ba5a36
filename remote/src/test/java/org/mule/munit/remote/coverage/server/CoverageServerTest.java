/*
 * Tests CoverageServer on a free port. Each test launches a server whose accumulator appends
 * reports to a thread-safe list, and the server is shut down afterwards. A client sends one
 * serialized object and waits for the server to close the connection. The tests check three
 * things: a JSON string becomes a report, any other object is never deserialized, and launching on
 * a taken port gives up early.
 */
package org.mule.munit.remote.coverage.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mule.munit.remote.coverage.model.CoverageLocationsReport;

public class CoverageServerTest {

  private final List<CoverageLocationsReport> reports = new CopyOnWriteArrayList<>();
  private CoverageServer server;

  @Before
  public void launch() throws Exception {
    // Binding port 0 finds a free port, and the socket is closed before launch so the server can
    // bind that port itself.
    try (ServerSocket free = new ServerSocket(0)) {
      server = new CoverageServer(free.getLocalPort(), reports::add);
    }
    server.launch();
  }

  @After
  public void shutDown() {
    server.shutDown();
  }

  @Test
  public void aClientReportReachesTheAccumulator() throws Exception {
    send("{\"locations\":[\"main/processors/0\"]}");
    // The report is already there because send returns only after the server has closed the
    // connection.
    assertEquals(Set.of("main/processors/0"), reports.get(0).getLocations());
  }

  @Test
  public void anObjectOtherThanAStringIsNotRead() throws Exception {
    send(new Tripwire());
    assertFalse(Tripwire.read);
    assertTrue(reports.isEmpty());
  }

  @Test(timeout = 10000)
  public void launchOnATakenPortReturnsBeforeItsTimeout() {
    // Reuses the running server's port with a 60000 timeout; the 10000 test timeout proves that
    // launch returns when the bind fails rather than waiting.
    CoverageServer second = new CoverageServer(server.getPort(), 60000, reports::add);
    second.launch();
    assertFalse(second.isRunning());
  }

  /**
   * Returns once the server has closed the connection, that is, once it has handled the object.
   */
  private void send(Object object) throws Exception {
    try (Socket socket = new Socket("localhost", server.getPort())) {
      ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
      out.writeObject(object);
      out.flush();
      // Blocks until the server writes or closes the connection; on close it returns -1.
      socket.getInputStream().read();
    }
  }

  static class Tripwire implements Serializable {

    /**
     * Volatile because a server thread would set the flag and the test thread reads it.
     */
    static volatile boolean read;

    private void readObject(ObjectInputStream in) {
      read = true;
    }
  }
}
