package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, JalnorioMediaPlayer.Listener,
        View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    public interface ControllerViewHideShowListener {
        void onShowMediaController();

        void onHideMediaController();
    }

    public interface FullScreenHandler {
        void toggleFullScreen();

        void toggleFullScreen_();

        void configurationChangedFullScreen();

        boolean isFullScreen();
    }

    private static boolean screenIsLock;
    private Activity mActivity;
    protected JalnorioMediaPlayer mPlayer;
    protected FrameLayout mRootView;
    protected SurfaceView mSurfaceView;
    private View.OnTouchListener mOnTouchListener;
    private View.OnTouchListener mRootViewTouchListener;
    private OrientationHelper mOr;
    private Handler mCompleteCircleProgressHandler;
    List<String> listResult;

    protected boolean mPlayWhenReady = true;

    protected FullScreenHandler mFullScreenHandler;
    protected ControllerViewHideShowListener mControllerViewHideShowHandler;
    protected StringBuilder mFormatBuilder;
    protected Formatter mFormatter;
    protected ConnectivityManager mConnectivityManager;
    protected NetworkInfo mNetworkInfo;
    protected boolean allowsCellularAccess;
    private AudioManager mAudioManager;
    private int mMaxVolume;

    protected PlayerHandler mHandler;

    protected void updateShouldAllowNetworkLoading() {
        if (mPlayer != null) {
            if (mNetworkInfo != null && (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI || allowsCellularAccess)
            ) {
                mPlayer.setAllowNetworkLoading(true);
            } else {
                mPlayer.setAllowNetworkLoading(false);
            }

        }
        updateNetworkInfoView();
    }

    void refreshNetworkInfo() {
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        updateShouldAllowNetworkLoading();
    }


    public boolean getAllowsCellularAccess() {
        return allowsCellularAccess;
    }

    public void setAllowsCellularAccess(boolean allowsCellularAccess) {
        this.allowsCellularAccess = allowsCellularAccess;
        updateShouldAllowNetworkLoading();
    }

    protected boolean pausePlayWhenOnPaused = true;

    public void pause() {
        if (mPlayer != null) {
            if (ibBigplay != null && ibBigplay.getVisibility() != View.VISIBLE) {
                if (BaseConstants.userStatus || BaseConstants.isTryWatch) {
                    ibBigplay.setVisibility(View.VISIBLE);
                } else {
                    ibBigplay.setVisibility(View.GONE);
                }

            }
            mPlayer.pause();
            if (isFullScreen()) {
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);

            } else {
                if (!BaseConstants.isVerticalFull) {
                    mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                }
            }
            changeLayout(true);
            mLoadingView.setVisibility(View.GONE);
        }
        if (getType().equals("audio") && ivAudioEllipse != null) {
            ivAudioEllipse.pauseAnimation();
        }

    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mLoadingView.setVisibility(View.GONE);
        }
    }

    public boolean isPausePlayWhenOnPaused() {
        return pausePlayWhenOnPaused;
    }

    public void setPausePlayWhenOnPaused(boolean pausePlayWhenOnPaused) {
        this.pausePlayWhenOnPaused = pausePlayWhenOnPaused;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayer = JalnorioMediaPlayer.Factory.newInstance(getActivity());
        mPlayer.addListener(this);
        mHandler = new PlayerHandler(this);
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        setAllowsCellularAccess(true);
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity = (Activity) ContextUtils.getContext(getActivity());
        mOr = new OrientationHelper(getActivity());
        mOr.enable();
        mOr.setOnOrientationChangeListener(this);
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        refreshNetworkInfo();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (BaseConstants.itemIdList!= null ) {
            BaseConstants.itemIdList.clear();
        }
        if (BaseConstants.completeStatusList!= null ) {
            BaseConstants.completeStatusList.clear();
        }
        if (mRootView != null) {
            mRootView.setOnTouchListener(null);
        }
        if (mSurfaceView != null) {
            mSurfaceView.setOnTouchListener(null);
            mSurfaceView = null;
        }

        if (mOnTouchListener != null) {
            mOnTouchListener = null;
        }

        if (mRootViewTouchListener != null) {
            mRootViewTouchListener = null;
        }

        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (mOr != null) {
            mOr.disable();
        }
        if(mPlayer!=null){
            mPlayer.release();
        }
        if (listResult != null) {
            listResult.clear();
            listResult = null;
        }
        screenIsLock = false;
        BaseConstants.isPaused = false;
        if(danmakuView!=null){
            if (VideoConfig.barrageList != null && VideoConfig.barrageList.size() > 0) {
                danmakuView.release();
            }
            danmakuView.clear();
            danmakuView.setCallback(null);
            VideoConfig.barrageList.clear();
            danmakuView = null;
            isAddedDanmu = false;
            danmakuContext = null;
        }
        if(tvName!=null){
            tvName.cancelTimer();
        }
        if(tvChapter!=null){
            tvChapter.cancelTimer();
        }
        BaseConstants.isVerticalVideoLock = false;
        if (BaseConstants.isVerticalFull) {
            BaseConstants.isShowCompletionProgress = false;
        }
        BaseConstants.isShowCommentPopup = false;
        canVisibilityTvFold = false;
        mVideoHeight = 0;
        mVideoWidth = 0;
        if (mHandler != null) {
            mHandler.removeMessages(5);
            mHandler.removeMessages(6);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mCompleteCircleProgressHandler = null;

        SharedPreferencesUtil.removeData(getActivity(), "json_currentDefination");
        mBigVideoPlayerView = null;
        if (rl_tryWatch != null) {
            rl_tryWatch.setVisibility(View.GONE);
        }
        super.onDestroy();

    }


    private BigVideoPlayViewVertical mBigVideoPlayerView;

    public void setVideoPlayerView(BigVideoPlayViewVertical mBigVideoPlayerView, boolean isVerticalFull) {
        this.mBigVideoPlayerView = mBigVideoPlayerView;
        BaseConstants.isVerticalFull = isVerticalFull;
        setVerticalVideoView();
        hideMediaController();
        setLlSeektimeParams();

    }


    public JalnorioMediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    public void setFullScreenHandler(FullScreenHandler fullScreenHandler) {
        mFullScreenHandler = fullScreenHandler;
        updateFullScreen();
    }

    public boolean isAutoStart() {
        return mPlayWhenReady;
    }

    public void setAutoStart(boolean autoStart) {
        mPlayWhenReady = autoStart;
    }

    public void setControllerViewHideShowListener(ControllerViewHideShowListener listener) {
        mControllerViewHideShowHandler = listener;
    }
}
