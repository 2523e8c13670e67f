/*
 * Holds one learned stretch of a progress bar as public start, end and total-duration fields, set
 * directly or through the three-argument constructor.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

/**
 * 三分屏进度条上的一段已学记录:起点、终点与视频总时长(同一单位)
 */
public class SFPMediaLineModel {
    public long startIndex;
    public long endIndex;
    public long duration;

    public SFPMediaLineModel() {
    }

    public SFPMediaLineModel(long startIndex, long endIndex, long duration) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.duration = duration;
    }
}
