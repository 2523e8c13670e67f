/*
 * Process-wide mutable flags for audio playback, shared as plain static fields with no
 * synchronization.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

/**
 * 音频播放的全局状态
 */
public class Const {
    public static boolean isAli;//阿里云转码的音频
    public static boolean isDestory;//音频播放器已关闭,停止时结束播放服务
}
