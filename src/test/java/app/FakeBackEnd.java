/*
 * Runs an HTTP server on a free localhost port. It decodes each request body as a URL-encoded form
 * into a map, queues the map, then answers with the configurable status and body. The constructor
 * also repoints InstallRequest.url, and each test stops the server afterwards. next and
 * assertQuiet read the queue with timeouts, while await pumps the Robolectric main looper so
 * callbacks posted there can run.
 */
package app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** A server on localhost that the tests point InstallRequest.url at: it keeps each form it gets. */
public class FakeBackEnd {
    /**
     * The server thread adds and the test thread polls, in arrival order.
     */
    public final BlockingQueue<Map<String, String>> forms = new LinkedBlockingQueue<>();
    /**
     * Volatile because the handler reads these on the server's thread while tests change them
     * between requests.
     */
    public volatile int status = 200;
    public volatile String answer = "{}";
    /** Drops the connection in the middle of the body. */
    public volatile boolean dropBody;
    public final String url;
    private final HttpServer server;

    public FakeBackEnd() throws IOException {
        // Port 0 lets the system choose any free port, and the chosen port is read back when url
        // is built.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<>();
            // Only values are decoded. A value sent as Uri.encode output, e.g.
            // xsign%3A%2F%2Fopen%3F..., comes back as the raw wake-up URI.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
            forms.add(form);
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // With dropBody, a length of 0 selects chunked transfer, and throwing after the write
            // ends the exchange without the final chunk, so the client sees a cut-off body.
            exchange.sendResponseHeaders(status, dropBody ? 0 : body.length);
            exchange.getResponseBody().write(body);
            if (dropBody) {
                throw new IOException("connection dropped");
            }
            exchange.close();
        });
        server.start();
        url = "http://localhost:" + server.getAddress().getPort() + "/";
        InstallRequest.url = url;
    }

    public Map<String, String> next() throws InterruptedException {
        // Waits up to 5 s; a null after the timeout fails the test.
        Map<String, String> form = forms.poll(5, TimeUnit.SECONDS);
        assertNotNull("no request came", form);
        return form;
    }

    /**
     * Passes only if no request arrives within 500 ms, showing a call sent nothing.
     */
    public void assertQuiet() throws InterruptedException {
        assertNull(forms.poll(500, TimeUnit.MILLISECONDS));
    }

    /** Runs the main looper until a callback has set the value. */
    public static <T> T await(AtomicReference<T> value) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, each running pending main-looper tasks so a
        // callback posted there can set the value.
        for (int i = 0; i < 500 && value.get() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no callback came", value.get());
        return value.get();
    }

    /**
     * Closes without waiting for open exchanges; InstallRequest.url keeps this port until the next
     * FakeBackEnd is made.
     */
    public void stop() {
        server.stop(0);
    }
}
