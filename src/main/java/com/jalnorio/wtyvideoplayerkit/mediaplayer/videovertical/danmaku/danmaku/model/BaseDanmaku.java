/*
 * Barrage item whose type is fixed at creation, while its text, style and time are set afterwards.
 * It counts as on screen for DURATION milliseconds starting at its time.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model;

/**
 * 一条弹幕：文字、样式和出现在时间轴上的时间
 */
public class BaseDanmaku {
    /** 从右向左滚动 */
    public static final int TYPE_SCROLL_RL = 1;

    /** 滚过屏幕所用的时间(毫秒) */
    public static final long DURATION = 4000;

    public final int type;
    public CharSequence text;
    public int padding;
    public float textSize;
    public byte priority;
    public int textColor;
    /** 边框颜色，0 为不画边框(自己发的弹幕带边框) */
    public int borderColor;
    /** 滚动所在的行，出现时分配 */
    public int line = -1;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** 时间轴到 position 时是否在屏幕上 */
    public boolean isShownAt(long position) {
        // Half-open window: with time 10000 the item is shown from 10000 through 13999 and is gone
        // at 14000.
        return position >= time && position < time + DURATION;
    }
}
