// Stand-in for xUtils 2.x (com.lidroid.xutils): only the members this app calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP GET downloads on a background thread (HttpURLConnection), with callbacks on the main looper.
 */
public class HttpUtils {

    /**
     * Fixed for every request in this stub; xUtils lets callers change the connect and read
     * timeouts through configTimeout and configSoTimeout.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Downloads url into the file target. With autoResume and a non-empty target, only the rest
     * is asked for (Range) and appended if the server answers 206. autoRename is not supported:
     * the file is always target.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, final RequestCallBack<File> callback) {
        final HttpHandler<File> handler = new HttpHandler<>();
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        // Each download gets its own new thread here, where xUtils runs requests on a shared
        // thread pool.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), autoResume, handler, callback);
                    if (file != null) {
                        deliver(handler, new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(new ResponseInfo<>(file));
                            }
                        });
                    }
                } catch (final Exception e) {
                    final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                    deliver(handler, new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(error, error.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils-download").start();
        return handler;
    }

    /**
     * Writes the response body to file; null once cancelled.
     */
    private File fetch(String url, File file, boolean autoResume, final HttpHandler<File> handler,
                       final RequestCallBack<File> callback) throws IOException, HttpException {
        long existing = autoResume && file.isFile() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && existing > 0) {
                // Nothing left past the end of the file: it is already complete.
                return file;
            }
            if (code >= 300) {
                throw new HttpException("HTTP " + code + " " + connection.getResponseMessage());
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? existing : 0;
            int length = connection.getContentLength();
            final long total = length < 0 ? -1 : current + length;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, append);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (handler.isCancelled()) {
                        return null;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reportProgress(handler, callback, total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            reportProgress(handler, callback, total < 0 ? current : total, current);
            return file;
        } finally {
            connection.disconnect();
        }
    }

    private void reportProgress(HttpHandler<File> handler, final RequestCallBack<File> callback,
                                final long total, final long current) {
        deliver(handler, new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }

    /**
     * Runs the callback on the main looper unless the request was cancelled by then.
     */
    private void deliver(final HttpHandler<File> handler, final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Once cancelled, later callbacks are dropped silently; xUtils instead reports a
                // cancel through RequestCallBack.onCancelled, which this stub's callback class
                // lacks.
                if (!handler.isCancelled()) {
                    callback.run();
                }
            }
        });
    }
}
