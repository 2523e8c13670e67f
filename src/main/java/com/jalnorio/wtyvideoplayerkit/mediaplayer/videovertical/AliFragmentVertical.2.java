package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.aliyun.subtitle.SubtitleView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import java.util.Formatter;
import java.util.Locale;

public class AliFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    public static boolean isShowSpeed_Vertical = false;
    private static boolean screenIsLock = false;
    protected StringBuilder mFormatBuilder;
    protected Formatter mFormatter;
    protected boolean allowsCellularAccess;
    public long mCurrentPosition;
    public ClickPip clickPip;
    public GoneWaterMark goneWaterMark;

    private SubtitleView aliSubtitleView;
    private AliBigVideoPlayViewVertical mBigVideoPlayerView;
    protected AliPlayer mPlayer;

    MCSectionModel mcSectionModel;
    AliPlayComplete complete;

    public interface AliPlayComplete {
        public void complete(long continueTime, long totalTime, boolean isResetTime);

        public void error();

        public void prepared(boolean isContinue);

        public void completeStatusOnly();

        public void allComplete(long continueTime, long totalTime);

        public void play();

        public void pause();

        public void skip(int section, int intentType);


    }

    public interface GoneWaterMark {
        void goneWater(boolean isGone);
    }

    public void gone_pip() {
        if (rl_pip_control != null) {
            rl_pip_control.setVisibility(View.GONE);
        }
    }


    public void setIsShowSpeed(String isShowSpeed) {
        if (isShowSpeed.equals("0")) {
            isShowSpeed_Vertical = false;
        } else {
            isShowSpeed_Vertical = true;
        }
    }

    public void setPlaceMentModel(PlaceMentModel placeMentModel) {
        this.placeMentModel = placeMentModel;
    }


    public void setVideoPlayerView(AliBigVideoPlayViewVertical bigVideoPlayView_, boolean isVerticalFull) {
        this.mBigVideoPlayerView = bigVideoPlayView_;
        BaseConstants.isVerticalFull = isVerticalFull;
        setVerticalVideoView();
        hideMediaController_();
        setLlSeektimeParams();
        if (isFullScreen_()) {
            setRlFightControl();
        }
        if (rlCompletion != null && rlCompletion.getVisibility() == View.VISIBLE) {
            rlCompletion.setVisibility(View.GONE);
        }
    }

    private void showPipcontrol() {
        if (!BaseConstants.isInPip) {
            if (rl_pip_control != null) {
                rl_pip_control.setVisibility(View.GONE);
            }
        } else {
            if (rl_pip_control != null && rl_pip_control.getVisibility() == View.GONE) {
                rl_pip_control.setVisibility(View.VISIBLE);
                PIPWindowManager.getInstance().getIvClose().setVisibility(View.VISIBLE);
                PIPWindowManager.getInstance().getIvReturn().setVisibility(View.VISIBLE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(4, 3000);
                }
            }
        }

    }

    private static String url;

    protected SurfaceView mSurfaceView;
    protected Handler mCompleteCircleProgressHandler;

    private int mMaxVolume;
    private AudioManager mAudioManager;

    private OrientationHelper mOr;

    protected ConnectivityManager mConnectivityManager;
    protected NetworkInfo mNetworkInfo;
    public int mPlayerState = 0;
    protected boolean mPlayWhenReady = true;
    protected boolean pausePlayWhenOnPaused = true;

    private int current_volume = -1;


    private int mCompleteCircleProgress = 0;
    private String sub_title;
    private int currentPositation;


    public void setSubtile(String substile) {
        this.sub_title = substile;
    }

    public void setAllowsCellularAccess_(boolean allowsCellularAccess) {
        this.allowsCellularAccess = allowsCellularAccess;
    }

    public void pause_() {
        if (mPlayer != null) {
            mPlayer.pause();
            if (ibBigplay != null && ibBigplay.getVisibility() != View.VISIBLE && !BaseConstants.isInPip) {
                ibBigplay.setVisibility(View.VISIBLE);
            }
            if (isFullScreen_()) {
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
            } else {
                if (!BaseConstants.isVerticalFull) {
                    mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                }
            }
            changeLayout(true);
            if (danmakuView != null) {
                danmakuView.pause();
            }
            mLoadingView.setVisibility(View.GONE);
            if (getType().equals("audio")) {
                if (ivAudioEllipse != null) {
                    ivAudioEllipse.pauseAnimation();
                }
            }
        }
    }

    public void start() {
        if (BaseConstants.isShowCompletionProgress) {
            initCircleProgress();
        }
    }

    public void seekToAtEnd(int mseek) {
        isComplete = true;
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            mLoadingView.setVisibility(View.GONE);
        }
        mPlayer.seekTo(mseek);
    }

    private boolean isComplete;

    public void seekTo_(int mseek) {
        changeLayout(false);
        if (danmakuView != null) {
            if (danmakuView.isPrepared()) {
                danmakuView.seekTo((long) mseek);
            } else {
                danmakuViewNoPreparedMsec = mseek;
            }
        }
        isComplete = false;
        mPlayer.seekTo(mseek, IPlayer.SeekMode.Accurate);
    }


    public boolean isPausePlayWhenOnPaused_() {
        return pausePlayWhenOnPaused;
    }

    public void setPausePlayWhenOnPaused_(boolean pausePlayWhenOnPaused) {
        this.pausePlayWhenOnPaused = pausePlayWhenOnPaused;
    }

    private String seekTime;

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        BaseConstants.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler = new ControlHandler(AliFragmentVertical.this);
            }
        });

        this.mFormatBuilder = new StringBuilder();
        this.mFormatter = new Formatter(this.mFormatBuilder, Locale.getDefault());
        setAllowsCellularAccess_(true);
        IntentFilter localIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        mActivity = BaseConstants.mainActivity;
        mOr = new OrientationHelper(this.getActivity());
        mOr.enable();
        mOr.setOnOrientationChangeListener(this);

        // keep the screen on
        getActivity().getWindow().addFlags(128);
        mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        current_volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前值
        mConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        updateNetworkInfo();
    }

    void updateNetworkInfo() {
        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    }

    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
        addBarrage(msg, true, (int) mCurrentPosition / 1000);
    }

    private Activity mActivity;
    protected ControlHandler mHandler;

    // Advances the completion circle progress by 2 every 50 ms until it reaches 98
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (mCompleteCircleProgress < 2) {
                if (complete != null) {
                    complete.completeStatusOnly();
                }
            }
            if (mCompleteCircleProgress < 98) {
                if (mCompleteCircleProgressHandler == null) return false;
                if (BaseConstants.continueStudyDialogIsShow) {
                    if (mCompleteCircleProgressHandler != null) {
                        mCompleteCircleProgressHandler.removeMessages(1);
                    }
                    return false;
                } else {
                    mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
                    mCompleteCircleProgress = mCompleteCircleProgress + 2;
                    progressBarView.setProgress(mCompleteCircleProgress);
                    progressBarView.invalidate();
                    if (mCompleteCircleProgress >= 98) {
                        if (complete != null) {
                            boolean isVerticalFull = BaseConstants.isVerticalFull;
                            BaseConstants.isShowCompletionProgress = false;
                            VideoConfig.barrageList.clear();
                            rlCompletion.setVisibility(View.GONE);
                            complete.allComplete(mCurrentPosition, mPlayer.getDuration());
                        }
                    }
                }
            } else {
                if (mCompleteCircleProgressHandler != null) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                BaseConstants.isShowCompletionProgress = false;
                mCompleteCircleProgress = 0;
            }
        }
        return false;
    }

    @Override
    public void onSoftKeyboardClosed() {
        hideSoftAndGoneBarrageInput();
    }

    public void setVideoPath(String videoUrl) {
        url = videoUrl;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        if (mType.equals("video")) {
            if (aliSubtitleView == null) {
                if (!TextUtils.isEmpty(mcSectionModel.getResourceSubtitle())) {
                    aliSubtitleView = new com.aliyun.subtitle.SubtitleView(BaseConstants.mainActivity);
                    mPlayer.addExtSubtitle(mcSectionModel.getResourceSubtitle());
                    mPlayer.setOnSubtitleDisplayListener(new IPlayer.OnSubtitleDisplayListener() {
                        @Override
                        public void onSubtitleHeader(int trackIndex, String header) {

                        }

                        @Override
                        public void onSubtitleShow(int trackIndex, long id, String data) {
                            com.aliyun.subtitle.SubtitleView.Subtitle sub = new com.aliyun.subtitle.SubtitleView.Subtitle();
                            sub.id = id + "";
                            sub.content = data;
                            if (aliSubtitleView != null) {
                                aliSubtitleView.show(sub);
                            }
                        }

                        @Override
                        public void onSubtitleHide(int trackIndex, long id) {
                            if (aliSubtitleView != null) {
                                aliSubtitleView.dismiss(id + "");
                            }
                        }

                        @Override
                        public void onSubtitleExtAdded(int trackIndex, String subtitlePath) {
                            mPlayer.selectExtSubtitle(trackIndex, true);
                        }
                    });
                }

            }
        }
        mPlayer.setDataSource(urlSource);
        mPlayer.prepare();
    }

    @Override
    public void onDestroy() {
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
        hideSoftAndGoneBarrageInput();//关闭键盘
        if (mOr != null) {
            mOr.disable();
        }
        if (mPlayer != null) {
            mPlayer.release();
        }

        if (mHandler != null) {
            mHandler.removeMessages(5);
            mHandler.removeMessages(6);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCompleteCircleProgressHandler != null) {
            mCompleteCircleProgressHandler = null;
        }
        if (mType.equals("video")) {
            if (aliSubtitleView != null) {
                mRootView.removeView(aliSubtitleView);
                aliSubtitleView.removeAllViews();
                aliSubtitleView = null;
                mPlayer.setOnSubtitleDisplayListener(null);
            }
        }
        BaseConstants.isPaused = false;
        if (danmakuView != null) {
            if (VideoConfig.barrageList != null) {
                if (VideoConfig.barrageList.size() > 0) {
                    danmakuView.release();
                }
            }
            danmakuView.clear();
            danmakuView.setCallback(null);
            VideoConfig.barrageList.clear();
            danmakuView = null;
            isAddedDanmu = false;
            danmakuContext = null;
        }
        //退出时取消定时器
        if (tvName != null) {
            tvName.cancelTimer();
        }

        if (tvChapter != null) {
            tvChapter.cancelTimer();
        }
        screenIsLock = false;
        BaseConstants.isVerticalVideoLock = false;
        if (BaseConstants.isVerticalFull) {
            BaseConstants.isShowCompletionProgress = false;
        }
        BaseConstants.isShowCommentPopup = false;
        canVisibilityTvFold = false;
        mVideoHeight = 0;
        mVideoWidth = 0;
        seekTime = "0";
        mCurrentPosition = 0;
        SharedPreferencesUtil.removeData(getActivity(), "currentDefination");
        if (rl_tryWatch != null) {
            rl_tryWatch.setVisibility(View.GONE);
        }
        if (rl_tobuy != null) {
            rl_tobuy.setVisibility(View.GONE);
            if (goneWaterMark != null) {
                goneWaterMark.goneWater(false);
            }
        }
        super.onDestroy();
    }


    public AliPlayer getMediaPlayer() {
        return mPlayer;
    }

    public void setFullScreenHandler_(FullScreenHandlerTitle mFullScreenHandler) {
        this.mFullScreenHandler = mFullScreenHandler;
        updateFullScreen_();
    }

    public boolean isAutoStart_() {
        return mPlayWhenReady;
    }

    public void setAutoStart_(boolean mPlayWhenReady) {
        this.mPlayWhenReady = mPlayWhenReady;
    }

    public void setControllerViewHideShowListener_(ControllerViewHideShowListener mControllerViewHideShowHandler) {
        this.mControllerViewHideShowHandler = mControllerViewHideShowHandler;
    }

    public interface ControllerViewHideShowListener {
        void onShowMediaController();

        void onHideMediaController();
    }

    public boolean isPlaying_() {
        return mPlayerState == 3 || mPlayerState == 2;
    }

    private void initCallback(SurfaceHolder surfaceHolder) {
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (Build.VERSION.SDK_INT > 24) {
                    mSurfaceView.setZOrderOnTop(false); //设置surfaceview不置于顶层
                } else {
                    mSurfaceView.setZOrderOnTop(true);
                }

                mSurfaceView.setZOrderMediaOverlay(true);
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                    mPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mPlayer != null) {
                    mPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                currentPositation = (int) mCurrentPosition;
                if (mPlayer != null) {
                    mPlayer.setDisplay(null);
                }
            }
        });
    }

    public void setClickPip(ClickPip clickPip) {
        this.clickPip = clickPip;

    }

    public interface ClickPip {
        public void clickPip();

    }

    private View.OnTouchListener mOnTouchListener;
    private View.OnTouchListener mRootViewTouchListener;

    private void showFloatingWindow(View view) {
        if (clickPip != null) {
            clickPip.clickPip();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (Settings.canDrawOverlays(BaseConstants.mainActivity)) {
                view.setLongClickable(true);
                view.setOnTouchListener(new FloatingOnTouchListener());
                ViewGroup parent = (ViewGroup) view.getParent();
                if (null != parent) {
                    parent.removeView(view);
                }
                PIPWindowManager.getInstance().showFloatWindowView(BaseConstants.mainActivity, view, layoutParams);
            }
        }

    }

    public static String getSpeedStr(long speed) {
        if (speed > 1000 * 1000) {
            return (speed * 100 / 1000 / 1000 / 100.0) + "MB/s";
        } else if (speed > 1000) {
            return (speed * 100 / 1000 / 100.0) + "KB/s";
        } else {
            return (speed) + "B/s";
        }
    }

    protected ControllerViewHideShowListener mControllerViewHideShowHandler;

    protected FullScreenHandlerTitle mFullScreenHandler;

    public interface FullScreenHandlerTitle {
        void toggleFullScreen_();

        void configurationChangedFullScreen();

        void toggleFullScreen();

        void toggleToVertical_();

        boolean isFullScreen_();
    }

}
