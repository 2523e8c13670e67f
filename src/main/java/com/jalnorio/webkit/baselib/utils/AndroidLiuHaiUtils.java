/*
 * Reads the status bar height, whether there is a display cutout and its top inset, and the device
 * model and manufacturer.
 */
package com.jalnorio.webkit.baselib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏（异形屏）相关工具
 */
public class AndroidLiuHaiUtils {

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the framework's status_bar_height dimension by name and gives 0 when the system
        // lacks it.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否是刘海屏
     */
    public static boolean hasNotchScreen(Activity activity) {
        return getDisplayCutout(activity) != null;
    }

    /**
     * 刘海高度，没有刘海为0
     */
    public static int getNotchScreenHeight(Activity activity) {
        DisplayCutout cutout = getDisplayCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    private static DisplayCutout getDisplayCutout(Activity activity) {
        // DisplayCutout exists from API 28 on, so older systems and a null activity count as
        // having no cutout.
        if (activity == null || Build.VERSION.SDK_INT < 28) {
            return null;
        }
        // Root window insets are null until the decor view is attached, so a call made before the
        // window is shown reports no cutout and a height of 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static boolean isHUAWEI() {
        // The manufacturer check ignores case, so "huawei" matches too.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
