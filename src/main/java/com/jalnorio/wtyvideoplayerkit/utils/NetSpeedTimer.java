package com.jalnorio.wtyvideoplayerkit.utils;

/**
 * 网速计时器:播放器片段只声明了它的字段,没有创建或调用它
 */
public class NetSpeedTimer {
}
