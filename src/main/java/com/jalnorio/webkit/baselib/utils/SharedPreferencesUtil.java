/*
 * Reads and writes string and boolean values in one private preferences file named by FILE_NAME.
 * getSp opens that file afresh on each call.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取，各模块共用同一个文件
 */
public class SharedPreferencesUtil {
    public static final String FILE_NAME = "jalnorio_config";

    protected static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringData(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value, but no write error is reported.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void removeData(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
