/*
 * Runs a socket server, scheduled on the Mule IO scheduler when initialise() is called, that
 * listens on the port from the munit.server.port system property. It accepts one connection at a
 * time. It passes each connection to a RunMessageHandler together with the first munit:config
 * component, then closes the connection. The loop continues while keepRunning is set. stop() and
 * dispose() only clear that flag, which is checked after each connection. An accept that waits
 * longer than the timeout ends the server whether or not a stop was requested.
 */
package org.mule.munit.runner.remote.api.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mule.munit.runner.processors.MunitModule;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.api.lifecycle.InitialisationException;
import org.mule.runtime.api.lifecycle.Lifecycle;
import org.mule.runtime.api.meta.AnnotatedObject;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.locator.ConfigurationComponentLocator;

/**
 * Socket helper that handles incoming commands for running tests.
 */
public class RunnerServer implements Runnable, Lifecycle {

  /**
   * Maximum wait in accept; a timeout leaves the loop for good, so each client must connect within
   * 5 seconds of the previous connection closing or of startup.
   */
  private static final int SOCKET_TIMEOUT_MILLIS = 5000;
  private static final String MUNIT_SERVER_PORT = "munit.server.port";

  private transient Log log = LogFactory.getLog(getClass());
  @Inject
  private MuleContext muleContext;

  @Inject
  ConfigurationComponentLocator configurationComponentLocator;

  private int port;
  /**
   * Volatile because stop() and dispose() write it from a thread other than the one running run().
   */
  private volatile boolean keepRunning = true;

  @Override
  public void run() {
    ServerSocket providerSocket = null;
    try {
      port = Integer.parseInt(System.getProperty(MUNIT_SERVER_PORT));
      /* Create the server socket */
      providerSocket = new ServerSocket(port, 10);
      providerSocket.setSoTimeout(SOCKET_TIMEOUT_MILLIS);
      /* Main loop. Listen for incoming connections and handle them one at a time */
      log.debug("MUnit server started listening in port [" + port + "]...");
      // A do-while loop, so at least one connection is awaited before the flag is checked.
      do {
        log.info("Waiting for client connection ");
        Socket connection = providerSocket.accept();
        log.info("Client connection received from " + connection.getInetAddress().getHostName() + " - " +
            keepRunning);
        try {
          // The module is looked up for each connection. If munit:config is missing, the
          // IllegalStateException escapes run() after both finally blocks have closed the
          // connection and the server socket.
          RunMessageHandler commander = new RunMessageHandler(connection, getMunitModule());
          commander.handle();
        } catch (IOException handleException) {
          // A client that disconnects or sends something other than a run message ends its own
          // connection only; the server goes on with the next one.
          log.error("Fail to handle message.", handleException);
        } finally {
          connection.close();
        }
      } while (keepRunning);
    } catch (SocketTimeoutException timeoutException) {
      log.debug("MUnit server time out");
      // A timeout after a stop request is expected and logged only at debug level; otherwise it is
      // reported as an error.
      if (keepRunning) {
        log.error("Client connection timeout after " + SOCKET_TIMEOUT_MILLIS + " milliseconds");
      }
    } catch (IOException ioException) {
      log.error("Failed to start MUnit server in port " + port, ioException);
    } catch (ClassNotFoundException e) {
      // Unlike an IOException, a ClassNotFoundException from a handler is not caught per
      // connection, so it ends the whole server.
      log.error("Fail to deserialize message.", e);
    } finally {
      /* Close socket */
      try {
        log.debug("Shutting down MUnit server running in port [" + port + "]...");
        if (null != providerSocket) {
          providerSocket.close();
        }
        // Cleared here so the flag also reflects a shutdown caused by an error or a timeout.
        keepRunning = false;
        log.debug("MUnit server shutdown");
      } catch (IOException ioException) {
        log.debug("MUnit server error during shutdown.");
      }
    }
  }

  private MunitModule getMunitModule() {
    List<AnnotatedObject> annotatedObjects = configurationComponentLocator.find(
                                                                                ComponentIdentifier
                                                                                    .buildFromStringRepresentation("munit:config"));
    // If several munit:config elements exist, the first one returned is used.
    if (!annotatedObjects.isEmpty()) {
      return (MunitModule) annotatedObjects.get(0);
    }
    throw new IllegalStateException("Missing element [munit:config]");
  }

  public void setMuleContext(MuleContext context) {
    this.muleContext = context;
  }

  @Override
  public void initialise() throws InitialisationException {
    log.debug("Initializing MUnit server...");
    // Zero delay on the IO scheduler lets initialise() return at once while the accept loop runs
    // on a scheduler thread.
    muleContext.getSchedulerService().ioScheduler().schedule(this, 0, TimeUnit.SECONDS);
  }

  @Override
  public void start() throws MuleException {}

  @Override
  public void stop() throws MuleException {
    log.debug("Stop signal received, shooting down MUnit server...");
    // This does not interrupt a pending accept; the server stops once the current connection
    // finishes or the accept times out.
    this.keepRunning = false;
  }

  @Override
  public void dispose() {
    log.debug("Dispose signal received, shooting down MUnit server...");
    this.keepRunning = false;
  }
}
