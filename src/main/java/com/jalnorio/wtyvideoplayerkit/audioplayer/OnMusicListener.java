/*
 * A single callback, changedState, carries both commands to the player and state updates to views;
 * the enum lists the six kinds.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

import android.os.Bundle;

/**
 * 音频播放状态的指令与回调:模块与界面通过它控制播放服务,播放服务通过它刷新界面
 */
public interface OnMusicListener {

    void changedState(MusicPlayState state, Bundle bundle);

    enum MusicPlayState {
        Preparing, Playing, Paused, Stop, Seekbar, Speed
    }
}
