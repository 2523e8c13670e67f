/*
 * Eager singleton whose one action deletes all WebStorage data for every origin of the app's
 * WebViews; cookies are left alone.
 */
package com.jalnorio.webkit.wtymainframekit.sdk.sonic;

import android.webkit.WebStorage;

/**
 * 网页缓存管理
 */
public class SonicEngine {
    private static final SonicEngine INSTANCE = new SonicEngine();

    private SonicEngine() {
    }

    public static SonicEngine getInstance() {
        return INSTANCE;
    }

    /**
     * 清除网页的本地存储（退出登录时）
     */
    public void cleanCache() {
        WebStorage.getInstance().deleteAllData();
    }
}
