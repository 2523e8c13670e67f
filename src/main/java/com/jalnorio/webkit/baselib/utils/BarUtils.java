/*
 * Switches the status bar between dark and light icons by toggling one system UI flag.
 */
package com.jalnorio.webkit.baselib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具
 */
public class BarUtils {

    /**
     * 状态栏亮色模式（深色文字图标）
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        // The light status bar flag exists from API 23 on, so earlier systems leave the bar as it
        // is.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only this bit, so other flags such as fullscreen
        // stay as they were.
        int vis = decorView.getSystemUiVisibility();
        if (isLightMode) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }
}
