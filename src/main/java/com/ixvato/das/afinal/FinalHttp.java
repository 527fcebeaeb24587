/*
 * Runs each post on a shared thread pool and reports back through a Handler on the main looper, so
 * callers never block and callbacks may touch views. onStart is posted before the request is
 * queued, so it runs ahead of the success or failure callback. That second callback is posted only
 * after the whole response body has been read into a string. onLoading is never called here.
 */
package com.ixvato.das.afinal;

import android.os.Handler;
import android.os.Looper;

import com.ixvato.das.afinal.http.AjaxCallBack;
import com.ixvato.das.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POSTs on a background thread; the callbacks run on the main thread.
 */
public class FinalHttp {
    /**
     * The cached pool adds a thread for each concurrent post and reuses idle threads.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT = 15000;

    /**
     * Posts params as application/x-www-form-urlencoded (UTF-8). onStart comes first, then
     * onSuccess with the body on a 2xx answer, else onFailure with the HTTP code (0 when there
     * was none).
     */
    public void post(final String url, final AjaxParams params, final AjaxCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(callBack::onStart);
        EXECUTOR.execute(() -> {
            HttpURLConnection conn = null;
            // The code stays 0 unless the server answered. onFailure therefore gets 0 for
            // connection or timeout errors, and otherwise the actual status, for example 404.
            int code = 0;
            try {
                // A null params posts an empty body with Content-Length 0.
                byte[] body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT);
                conn.setReadTimeout(TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                // Fixed-length mode sends Content-Length and streams the body instead of buffering
                // it in the connection.
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
                code = conn.getResponseCode();
                if (code / 100 != 2) {
                    // The message of this exception, for example "HTTP 500 Internal Server Error",
                    // becomes strMsg in onFailure.
                    throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
                }
                final String text = read(conn.getInputStream());
                main.post(() -> callBack.onSuccess(text));
            } catch (final IOException e) {
                final int errorNo = code;
                main.post(() -> callBack.onFailure(e, errorNo, e.getMessage()));
            } finally {
                // Disconnect runs on every path, and only after the body has been fully read.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        }
    }
}
