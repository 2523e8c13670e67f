/*
 * Stand-in for Tencent's ad SDK (com.qq.e.comm.managers.GDTAdSdk). Not the ad service: it records the app id it
 * was initialised with; no ad is ever fetched.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    private static String sAppId;

    public static void init(Context context, String appId) {
        sAppId = appId;
    }
}
