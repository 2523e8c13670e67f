/*
 * Holds static, process-wide state: an Activity reference and three flags for the channel
 * interaction area, readable and writable anywhere without an instance.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;

public final class Constant {

    public static Activity mainActivity;

    /**
     * 频道互动区输入是否禁用
     */
    public static boolean mInputBan;

    /**
     * 频道互动区输入是否全禁用
     */
    public static boolean mInputAllBan;

    /**
     * 频道互动区弹幕是否开启
     */
    public static boolean mDanmuOpen;


}
