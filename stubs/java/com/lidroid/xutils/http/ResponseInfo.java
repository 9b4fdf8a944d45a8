// Stand-in for xUtils 2.x (com.lidroid.xutils): only the members this app calls.
package com.lidroid.xutils.http;

/**
 * A finished request's result (for a download, the written file).
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
