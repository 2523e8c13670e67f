/*
 * Stand-in for the Aliyun player SDK's player (com.aliyun.player.AliPlayer): no decoder of its own, it plays through
 * android.media.MediaPlayer and reports to the SDK's listeners. States as the SDK numbers them: 0 idle,
 * 1 initialized, 2 prepared, 3 started, 4 paused, 5 stopped, 6 completion, 7 error. While started it reports the
 * current position every 500 ms and after each seek (InfoCode.CurrentPosition). An external subtitle is added as track 0.
 */
package com.aliyun.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

import java.util.HashMap;
import java.util.Map;

public class AliPlayer implements IPlayer {
    private static final int POSITION_INTERVAL = 500;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private PlayerConfig mConfig = new PlayerConfig();
    private int mState;
    private boolean mPrepared;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnLoadingStatusListener mOnLoadingStatusListener;
    private OnRenderingStartListener mOnRenderingStartListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnSnapShotListener mOnSnapShotListener;
    private OnStateChangedListener mOnStateChangedListener;
    private OnSubtitleDisplayListener mOnSubtitleDisplayListener;

    private final Runnable mPositionTicker = new Runnable() {
        @Override
        public void run() {
            if (mState == 3 && mOnInfoListener != null) {
                mOnInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, mMediaPlayer.getCurrentPosition()));
            }
            if (mState == 3) {
                mHandler.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    AliPlayer(Context context) {
        mContext = context;
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                setState(2);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(6);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                error(what, "MediaPlayer error " + what + "/" + extra);
                return true;
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(new InfoBean(InfoCode.CurrentPosition, mp.getCurrentPosition()));
                }
                if (mOnSeekCompleteListener != null) {
                    mOnSeekCompleteListener.onSeekComplete();
                }
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mOnLoadingStatusListener != null) {
                    mOnLoadingStatusListener.onLoadingBegin();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mOnLoadingStatusListener != null) {
                    mOnLoadingStatusListener.onLoadingEnd();
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mOnRenderingStartListener != null) {
                    mOnRenderingStartListener.onRenderingStart();
                }
                return true;
            }
        });
    }

    private void setState(int state) {
        mState = state;
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(state);
        }
    }

    private void error(int code, String msg) {
        setState(7);
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(new ErrorInfo(code, msg));
        }
    }

    public PlayerConfig getConfig() {
        return mConfig;
    }

    public void setConfig(PlayerConfig config) {
        mConfig = config;
    }

    public void setDataSource(UrlSource source) {
        mMediaPlayer.reset();
        mPrepared = false;
        try {
            Map<String, String> headers = new HashMap<>();
            // Of the config, only the referrer is used here, sent as a Referer header with the
            // request.
            if (!TextUtils.isEmpty(mConfig.mReferrer)) {
                headers.put("Referer", mConfig.mReferrer);
            }
            mMediaPlayer.setDataSource(mContext, Uri.parse(source.getUri()), headers);
            setState(1);
        } catch (Exception e) {
            error(-1, String.valueOf(e.getMessage()));
        }
    }

    public void prepare() {
        if (mState != 1 && mState != 5) {
            return;
        }
        if (mOnLoadingStatusListener != null) {
            mOnLoadingStatusListener.onLoadingBegin();
        }
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            error(-1, String.valueOf(e.getMessage()));
        }
    }

    public void start() {
        if (!mPrepared || mState == 3) {
            return;
        }
        mMediaPlayer.start();
        setState(3);
        if (mOnLoadingStatusListener != null) {
            mOnLoadingStatusListener.onLoadingEnd();
        }
        mHandler.removeCallbacks(mPositionTicker);
        mHandler.post(mPositionTicker);
    }

    public void pause() {
        if (mState == 3) {
            mMediaPlayer.pause();
            setState(4);
        }
    }

    public void stop() {
        if (mPrepared) {
            mMediaPlayer.stop();
            mPrepared = false;
            setState(5);
        }
    }

    public void release() {
        mHandler.removeCallbacks(mPositionTicker);
        mMediaPlayer.release();
        mPrepared = false;
        mState = 0;
    }

    /**
     * Does nothing in this stub; the SDK's redraw repaints the video view.
     */
    public void redraw() {
    }

    public void seekTo(long position) {
        seekTo(position, SeekMode.Inaccurate);
    }

    /**
     * The mode is ignored here, so Accurate and Inaccurate both go to MediaPlayer.seekTo(int),
     * while the SDK's Accurate mode lands on the exact position.
     */
    public void seekTo(long position, SeekMode mode) {
        if (mPrepared) {
            mMediaPlayer.seekTo((int) position);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    /**
     * Hands back a blank bitmap of the video's size, not the current frame that the SDK's snapshot
     * captures; a width or height of 0 becomes 1, so the bitmap is at least 1 by 1.
     */
    public void snapshot() {
        if (mOnSnapShotListener != null && mPrepared) {
            int width = Math.max(1, mMediaPlayer.getVideoWidth());
            int height = Math.max(1, mMediaPlayer.getVideoHeight());
            mOnSnapShotListener.onSnapShot(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), width, height);
        }
    }

    public void setSpeed(float speed) {
        if (mPrepared) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public long getDuration() {
        return mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mPrepared ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPrepared ? mMediaPlayer.getVideoHeight() : 0;
    }

    public void addExtSubtitle(String url) {
        if (mOnSubtitleDisplayListener != null) {
            mOnSubtitleDisplayListener.onSubtitleExtAdded(0, url);
        }
    }

    /**
     * Does nothing in this stub, so no subtitle is ever shown or hidden, whereas the SDK turns the
     * external track on or off.
     */
    public void selectExtSubtitle(int trackIndex, boolean select) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) {
        mOnLoadingStatusListener = l;
    }

    public void setOnRenderingStartListener(OnRenderingStartListener l) {
        mOnRenderingStartListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnSnapShotListener(OnSnapShotListener l) {
        mOnSnapShotListener = l;
    }

    public void setOnStateChangedListener(OnStateChangedListener l) {
        mOnStateChangedListener = l;
    }

    public void setOnSubtitleDisplayListener(OnSubtitleDisplayListener l) {
        mOnSubtitleDisplayListener = l;
    }
}
