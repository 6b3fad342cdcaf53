/*
 * Stand-in for the app's server, which can't be had here: JDK only, serving from its data folder.
 *   GET  api/applications/{packagename}  the settings in applications/{packagename}.json; an
 *                                         unknown package gets 404 and success false
 *   POST api/suggestions/store            appends the form to suggestions.txt; one without a
 *                                         message is refused with success false
 *   GET  api/other-apps                   the other-apps list in other_apps.json
 * Run from the project folder: java stubs/server/stubserver/AppServer.java [port] [data folder]
 * (8088 and stubs/server/data by default; the app's R.string.base_url points at 8088).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class AppServer {

    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/applications/", exchange -> {
            String packageName = exchange.getRequestURI().getPath().substring("/api/applications/".length());
            Path settings = data.resolve("applications").resolve(packageName + ".json");
            if (Files.isRegularFile(settings)) {
                send(exchange, 200, Files.readString(settings));
            } else {
                send(exchange, 404, "{\"success\":false,\"message\":\"Unknown application\"}");
            }
        });
        server.createContext("/api/suggestions/store", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String message = "";
            for (String field : form.split("&")) {
                if (field.startsWith("message=")) {
                    message = URLDecoder.decode(field.substring("message=".length()), StandardCharsets.UTF_8);
                }
            }
            if (!"POST".equals(exchange.getRequestMethod()) || message.isBlank()) {
                send(exchange, 200, "{\"success\":false,\"message\":\"A suggestion needs a message\"}");
                return;
            }
            Files.writeString(data.resolve("suggestions.txt"), form + "\n", StandardCharsets.UTF_8,
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            send(exchange, 200, "{\"success\":true,\"message\":\"Suggestion stored\"}");
        });
        server.createContext("/api/other-apps", exchange ->
                send(exchange, 200, Files.readString(data.resolve("other_apps.json"))));
        server.start();
        return server;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/data");
        start(port, data);
        System.out.println("The app's stand-in server answers on http://localhost:" + port + "/ from " + data);
    }
}
