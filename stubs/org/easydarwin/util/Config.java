/*
 * Stand-in for EasyDarwin EasyPusher's settings (org.easydarwin.util.Config): the RTSP server that the screen is
 * pushed to, kept in the app's preferences.
 */
package org.easydarwin.util;

import android.content.Context;

public class Config {
    private static final String PREFS = "easy_pusher";
    private static final String KEY_SERVER_URL = "server_url";

    public static void setServerURL(Context context, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SERVER_URL, url).apply();
    }

    public static String getServerURL(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, null);
    }
}
