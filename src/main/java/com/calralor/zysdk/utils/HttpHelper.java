/*
 * Plain HTTP client behind ApiService. Each request runs on its own thread with
 * HttpURLConnection and reads the whole body as UTF-8. A 2xx reply goes to onSuccess; any other
 * status, or any exception, goes to onFailure. Both are delivered on the main looper, since the
 * callers show toasts and dialogs from them.
 */
package com.calralor.zysdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class HttpHelper {

    private static final int TIMEOUT_MS = 15000;

    public interface HttpCallback {
        void onSuccess(String response);

        void onFailure(Exception e);
    }

    public static void get(String url, HttpCallback callback) {
        request(url, null, callback);
    }

    /**
     * Sends the pairs in the list's order as an application/x-www-form-urlencoded body, keys and
     * values URL-encoded in UTF-8.
     */
    public static void postForm(String url, List<Map.Entry<String, String>> data, HttpCallback callback) {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : data) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            deliver(() -> callback.onFailure(e));
            return;
        }
        request(url, body.toString(), callback);
    }

    // A null body makes a GET, anything else a form POST.
    private static void request(String url, String body, HttpCallback callback) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                if (body != null) {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                if (code < 200 || code > 299) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                String response = readAll(connection.getInputStream());
                deliver(() -> callback.onSuccess(response));
            } catch (Exception e) {
                deliver(() -> callback.onFailure(e));
            } finally {
                if (connection != null) connection.disconnect();
            }
        }, "HttpHelper").start();
    }

    private static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
