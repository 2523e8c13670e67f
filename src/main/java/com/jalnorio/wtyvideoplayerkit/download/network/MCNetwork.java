/*
 * Reads the active network from ConnectivityManager to tell whether any network is connected, and
 * whether that connection is Wi-Fi.
 */
package com.jalnorio.wtyvideoplayerkit.download.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class MCNetwork {

    /**
     * 是否有可用网络
     */
    public static boolean checkedNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiContected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network is tested, so the result is true only when that active
        // connection is Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null here, which both checks treat as no connection.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
