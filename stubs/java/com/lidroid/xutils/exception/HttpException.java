// Stand-in for xUtils 2.x (com.lidroid.xutils): only the members this app calls.
package com.lidroid.xutils.exception;

/**
 * Why a request failed: an HTTP error status or the I/O error underneath.
 */
public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
