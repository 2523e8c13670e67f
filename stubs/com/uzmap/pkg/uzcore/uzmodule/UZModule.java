/*
 * Stand-in for the APICloud engine's module base (com.uzmap.pkg.uzcore.uzmodule.UZModule), plainly: a module is
 * constructed with the page it serves; it reaches the window activity that holds that page, inserts views into the
 * current window and takes them out, hands scripts and events to the page, and starts activities through the window.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZAppActivity;
import com.uzmap.pkg.uzcore.UZWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class UZModule {
    protected UZWebView mWebView;
    protected Context mContext;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = webView.getContext();
        if (mContext instanceof UZAppActivity) {
            ((UZAppActivity) mContext).addModule(this);
        }
    }

    public Context context() {
        return mContext;
    }

    public Activity getContext() {
        return (Activity) mContext;
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        ((UZAppActivity) mContext).getCurWindow().addView(view, params);
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        insertViewToCurWindow(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void execScript(String winName, String frameName, String script) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", "script").put("win", winName).put("frame", frameName).put("script", script);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mWebView.toPage(message, script);
    }

    public void sendEventToHtml5(String eventName, JSONObject extra) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", "event").put("name", eventName).put("extra", extra);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mWebView.toPage(message, "api.sendEvent && api.sendEvent(" + JSONObject.quote(eventName) + ", " + extra + ");");
    }

    public void startActivity(Intent intent) {
        getContext().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        ((UZAppActivity) mContext).startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void runOnUiThread(Runnable action) {
        getContext().runOnUiThread(action);
    }

    public void runOnUiThreadDelay(Runnable action, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    /** widget://a/b and fs://a/b are the app's files under widget/ and fs/; other paths stay as they are. */
    public String makeRealPath(String path) {
        if (path == null) {
            return null;
        }
        for (String scheme : new String[]{"widget", "fs"}) {
            if (path.startsWith(scheme + "://")) {
                return new File(new File(mContext.getFilesDir(), scheme), path.substring(scheme.length() + 3)).getAbsolutePath();
            }
        }
        return path;
    }

    /** The engine cleans a module when its window closes. */
    protected void onClean() {
    }

    public final void clean() {
        onClean();
    }

    /** The module leaves its window, which then no longer cleans it. */
    public void destroy() {
        ((UZAppActivity) mContext).removeModule(this);
    }

    public void finishApplication() {
        getContext().finish();
    }
}
