/*
 * Answers HTTP on a free loopback port from in-memory data set by addApp and addAccount. Every
 * request goes through the synchronized handle, which dispatches by path and replies with JSON and
 * a status. A version lookup returns the app's record only for its released, latest or minimum
 * versions, else 404. Logins count wrong passwords per account up to MAX_ATTEMPTS; from then on
 * even the right password gets 403 with the max-attempts code. A right password on an account with
 * no state resets the count and returns a session token. An account with a state answers 403 with
 * that code. The 2FA and suspicious-login states share one fixed challenge token per account,
 * which accepts MAX_ATTEMPTS challenge requests.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on a free
 * loopback port that answers the app's API from its own data. The API lives under /api/.
 */
public class ApiServer {
    private static final Pattern VERSION = Pattern.compile("/api/apps/([^/]+)/versions/([^/]+)");
    /**
     * Failed logins after which an account is locked; one-time passwords sent per 2FA challenge.
     */
    public static final int MAX_ATTEMPTS = 3;

    private static class Release {
        String latest;
        String minimum;
        String downloadUrl;
        transient Set<String> versions;
    }

    private static class Account {
        String password;
        String state;
        String challengeToken = UUID.randomUUID().toString();
        int failures;
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Integer> challengeAttempts = new HashMap<>();
    private final HttpServer server;
    private final Map<String, Release> apps = new HashMap<>();

    public ApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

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

    /**
     * @param state null for an account that may log in, else the error code its logins answer
     *              (E_SESSIONS_LOGIN_2FAREQUIRED, ..._TERMSANDCONDITIONSNOTACCEPTED, ...)
     */
    public synchronized void addAccount(String email, String password, String state) {
        Account account = new Account();
        account.password = password;
        account.state = state;
        accounts.put(email, account);
    }

    private void login(HttpExchange exchange, JsonObject credentials) throws IOException {
        Account account = accounts.get(credentials.get("username").getAsString());
        boolean right = account != null && account.password.equals(credentials.get("password").getAsString());
        if (account != null && !right && account.failures < MAX_ATTEMPTS) {
            account.failures++;
        }
        if (account != null && account.failures >= MAX_ATTEMPTS) {
            send(exchange, 403, error("E_SESSIONS_LOGIN_MAXATTEMPTSREACHED"));
        } else if (!right) {
            send(exchange, 401, error("E_SESSIONS_LOGIN_INVALIDCREDENTIALS"));
        } else if (account.state == null) {
            account.failures = 0;
            JsonObject session = new JsonObject();
            session.addProperty("sessionToken", UUID.randomUUID().toString());
            send(exchange, 200, session.toString());
        } else {
            send(exchange, 403, accountState(account));
        }
    }

    private String accountState(Account account) {
        JsonObject body = new JsonObject();
        body.addProperty("code", account.state);
        if (account.state.equals("E_SESSIONS_LOGIN_2FAREQUIRED") || account.state.equals("E_SESSIONS_LOGIN_SUSPICIOUSLOGIN")) {
            challengeAttempts.putIfAbsent(account.challengeToken, 0);
            body.addProperty("challengeToken", account.challengeToken);
            JsonArray methods = new JsonArray();
            for (String channel : new String[] {"SMS", "EMAIL"}) {
                JsonObject method = new JsonObject();
                method.addProperty("channel", channel);
                methods.add(method);
            }
            body.add("communicationMethods", methods);
            body.add("primaryCommunicationMethod", methods.get(0));
        } else if (account.state.equals("E_SESSIONS_LOGIN_TERMSANDCONDITIONSNOTACCEPTED")) {
            body.addProperty("termsAndConditionsToken", UUID.randomUUID().toString());
        } else if (account.state.equals("E_SESSIONS_LOGIN_PRIVACYPOLICYNOTACCEPTED")) {
            JsonObject policy = new JsonObject();
            policy.addProperty("privacyPolicyToken", UUID.randomUUID().toString());
            policy.addProperty("latestAcceptedPolicyJurisdiction", "MT");
            body.add("latestPrivacyPolicyNotAcceptedLoginResponse", policy);
        } else if (account.state.equals("E_SESSIONS_LOGIN_CUSTOMERNOTALLOWED")) {
            body.addProperty("requestPasswordChange", true);
        }
        return body.toString();
    }

    private void challenge(HttpExchange exchange, JsonObject challenge) throws IOException {
        String token = challenge.get("challengeToken").getAsString();
        Integer attempts = challengeAttempts.get(token);
        if (attempts == null) {
            send(exchange, 400, error("E_VALIDATION"));
        } else if (attempts >= MAX_ATTEMPTS) {
            send(exchange, 403, error("E_AUTHENTICATIONCHALLENGES_MAXATTEMPTSREACHED"));
        } else {
            challengeAttempts.put(token, attempts + 1);
            send(exchange, 200, "{\"tokenValidUntil\":\"" + Instant.now().plusSeconds(300) + "\"}");
        }
    }

    private static String error(String code) {
        return "{\"code\":\"" + code + "\"}";
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher version = VERSION.matcher(path);
        if (version.matches()) {
            Release release = apps.get(version.group(1));
            if (release == null || !release.versions.contains(version.group(2))) {
                send(exchange, 404, error("E_ROUTENOTFOUND"));
            } else {
                send(exchange, 200, gson.toJson(release));
            }
        } else if (path.equals("/api/sessions")) {
            login(exchange, body(exchange));
        } else if (path.equals("/api/authenticationchallenges")) {
            challenge(exchange, body(exchange));
        } else if (path.startsWith("/downloads/")) {
            send(exchange, 200, "apk");
        } else {
            send(exchange, 404, error("E_ROUTENOTFOUND"));
        }
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        return gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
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
