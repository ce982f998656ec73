// Stand-in for the api.ai query service, which can no longer be had: a small HTTP server on this machine that
// answers the SDK's POST <serviceUrl>query with the JSON it parses into an AIResponse. The resolved query is the
// candidate of the request with the highest confidence (the first when none is given).
package queryservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

public final class QueryServer {

    private static final DateTimeFormatter TIMESTAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final HttpServer server;

    /** Starts serving on the loopback address; port 0 takes a free one. */
    public QueryServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/query", this::answer);
        server.start();
    }

    /** The base URL to give the SDK as its service URL. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    static String resolve(JsonObject request) {
        JsonElement query = request.get("query");
        if (query == null || !query.isJsonArray()) {
            return query == null ? "" : query.getAsString();
        }
        JsonArray candidates = query.getAsJsonArray();
        JsonArray confidence = request.has("confidence") ? request.getAsJsonArray("confidence") : new JsonArray();
        int best = 0;
        for (int i = 1; i < candidates.size() && i < confidence.size(); i++) {
            if (confidence.get(i).getAsFloat() > confidence.get(best).getAsFloat()) {
                best = i;
            }
        }
        return candidates.size() == 0 ? "" : candidates.get(best).getAsString();
    }

    private void answer(HttpExchange exchange) throws IOException {
        JsonObject request = new JsonParser().parse(
                new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject result = new JsonObject();
        result.addProperty("source", "agent");
        result.addProperty("resolvedQuery", resolve(request));
        result.addProperty("action", "");
        result.addProperty("score", 1.0);
        JsonObject status = new JsonObject();
        status.addProperty("code", 200);
        status.addProperty("errorType", "success");
        JsonObject response = new JsonObject();
        response.addProperty("id", UUID.randomUUID().toString());
        response.addProperty("timestamp", TIMESTAMP.format(Instant.now()));
        response.add("result", result);
        response.add("status", status);
        if (request.has("sessionId")) {
            response.add("sessionId", request.get("sessionId"));
        }
        byte[] body = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
