/*
 * A mutable static theme colour string, empty until something assigns it.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.quantity;

/**
 * 离线中心的界面配置
 */
public class VideoConfig {
    public static String THEMECOLOR_STRING = "";
}
