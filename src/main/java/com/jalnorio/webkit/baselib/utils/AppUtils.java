package com.jalnorio.webkit.baselib.utils;

import android.content.Context;

public class AppUtils {

    /** Pixels to density-independent pixels on this screen. */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /** Density-independent pixels to pixels on this screen. */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
