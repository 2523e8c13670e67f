/*
 * Stand-in for the Aliyun player SDK's IPlayer (com.aliyun.player.IPlayer): the listener interfaces and seek mode
 * that the kits use. The player itself is AliPlayer, which plays through android.media.MediaPlayer.
 */
package com.aliyun.player;

import android.graphics.Bitmap;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;

/**
 * Only the listeners and seek mode are declared here; the SDK's IPlayer also declares the player's
 * own methods.
 */
public interface IPlayer {

    enum SeekMode {
        Accurate, Inaccurate
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    interface OnInfoListener {
        void onInfo(InfoBean infoBean);
    }

    interface OnLoadingStatusListener {
        void onLoadingBegin();

        void onLoadingProgress(int percent, float kbps);

        void onLoadingEnd();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnSnapShotListener {
        void onSnapShot(Bitmap bitmap, int width, int height);
    }

    interface OnStateChangedListener {
        void onStateChanged(int newState);
    }

    interface OnSubtitleDisplayListener {
        void onSubtitleExtAdded(int trackIndex, String url);

        void onSubtitleShow(int trackIndex, long id, String data);

        void onSubtitleHide(int trackIndex, long id);

        void onSubtitleHeader(int trackIndex, String header);
    }
}
