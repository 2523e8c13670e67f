/*
 * Mutable global settings shared across the main framework as static fields: display colors, the
 * app code and URLs, switch keys, and live references to the main activity and UI helpers.
 */
package com.jalnorio.webkit.wtymainframekit.config;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.LayoutInflater;

/**
 * 主框架的全局配置
 */
public class ConstantConfig {
    public static String packageName;//应用包名
    public static String LoginId = "";//用户登录ID
    public static String THEMECOLOR_STRING = "";
    public static String NAVATTRIBUTE_COLOR_STRING = "";
    public static String APPCODE_STRING = "";
    public static String Setting_color = "";
    public static String PROJECT_NAME = "";
    public static String isSystemNavBar;
    public static String isSystemRefresh;
    public static String isWebElasticity;
    //版本检测接口，%s 为 appCode；不以 http 开头时相对于学习空间地址（BaseConstants.learnspaceAddress）
    public static String downloadUrl = "/app/version?appCode=%s";
    /**
     * UpgradeModle requests this URL and adds BaseConstants.learnspaceAddress in front when it
     * does not start with http.
     */
    public static String DOWNURL = "";
    public static boolean isFirstBoot;
    public static boolean UPDATA_V;//本次启动是否已检测过版本
    //偏好设置的键，也作为广播 ACTION_STATUS 的值
    public static final String CONTINUE_SWITCH = "CONTINUE_SWITCH";//继续缓存
    public static final String WIFISWITCH = "WIFISWITCH";//允许移动网络下载
    public static final String ALLOWSWITCH = "ALLOWSWITCH";//允许移动网络播放
    public static final String ALLOW_CONTINUE_SWITCH = "ALLOW_CONTINUE_SWITCH";//继续播放
    public static FragmentManager fragmentManager;
    public static LayoutInflater INFLATER;
    public static Activity mainActivity;//主界面Activity
}
