/*
 * One span on the record bar, where start, end and total duration share a unit; AnnProgress scales
 * start and end by duration.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

/**
 * 进度条上的一段已学记录:起点、终点与视频总时长(同一单位)
 */
public class MediaLineModel {
    public long startIndex;
    public long endIndex;
    public long duration;

    public MediaLineModel() {
    }

    public MediaLineModel(long startIndex, long endIndex, long duration) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.duration = duration;
    }
}
