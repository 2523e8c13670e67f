/*
 * Makes the activity translucent so the screen below shows while swiping; this runs only on API 30
 * and above and does nothing on older versions.
 */
package com.jalnorio.webkit.wtymainframekit.sdk.swipeback;

import android.app.Activity;
import android.os.Build;

/**
 * 右滑返回的工具
 */
public class Utils {

    /**
     * 让 Activity 透明，滑动时可看到下层界面
     */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
