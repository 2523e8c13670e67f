/*
 * Shows a web page in a WebView. The WEB_INFO argument is either a URL or a JSON object whose web
 * URL is loaded. While the view exists, a REFRESH_WEB_BROADCAST broadcast reloads the page. The
 * receiver is registered in onViewCreated and unregistered in onDestroyView, where the WebView is
 * also destroyed, so the two lifecycle methods must stay paired.
 */
package com.jalnorio.webkit.wtymainframekit.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.fragment.BaseFragment;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.bean.NativeWebPageBean;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;

/**
 * 原生网页界面：参数 WEB_INFO 为网址，或 NativeWebPageBean 的 JSON
 */
public class SecondBrowserFragment extends BaseFragment {
    /**
     * Argument key read in onViewCreated; pass it in the Bundle given to getInstance.
     */
    public static final String WEB_INFO = "WEB_INFO";
    private WebView mWebView;

    public static SecondBrowserFragment getInstance(Bundle bundle) {
        SecondBrowserFragment fragment = new SecondBrowserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reloads only while the WebView exists; once onDestroyView nulls it, broadcasts are ignored.
     */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mWebView != null) {
                mWebView.reload();
            }
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.mo_wtymainframekit_second_browser_layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView = (WebView) rootView.findViewById(R.id.wv_second_browser);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        String info = getArguments() == null ? null : getArguments().getString(WEB_INFO);
        String url = info;
        if (info != null && info.trim().startsWith("{")) {
            NativeWebPageBean bean = DataFactory.getInstanceByJson(NativeWebPageBean.class, info);
            // A JSON string that DataFactory cannot turn into a bean leaves url null, so nothing
            // is loaded.
            url = bean == null ? null : bean.getWebURL();
        }
        // With a null or empty url the WebView stays blank, but the refresh receiver is still
        // registered below.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        mContext.registerReceiver(mRefreshReceiver, new IntentFilter(BaseConstants.REFRESH_WEB_BROADCAST),
                Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering pairs with the registration in onViewCreated; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        mContext.unregisterReceiver(mRefreshReceiver);
        if (mWebView != null) {
            mWebView.destroy();
            // Nulling the field after destroy is what makes the receiver's null check skip
            // reloads.
            mWebView = null;
        }
    }
}
