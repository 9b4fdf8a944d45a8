/*
 * Makes two separate network trips to the same URL: a timed bare socket connect gives the delay,
 * then an HTTP GET whose body is drained and timed gives the speed. Any exception along the way
 * makes the whole result null.
 */
package com.miratra.util;

import com.melsatix.remotetutor.activity.utils.NetUrls;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Network check against the app's own server (NetUrls.HOST): the delay is the time to open a TCP
 * connection, the speed comes from downloading the host's root page. Runs blocking; call it off
 * the main thread.
 */
public class PingUtils {

    private static final int TIMEOUT_MS = 5000;

    public static class PingModel {
        private final long delay;
        private final long speed;

        public PingModel(long delay, long speed) {
            this.delay = delay;
            this.speed = speed;
        }

        /** Milliseconds. */
        public long getDelay() {
            return delay;
        }

        /** KB/s. */
        public long getSpeed() {
            return speed;
        }
    }

    /** Null when the server cannot be reached. */
    public PingModel ping() {
        try {
            URL url = new URL(NetUrls.HOST + "/");
            // A HOST without an explicit port uses the scheme's default port, such as 443 for
            // https.
            int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();

            long start = System.nanoTime();
            Socket socket = new Socket();
            try {
                socket.connect(new InetSocketAddress(url.getHost(), port), TIMEOUT_MS);
            } finally {
                socket.close();
            }
            // Converts nanoseconds to milliseconds, floored at 1 so that a sub-millisecond connect
            // never reports 0.
            long delay = Math.max(1, (System.nanoTime() - start) / 1000000);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            long bytes = 0;
            // The timer starts before getResponseCode, so the speed window includes connecting and
            // waiting for headers, not just reading the body.
            start = System.nanoTime();
            try {
                // An error status still has a body to count, so the speed is then measured on the
                // error page instead of failing.
                InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes += n;
                    }
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            long millis = Math.max(1, (System.nanoTime() - start) / 1000000);
            // Gives whole KB/s: 51200 bytes in 100 ms gives 51200*1000/1024/100 = 500. Multiplying
            // before dividing keeps small transfers from truncating to 0 too early.
            long speed = bytes * 1000 / 1024 / millis;
            return new PingModel(delay, speed);
        } catch (Exception e) {
            return null;
        }
    }
}
