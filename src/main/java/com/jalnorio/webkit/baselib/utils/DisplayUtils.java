/*
 * Measures the screen: the real size including system bars comes from the display, the usable size
 * from resource metrics, the navigation bar from their height difference, and the status bar from
 * a framework dimension.
 */
package com.jalnorio.webkit.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸工具
 */
public class DisplayUtils {

    private static class DisplayUtilsHolder {
        private static final DisplayUtils INSTANCE = new DisplayUtils();
    }

    private DisplayUtils() {
    }

    /**
     * Every call returns the same instance, whatever context is passed.
     */
    public static DisplayUtils getInstance(Context context) {
        return DisplayUtilsHolder.INSTANCE;
    }

    /**
     * 屏幕真实宽度（含虚拟导航栏）
     */
    public static int getDpiW(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * 屏幕真实高度（含虚拟导航栏）
     */
    public static int getDpiH(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    /**
     * 可用屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Resource metrics can leave out system decorations, so they may be smaller than the real
        // size from getRealMetrics.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 可用屏幕高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 底部虚拟导航栏高度
     */
    public static int getBottomStatusHeight(Activity activity) {
        // Real height minus usable height: 2400 - 2280 gives 120 px, and the result is 0 when the
        // two are equal.
        return getDpiH(activity) - getScreenHeight(activity);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics reports the whole display without taking away any system bars.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
