package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on a free
 * loopback port that answers the app's API from its own data. The API lives under /api/.
 */
public class ApiServer {
    private static final Pattern VERSION = Pattern.compile("/api/apps/([^/]+)/versions/([^/]+)");

    private static class Release {
        String latest;
        String minimum;
        String downloadUrl;
        transient Set<String> versions;
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, Release> apps = new HashMap<>();

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * @return http://localhost:port
     */
    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Publishes an app's version record. Versions other than the released ones, latest and
     * minimum are unknown (404).
     */
    public synchronized void addApp(String app, String latest, String minimum, String... released) {
        Release release = new Release();
        release.latest = latest;
        release.minimum = minimum;
        release.downloadUrl = getBaseUrl() + "/downloads/" + app + "-" + latest + ".apk";
        release.versions = new HashSet<>(Arrays.asList(released));
        release.versions.add(latest);
        release.versions.add(minimum);
        apps.put(app, release);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher version = VERSION.matcher(path);
        if (version.matches()) {
            Release release = apps.get(version.group(1));
            if (release == null || !release.versions.contains(version.group(2))) {
                send(exchange, 404, "{\"code\":\"E_ROUTENOTFOUND\"}");
            } else {
                send(exchange, 200, gson.toJson(release));
            }
        } else if (path.startsWith("/downloads/")) {
            send(exchange, 200, "apk");
        } else {
            send(exchange, 404, "{\"code\":\"E_ROUTENOTFOUND\"}");
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
