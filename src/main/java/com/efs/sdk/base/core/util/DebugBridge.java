/*
 * Reports debug mode, which is on when set explicitly or when a fixed marker file exists on the
 * device; the file is checked at most once and its result is cached and reapplied whenever the
 * flag is off.
 */
package com.efs.sdk.base.core.util;

import java.io.File;

public class DebugBridge {

    private static boolean debugMode;
    private static Boolean cachedDebugFlag;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        if (!debugMode) {

            if (cachedDebugFlag == null) {
                File file = new File("/data/local/tmp/5e975569");
                cachedDebugFlag = file.exists();
            }

            debugMode = cachedDebugFlag;
        }
        return debugMode;
    }

}
