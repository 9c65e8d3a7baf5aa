/*
 * Stand-in for the app's update server, which can't be had here. It answers
 * POST <base>ping_server_status (form field "package") with that package's reply from a settings
 * file, read again at each request: a JSON object keyed by package name whose values are the
 * replies (version, date, message, and app_info.data with model.Data's keys). A package the file
 * has no entry for gets HTTP 404. It listens on a free loopback port.
 */
package updateserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UpdateServer {

    private final HttpServer server;

    public UpdateServer(final File settings) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/app/ping_server_status", exchange -> {
            String packageName = null;
            try (InputStream body = exchange.getRequestBody()) {
                for (String field : new String(body.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] pair = field.split("=", 2);
                    if (pair.length == 2 && "package".equals(URLDecoder.decode(pair[0], "UTF-8"))) {
                        packageName = URLDecoder.decode(pair[1], "UTF-8");
                    }
                }
            }
            JsonObject replies = JsonParser.parseString(
                    new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!"POST".equals(exchange.getRequestMethod()) || packageName == null || !replies.has(packageName)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] reply = replies.get(packageName).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    /** The base URL to give the app, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/";
    }

    public void stop() {
        server.stop(0);
    }
}
