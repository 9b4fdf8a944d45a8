/*
 * Runs one HTTP GET download on whatever thread executes it. The body is written to a ".part" file
 * beside localPath and renamed onto localPath only after the whole body has been read, so a cut or
 * failed download leaves no partial file under the final name. Progress, completion and failure
 * are posted to the handler through send. Each message carries pos, so one handler can follow
 * several downloads at once. All fields are final and set once in the constructor.
 */
package com.melsatix.remotetutor.activity.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (GET) to a local path and reports to the handler, with "pos" in the data:
 * what 1 with "load" = percent (1..99) while loading, what -2 when done, what -1 on failure.
 */
public class DownFileThread implements Runnable {
    private final int pos;
    private final Handler handler;
    private final String url;
    private final String localPath;

    public DownFileThread(int pos, Handler handler, String url, String localPath) {
        this.pos = pos;
        this.handler = handler;
        this.url = url;
        this.localPath = localPath;
    }

    @Override
    public void run() {
        File target = new File(localPath);
        File part = new File(localPath + ".part");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // Creates missing parent folders. The result is not checked; a failure here surfaces
            // later as an exception when the .part file is opened.
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status outside 200..299, such as 404, fails before the .part file is created.
            if (conn.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the length is unknown. In that case no progress
            // messages are sent, only the final one.
            long total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(part);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    // For example, 5000 of 20000 bytes gives 25. The value is clamped to 1..99 so
                    // that 100 appears only in the done message, and it is sent only when it
                    // changes, which keeps handler traffic low.
                    int percent = (int) Math.min(99, Math.max(1, done * 100 / total));
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        send(1, percent);
                    }
                }
            }
            // Closing before the rename flushes all bytes into the .part file. Setting out to null
            // stops finally from closing it a second time.
            out.close();
            out = null;
            // An existing target is removed first because renameTo may not replace it.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new java.io.IOException("rename failed");
            }
            send(-2, 100);
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partial file on any failure. If the rename itself failed, the old target
            // has already been deleted by this point.
            part.delete();
            send(-1, 0);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Each message gets a fresh Bundle; load is 0 on failure and 100 when done.
     */
    private void send(int what, int load) {
        Message msg = Message.obtain();
        msg.what = what;
        Bundle b = new Bundle();
        b.putInt("pos", pos);
        b.putInt("load", load);
        msg.setData(b);
        handler.sendMessage(msg);
    }
}
