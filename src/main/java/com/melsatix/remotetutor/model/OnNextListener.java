/*
 * Generic single-method callback that hands the receiver the next value of type T.
 */
package com.melsatix.remotetutor.model;

public interface OnNextListener<T> {
    void onNext(T next);
}
