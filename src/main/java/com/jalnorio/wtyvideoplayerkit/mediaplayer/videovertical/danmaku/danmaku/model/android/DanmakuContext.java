/*
 * Holder for the barrage item factory: create returns a new context on each call, and each context
 * owns its own DanmakuFactory.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android;

import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;

/**
 * 弹幕的配置，带创建弹幕的工厂
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public static class DanmakuFactory {
        /** 只支持从右向左滚动的弹幕，其他类型返回 null */
        public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
            // The context argument is not read; only the type decides the result.
            if (type != BaseDanmaku.TYPE_SCROLL_RL) {
                return null;
            }
            return new BaseDanmaku(type);
        }
    }
}
