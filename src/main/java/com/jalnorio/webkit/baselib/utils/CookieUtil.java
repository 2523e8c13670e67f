package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * WebView Cookie 工具
 */
public class CookieUtil {

    /**
     * 取得 url 对应的 Cookie
     */
    public static String getCookie(Context context, String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
