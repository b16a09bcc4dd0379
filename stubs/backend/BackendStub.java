/*
 * Serves canned JSON from an in-memory copy of a properties file that start reads once, so edits
 * made to the file afterwards are not seen. Every answer has status 200, and main runs the stub
 * from the command line with the port as its first argument.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stub of the app's backend, which can't be had here: it answers from a properties file.
 * GET /key gives {"key": the key property}; GET /artist?id=VIDEO gives {"items": [...]} from the
 * property artists.VIDEO, a ;-separated list of id:name (no items for an unknown id).
 *
 * Start: java stubs/backend/BackendStub.java PORT [DATA_FILE]  (default stubs/backend/data.properties)
 */
public class BackendStub {

    public static HttpServer start(int port, Path dataFile) throws IOException {
        final Properties data = new Properties();
        try (InputStream in = Files.newInputStream(dataFile)) {
            data.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/key", exchange -> send(exchange, "{\"key\":" + quote(data.getProperty("key", "")) + "}"));
        server.createContext("/artist", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String id = query != null && query.startsWith("id=")
                    ? URLDecoder.decode(query.substring(3), "UTF-8") : "";
            StringBuilder items = new StringBuilder();
            for (String artist : data.getProperty("artists." + id, "").split(";")) {
                String[] parts = artist.split(":", 2);
                if (parts.length == 2) {
                    items.append(items.length() > 0 ? "," : "")
                            .append("{\"id\":").append(quote(parts[0])).append(",\"name\":").append(quote(parts[1])).append("}");
                }
            }
            send(exchange, "{\"items\":[" + items + "]}");
        });
        server.start();
        return server;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        Path dataFile = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.properties");
        start(Integer.parseInt(args[0]), dataFile);
        System.out.println("Backend stub on http://localhost:" + args[0] + "/ with " + dataFile);
    }
}
