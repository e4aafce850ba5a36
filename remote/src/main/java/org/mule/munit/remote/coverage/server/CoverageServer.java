package org.mule.munit.remote.coverage.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mule.munit.common.util.Preconditions;

/**
 * Server for receiving coverage reports of execution that happened in client application.
 */
public class CoverageServer {

  /**
   * 30 * 60 * 1000 = 1,800,000 ms. This is used both as the accept timeout and as the launch wait
   * when no timeout is given.
   */
  private static final int SOCKET_TIMEOUT_MILLIS = 30 * 60 * 1000; // 30 minutes

  private transient Logger log = LogManager.getLogger(getClass());

  private Integer port;
  private Integer serverTimeout;
  private Boolean running = false;
  private Boolean keepRunning = true;
  private Latch startLatch = new Latch();
  private Thread serverThread;
  private ServerSocket providerSocket = null;
  private CoverageLocationsAccumulator coverageLocationsAccumulator;

  /**
   * Creates a new instance.
   * 
   * @param port the port on which the server listens for coverage connections. Must be a positive port.
   * @param coverageLocationsAccumulator accumulator of the received client reports.
   */
  public CoverageServer(Integer port, CoverageLocationsAccumulator coverageLocationsAccumulator) {
    this(port, null, coverageLocationsAccumulator);
  }

  /**
   * Creates a new instance.
   * 
   * @param port the port on which the server listens for coverage connections. Must be a positive port.
   * @param serverTimeout connections timeout in milliseconds.
   * @param coverageLocationsAccumulator accumulator of the received client reports.
   */
  public CoverageServer(Integer port, Integer serverTimeout, CoverageLocationsAccumulator coverageLocationsAccumulator) {
    Preconditions.checkNotNull(port, "The port can not be null.");
    Preconditions.checkArgument(port > 0, "The port must be a positive number.");
    Preconditions.checkNotNull(coverageLocationsAccumulator, "The report accumulator must not be null.");

    this.port = port;
    // A null timeout falls back to the 30 minute default rather than meaning "no timeout".
    this.serverTimeout = Optional.ofNullable(serverTimeout).orElse(SOCKET_TIMEOUT_MILLIS);
    this.coverageLocationsAccumulator = coverageLocationsAccumulator;
  }

  /**
   * @return the Server port.
   */
  public int getPort() {
    return port;
  }

  /**
   * @return <code>true</code> if the server is currently running or <code>false</code> otherwise.
   */
  public boolean isRunning() {
    return running;
  }

  /**
   * Launches this server asynchronously.
   */
  public void launch() {

    // running is set by the server thread itself, so this only rejects a launch after that thread
    // has started.
    if (running) {
      throw new RuntimeException("The Coverage server is already running it can not be started again.");
    }

    serverThread = new ServerThread();
    serverThread.start();

    // wait for the server to start.
    try {
      // The server thread releases the latch once the socket is bound or once it has given up, so
      // a taken port does not make launch wait out serverTimeout.
      startLatch.await(serverTimeout, TimeUnit.MILLISECONDS);
    } catch (InterruptedException cause) {
      throw new RuntimeException("Coverage server was interrupted when starting", cause);
    }
  }

  /**
   * Signals this server to shutdown.
   */
  public void shutDown() {
    // Closing the socket makes the blocked accept throw. keepRunning is already false by then, so
    // the server thread exits without logging an error.
    doShutdown();
    if (serverThread != null && !serverThread.isInterrupted()) {
      serverThread.interrupt();
    }
  }

  private class ServerThread extends Thread {

    @Override
    public void run() {
      log.info("Coverage Server starting...");
      running = true;
      keepRunning = true;

      try {
        // At most 10 pending connections are queued before the operating system refuses new ones.
        providerSocket = new ServerSocket(port, 10);
        // If no client connects within serverTimeout, accept throws SocketTimeoutException and the
        // server shuts itself down.
        providerSocket.setSoTimeout(serverTimeout);
        log.info("Waiting for coverage client connection in port [" + port + "]...");
        // Waiters are released only after the socket is bound, so launch returns once clients can
        // connect.
        startLatch.countDown();
        while (true) {

          Socket connection = providerSocket.accept();
          log.info("Coverage client connection received from " + connection.getInetAddress().getHostName() + " - " + keepRunning);
          CoverageMessageParser parser = new CoverageMessageParser(createMessageInputStream(connection.getInputStream()),
                                                                   coverageLocationsAccumulator);
          // Parsing runs on a thread of its own, so accept can take the next client without waiting
          // for this report.
          new Thread(parser).start();

          // keepRunning is checked only after a connection has been handed off, so the connection
          // that arrives after shutdown is still parsed.
          if (!keepRunning) {
            break;
          }
        }
      } catch (SocketTimeoutException timeoutException) {

        log.warn("Coverage Server time out");
        // After shutDown a timeout is expected, so it is reported as an error only while the
        // server should still be running.
        if (keepRunning) {
          log.error("Coverage Server connection timeout after " + serverTimeout + " milliseconds");
        }

      } catch (IOException ioException) {

        if (keepRunning) {
          log.error("Failed to start Coverage Server in port " + port, ioException);
        }

      } finally {
        // Every exit path closes the socket and clears running, so isRunning reflects a dead
        // thread, and then releases launch.
        doShutdown();
        startLatch.countDown();
      }
    }
  }

  private static ObjectInputStream createMessageInputStream(InputStream inputStream) throws IOException {
    return new ObjectInputStream(inputStream) {

      @Override
      protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        // Only java.lang.String may be deserialized. Any other class or proxy makes readObject
        // throw InvalidClassException, an IOException, which ends that connection.
        if (!String.class.getName().equals(desc.getName())) {
          throw new InvalidClassException(desc.getName(), "Unexpected class in coverage message");
        }
        return super.resolveClass(desc);
      }

      @Override
      protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
        throw new InvalidClassException("Unexpected proxy class in coverage message");
      }
    };
  }

  /**
   * This can run twice, from shutDown and from the server thread's finally. The null check covers
   * a shutdown before the socket exists.
   */
  private void doShutdown() {
    try {
      log.debug("Shutting down coverage server running in port [" + port + "]...");
      running = false;
      keepRunning = false;
      if (null != providerSocket) {
        providerSocket.close();
      }
      log.debug("Coverage server shutdown");
    } catch (IOException ioException) {
      log.debug("Coverage Server error during shut down.", ioException);
    }
  }
}
