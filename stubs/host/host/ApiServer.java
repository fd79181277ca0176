package host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

/**
 * Stands in for the app's API server (the backend behind {@code app.api2.ApiService}, the bootstrap
 * list {@code api/api.json}, {@code v1/ping} and the VPN heartbeat), which is not reachable here.
 *
 * <p>It serves on 127.0.0.1 (a free port) with the JDK's HttpServer and keeps real state in memory,
 * seeded from the data files in {@code stubs/data} (or the directory named by the system property
 * {@code api.server.data}): accounts and passwords, tokens, hmacs per device, QR login sessions,
 * node categories and nodes (each node gets its own local TCP port for the app's pings), light
 * modes, products, orders, config, version info. Every reply is computed from that state and the
 * request. Requests are checked the way the app signs them (SignatureInterceptor recipe, and the
 * heartbeat's own). Billing is a stand-in: orders are created pending and stay unpaid unless a
 * test marks one paid with the admin call {@code POST admin/order/pay?payment_id=}.
 *
 * <p>Use: {@code ApiServer server = ApiServer.start(); server.getBaseUrl(); ... server.stop();}
 */
public final class ApiServer {

    // ---- business codes the app knows and the stand-in's own failure codes ----
    static final int OK = 0;
    static final int QR_WAITING = 100001;
    static final int QR_INVALID = 100002;
    static final int QR_EXPIRED = 100003;
    static final int LOGIN_FAILED = 200001;
    static final int HMAC_MISSING = 200002;
    static final int PRODUCT_UNKNOWN = 300001;
    static final int PAY_TYPE_UNKNOWN = 300002;
    static final int ORDER_UNKNOWN = 300003;
    static final int MEMBERSHIP_EXPIRED = 400001;
    static final int BAD_SIGN = 403001;
    static final int NODE_UNAVAILABLE = 500001;
    static final int BAD_REQUEST = 400;
    static final int NOT_FOUND = 404;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long DAY = 86_400L;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;
    private final Path dataDir;
    private final Object lock = new Object();

    // ---- settings (server.json) ----
    private final String signKey;
    private final String salt;
    private final int qrTtl;
    private final PublicKey nodeKey;
    private final JsonObject modeLists;

    // ---- state, all guarded by lock ----
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();          // token -> account id
    private final Map<String, String> hmacs = new HashMap<>();           // device id -> hmac
    private final Map<String, QrSession> qrSessions = new HashMap<>();   // id -> session
    private final List<Category> categories = new ArrayList<>();
    private final Map<String, Node> nodes = new LinkedHashMap<>();
    private final List<LightMode> lightModes = new ArrayList<>();
    private final JsonObject products;
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> pings = new HashMap<>(); // device -> node -> delay
    private final Map<String, Integer> activeCounts = new HashMap<>();   // device -> v1/user/active calls
    private JsonObject version;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<>());
    private final List<ServerSocket> pingSockets = new ArrayList<>();
    private int orderSeq = 0;

    private ApiServer(Path dataDir) throws Exception {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";

        JsonObject server = readObject("server.json");
        signKey = server.get("sign_key").getAsString();
        salt = server.has("password_salt") ? server.get("password_salt").getAsString() : "SALT_PLACEHOLDER_";
        qrTtl = server.has("qr_ttl_seconds") ? server.get("qr_ttl_seconds").getAsInt() : 120;
        byte[] der = Base64.getMimeDecoder().decode(server.get("node_public_key").getAsString());
        nodeKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
        modeLists = server.has("modes") ? server.getAsJsonObject("modes") : new JsonObject();

        long now = now();
        for (JsonElement e : readObject("accounts.json").getAsJsonArray("accounts")) {
            Account a = new Account(e.getAsJsonObject(), now);
            accounts.put(a.id, a);
        }
        for (JsonElement e : readObject("nodes.json").getAsJsonArray("categories")) {
            Category c = new Category(e.getAsJsonObject());
            categories.add(c);
            for (Node n : c.nodes) {
                openPingPort(n);
                nodes.put(n.id, n);
            }
        }
        categories.sort(Comparator.comparingInt(c -> c.position));
        for (JsonElement e : readObject("light_modes.json").getAsJsonArray("light_modes")) {
            lightModes.add(new LightMode(e.getAsJsonObject()));
        }
        products = stripMeta(readObject("products.json"));
        version = stripMeta(readObject("version.json"));

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        System.out.println("[ApiServer] serving " + baseUrl + " from " + dataDir.toAbsolutePath());
    }

    /** Starts a server on a free port of 127.0.0.1 with the data files found by {@link #findDataDir()}. */
    public static ApiServer start() {
        return start(findDataDir());
    }

    public static ApiServer start(Path dataDir) {
        try {
            return new ApiServer(dataDir);
        } catch (Exception e) {
            throw new IllegalStateException("API server stand-in failed to start: " + e, e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (lock) {
            for (ServerSocket s : pingSockets) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
        System.out.println("[ApiServer] stopped " + baseUrl);
    }

    /** The data directory: system property api.server.data, else stubs/data under the working directory or a parent. */
    public static Path findDataDir() {
        String prop = System.getProperty("api.server.data");
        if (prop != null && !prop.isEmpty()) {
            return Paths.get(prop);
        }
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (Path p = dir; p != null; p = p.getParent()) {
            Path candidate = p.resolve("stubs").resolve("data");
            if (Files.isRegularFile(candidate.resolve("server.json"))) {
                return candidate;
            }
        }
        return dir.resolve("stubs").resolve("data");
    }

    // ---- what tests may read or do directly (same effect as the admin calls) ----

    /** "METHOD /path -> httpCode status" of every request served so far. */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public int activeCount(String deviceId) {
        synchronized (lock) {
            return activeCounts.getOrDefault(deviceId, 0);
        }
    }

    /** The delays a device last reported (node id -> ms). */
    public Map<String, Integer> reportedDelays(String deviceId) {
        synchronized (lock) {
            return new HashMap<>(pings.getOrDefault(deviceId, Collections.emptyMap()));
        }
    }

    /** The orders created so far, payment id -> product id, in creation order. */
    public Map<String, String> orders() {
        synchronized (lock) {
            Map<String, String> out = new LinkedHashMap<>();
            for (Order o : orders.values()) out.put(o.id, o.productId);
            return out;
        }
    }

    public static void main(String[] args) throws Exception {
        ApiServer s = args.length > 0 ? start(Paths.get(args[0])) : start();
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join();
    }

    // =====================================================================================
    // HTTP plumbing
    // =====================================================================================

    private enum SignCheck { NONE, APP, HEARTBEAT }

    private interface Route {
        Reply serve(Req req) throws Exception;
    }

    private static final class RouteDef {
        final SignCheck sign;
        final Route route;

        RouteDef(SignCheck sign, Route route) {
            this.sign = sign;
            this.route = route;
        }
    }

    private final Map<String, RouteDef> routes = buildRoutes();

    private Map<String, RouteDef> buildRoutes() {
        Map<String, RouteDef> r = new HashMap<>();
        r.put("GET api/api.json", new RouteDef(SignCheck.NONE, this::apiList));
        r.put("GET v1/ping", new RouteDef(SignCheck.APP, req -> ok("pong")));
        r.put("GET v2/node/list", new RouteDef(SignCheck.APP, this::nodeList));
        r.put("GET v1/light_mode/list", new RouteDef(SignCheck.APP, this::lightModeList));
        r.put("POST v2/node/ping", new RouteDef(SignCheck.APP, this::nodePing));
        r.put("POST v2/node/random", new RouteDef(SignCheck.APP, this::nodeRandom));
        r.put("POST v2/node/choose", new RouteDef(SignCheck.APP, this::nodeChoose));
        r.put("POST v1/light_mode/choose", new RouteDef(SignCheck.APP, this::lightModeChoose));
        r.put("GET v1/product/list", new RouteDef(SignCheck.APP, this::productList));
        r.put("POST v1/order/create", new RouteDef(SignCheck.APP, this::orderCreate));
        r.put("GET v1/order/status", new RouteDef(SignCheck.APP, this::orderStatus));
        r.put("POST v1/user/active", new RouteDef(SignCheck.APP, this::userActive));
        r.put("GET v1/app/version", new RouteDef(SignCheck.APP, this::appVersion));
        r.put("GET api/config", new RouteDef(SignCheck.APP, this::config));
        r.put("GET v3/config", new RouteDef(SignCheck.APP, this::configV3));
        r.put("GET v1/account/hmac", new RouteDef(SignCheck.APP, this::hmac));
        r.put("POST v1/account/login", new RouteDef(SignCheck.APP, this::login));
        r.put("POST v1/account/qrcode", new RouteDef(SignCheck.APP, this::qrCreate));
        r.put("GET v1/account/qrcode/check", new RouteDef(SignCheck.APP, this::qrCheck));
        r.put("GET v1/account/info", new RouteDef(SignCheck.APP, this::accountInfo));
        r.put("POST v1/account/logout", new RouteDef(SignCheck.APP, this::logout));
        r.put("POST v1/account/logoff", new RouteDef(SignCheck.APP, this::logoff));
        r.put("POST v2/node/heart_beat", new RouteDef(SignCheck.HEARTBEAT, this::nodeHeartbeat));
        r.put("POST v1/light_mode/heart_beat", new RouteDef(SignCheck.HEARTBEAT, this::lightHeartbeat));
        // pages and files the config and version info point at
        r.put("GET docs/policy.html", new RouteDef(SignCheck.NONE, req -> file("docs/policy.html", "text/html; charset=utf-8")));
        r.put("GET docs/service.html", new RouteDef(SignCheck.NONE, req -> file("docs/service.html", "text/html; charset=utf-8")));
        r.put("GET speed/index.html", new RouteDef(SignCheck.NONE, this::speedPage));
        r.put("GET download/app.apk", new RouteDef(SignCheck.NONE, this::apk));
        // test-only admin calls (not signed)
        r.put("POST admin/order/pay", new RouteDef(SignCheck.NONE, this::adminPay));
        r.put("POST admin/qrcode/approve", new RouteDef(SignCheck.NONE, this::adminApprove));
        r.put("POST admin/node/update", new RouteDef(SignCheck.NONE, this::adminNodeUpdate));
        r.put("POST admin/account/expire", new RouteDef(SignCheck.NONE, this::adminExpire));
        r.put("POST admin/version/publish", new RouteDef(SignCheck.NONE, this::adminPublish));
        r.put("POST admin/account/token", new RouteDef(SignCheck.NONE, this::adminToken));
        r.put("POST admin/account/revoke", new RouteDef(SignCheck.NONE, this::adminRevoke));
        r.put("POST admin/node/pings", new RouteDef(SignCheck.NONE, this::adminPings));
        r.put("POST admin/category/update", new RouteDef(SignCheck.NONE, this::adminCategoryUpdate));
        return r;
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        String rel = path.startsWith("/") ? path.substring(1) : path;
        try {
            Req req = new Req(ex, method, rel);
            String key = ("HEAD".equals(method) ? "GET" : method) + " " + rel;
            RouteDef def = routes.get(key);
            if (def == null) {
                boolean otherMethod = routes.containsKey("GET " + rel) || routes.containsKey("POST " + rel);
                reply = otherMethod ? fail(405, 405, "method not allowed") : fail(404, NOT_FOUND, "not found: " + rel);
            } else if (def.sign == SignCheck.APP && !appSignValid(req)) {
                reply = fail(BAD_SIGN, "invalid sign");
            } else if (def.sign == SignCheck.HEARTBEAT && !heartbeatSignValid(req)) {
                reply = fail(BAD_SIGN, "invalid sign");
            } else {
                reply = def.route.serve(req);
            }
        } catch (BadRequest e) {
            reply = fail(BAD_REQUEST, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, 500, "server error: " + e);
        }
        String line = method + " " + path + " -> " + reply.httpCode + (reply.status != null ? " status=" + reply.status : "");
        requestLog.add(line);
        System.out.println("[ApiServer] " + line);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        if ("HEAD".equals(method)) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body.length));
            ex.sendResponseHeaders(reply.httpCode, -1);
        } else {
            ex.sendResponseHeaders(reply.httpCode, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    private static final class BadRequest extends Exception {
        BadRequest(String message) {
            super(message);
        }
    }

    /** One request: headers, the raw query pairs, and the raw form pairs when the body is a form. */
    private static final class Req {
        final String method;
        final String path;
        final Headers headers;
        final String remote;
        final List<String[]> rawQuery;  // encoded name/value (value null when there is no '=')
        final List<String[]> rawForm;   // encoded name/value
        final boolean isForm;

        Req(HttpExchange ex, String method, String path) throws IOException {
            this.method = method;
            this.path = path;
            this.headers = ex.getRequestHeaders();
            this.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            this.rawQuery = splitPairs(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = headers.getFirst("Content-Type");
            // OkHttp's FormBody and HttpURLConnection's default POST both send this type.
            isForm = type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded");
            rawForm = isForm ? splitPairs(new String(body, StandardCharsets.UTF_8)) : Collections.emptyList();
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String device() {
            String d = header("x-device-id");
            return d == null ? "" : d;
        }

        /** A parameter, form first then query, URL-decoded; null when absent. */
        String param(String name) {
            for (String[] p : rawForm) {
                if (name.equals(decode(p[0]))) return p[1] == null ? "" : decode(p[1]);
            }
            for (String[] p : rawQuery) {
                if (name.equals(decode(p[0]))) return p[1] == null ? "" : decode(p[1]);
            }
            return null;
        }

        String required(String name) throws BadRequest {
            String v = param(name);
            if (v == null || v.isEmpty()) throw new BadRequest("missing " + name);
            return v;
        }
    }

    private static List<String[]> splitPairs(String s) {
        List<String[]> out = new ArrayList<>();
        if (s == null || s.isEmpty()) return out;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int eq = part.indexOf('=');
            out.add(eq < 0 ? new String[]{part, null} : new String[]{part.substring(0, eq), part.substring(eq + 1)});
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static final class Reply {
        final int httpCode;
        final Integer status;
        final String contentType;
        final byte[] body;

        Reply(int httpCode, Integer status, String contentType, byte[] body) {
            this.httpCode = httpCode;
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    private static Reply envelope(int httpCode, int status, String msg, JsonElement recordset) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.add("recordset", recordset == null ? JsonNull.INSTANCE : recordset);
        return new Reply(httpCode, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply ok(Object recordset) {
        JsonElement e = recordset instanceof JsonElement ? (JsonElement) recordset : GSON.toJsonTree(recordset);
        return envelope(200, OK, "ok", e);
    }

    private static Reply fail(int status, String msg) {
        return envelope(200, status, msg, null);
    }

    private static Reply fail(int httpCode, int status, String msg) {
        return envelope(httpCode, status, msg, null);
    }

    private static Reply unauthorized() {
        return envelope(401, 401, "unauthorized", null);
    }

    // =====================================================================================
    // Signing (SignatureInterceptor and HeartbeatJob recipes)
    // =====================================================================================

    /**
     * SignatureInterceptor: a TreeMap of x-timestamp, x-platform, x-device-id, x-device-model, then
     * every form field (name and value URL-decoded; a field overwrites a header of the same name),
     * or, for a request without a form body, every query parameter (as OkHttp decodes it, then
     * URL-decoded again; empty and "null" values left out). Empty values are skipped, each entry is
     * "k=v&", then "sign=&lt;key&gt;"; MD5 hex upper-cased.
     */
    private boolean appSignValid(Req req) {
        TreeMap<String, String> params = new TreeMap<>();
        putHeader(params, req, "x-timestamp");
        putHeader(params, req, "x-platform");
        putHeader(params, req, "x-device-id");
        putHeader(params, req, "x-device-model");
        if (req.isForm) {
            for (String[] p : req.rawForm) {
                params.put(decode(p[0]), p[1] == null ? "" : decode(p[1]));
            }
        } else {
            Map<String, String> firstValues = new LinkedHashMap<>();
            for (String[] p : req.rawQuery) {
                String name = decode(p[0]);
                if (!firstValues.containsKey(name)) firstValues.put(name, p[1] == null ? null : decode(p[1]));
            }
            for (Map.Entry<String, String> e : firstValues.entrySet()) {
                String v = e.getValue();
                if (v == null || v.isEmpty() || v.equals("null")) continue;
                try {
                    params.put(URLDecoder.decode(e.getKey(), "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IllegalArgumentException | UnsupportedEncodingException ex) {
                    return false; // the client would have thrown before sending
                }
            }
        }
        return signOf(params).equals(req.header("sign"));
    }

    /**
     * HeartbeatJob signs a TreeMap of the x-timestamp, x-platform, x-device-id, x-device-model values
     * of its header map plus all its posted params ("version" included: the app puts it before
     * signing). A header map without x-timestamp throws an NPE before any entry goes in, which is
     * swallowed, so only "sign=&lt;key&gt;" is signed. Both forms are accepted; the full one with
     * any x-timestamp the request carries.
     */
    private boolean heartbeatSignValid(Req req) {
        String sign = req.header("sign");
        if (sign == null) return false;
        if (signOf(new TreeMap<>()).equals(sign)) return true;
        List<String> stamps = req.headers.get("x-timestamp");
        if (stamps == null) return false;
        for (String stamp : stamps) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("x-timestamp", stamp);
            putHeader(params, req, "x-platform");
            putHeader(params, req, "x-device-id");
            putHeader(params, req, "x-device-model");
            for (String[] p : req.rawForm) {
                String name = decode(p[0]);
                params.put(name, p[1] == null ? "" : decode(p[1]));
            }
            if (signOf(params).equals(sign)) return true;
        }
        return false;
    }

    private static void putHeader(Map<String, String> params, Req req, String name) {
        String v = req.header(name);
        params.put(name, v == null ? "" : v);
    }

    private String signOf(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("sign=").append(signKey);
        return md5(sb.toString()).toUpperCase(Locale.ROOT);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // =====================================================================================
    // Data model
    // =====================================================================================

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String str(JsonObject o, String k, String def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }

    private static int num(JsonObject o, String k, int def) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    private static final class Account {
        final String id;
        final String type;      // "email" | "mobile"
        final String login;     // as the app sends it
        final String password;  // plain
        final String username;
        final long createdAt;
        long expiresAt;
        long updatedAt;
        boolean paid;
        String lastLoginIp = "";
        String lastLoginAt;     // ISO time or null
        String deviceCode = "";
        long lastVisit;

        Account(JsonObject o, long now) {
            id = o.get("id").getAsString();
            type = o.get("type").getAsString();
            login = o.get("account").getAsString();
            password = o.get("password").getAsString();
            username = str(o, "username", login);
            createdAt = now - num(o, "created_days_ago", 0) * DAY;
            expiresAt = now + num(o, "expires_in_days", 0) * DAY;
            updatedAt = createdAt;
        }

        boolean expired(long now) {
            return expiresAt <= now;
        }
    }

    private static final class Category {
        final JsonObject raw;
        final String id;
        final int position;
        final List<Node> nodes = new ArrayList<>();

        Category(JsonObject o) {
            raw = o;
            id = o.get("id").getAsString();
            position = num(o, "position", 0);
            for (JsonElement e : o.getAsJsonArray("nodes")) nodes.add(new Node(e.getAsJsonObject(), id));
            nodes.sort(Comparator.comparingInt(n -> n.position));
        }
    }

    private static final class Node {
        final JsonObject raw;
        final String id;
        final String categoryId;
        final int position;
        int status;
        int revision;
        int port;
        ServerSocket pingSocket;
        String encryptedIp;

        Node(JsonObject o, String categoryId) {
            raw = o;
            id = o.get("id").getAsString();
            this.categoryId = categoryId;
            position = num(o, "position", 0);
            status = num(o, "status", 1);
        }
    }

    private static final class LightMode {
        final JsonObject raw;
        final String id;
        int revision;

        LightMode(JsonObject o) {
            raw = o;
            id = o.get("id").getAsString();
        }
    }

    private static final class QrSession {
        final String id;
        final String token;
        final String deviceCode;
        final long createdAt;
        final int ttl;
        String accountId;    // set on approval
        String issuedToken;  // the account token handed out on the first approved check

        QrSession(String id, String token, String deviceCode, long createdAt, int ttl) {
            this.id = id;
            this.token = token;
            this.deviceCode = deviceCode;
            this.createdAt = createdAt;
            this.ttl = ttl;
        }

        boolean expired(long now) {
            return now >= createdAt + ttl;
        }
    }

    private static final class Order {
        final String id;
        final String accountId;
        final String productId;
        final String payType;
        final String subPayType;
        final String country;
        final int amount;
        final String symbol;
        final long createdAt;
        boolean paid;

        Order(String id, String accountId, String productId, String payType, String subPayType,
              String country, int amount, String symbol, long createdAt) {
            this.id = id;
            this.accountId = accountId;
            this.productId = productId;
            this.payType = payType;
            this.subPayType = subPayType;
            this.country = country;
            this.amount = amount;
            this.symbol = symbol;
            this.createdAt = createdAt;
        }
    }

    private JsonObject readObject(String name) throws IOException {
        String text = new String(Files.readAllBytes(dataDir.resolve(name)), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("${base}", baseUrl)).getAsJsonObject();
    }

    /** Drops the "_about"-style keys the data files carry for their readers. */
    private static JsonObject stripMeta(JsonObject o) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) out.add(e.getKey(), e.getValue());
        }
        return out;
    }

    /** Each node answers TCP connects on its own local port, so the app's ping measures something real. */
    private void openPingPort(Node n) throws Exception {
        ServerSocket ss = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        pingSockets.add(ss);
        n.pingSocket = ss;
        n.port = ss.getLocalPort();
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) {
                // Closed with a normal FIN: a reset (SO_LINGER 0) can reach the app before its
                // connect completes and makes a working node look unreachable.
                try {
                    ss.accept().close();
                } catch (IOException ignored) {
                }
            }
        }, "api-server-ping-" + n.id);
        t.setDaemon(true);
        t.start();
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, nodeKey);
        n.encryptedIp = Base64.getEncoder().encodeToString(
                c.doFinal(("127.0.0.1:" + n.port).getBytes(StandardCharsets.UTF_8)));
    }

    /** The name_info entry for a language ("zh", "zh-CN", "zh_CN" all match "zh"), or null. */
    private static JsonObject localized(JsonObject raw, String language) {
        JsonArray infos = raw.has("name_info") && raw.get("name_info").isJsonArray() ? raw.getAsJsonArray("name_info") : null;
        if (infos == null || language == null || language.isEmpty()) return null;
        String lang = language.toLowerCase(Locale.ROOT);
        String base = lang.split("[-_]")[0];
        JsonObject prefix = null;
        for (JsonElement e : infos) {
            JsonObject info = e.getAsJsonObject();
            String l = str(info, "language", "").toLowerCase(Locale.ROOT);
            if (l.equals(lang)) return info;
            if (prefix == null && l.split("[-_]")[0].equals(base)) prefix = info;
        }
        return prefix;
    }

    private JsonObject nodeBean(Node n, String language) {
        JsonObject o = new JsonObject();
        JsonObject info = localized(n.raw, language);
        o.addProperty("id", n.id);
        o.addProperty("category_id", n.categoryId);
        o.addProperty("name", info != null ? str(info, "name", str(n.raw, "name", n.id)) : str(n.raw, "name", n.id));
        o.addProperty("icon", str(n.raw, "icon", ""));
        o.addProperty("ip", n.encryptedIp);
        o.addProperty("data", str(n.raw, "data", ""));
        o.addProperty("position", n.position);
        o.addProperty("protocol", str(n.raw, "protocol", ""));
        o.addProperty("type", num(n.raw, "type", 0));
        return o;
    }

    private static List<String> dnsList(String dns) {
        List<String> out = new ArrayList<>();
        if (dns == null) return out;
        for (String s : dns.split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }

    /** The tunnel profile handed to the core for a node and mode: JSON text, changes with the node's revision. */
    private String nodeProfile(Node n, String mode, String dns) {
        JsonObject p = new JsonObject();
        p.addProperty("kind", "node");
        p.addProperty("node_id", n.id);
        p.addProperty("name", str(n.raw, "name", n.id));
        p.addProperty("protocol", str(n.raw, "protocol", ""));
        p.addProperty("server", "127.0.0.1");
        p.addProperty("port", n.port);
        p.addProperty("mode", mode);
        p.add("dns", GSON.toJsonTree(dnsList(dns)));
        p.addProperty("revision", n.revision);
        return GSON.toJson(p);
    }

    private String lightProfile(LightMode m, Node via, String dns) {
        JsonObject p = new JsonObject();
        p.addProperty("kind", "light");
        p.addProperty("mode_id", m.id);
        p.addProperty("name", str(m.raw, "name", m.id));
        p.addProperty("node_id", via.id);
        p.addProperty("protocol", str(via.raw, "protocol", ""));
        p.addProperty("server", "127.0.0.1");
        p.addProperty("port", via.port);
        p.add("dns", GSON.toJsonTree(dnsList(dns)));
        p.addProperty("revision", m.revision + via.revision);
        return GSON.toJson(p);
    }

    /** A package list as the app reads it: a JSON-array string, or null. */
    private static JsonElement listString(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        return new JsonPrimitive(e.isJsonArray() ? GSON.toJson(e) : e.getAsString());
    }

    private JsonObject modeListsFor(String mode) {
        JsonElement e = modeLists.get(mode);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The account behind the Authorization header (the raw token), or null. */
    private Account accountOf(Req req) {
        String token = req.header("Authorization");
        if (token == null || token.isEmpty()) return null;
        String id = tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    private String newToken(Account a) {
        String t = randomHex(24);
        tokens.put(t, a.id);
        return t;
    }

    private Account findAccount(String key) {
        if (key == null) return null;
        Account a = accounts.get(key);
        if (a != null) return a;
        for (Account x : accounts.values()) {
            if (x.login.equalsIgnoreCase(key.trim())) return x;
        }
        return null;
    }

    private JsonObject userInfo(Account a) {
        long now = now();
        JsonObject u = new JsonObject();
        boolean mobile = a.type.equals("mobile");
        String code = "";
        String number = "";
        if (mobile) {
            int colon = a.login.indexOf(':');
            code = colon > 0 ? a.login.substring(0, colon).replace("+", "") : "";
            number = colon > 0 ? a.login.substring(colon + 1) : a.login;
        }
        u.addProperty("id", a.id);
        u.addProperty("username", a.username);
        u.addProperty("avatar", "");
        u.addProperty("email", mobile ? null : a.login);
        u.addProperty("mobile", number);
        u.addProperty("mobile_code", code);
        u.addProperty("platform", "tv");
        u.add("channel_id", JsonNull.INSTANCE);
        u.add("city", JsonNull.INSTANCE);
        u.add("register_city", JsonNull.INSTANCE);
        u.addProperty("register_ip", "");
        u.addProperty("last_login_ip", a.lastLoginIp);
        if (a.lastLoginAt == null) {
            u.add("last_login_at", JsonNull.INSTANCE);
        } else {
            JsonObject at = new JsonObject();
            at.addProperty("date", a.lastLoginAt);
            at.addProperty("timezone", "UTC");
            u.add("last_login_at", at);
        }
        u.addProperty("device_code", a.deviceCode);
        u.addProperty("created_at", a.createdAt);
        u.addProperty("updated_at", a.updatedAt);
        u.addProperty("status", 1);
        u.addProperty("invite_count", 0);
        u.add("invite_uid", JsonNull.INSTANCE);
        u.addProperty("promoter_status", 0);
        u.addProperty("vip_level", a.paid ? 1 : 0);
        u.addProperty("is_vip", a.paid);
        u.addProperty("is_paid", a.paid);
        u.addProperty("is_guest", false);
        u.addProperty("is_expired", a.expired(now));
        u.addProperty("last_visit_time", a.lastVisit);
        JsonObject d = new JsonObject();
        d.addProperty("id", "d" + a.id);
        d.addProperty("member_id", a.id);
        d.addProperty("member_name", a.username);
        d.addProperty("created_at", a.createdAt);
        d.addProperty("updated_at", a.updatedAt);
        d.addProperty("expired_at", a.expiresAt);
        d.addProperty("down_rate", 0);
        d.addProperty("upload_rate", 0);
        u.add("duration", d);
        return u;
    }

    private JsonObject findProduct(String id) {
        for (JsonElement e : products.getAsJsonArray("1")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "id", "").equals(id)) return p;
        }
        return null;
    }

    // =====================================================================================
    // Endpoints
    // =====================================================================================

    /** The bootstrap list, a plain array of candidate base URLs (no envelope). */
    private Reply apiList(Req req) {
        JsonArray a = new JsonArray();
        a.add(baseUrl);
        return new Reply(200, null, "application/json; charset=utf-8", GSON.toJson(a).getBytes(StandardCharsets.UTF_8));
    }

    /** Categories with their online nodes, names in the requested language. */
    private Reply nodeList(Req req) {
        String language = req.param("language");
        JsonArray out = new JsonArray();
        synchronized (lock) {
            for (Category c : categories) {
                if (num(c.raw, "status", 1) != 1) continue;
                JsonObject o = new JsonObject();
                JsonObject info = localized(c.raw, language);
                o.addProperty("id", c.id);
                o.addProperty("name", info != null ? str(info, "name", str(c.raw, "name", c.id)) : str(c.raw, "name", c.id));
                JsonElement desc = info != null && info.has("desc") ? info.get("desc") : c.raw.get("desc");
                o.add("desc", desc == null ? JsonNull.INSTANCE : desc);
                o.addProperty("icon", str(c.raw, "icon", ""));
                o.addProperty("created_at", num(c.raw, "created_at", 0));
                o.addProperty("updated_at", num(c.raw, "updated_at", 0));
                o.addProperty("position", c.position);
                o.addProperty("proxy_type", num(c.raw, "proxy_type", 0));
                o.addProperty("status", num(c.raw, "status", 1));
                o.addProperty("type", num(c.raw, "type", 0));
                JsonArray names = new JsonArray();
                if (c.raw.has("name_info")) {
                    for (JsonElement e : c.raw.getAsJsonArray("name_info")) {
                        JsonObject ni = e.getAsJsonObject();
                        JsonObject n = new JsonObject();
                        n.addProperty("language", str(ni, "language", ""));
                        n.addProperty("name", str(ni, "name", ""));
                        n.add("desc", ni.has("desc") ? ni.get("desc") : JsonNull.INSTANCE);
                        names.add(n);
                    }
                }
                o.add("name_info", names);
                JsonArray list = new JsonArray();
                for (Node n : c.nodes) {
                    if (n.status == 1) list.add(nodeBean(n, language));
                }
                o.add("nodes", list);
                out.add(o);
            }
        }
        return ok(out);
    }

    /** Light modes, names in the requested language. */
    private Reply lightModeList(Req req) {
        String language = req.param("language");
        JsonArray out = new JsonArray();
        synchronized (lock) {
            for (LightMode m : lightModes) {
                JsonObject info = localized(m.raw, language);
                JsonObject o = new JsonObject();
                o.addProperty("id", m.id);
                o.addProperty("icon", str(m.raw, "icon", ""));
                o.addProperty("name", info != null ? str(info, "name", str(m.raw, "name", m.id)) : str(m.raw, "name", m.id));
                o.addProperty("description", info != null ? str(info, "desc", str(m.raw, "description", "")) : str(m.raw, "description", ""));
                o.addProperty("is_recommend", m.raw.has("is_recommend") && m.raw.get("is_recommend").getAsBoolean());
                o.addProperty("is_default", m.raw.has("is_default") && m.raw.get("is_default").getAsBoolean());
                o.addProperty("small_icon", str(m.raw, "small_icon", ""));
                out.add(o);
            }
        }
        return ok(out);
    }

    /** Parses [{"delay":"ms","node_id":"id"}]; a delay that is not a number (e.g. "null") is left out. */
    private static Map<String, Integer> parseDelays(String json) throws BadRequest {
        Map<String, Integer> out = new LinkedHashMap<>();
        if (json == null || json.trim().isEmpty()) return out;
        JsonElement e;
        try {
            e = JsonParser.parseString(json);
        } catch (Exception ex) {
            throw new BadRequest("bad delay data");
        }
        if (!e.isJsonArray()) throw new BadRequest("bad delay data");
        for (JsonElement item : e.getAsJsonArray()) {
            if (!item.isJsonObject()) continue;
            JsonObject o = item.getAsJsonObject();
            String id = str(o, "node_id", null);
            String delay = str(o, "delay", null);
            if (id == null || delay == null) continue;
            try {
                out.put(id, (int) Double.parseDouble(delay.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    /** Stores the delays a device measured. */
    private Reply nodePing(Req req) throws BadRequest {
        Map<String, Integer> delays = parseDelays(req.required("data"));
        synchronized (lock) {
            Map<String, Integer> mine = pings.computeIfAbsent(req.device(), k -> new HashMap<>());
            for (Map.Entry<String, Integer> e : delays.entrySet()) {
                if (nodes.containsKey(e.getKey())) mine.put(e.getKey(), e.getValue());
            }
        }
        return ok("ok");
    }

    /** Lowest non-negative delay among online nodes; null when none has one. */
    private Node fastest(Map<String, Integer> delays) {
        Node best = null;
        int bestDelay = Integer.MAX_VALUE;
        for (Map.Entry<String, Integer> e : delays.entrySet()) {
            Node n = nodes.get(e.getKey());
            if (n == null || n.status != 1 || e.getValue() < 0) continue;
            if (e.getValue() < bestDelay) {
                best = n;
                bestDelay = e.getValue();
            }
        }
        return best;
    }

    /** The node with the lowest delay (posted, else stored for this device, else the first online one). */
    private Reply nodeRandom(Req req) throws BadRequest {
        Map<String, Integer> posted = parseDelays(req.param("delay"));
        synchronized (lock) {
            Account a = accountOf(req);
            if (a == null) return unauthorized();
            if (a.expired(now())) return fail(MEMBERSHIP_EXPIRED, "membership expired");
            Node pick = fastest(posted);
            if (pick == null) pick = fastest(pings.getOrDefault(req.device(), Collections.emptyMap()));
            if (pick == null) {
                for (Category c : categories) {
                    for (Node n : c.nodes) {
                        if (pick == null && n.status == 1) pick = n;
                    }
                }
            }
            if (pick == null) return fail(NODE_UNAVAILABLE, "no node available");
            return ok(nodeBean(pick, req.param("language")));
        }
    }

    /** The tunnel profile of a node in smart/global mode. */
    private Reply nodeChoose(Req req) throws BadRequest {
        String nodeId = req.required("node_id");
        String mode = req.param("mode");
        if (mode == null || mode.isEmpty()) mode = "smart";
        synchronized (lock) {
            Account a = accountOf(req);
            if (a == null) return unauthorized();
            if (a.expired(now())) return fail(MEMBERSHIP_EXPIRED, "membership expired");
            Node n = nodes.get(nodeId);
            if (n == null || n.status != 1) return fail(NODE_UNAVAILABLE, "node unavailable");
            JsonObject lists = modeListsFor(mode);
            JsonObject o = new JsonObject();
            o.addProperty("data", nodeProfile(n, mode, req.param("dns")));
            o.add("black_list", listString(lists, "black_list"));
            o.add("white_list", listString(lists, "white_list"));
            return ok(o);
        }
    }

    /** The tunnel profile of a light mode. */
    private Reply lightModeChoose(Req req) throws BadRequest {
        String modeId = req.required("mode_id");
        synchronized (lock) {
            Account a = accountOf(req);
            if (a == null) return unauthorized();
            if (a.expired(now())) return fail(MEMBERSHIP_EXPIRED, "membership expired");
            LightMode m = findLightMode(modeId);
            Node via = m == null ? null : nodes.get(str(m.raw, "node_id", ""));
            if (m == null || via == null || via.status != 1) return fail(NODE_UNAVAILABLE, "mode unavailable");
            JsonObject o = new JsonObject();
            o.addProperty("data", lightProfile(m, via, req.param("dns")));
            o.add("black_list", listString(m.raw, "black_list"));
            o.add("white_list", listString(m.raw, "white_list"));
            return ok(o);
        }
    }

    private LightMode findLightMode(String id) {
        for (LightMode m : lightModes) {
            if (m.id.equals(id)) return m;
        }
        return null;
    }

    /** Products on sale (status 1), by position, under group "1". */
    private Reply productList(Req req) {
        long now = now();
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> group : products.entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : group.getValue().getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (num(p, "status", 1) != 1) continue;
                JsonObject o = p.deepCopy();
                long created = now - num(p, "created_days_ago", 0) * DAY;
                o.remove("created_days_ago");
                o.addProperty("created_at", created);
                o.addProperty("updated_at", created);
                list.add(o);
            }
            list.sort(Comparator.comparingInt(o -> num(o, "position", 0)));
            JsonArray arr = new JsonArray();
            list.forEach(arr::add);
            out.add(group.getKey(), arr);
        }
        return ok(out);
    }

    /** A new pending order for the caller's account. Billing is a stand-in: nothing is charged. */
    private Reply orderCreate(Req req) throws BadRequest {
        String productId = req.required("product_id");
        String payType = req.required("pay_type");
        String subPayType = req.param("sub_pay_type");
        String country = req.param("country_code");
        country = country == null ? "" : country.toUpperCase(Locale.ROOT);
        synchronized (lock) {
            Account a = accountOf(req);
            if (a == null) return unauthorized();
            JsonObject p = findProduct(productId);
            if (p == null || num(p, "status", 1) != 1) return fail(PRODUCT_UNKNOWN, "product not found");
            boolean payTypeKnown = false;
            for (JsonElement e : p.getAsJsonArray("payment_types")) {
                if (str(e.getAsJsonObject(), "pay_type", "").equals(payType)) payTypeKnown = true;
            }
            if (!payTypeKnown) return fail(PAY_TYPE_UNKNOWN, "pay type not supported for this product");
            // the price for the order's country, else the first one listed
            JsonObject price = null;
            for (JsonElement e : p.getAsJsonArray("price_info")) {
                JsonObject pi = e.getAsJsonObject();
                if (str(pi, "country", "").equalsIgnoreCase(country)) {
                    price = pi;
                    break;
                }
                if (price == null) price = pi;
            }
            int amount = price != null ? num(price, "sell_price", num(p, "price", 0)) : num(p, "price", 0);
            String symbol = price != null ? str(price, "symbol", "") : "";
            String id = String.format("o%d%04d", now(), ++orderSeq);
            Order o = new Order(id, a.id, productId, payType, subPayType == null ? "" : subPayType,
                    country, amount, symbol, now());
            orders.put(id, o);
            JsonObject out = new JsonObject();
            out.addProperty("payment_id", id);
            out.addProperty("product_id", productId);
            out.addProperty("qr_code", "stubpay://order/" + id + "?product=" + productId + "&amount=" + amount
                    + "&symbol=" + symbol + "&pay_type=" + payType + (o.subPayType.isEmpty() ? "" : "&sub_pay_type=" + o.subPayType));
            out.addProperty("payment_url", "");
            out.addProperty("payment_params", "");
            out.addProperty("third_pay_id", "");
            out.addProperty("err_msg", "");
            out.addProperty("is_async", true);
            out.addProperty("status", true);
            return ok(out);
        }
    }

    /** True only once a test's admin call marked the order paid. */
    private Reply orderStatus(Req req) throws BadRequest {
        String id = req.required("payment_id");
        synchronized (lock) {
            Order o = orders.get(id);
            if (o == null) return fail(ORDER_UNKNOWN, "order not found");
            return ok(o.paid);
        }
    }

    /** Daily-active report, counted per device. */
    private Reply userActive(Req req) {
        synchronized (lock) {
            activeCounts.merge(req.device(), 1, Integer::sum);
        }
        return ok("ok");
    }

    /** Release info for a channel; url points at download/app.apk here. */
    private Reply appVersion(Req req) {
        String channel = req.param("channel");
        JsonObject v;
        synchronized (lock) {
            v = version.deepCopy();
        }
        JsonObject channels = v.has("channels") && v.get("channels").isJsonObject() ? v.getAsJsonObject("channels") : null;
        if (channel != null && channels != null && channels.has(channel)) {
            for (Map.Entry<String, JsonElement> e : channels.getAsJsonObject(channel).entrySet()) v.add(e.getKey(), e.getValue());
        }
        JsonObject out = new JsonObject();
        out.addProperty("version_code", str(v, "version_code", "0"));
        out.addProperty("min_version_code", str(v, "min_version_code", "0"));
        out.addProperty("version_name", str(v, "version_name", ""));
        out.addProperty("content", str(v, "content", ""));
        out.addProperty("url", str(v, "url", baseUrl + "download/app.apk"));
        return ok(out);
    }

    /** ConfigApiBean; each entry's value goes out as a JSON string. */
    private Reply config(Req req) throws IOException {
        JsonObject cfg = stripMeta(readObject("config.json"));
        for (Map.Entry<String, JsonElement> e : cfg.entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            JsonObject entry = e.getValue().getAsJsonObject();
            JsonElement value = entry.get("value");
            if (value != null && (value.isJsonObject() || value.isJsonArray())) {
                entry.addProperty("value", GSON.toJson(value));
            }
        }
        return ok(cfg);
    }

    /** The v3 config object as JSON text (ConfigStore keeps and parses the raw string). */
    private Reply configV3(Req req) throws IOException {
        return ok(new JsonPrimitive(GSON.toJson(stripMeta(readObject("config_v3.json")))));
    }

    /** A fresh hmac, remembered for this device until the next one. */
    private Reply hmac(Req req) {
        String h = randomHex(16);
        synchronized (lock) {
            hmacs.put(req.device(), h);
        }
        return ok(h);
    }

    /** The password field as app/util/StringExt.kt sign() computes it: md5(hmac + md5(salt + plain)), lower-case hex. */
    private String passwordField(String plain, String hmac) {
        return md5(hmac + md5(salt + plain));
    }

    /** Password login (type mobile|email). */
    private Reply login(Req req) throws BadRequest {
        String type = req.param("type");
        String account = req.param("account");
        String password = req.param("password");
        if (account == null || account.trim().isEmpty()) return fail(LOGIN_FAILED, "account is required");
        if (password == null || password.isEmpty()) return fail(LOGIN_FAILED, "password is required");
        synchronized (lock) {
            String hmac = hmacs.get(req.device());
            if (hmac == null) return fail(HMAC_MISSING, "login session expired, please try again");
            Account a = findAccount(account);
            if (a == null || (type != null && !type.equalsIgnoreCase(a.type))
                    || !passwordField(a.password, hmac).equals(password)) {
                return fail(LOGIN_FAILED, "wrong account or password");
            }
            a.lastLoginIp = req.remote;
            a.lastLoginAt = Instant.ofEpochSecond(now()).toString();
            a.deviceCode = req.device();
            JsonObject out = new JsonObject();
            out.addProperty("token", newToken(a));
            out.add("user", userInfo(a));
            return ok(out);
        }
    }

    /** A new QR login session for this device. */
    private Reply qrCreate(Req req) {
        QrSession s = new QrSession("q" + randomHex(6), randomHex(16), req.device(), now(), qrTtl);
        synchronized (lock) {
            qrSessions.put(s.id, s);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("token", s.token);
        o.addProperty("device_code", s.deviceCode);
        o.addProperty("platform", "tv");
        o.addProperty("expired_at", s.ttl);
        return ok(o);
    }

    /** Waiting / expired / the account token once another device approved the session. */
    private Reply qrCheck(Req req) throws BadRequest {
        String id = req.required("id");
        String token = req.required("token");
        synchronized (lock) {
            QrSession s = qrSessions.get(id);
            if (s == null || !s.token.equals(token)) return fail(QR_INVALID, "invalid qr code");
            if (s.accountId != null) {
                Account a = accounts.get(s.accountId);
                if (a == null) return fail(QR_INVALID, "account no longer exists");
                if (s.issuedToken == null || !tokens.containsKey(s.issuedToken)) {
                    a.lastLoginIp = req.remote;
                    a.lastLoginAt = Instant.ofEpochSecond(now()).toString();
                    a.deviceCode = s.deviceCode;
                    s.issuedToken = newToken(a);
                }
                JsonObject o = new JsonObject();
                o.addProperty("token", s.issuedToken);
                return ok(o);
            }
            if (s.expired(now())) return fail(QR_EXPIRED, "qr code expired");
            return fail(QR_WAITING, "waiting");
        }
    }

    /** The caller's account; HTTP 401 for a missing or unknown token. */
    private Reply accountInfo(Req req) {
        synchronized (lock) {
            Account a = accountOf(req);
            if (a == null) return unauthorized();
            JsonObject info = userInfo(a);
            a.lastVisit = now();
            return ok(info);
        }
    }

    /** Drops the caller's token. */
    private Reply logout(Req req) {
        String token = req.header("Authorization");
        synchronized (lock) {
            if (token != null) tokens.remove(token);
        }
        return ok("ok");
    }

    /** Deletes the caller's account after checking the password (hashed with this device's hmac). */
    private Reply logoff(Req req) {
        String password = req.param("password");
        synchronized (lock) {
            Account a = accountOf(req);
            if (a == null) return unauthorized();
            if (password == null || password.isEmpty()) return fail(LOGIN_FAILED, "password is required");
            String hmac = hmacs.get(req.device());
            if (hmac == null) return fail(HMAC_MISSING, "session expired, please try again");
            if (!passwordField(a.password, hmac).equals(password)) return fail(LOGIN_FAILED, "wrong password");
            accounts.remove(a.id);
            tokens.values().removeIf(id -> id.equals(a.id));
            return ok("ok");
        }
    }

    private static JsonObject heartbeatResult(String data, JsonElement black, JsonElement white, String nodeId) {
        JsonObject o = new JsonObject();
        o.addProperty("data", data);
        o.add("black_list", black);
        o.add("white_list", white);
        o.addProperty("md5", md5(data));
        o.addProperty("node_id", nodeId);
        return o;
    }

    /** The current profile (and its md5) for a node and mode. */
    private Reply nodeHeartbeat(Req req) {
        String nodeId = req.param("node_id");
        String mode = req.param("mode");
        if (mode == null || mode.isEmpty()) mode = "smart";
        synchronized (lock) {
            Account a = accountOf(req);
            if (a == null) return unauthorized();
            if (a.expired(now())) return fail(MEMBERSHIP_EXPIRED, "membership expired");
            Node n = nodeId == null ? null : nodes.get(nodeId);
            if (n == null || n.status != 1) return fail(NODE_UNAVAILABLE, "node unavailable");
            JsonObject lists = modeListsFor(mode);
            return ok(heartbeatResult(nodeProfile(n, mode, req.param("dns")),
                    listString(lists, "black_list"), listString(lists, "white_list"), n.id));
        }
    }

    /** The current profile (and its md5) for a light mode. */
    private Reply lightHeartbeat(Req req) {
        String modeId = req.param("mode_id");
        synchronized (lock) {
            Account a = accountOf(req);
            if (a == null) return unauthorized();
            if (a.expired(now())) return fail(MEMBERSHIP_EXPIRED, "membership expired");
            LightMode m = modeId == null ? null : findLightMode(modeId);
            Node via = m == null ? null : nodes.get(str(m.raw, "node_id", ""));
            if (m == null || via == null || via.status != 1) return fail(NODE_UNAVAILABLE, "mode unavailable");
            return ok(heartbeatResult(lightProfile(m, via, req.param("dns")),
                    listString(m.raw, "black_list"), listString(m.raw, "white_list"), m.id));
        }
    }

    private Reply file(String name, String type) throws IOException {
        Path p = dataDir.resolve(name);
        if (!Files.isRegularFile(p)) return fail(404, NOT_FOUND, "not found: " + name);
        return new Reply(200, null, type, Files.readAllBytes(p));
    }

    /** The speed-test page: a button that hands the first node to the app's JS bridge. */
    private Reply speedPage(Req req) {
        String first = null;
        synchronized (lock) {
            for (Category c : categories) {
                for (Node n : c.nodes) {
                    if (first == null && n.status == 1) first = n.id;
                }
            }
        }
        String arg = GSON.toJson(GSON.toJson(Collections.singletonMap("id", first)));
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>Speed test</title></head>\n"
                + "<body><h1>Speed test</h1>\n"
                + "<p id=\"node\">Node: " + first + "</p>\n"
                + "<button id=\"connect\" onclick='window.android.connect(" + arg.replace("'", "&#39;") + ")'>Connect</button>\n"
                + "</body></html>\n";
        return new Reply(200, null, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** download/app.apk: stubs/data/app.apk if present, else a small zip naming the published version. */
    private Reply apk(Req req) throws IOException {
        Path p = dataDir.resolve("app.apk");
        if (Files.isRegularFile(p)) return new Reply(200, null, "application/vnd.android.package-archive", Files.readAllBytes(p));
        JsonObject v;
        synchronized (lock) {
            v = version.deepCopy();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((str(v, "version_name", "") + " (" + str(v, "version_code", "") + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new Reply(200, null, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    // ---- test-only admin calls ----

    /** Marks an order paid: the account gets the product's duration (+gift) in days, is_paid/is_vip true. */
    private Reply adminPay(Req req) throws BadRequest {
        String id = req.required("payment_id");
        synchronized (lock) {
            Order o = orders.get(id);
            if (o == null) return fail(ORDER_UNKNOWN, "order not found");
            Account a = accounts.get(o.accountId);
            if (a == null) return fail(LOGIN_FAILED, "account no longer exists");
            if (!o.paid) {
                JsonObject p = findProduct(o.productId);
                int days = p == null ? 0 : num(p, "duration", 0) + num(p, "gift_duration", 0);
                long now = now();
                a.expiresAt = Math.max(a.expiresAt, now) + days * DAY;
                a.paid = true;
                a.updatedAt = now;
                o.paid = true;
            }
            JsonObject out = new JsonObject();
            out.addProperty("payment_id", o.id);
            out.addProperty("account_id", a.id);
            out.addProperty("expired_at", a.expiresAt);
            return ok(out);
        }
    }

    /** Approves a QR session for an account (id or login name), as a phone scanning the code would. */
    private Reply adminApprove(Req req) throws BadRequest {
        String id = req.required("id");
        String account = req.required("account");
        synchronized (lock) {
            QrSession s = qrSessions.get(id);
            if (s == null) return fail(QR_INVALID, "invalid qr code");
            if (s.expired(now())) return fail(QR_EXPIRED, "qr code expired");
            Account a = findAccount(account);
            if (a == null) return fail(LOGIN_FAILED, "account not found");
            s.accountId = a.id;
            JsonObject out = new JsonObject();
            out.addProperty("id", s.id);
            out.addProperty("account_id", a.id);
            return ok(out);
        }
    }

    /**
     * Changes a node's profile (new revision, so a new md5); status=0 takes it offline, status=1 back.
     * reachable=0: the node's host stops answering (its ping port closes) while the server, not
     * knowing, still lists it.
     */
    private Reply adminNodeUpdate(Req req) throws BadRequest {
        String id = req.required("node_id");
        String status = req.param("status");
        synchronized (lock) {
            Node n = nodes.get(id);
            if (n == null) return fail(NODE_UNAVAILABLE, "node not found");
            n.revision++;
            if (status != null && !status.isEmpty()) n.status = Integer.parseInt(status);
            if ("0".equals(req.param("reachable"))) {
                try {
                    n.pingSocket.close();
                } catch (IOException ignored) {
                }
            }
            JsonObject out = new JsonObject();
            out.addProperty("node_id", n.id);
            out.addProperty("revision", n.revision);
            out.addProperty("status", n.status);
            return ok(out);
        }
    }

    /** Takes a node category offline (status=0, v2/node/list leaves it out) or back (status=1). */
    private Reply adminCategoryUpdate(Req req) throws BadRequest {
        String id = req.required("category_id");
        int status = Integer.parseInt(req.required("status"));
        synchronized (lock) {
            for (Category c : categories) {
                if (!c.id.equals(id)) continue;
                c.raw.addProperty("status", status);
                JsonObject out = new JsonObject();
                out.addProperty("category_id", c.id);
                out.addProperty("status", status);
                return ok(out);
            }
        }
        return fail(NOT_FOUND, "category not found");
    }

    /** The delays a device last reported with v2/node/ping: {node id: ms}. */
    private Reply adminPings(Req req) throws BadRequest {
        String device = req.param("device_id");
        if (device == null) device = "";
        return ok(GSON.toJsonTree(reportedDelays(device)));
    }

    /** Lets an account's membership lapse now (so the next heartbeat or connect answers 400001). */
    private Reply adminExpire(Req req) throws BadRequest {
        String account = req.required("account");
        synchronized (lock) {
            Account a = findAccount(account);
            if (a == null) return fail(LOGIN_FAILED, "account not found");
            a.expiresAt = now() - 1;
            a.updatedAt = now();
            JsonObject out = new JsonObject();
            out.addProperty("account_id", a.id);
            out.addProperty("expired_at", a.expiresAt);
            return ok(out);
        }
    }

    /** Publishes a release: any of version_code, min_version_code, version_name, content given replace the current ones. */
    private Reply adminPublish(Req req) throws BadRequest {
        req.required("version_code");
        synchronized (lock) {
            for (String k : new String[]{"version_code", "min_version_code", "version_name", "content"}) {
                String v = req.param(k);
                if (v != null) version.addProperty(k, v);
            }
            version.add("channels", new JsonObject());
        }
        return appVersion(req);
    }

    /** Ends every session of an account (id or login name), as a server-side sign-out does: its tokens answer 401. */
    private Reply adminRevoke(Req req) throws BadRequest {
        String account = req.required("account");
        synchronized (lock) {
            Account a = findAccount(account);
            if (a == null) return fail(LOGIN_FAILED, "account not found");
            tokens.values().removeIf(id -> id.equals(a.id));
            JsonObject out = new JsonObject();
            out.addProperty("account_id", a.id);
            return ok(out);
        }
    }

    /** Signs an account in (id or login name) without a password, as a sign-in on another device would: a new token. */
    private Reply adminToken(Req req) throws BadRequest {
        String account = req.required("account");
        synchronized (lock) {
            Account a = findAccount(account);
            if (a == null) return fail(LOGIN_FAILED, "account not found");
            JsonObject out = new JsonObject();
            out.addProperty("token", newToken(a));
            return ok(out);
        }
    }
}
