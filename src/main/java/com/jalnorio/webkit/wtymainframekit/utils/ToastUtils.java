/*
 * Shows toasts through the app-wide context in BaseConstants, so callers pass no Context; that
 * field must be set before first use.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.widget.Toast;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 提示，显示在主界面上
 */
public class ToastUtils {

    public static void showShort(String msg) {
        Toast.makeText(BaseConstants.mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(BaseConstants.mContext, msg, Toast.LENGTH_LONG).show();
    }
}
