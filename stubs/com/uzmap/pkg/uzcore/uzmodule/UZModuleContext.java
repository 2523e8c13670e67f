/*
 * Stand-in for the APICloud engine's call context (com.uzmap.pkg.uzcore.uzmodule.UZModuleContext), plainly: the
 * JSON arguments that the page passed to a jsmethod, and the way back to the page for its results. A context made
 * with no arguments belongs to no page: its results go nowhere.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UZModuleContext {
    private final String mMethod;
    private final JSONObject mParams;
    private final UZWebView mWebView;

    public UZModuleContext() {
        this(null, new JSONObject(), null);
    }

    public UZModuleContext(String method, JSONObject params, UZWebView webView) {
        mMethod = method;
        mParams = params == null ? new JSONObject() : params;
        mWebView = webView;
    }

    public Activity getContext() {
        return mWebView == null ? null : (Activity) mWebView.getContext();
    }

    public boolean isNull(String name) {
        return mParams.isNull(name);
    }

    /** The raw JSON value: a JSONObject, a JSONArray, a string, a number or a boolean. */
    public Object opt(String name) {
        return mParams.opt(name);
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public String optString(String name, String fallback) {
        return mParams.optString(name, fallback);
    }

    public int optInt(String name) {
        return mParams.optInt(name);
    }

    public int optInt(String name, int fallback) {
        return mParams.optInt(name, fallback);
    }

    public boolean optBoolean(String name) {
        return mParams.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mParams.optBoolean(name, fallback);
    }

    public double optDouble(String name) {
        return mParams.optDouble(name);
    }

    public double optDouble(String name, double fallback) {
        return mParams.optDouble(name, fallback);
    }

    public JSONObject optJSONObject(String name) {
        return mParams.optJSONObject(name);
    }

    public JSONArray optJSONArray(String name) {
        return mParams.optJSONArray(name);
    }

    /** The items of an array argument, or null when it is not an array. */
    public List<Object> optArray(String name) {
        JSONArray array = mParams.optJSONArray(name);
        if (array == null) {
            return null;
        }
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.opt(i));
        }
        return items;
    }

    public void success(JSONObject ret) {
        success(ret, true);
    }

    /** deleteCallback false keeps the page's callback for further results. */
    public void success(JSONObject ret, boolean deleteCallback) {
        toPage("success", ret, deleteCallback);
    }

    public void error(JSONObject err) {
        toPage("error", err, true);
    }

    private void toPage(String type, JSONObject value, boolean deleteCallback) {
        if (mWebView == null) {
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("type", type).put("method", mMethod).put(type.equals("success") ? "ret" : "err", value)
                    .put("delete", deleteCallback);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mWebView.toPage(message, null);
    }
}
