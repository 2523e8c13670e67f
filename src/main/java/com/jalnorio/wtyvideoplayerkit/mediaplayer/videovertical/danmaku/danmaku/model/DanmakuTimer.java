/*
 * Mutable clock for barrage time; update stores the new value and returns it.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model;

/**
 * 弹幕时间轴的当前时间(毫秒)
 */
public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        currMillisecond = curr;
        return currMillisecond;
    }
}
