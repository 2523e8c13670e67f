/*
 * Stand-in for the APICloud engine's page view (com.uzmap.pkg.uzcore.UZWebView): a plain WebView. What the modules
 * hand to the page (call results, events, scripts) runs as script in it and goes to its PageListener, the part of the
 * page that a host or test listens with.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public class UZWebView extends WebView {

    public interface PageListener {
        void onPageMessage(JSONObject message);
    }

    private PageListener mPageListener;

    public UZWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setPageListener(PageListener listener) {
        mPageListener = listener;
    }

    /** Hands a message to the page: its script runs in the page, and the listener hears of it. */
    public void toPage(JSONObject message, String script) {
        if (script != null) {
            evaluateJavascript(script, null);
        }
        if (mPageListener != null) {
            mPageListener.onPageMessage(message);
        }
    }
}
