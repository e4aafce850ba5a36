package examples;

import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.TreeSet;

import org.mule.munit.remote.coverage.server.CoverageServer;

/**
 * Launches a coverage server; two clients send a report each, a third sends an Integer, which is dropped.
 */
public class CoverageExample {

    public static void main(String[] args) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        CoverageServer server = new CoverageServer(port,
                report -> System.out.println("accumulator got " + new TreeSet<>(report.getLocations())));
        server.launch();
        System.out.println("running: " + server.isRunning());

        send(port, "{\"locations\":[\"main/processors/0\",\"main/processors/1\"]}");
        send(port, "{\"locations\":[\"other/processors/0\"]}");
        try {
            send(port, 42);
        } catch (SocketException refused) {
            // the server refused the Integer on its class and closed the connection while it was still being written
        }
        System.out.println("sent an Integer: nothing accumulated for it");

        server.shutDown();
        System.out.println("running after shutdown: " + server.isRunning());
    }

    /** A client: one serialized object per connection; returns once the server has closed the connection. */
    private static void send(int port, Object message) throws Exception {
        try (Socket socket = new Socket("localhost", port)) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(message);
            out.flush();
            socket.getInputStream().read();
        }
    }
}
