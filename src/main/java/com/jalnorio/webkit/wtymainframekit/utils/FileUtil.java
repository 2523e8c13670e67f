/*
 * Builds the update package path as the app's external files dir, then "apk", then package name,
 * "_", version and ".apk"; the directory is not created here.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;

import java.io.File;

/**
 * 更新包的存放位置
 */
public class FileUtil {

    public static String getApkPath(Context context, String version) {
        File dir = new File(context.getExternalFilesDir(null), "apk");
        return new File(dir, context.getPackageName() + "_" + version + ".apk").getAbsolutePath();
    }
}
