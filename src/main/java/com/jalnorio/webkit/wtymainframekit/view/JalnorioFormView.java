/*
 * A FrameLayout that holds a WebView centred in it, sized in dp or filling the layout, which loads
 * either a URL or raw HTML. setGlobalLayoutListener only decides whether the view starts hidden.
 */
package com.jalnorio.webkit.wtymainframekit.view;

import android.content.Context;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.jalnorio.webkit.baselib.utils.DisplayUtils;

/**
 * 全屏层上居中显示的网页表单，内容为网址或 HTML
 */
public class JalnorioFormView extends FrameLayout {
    private WebView mWebView;

    public JalnorioFormView(Context context) {
        super(context);
    }

    /**
     * @param w    表单宽度（dp），不大于0时铺满
     * @param h    表单高度（dp），不大于0时铺满
     * @param data 网址，或要显示的 HTML
     */
    public void setDataAndShow(int w, int h, String data) {
        // Each call makes and adds a fresh WebView; this method never removes an earlier one.
        mWebView = new WebView(getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (data != null && (data.startsWith("http://") || data.startsWith("https://") || data.startsWith("file://"))) {
            mWebView.loadUrl(data);
        } else {
            mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
        // A width of 300 becomes dp2px(300) pixels; 0 or a negative value fills the parent.
        LayoutParams params = new LayoutParams(w > 0 ? DisplayUtils.dp2px(getContext(), w) : LayoutParams.MATCH_PARENT,
                h > 0 ? DisplayUtils.dp2px(getContext(), h) : LayoutParams.MATCH_PARENT, Gravity.CENTER);
        addView(mWebView, params);
    }

    /**
     * 插入窗口后是否先隐藏
     */
    public void setGlobalLayoutListener(boolean hide) {
        setVisibility(hide ? GONE : VISIBLE);
    }
}
