/*
 * Builds JSON POST requests for Volley and hands them to the application-wide request queue;
 * replies arrive later through the IProcessHttpResult callbacks. Both public entry points copy the
 * caller's params first, so adding login fields leaves the caller's object unchanged. The token
 * path then fills Token, AccountID and TimeSpan from PreferencesUtils, but only for keys the
 * caller did not set. send maps each VolleyError to a short message through errorText and skips
 * the callbacks when result is null. The singleton holds no per-request state.
 */
package com.melsatix.remotetutor.activity.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.melsatix.remotetutor.activity.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends JSON POST requests to the app's services through the Volley queue of MyApplication.
 * Token calls add the stored login data (Token, AccountID, TimeSpan) to the body.
 * onSuccess gets every JSON object reply, whatever its Code; onFailure gets a readable text.
 */
public class VolleyClient {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static VolleyClient instance;

    public interface IProcessHttpResult {
        void onSuccess(JSONObject response);

        void onFailure(String errorMsg);
    }

    private VolleyClient() {
    }

    public static synchronized VolleyClient getInstance() {
        if (instance == null) {
            instance = new VolleyClient();
        }
        return instance;
    }

    public void sendHttpRequestWithToken(String url, JSONObject params, IProcessHttpResult result) {
        sendHttpRequestWithToken(false, url, params, result);
    }

    /**
     * The flag is passed as false by every caller; those callers handle their own loading UI and
     * errors, so it changes nothing here.
     */
    public void sendHttpRequestWithToken(boolean flag, String url, JSONObject params, IProcessHttpResult result) {
        JSONObject body = copy(params);
        try {
            // Values the caller already put in params win over stored ones, because putIfAbsent
            // leaves existing keys as they are.
            putIfAbsent(body, KeysPara.Token, PreferencesUtils.getString(KeysPref.Token, ""));
            putIfAbsent(body, KeysPara.AccountID, PreferencesUtils.getString(KeysPref.AccountID, ""));
            long time = PreferencesUtils.getLong(KeysPref.CurrentTime, 0);
            // A stored time of 0 or less is sent as an empty TimeSpan rather than "0".
            putIfAbsent(body, KeysPara.TimeSpan, time > 0 ? String.valueOf(time) : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(url, body, result);
    }

    public void sendHttpRequestNoToken(String url, JSONObject params, IProcessHttpResult result) {
        send(url, copy(params), result);
    }

    private void send(String url, JSONObject body, final IProcessHttpResult result) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (result != null) {
                            result.onSuccess(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (result != null) {
                            result.onFailure(errorText(error));
                        }
                    }
                });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Copies by serialising params and parsing the text again. A null params gives an empty body.
     * If re-parsing throws, the original object is returned, and the later puts then write into
     * the caller's object.
     */
    private static JSONObject copy(JSONObject params) {
        if (params == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(params.toString());
        } catch (JSONException e) {
            return params;
        }
    }

    private static void putIfAbsent(JSONObject body, String key, String value) throws JSONException {
        if (!body.has(key)) {
            // A null stored value is written as "", so each added key is always present in the
            // body.
            body.put(key, value == null ? "" : value);
        }
    }

    /**
     * The three typed errors are checked first. Any other error that carries a response reports
     * its HTTP status; for example, 500 gives "服务器错误(500)". An error without a response gets the
     * generic text.
     */
    private static String errorText(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络请求超时";
        }
        if (error instanceof NoConnectionError) {
            return "网络连接失败";
        }
        if (error instanceof ParseError) {
            return "数据解析错误";
        }
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            return "服务器错误(" + response.statusCode + ")";
        }
        return "网络错误";
    }
}
