/*
 * Deletes every WebView cookie without a completion callback, then flushes so the removal reaches
 * storage at once.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * WebView Cookie 工具
 */
public class CookieUtil extends com.jalnorio.webkit.baselib.utils.CookieUtil {

    /**
     * 清除所有 Cookie（退出登录）
     */
    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
