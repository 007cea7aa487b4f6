/*
 * Stand-in for the panorama renderer's licence server (com.brinovio.lib.ApiEndpoints): it refuses
 * every licence. The plug-in reaches it through the BRINOVIO_LICENSE_SERVER meta-data of its
 * manifest, http://127.0.0.1:18090. Started by the launcher and by the tests; when the port is
 * taken (by the stand-in of another test sandbox), that one answers.
 */
package natives;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class LicenseServer {
    public static final int PORT = 18090;

    private static HttpServer server;

    private LicenseServer() {
    }

    /** Does nothing when one already listens on the port. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException alreadyListening) {
            return;
        }
        server.createContext("/", exchange -> {
            read(exchange.getRequestBody());
            // 19: the renderer library's error code; anything but its notify code (20) refuses.
            byte[] answer = "{\"code\":19,\"message\":\"licence refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    private static void read(InputStream in) throws IOException {
        byte[] chunk = new byte[4096];
        while (in.read(chunk) > 0) {
        }
    }
}
