/*
 * Writes debug and info messages to the Android log, all under one fixed tag.
 */
package com.dorrobex.tencentTRTC.Utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "TencentTRTC";

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }

    public static void logi(String msg) {
        Log.i(TAG, msg);
    }
}
