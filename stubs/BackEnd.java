// Stand-in for the SDK's attribution back end, which can't be had here: run as
// `java stubs/BackEnd.java [port]` (port 8080 by default), on localhost only.
// GET /link?channel=C&data=D remembers C and D for the caller's address, as the app's share page does
// when a visitor taps its download link. POST / takes InstallRequest's form, prints it and answers with
// the channel and data that belong to it.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackEnd {
    /** The channel and data of the last link that each address opened. */
    private static final Map<String, Map<String, String>> links = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/link", exchange -> {
            links.put(caller(exchange), parse(exchange.getRequestURI().getRawQuery()));
            answer(exchange, 200, "ok\n");
        });
        server.createContext("/", exchange -> {
            Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String type = form.get("type");
            System.out.println(type + " from " + caller(exchange) + ": " + form);
            if (type == null) {
                answer(exchange, 400, "no type\n");
            } else if (type.equals("statistics")) {
                answer(exchange, 200, "{}");
            } else if (type.contains("://")) {
                answer(exchange, 200, json(parse(URI.create(type).getRawQuery())));
            } else {
                answer(exchange, 200, json(links.getOrDefault(caller(exchange), Map.of())));
            }
        });
        server.start();
        System.out.println("back end stand-in on http://localhost:" + port + "/");
    }

    private static String caller(HttpExchange exchange) {
        return exchange.getRemoteAddress().getAddress().getHostAddress();
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return values;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    /** {"channel": ..., "data": ...} with what is known of the two. */
    private static String json(Map<String, String> values) {
        StringBuilder out = new StringBuilder("{");
        for (String key : new String[]{"channel", "data"}) {
            String value = values.get(key);
            if (value == null) continue;
            if (out.length() > 1) out.append(", ");
            out.append('"').append(key).append("\": \"");
            for (char c : value.toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
        return out.append('}').toString();
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
