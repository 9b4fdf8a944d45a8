package com.melsatix.remotetutor.activity.utils.inter;

/**
 * Plain yes/no result of a check (balance, permission, ...).
 */
public interface OnResultBackInterface {
    void onSuccess();

    void onFailure();
}
