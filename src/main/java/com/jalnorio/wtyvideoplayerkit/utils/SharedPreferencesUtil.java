package com.jalnorio.wtyvideoplayerkit.utils;

/**
 * 本地设置:与主框架共用同一个文件(登录信息、主题色等由主框架写入,播放器读取)
 */
public class SharedPreferencesUtil extends com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil {
}
