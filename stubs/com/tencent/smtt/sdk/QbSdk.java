/*
 * Stand-in for Tencent X5 (TBS) browser core (com.tencent.smtt.sdk.QbSdk). Not the X5 core: pages render in the
 * system WebView, so no core version is installed (getTbsVersion is 0) and initialising reports that the X5 view
 * is not used.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    static final int DOWNLOAD_FAILED = 110;
    private static final Map<String, Object> sSettings = new HashMap<>();
    private static boolean sDownloadWithoutWifi;
    private static TbsListener sTbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static int getTbsVersion(Context context) {
        return 0;
    }

    public static void reset(Context context) {
    }

    public static void initTbsSettings(HashMap<String, Object> settings) {
        sSettings.putAll(settings);
    }

    public static void setDownloadWithoutWifi(boolean allow) {
        sDownloadWithoutWifi = allow;
    }

    public static void setTbsListener(TbsListener listener) {
        sTbsListener = listener;
    }

    static TbsListener getTbsListener() {
        return sTbsListener;
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
