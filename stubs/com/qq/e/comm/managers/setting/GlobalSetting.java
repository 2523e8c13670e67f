/*
 * Stand-in for Tencent's ad SDK settings (com.qq.e.comm.managers.setting.GlobalSetting): keeps what the app allows.
 */
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

public class GlobalSetting {
    private static boolean sCollectAppInstallStatus = true;
    private static final Map<String, Boolean> sPrivacyInfo = new HashMap<>();

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        sCollectAppInstallStatus = enable;
    }

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        sPrivacyInfo.putAll(info);
    }
}
