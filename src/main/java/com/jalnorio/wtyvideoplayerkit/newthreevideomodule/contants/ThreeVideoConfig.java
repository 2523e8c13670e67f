/*
 * Shared mutable static settings for the video module: a context, an activity, two address
 * prefixes, a flag and a status string.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants;

import android.app.Activity;
import android.content.Context;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

public class ThreeVideoConfig {
    /**
     * Read once when this class initializes, so a later change to BaseConstants.mContext does not
     * update this field.
     */
    public static Context mContext = BaseConstants.mContext;
    public static Activity mainActivity;

    public static String YUNPAN_PATH="https://cloud-api.example/api/getFileContent?token=";
    public static String ALI_PATH="https://cloud-api.example/api/getFileContent?token=";

    public static boolean SmThreeVideo=true;
    public static String CommitStatus="";
}
