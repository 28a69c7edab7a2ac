package server;

import com.example.jacky.common_utils.crypto.AesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement of the app's backend for tests and local runs (the real servers cannot be had).
 * A plain HTTP server on loopback: the app reaches it when the system property carpool.server
 * names it (see com.example.jacky.http.HttpClient), and the app's original host arrives in the
 * Host header, so this one server stands for all the hosts the app names.
 * Every reply is the app's envelope {"value": Base64(AES(json))} around {code, desc, data},
 * encrypted with the app's AesUtils and the key and IV literals of callback.ResponseConverter;
 * hosts in {@link #plainHosts} (those the app reads with httpcallback.JsonNormalCallback) get the plain JSON.
 * State is kept in memory; each endpoint computes its answer from the state and the request.
 * Later work adds endpoints to {@link #endpoints} by path.
 * Run: java -cp target/classes:$(cat target/compile.classpath) server.CarpoolServer [port]
 */
public class CarpoolServer {

    static final byte[] AES_KEY = "AES_KEY_PLACEHOLDER".getBytes();
    static final byte[] AES_IV = "AES_IV_PLACEHOLDER".getBytes();
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Code of a request that no endpoint answers; its desc names the method, host and path. */
    public static final int NOT_FOUND = 404;

    /** One request as an endpoint sees it. */
    public static class Call {
        public String method;
        /** The host the app named (the Host header). */
        public String host;
        public String path;
        public Headers headers;
        /** Query, JSON, form and multipart fields together (JSON numbers come as Double). */
        public Map<String, Object> params = new LinkedHashMap<>();
        /** Uploaded files of a multipart body, by field name. */
        public Map<String, byte[]> files = new LinkedHashMap<>();
    }

    /** An endpoint: returns the reply's data, or throws Fail for an error code. */
    public interface Endpoint {
        Object answer(Call call) throws Fail;
    }

    /** An error reply: the code the app turns into its message, and a description. */
    public static class Fail extends Exception {
        final int code;
        final Object data;

        public Fail(int code, String desc) {
            this(code, desc, null);
        }

        /** An error reply that also carries data (e.g. the WeChat code with 10002). */
        public Fail(int code, String desc, Object data) {
            super(desc);
            this.code = code;
            this.data = data;
        }
    }

    /** Endpoints by path (the same path on several hosts is one service; Call.host tells them apart). */
    public final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Accounts by login name. */
    public final Map<String, Map<String, Object>> accounts = new LinkedHashMap<>();
    /** Hosts whose replies are plain {code, desc, data} JSON, without the envelope. */
    public final Set<String> plainHosts = new HashSet<>();
    /** Hosts outside the app's backend (Google's web APIs): the reply is the data alone. */
    public final Set<String> rawHosts = new HashSet<>();
    /** Start, log in and the account: its ads, version and SMS codes are there for tests. */
    public final AccountEndpoints accountEndpoints = new AccountEndpoints(this);
    /** Background location upload: the trips underway and the positions posted for them. */
    public final ServiceEndpoints serviceEndpoints = new ServiceEndpoints(this);
    /** The points mall: balances, gifts, orders, doubling and the goods lottery. */
    public final MallEndpoints mallEndpoints = new MallEndpoints(this);
    /** Main screen, discover and settings tabs: the update package, banners, trip counts, profile. */
    public final MainEndpoints mainEndpoints = new MainEndpoints(this);
    /** The company tree, contact searches, recommendations, message records and collected groups. */
    public final ContactEndpoints contactEndpoints = new ContactEndpoints(this);
    /** The pay code and pay password: wallets, orders and payments; only a test marks an order paid. */
    public final PayEndpoints payEndpoints = new PayEndpoints(this);
    /** Seat offers, ride requests, joins, comments and Google's directions; their state is there for tests. */
    public final TripEndpoints tripEndpoints = new TripEndpoints(this);
    /** The second-hand market (greenjoy): its companies, categories, posts and comments are there for tests;
     * after the trips, whose comment paths it passes the other hosts' calls on to. */
    public final GreenJoyEndpoints greenJoyEndpoints = new GreenJoyEndpoints(this);
    /** The BBS: tweets, topics, likes, comments and the users' pages. */
    public final BbsEndpoints bbsEndpoints = new BbsEndpoints(this);

    private final HttpServer http;

    private CarpoolServer(HttpServer http) {
        this.http = http;
        seed();
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on the loopback address; port 0 takes a free port. */
    public static CarpoolServer start(int port) throws IOException {
        return new CarpoolServer(HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    public static void main(String[] args) throws IOException {
        CarpoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8731);
        System.out.println("Carpool server at " + server.url() + " (app: -Dcarpool.server=" + server.url() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + port();
    }

    public void stop() {
        http.stop(0);
    }

    private void seed() {
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("uid", 1);
        account.put("loginname", "demo");
        account.put("name", "Demo");
        account.put("nativename", "Demo");
        account.put("password", "demo1234");
        account.put("phone", "13800138000");
        account.put("company_id", 1);
        accounts.put("demo", account);
        // every account's shuttle bus page (the discover tab opens it) is one this server serves
        for (Map<String, Object> each : accounts.values()) {
            each.put("shuttle_path", url() + MainEndpoints.SHUTTLE_PAGE + "?company_id=" + each.get("company_id"));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Call call = read(exchange);
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Endpoint endpoint = endpoints.get(call.path);
            if (endpoint == null) {
                throw new Fail(NOT_FOUND, "No endpoint: " + call.method + " " + call.host + call.path);
            }
            reply.put("code", 0);
            reply.put("desc", "success");
            Object data = endpoint.answer(call);
            if (data instanceof byte[]) {
                // a file (e.g. the app's package) goes as it is
                exchange.sendResponseHeaders(200, ((byte[]) data).length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write((byte[]) data);
                }
                return;
            }
            reply.put("data", data);
        } catch (Fail fail) {
            reply.put("code", fail.code);
            reply.put("desc", fail.getMessage());
            if (fail.data != null) reply.put("data", fail.data);
        }
        byte[] out;
        try {
            out = (rawHosts.contains(call.host) ? GSON.toJson(reply.get("data"))
                    : plainHosts.contains(call.host) ? GSON.toJson(reply)
                    : GSON.toJson(Collections.singletonMap("value", seal(GSON.toJson(reply))))).getBytes(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** Base64(AES(json)): the envelope's value, as callback.ResponseConverter opens it. */
    public static String seal(String json) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(AesUtils.encrypt(json.getBytes(StandardCharsets.UTF_8), AES_KEY, AES_IV));
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.headers = exchange.getRequestHeaders();
        call.host = call.headers.getFirst("Host");
        call.path = exchange.getRequestURI().getPath();
        readForm(exchange.getRequestURI().getRawQuery(), call.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = call.headers.getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return call;
        }
        if (type.startsWith("application/json")) {
            call.params.putAll(GSON.fromJson(new String(body, StandardCharsets.UTF_8), Map.class));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9), call);
        }
        return call;
    }

    private static void readForm(String form, Map<String, Object> params) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Call call) {
        // ISO-8859-1 keeps every byte as one char, so file contents come back unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = namePattern.matcher(head);
            if (!name.find()) continue;
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                call.files.put(name.group(1), content);
            } else {
                call.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
