/*
 * ArrayList-backed collection that keeps insertion order and allows the same item twice.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android;

import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

/**
 * 按添加顺序保存的一组弹幕
 */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public void addItem(BaseDanmaku item) {
        items.add(item);
    }

    @Override
    public List<BaseDanmaku> getItems() {
        // Returns the backing list itself, so every holder of it sees later calls to addItem and
        // clear.
        return items;
    }

    @Override
    public void clear() {
        items.clear();
    }
}
