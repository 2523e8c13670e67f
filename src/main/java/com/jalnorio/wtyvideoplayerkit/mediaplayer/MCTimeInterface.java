/*
 * Callbacks receiving a total length, one method for each of three source kinds.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

/**
 * 播放器报告视频总时长
 */
public interface MCTimeInterface {

    void getTimeTotal(long total);

    void getJsonTimeTotal(long total);

    void getSFPTimeTotal(long total);
}
