/*
 * Abstract base that each player implementation extends, so callers can drive playback, quality,
 * subtitles, layering and sizing without knowing which implementation sits behind it. The base
 * keeps only two pieces of state, the listener and the activity, and leaves every operation except
 * isVideoType to subclasses. It never invokes the listener itself: subclasses are expected to call
 * it as their player changes state.
 */
package com.jalnorio.wtyvideoplayerkit.widget;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.TextView;

import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;

/**
 * 播放器视图的基类:JSON(JalnorioMediaPlayer)、阿里云、图片三种播放器对外的统一接口,
 * 播放状态通过 JalnorioMediaPlayerViewListener 报告
 */
public abstract class JalnorioMediaPlayerView {

    /**
     * Callbacks a subclass fires as its player moves through preparing, buffering, playing,
     * pausing, finishing, failing and seeking; no ordering is enforced here.
     */
    public interface JalnorioMediaPlayerViewListener {
        void onPrepared();

        void onBuffering();

        void onBufferComplete();

        void onPlaying();

        void onPause();

        void onCompletion();

        void onError();

        void onSeekComplete();
    }

    /**
     * Null until setPlayerViewListener is called, so a subclass that reports an event before then
     * has no listener to reach.
     */
    protected JalnorioMediaPlayerViewListener mPlayerViewListener;
    protected Activity mActivity;

    /**
     * Leaves mActivity null; a subclass built this way must not rely on the activity.
     */
    public JalnorioMediaPlayerView() {
    }

    public JalnorioMediaPlayerView(Activity activity) {
        mActivity = activity;
    }

    public void setPlayerViewListener(JalnorioMediaPlayerViewListener listener) {
        mPlayerViewListener = listener;
    }

    /**
     * 是否播放视频(图片播放器为 false)
     */
    public boolean isVideoType() {
        // Returns true by default; an implementation that shows images rather than video overrides
        // this.
        return true;
    }

    public abstract int getVideoHeight();

    public abstract int getVideoWidth();

    public abstract void snapShot();

    public abstract void release();

    /**
     * Target position in milliseconds, the same unit that getDuration and getCurrentPosition are
     * read in by callers.
     */
    public abstract void seekTo(int msec);

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract void suspend();

    public abstract SurfaceView getCurrentView();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract boolean isPlaying();

    public abstract String[] getQualityLevels();

    public abstract int getCurrentQuality();

    public abstract void setCurrentQuality(int quality, boolean immediateEffect);

    public abstract void setPlayBackRate(double rate);

    public abstract void setTV_Sub(TextView tv_sub);

    public abstract void setServers(String[] servers);

    public abstract void setFormat(int format);

    public abstract void setZOrderOnTop(boolean onTop);

    public abstract void setZOrderMediaOverlay(boolean isMediaOverlay);

    public abstract void setVideoPath(JalnorioSegDownloadTaskRunner runner, String path, String vid);

    public abstract void setType(String type);

    public abstract void seekImageTime(int time);

    public abstract void setSurfaceViewSize(boolean viewNeedChange, int surfaceViewWight, int surfaceViewHeight);

    public abstract void setAliCurrentQuality(String definition, int definitionTime);

    public abstract void setVerticalItemModel(VerticalVideoItemModel model);

    public abstract void setVerticalModel(VerticalVideoItemModel model);

    public abstract void setPlayState(int playState);

    public abstract void setSeekTime(String seekTime);

    public abstract void setAli_Subtitle(SubtitleView subtitleView);
}
