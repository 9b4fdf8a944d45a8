// Stand-in for xUtils 2.x (com.lidroid.xutils): only the members this app calls.
package com.lidroid.xutils.http;

/**
 * Handle on a running request. After cancel() the transfer stops at its next chunk and no more
 * callbacks are delivered.
 */
public class HttpHandler<T> {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
