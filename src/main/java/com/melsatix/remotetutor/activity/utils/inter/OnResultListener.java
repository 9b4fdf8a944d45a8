package com.melsatix.remotetutor.activity.utils.inter;

import org.json.JSONObject;

/**
 * Result of a request: the reply on success, a readable text on failure.
 */
public interface OnResultListener {
    void onSuccess(JSONObject response);

    void onFailure(String errorMsg);
}
