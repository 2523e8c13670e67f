/*
 * Holds only the Callback interface through which the barrage view reports readiness, each clock
 * tick, the first showing of an item and the end of drawing.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.controller;

import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.DanmakuTimer;

/**
 * 弹幕绘制的回调
 */
public class DrawHandler {

    public interface Callback {
        /** 弹幕准备好(解析完成)，可以添加弹幕、开始播放 */
        void prepared();

        /** 每一帧绘制前，报告弹幕的当前时间 */
        void updateTimer(DanmakuTimer timer);

        /** 一条弹幕第一次出现在屏幕上 */
        void danmakuShown(BaseDanmaku danmaku);

        /** 屏幕上的弹幕都已走完 */
        void drawingFinished();
    }
}
