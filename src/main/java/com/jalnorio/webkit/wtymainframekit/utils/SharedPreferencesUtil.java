/*
 * Adds int saving and reading on the preference file from the inherited getSp; apply writes in the
 * background, and getIntData returns defValue when the key is missing.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;

/**
 * SharedPreferences 存取，与 baselib 共用同一个文件
 */
public class SharedPreferencesUtil extends com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil {

    public static void saveIntData(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }
}
