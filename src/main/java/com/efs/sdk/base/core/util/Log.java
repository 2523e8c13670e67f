package com.efs.sdk.base.core.util;

/** The SDK's log: errors and warnings always, information only in debug mode (see DebugBridge). */
public final class Log {

    public static void i(String tag, String msg) {
        if (DebugBridge.isDebugMode()) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
