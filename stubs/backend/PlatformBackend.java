/*
 * Stand-in for the platform backend behind ApiService.HOST: a small HTTPS server on
 * 127.0.0.1:443 that answers checkLogin, createPay and sign_order, each reply computed from the
 * request. The JVM points the host name at this machine (jdk.net.hosts.file) and trusts the
 * certificate made at build time; backend.keystore and backend.storepass name its key store.
 * Replies are {"c":0,"d":{...}}, or {"c":1,"m":reason} when a request is refused (an empty
 * field, a non-digit amount, an order number used before, an empty form); other paths answer 404. Each request and reply is logged (android.util.Log, tag "Backend"), since the server
 * runs inside the app's process under Robolectric.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class PlatformBackend {
    private static final String CHECK_LOGIN = "/wdapi/checkLogin/";
    private static final String CREATE_PAY = "/wdapi/createPay/";
    private static final String SIGN_ORDER = "/wdapi/sign_order/";
    private static final String[] ORDER_FIELDS =
            {"openId", "amount", "orderNo", "srvid", "roleid", "goods_name", "ext_data"};

    public static final String TAG = "Backend";

    private static final AtomicLong orders = new AtomicLong();
    private static final Set<String> orderNos = ConcurrentHashMap.newKeySet();
    private static HttpsServer server;

    /** Starts the server once; a port already taken by an earlier start in this JVM is kept. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] pass = System.getProperty("backend.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.keystore"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, pass);
        // The first TLS provider: under Robolectric that is Conscrypt, since the JDK's own TLS
        // fails to set up its elliptic curves once Conscrypt is installed.
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            https.createContext("/", PlatformBackend::handle);
            https.start();
            server = https;
        } catch (BindException e) {
            Log.i(TAG, "127.0.0.1:443 already listening");
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String form = "POST".equals(method)
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> fields = parse(form);
        Log.i(TAG, method + " " + path + " " + fields);
        int status = 200;
        String reply;
        try {
            if (path.startsWith(CHECK_LOGIN)) {
                reply = ok(checkLogin(path.substring(CHECK_LOGIN.length()), fields));
            } else if (path.startsWith(CREATE_PAY)) {
                reply = ok(createPay(fields));
            } else if (path.startsWith(SIGN_ORDER) && "POST".equals(method)) {
                reply = ok(signOrder(fields));
            } else {
                status = 404;
                reply = "{\"c\":404,\"m\":\"not found\"}";
            }
        } catch (IllegalArgumentException e) {
            reply = refusal(e.getMessage());
        }
        Log.i(TAG, "-> " + status + " " + reply);
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject checkLogin(String ending, Map<String, String> query) {
        String[] parts = ending.split("/");
        if (parts.length != 2) {
            throw new IllegalArgumentException("path must be <platform>/<appId>");
        }
        String noice = require(query, "noice");
        String uid = require(query, "uid");
        String token = require(query, "token");
        String platform = parts[0];
        String appId = parts[1];
        String openId = digest(platform + ":" + uid).substring(0, 24);
        try {
            return new JSONObject()
                    .put("appId", appId).put("openId", openId).put("uid", uid).put("noice", noice)
                    .put("sign", digest(appId + "|" + openId + "|" + uid + "|" + noice + "|" + token))
                    .put("platform", platform).put("token", token).put("ext", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject createPay(Map<String, String> query) {
        for (String field : ORDER_FIELDS) {
            require(query, field);
        }
        if (!query.get("amount").matches("[0-9]+")) {
            throw new IllegalArgumentException("amount must be digits");
        }
        if (!orderNos.add(query.get("orderNo"))) {
            throw new IllegalArgumentException("orderNo already used");
        }
        return data("order_id", System.currentTimeMillis() + String.format("%06d", orders.incrementAndGet()));
    }

    private static JSONObject signOrder(Map<String, String> form) {
        if (form.isEmpty()) {
            throw new IllegalArgumentException("form is empty");
        }
        StringBuilder sorted = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(form).entrySet()) {
            sorted.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return data("sign", digest(sorted.toString()));
    }

    private static String require(Map<String, String> fields, String key) {
        String value = fields.get(key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(key + " is empty");
        }
        return value;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new TreeMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            String value = index < 0 ? "" : pair.substring(index + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject data(String key, String value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String ok(JSONObject d) {
        return "{\"c\":0,\"d\":" + d + "}";
    }

    private static String refusal(String reason) {
        return "{\"c\":1,\"m\":" + JSONObject.quote(reason) + "}";
    }
}
