package com.jalnorio.wtyvideoplayerkit.utils;

import android.content.Context;

/**
 * 播放器的本地设置
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "wtyvideoplayerkit";

    public static String getStringData(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
