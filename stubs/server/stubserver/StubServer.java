// Stands in for the app's own server (port 8001, with the pad-manager PadService.svc paths, uploads
// and file downloads), for the file store's https hosts (port 443: files.example and the other file
// hosts the app names) and for the teacher-status subscription service (port 9001).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import static stubserver.Store.s;

/**
 * Start with {@link #start(int)} (tests) or {@code main} (README). Seed file: system property
 * "stubserver.seed", default stubs/server/seed.json; host in URLs: "stubserver.host", default 127.0.0.1.
 * The https file store's certificate: "stubserver.keystore", default target/stub-https.p12 (made by
 * the build for the file hosts, which the test JVM's hosts file points at stubserver.host).
 */
public final class StubServer {
    public static final int SUB_PORT = 9001;
    private static StubServer current;

    final Map<String, Ctx.Op> ops = new HashMap<>();
    final Map<String, Boolean> noToken = new HashMap<>();
    private final Map<String, String> byOpName = new HashMap<>();
    final Store store;
    private final HttpServer main;
    private final HttpServer sub;
    private final HttpsServer files;
    private final ExecutorService pool;

    private StubServer(int port, int subPort) throws Exception {
        String host = System.getProperty("stubserver.host", "127.0.0.1");
        store = new Store(System.getProperty("stubserver.seed", "stubs/server/seed.json"),
                "http://" + host + ":" + port);
        Api.register(this);
        ApiClass.register(this);
        ApiWork.register(this);
        for (String k : ops.keySet()) {
            String op = k.substring(k.lastIndexOf('/') + 1);
            byOpName.put(op, byOpName.containsKey(op) ? "" : k);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        main = HttpServer.create(new InetSocketAddress(host, port), 50);
        main.createContext("/", this::handle);
        main.setExecutor(pool);
        sub = HttpServer.create(new InetSocketAddress(host, subPort), 50);
        sub.createContext("/", this::handleSub);
        sub.setExecutor(pool);
        files = HttpsServer.create(new InetSocketAddress(host, 443), 50);
        files.setHttpsConfigurator(new HttpsConfigurator(tls()));
        files.createContext("/", this::handle);
        files.setExecutor(pool);
        main.start();
        sub.start();
        files.start();
    }

    /** Starts the server on port (and the subscription service on 9001), replacing a running one. */
    public static synchronized StubServer start(int port) throws Exception {
        return start(port, SUB_PORT);
    }

    public static synchronized StubServer start(int port, int subPort) throws Exception {
        stop();
        current = new StubServer(port, subPort);
        return current;
    }

    public static synchronized void stop() {
        if (current != null) {
            current.main.stop(0);
            current.sub.stop(0);
            current.files.stop(0);
            current.pool.shutdownNow();
            current = null;
        }
    }

    public static synchronized StubServer current() {
        return current;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8001;
        start(port);
        System.out.println("stub server on port " + port + " and " + SUB_PORT);
    }

    /** TLS with the file store's self-signed certificate, as its key and as the one certificate trusted. */
    public static SSLContext tls() throws Exception {
        char[] pass = "stubpass".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore", "target/stub-https.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        km.init(ks, pass);
        TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tm.init(ks);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        return c;
    }

    // ---- hooks for tests (the same as the /stub/ paths) ----

    /** The last SMS code sent to a mobile number, or null. */
    public String lastVerifyCode(String mobile) {
        synchronized (store) {
            List<JSONObject> l = store.where("smsCodes", "Mobile", mobile);
            return l.isEmpty() ? null : s(l.get(0).get("VerifyCode"));
        }
    }

    /** Marks a recharge order paid (the payment provider's notify call); false if unknown or done. */
    public boolean payOrder(String orderId) {
        synchronized (store) {
            return Api.payOrder(store, orderId);
        }
    }

    /** The pad manager approves a device's unlock request (status 3). */
    public void approvePad(String mac) {
        synchronized (store) {
            JSONObject r = store.find("padRequests", "RequestMAC", mac);
            if (r != null) {
                r.put("RequestStatus", 3);
            }
        }
    }

    /** Adds a row (with the table's defaults) to a table, e.g. a newer app version. */
    public void put(String table, JSONObject row) {
        synchronized (store) {
            store.insert(table, row);
        }
    }

    /** Sets a field of the rows whose key has the value, as the service's other users would, e.g. a teacher closing a homework. */
    public void set(String table, String key, Object value, String field, Object to) {
        synchronized (store) {
            for (JSONObject r : store.t(table)) {
                if (String.valueOf(value).equals(String.valueOf(r.get(key)))) {
                    r.put(field, to);
                }
            }
        }
    }

    /** The bytes uploaded under a key (as sent to /upload/), or null. */
    public byte[] storedFile(String key) {
        synchronized (store) {
            return store.files.get(key);
        }
    }

    /** A copy of one table's rows, for checks. */
    public List<JSONObject> table(String name) {
        synchronized (store) {
            return JSON.parseArray(JSON.toJSONString(store.t(name)), JSONObject.class);
        }
    }

    // ---- registry ----

    void on(String path, Ctx.Op op) {
        on(path, "", op);
    }

    /**
     * keys: reply keys the callers read even on failure, added when missing: "Key" ("" default),
     * "Key={}" or "Key=[]".
     */
    void on(String path, String keys, Ctx.Op op) {
        ops.put(path.toLowerCase(), c -> {
            JSONObject o;
            try {
                o = op.run(c);
            } catch (Ctx.Fail f) {
                o = Ctx.reply(f.code, f.getMessage());
            }
            for (String k : keys.isEmpty() ? new String[0] : keys.split(",")) {
                String[] kv = k.split("=");
                if (!o.containsKey(kv[0])) {
                    o.put(kv[0], kv.length < 2 ? "" : JSON.parse(kv[1]));
                }
            }
            return o;
        });
    }

    /** An operation the app calls without a token. */
    void open(String path, String keys, Ctx.Op op) {
        on(path, keys, op);
        noToken.put(path.toLowerCase(), true);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String raw = ex.getRequestURI().getRawPath();
            String path = URLDecoder.decode(raw.replace("+", "%2B"), "UTF-8").trim();
            while (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1).trim();
            }
            byte[] body = readAll(ex.getRequestBody());
            String lower = path.toLowerCase();
            if (lower.startsWith("/upload/")) {
                String name = path.substring(8);
                synchronized (store) {
                    store.files.put(name, body);
                }
                JSONObject o = Ctx.ok("Url", "https://files.example/" + raw.substring(8));
                send(ex, 200, "application/json; charset=utf-8", toBytes(o));
            } else if (lower.startsWith("/files/")) {
                sendFile(ex, path.substring(7));
            } else if (lower.startsWith("/stub/")) {
                send(ex, 200, "application/json; charset=utf-8", toBytes(admin(lower.substring(6), query(ex))));
            } else if (ex instanceof HttpsExchange) {
                sendFile(ex, path.substring(1));
            } else {
                api(ex, lower.startsWith("/") ? lower.substring(1) : lower, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", toBytes(Ctx.reply(-500, String.valueOf(e))));
        }
    }

    private void api(HttpExchange ex, String key, byte[] body) throws Exception {
        Ctx.Op op = ops.get(key);
        if (op == null) {
            String alt = byOpName.get(key.substring(key.lastIndexOf('/') + 1));
            if (alt != null && !alt.isEmpty()) {
                key = alt;
                op = ops.get(alt);
            }
        }
        if (op == null) {
            send(ex, 404, "application/json; charset=utf-8", toBytes(Ctx.reply(-404, "no such operation: " + key)));
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        JSONObject req = text.startsWith("{") ? JSON.parseObject(text, Feature.OrderedField) : new JSONObject(true);
        for (Map.Entry<String, String> q : query(ex).entrySet()) {
            if (!req.containsKey(q.getKey())) {
                req.put(q.getKey(), q.getValue());
            }
        }
        JSONObject reply;
        synchronized (store) {
            Ctx c = new Ctx(store, req, null);
            String token = c.p("Token");
            if (token.isEmpty()) {
                token = s(ex.getRequestHeaders().getFirst("Token"));
            }
            String auth = s(ex.getRequestHeaders().getFirst("Authorization"));
            if (token.isEmpty() && auth.startsWith("Bearer ")) {
                token = auth.substring(7).trim();
            }
            String uid = store.tokens.get(token);
            c.user = uid == null ? null : store.find("users", "AccountID", uid);
            if (c.user == null && !noToken.containsKey(key) && !key.startsWith("padservice.svc/")) {
                reply = Ctx.reply(-99, "登录已失效,请重新登录");
            } else {
                reply = op.run(c);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", toBytes(reply));
    }

    private JSONObject admin(String what, Map<String, String> q) {
        if (what.equals("paynotify")) {
            return payOrder(s(q.get("OrderID"))) ? Ctx.ok() : Ctx.reply(-1, "no such unpaid order");
        }
        if (what.equals("padapprove")) {
            approvePad(s(q.get("RequestMAC")));
            return Ctx.ok();
        }
        if (what.equals("verifycode")) {
            return Ctx.ok("VerifyCode", s(lastVerifyCode(s(q.get("Mobile")))));
        }
        return Ctx.reply(-404, "unknown");
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] b;
        synchronized (store) {
            b = store.files.get(name);
        }
        if (b == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = name.toLowerCase();
        String type = n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : n.endsWith(".png") ? "image/png" : n.matches(".*\\.jpe?g$") ? "image/jpeg"
                : n.endsWith(".mp4") ? "video/mp4" : n.endsWith(".mp3") ? "audio/mpeg"
                : n.endsWith(".json") ? "application/json" : n.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        send(ex, 200, type, b);
    }

    /** Port 9001: subscribe ("1") or unsubscribe ("-1") to teachers' online status. */
    private void handleSub(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        JSONObject req = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
        Ctx c = new Ctx(store, req, null);
        synchronized (store) {
            String who = c.p("accountid");
            store.t("subscriptions").removeIf(r -> s(r.get("accountid")).equals(who)
                    && (c.p("action").equals("-1") || c.p("action").equals("1")));
            if (c.p("action").equals("1")) {
                JSONObject r = new JSONObject(true);
                r.put("accountid", who);
                r.put("subscribeaccountids", c.p("subscribeaccountids"));
                store.t("subscriptions").add(r);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", toBytes(Ctx.ok()));
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> m = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }

    private static byte[] toBytes(JSONObject o) {
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
