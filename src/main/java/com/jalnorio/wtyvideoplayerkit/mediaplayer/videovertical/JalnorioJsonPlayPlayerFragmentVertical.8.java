package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.os.Handler;
import android.view.View;

import com.jalnorio.download.DownloadState;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;

/**
 * 竖屏播放器
 */
public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener,
        JalnorioMediaPlayer.Listener, View.OnClickListener,
        MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener,
        Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private static boolean screenIsLock;

    protected JalnorioMediaPlayer mPlayer;
    protected StrokeTextView mSubtitle;


    // 恢复时是否需要继续播放
    protected boolean should_start_when_resume = false;
    protected boolean mPaused = false;

    private String seekTime;


    // HANDLER

    protected PlayerHandler mHandler;

    protected void playComplete() {
        if (mHandler != null)
            mHandler.sendEmptyMessageDelayed(8, 500);
        JalnorioJsonPlayPlayerFragmentVertical.screenIsLock = false;
        BaseConstants.isVerticalVideoLock = false;
        ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
        if (BaseConstants.isTryWatch && !BaseConstants.userStatus && trialType != 2) {
            pause();
            rl_tobuy.setVisibility(View.VISIBLE);
            if (goneWaterMark != null) {
                goneWaterMark.goneWater(true);
            }
            return;
        }
        setDanmuAndSpeedAndDefitionGone();
        if (BaseConstants.isInPip
                || (BaseConstants.hasVideoFoot && !BaseConstants.isSkippedFoot
                && !getType().equals("audio"))) {//有片尾或者没有跳过片尾
            if (videoNoticeAdapter != null)
                videoNoticeAdapter.removeAllNotice();
            seekTime = "0";
            if (mLoadingView != null)
                mLoadingView.setVisibility(View.GONE);
            iv_pip_pause.setImageResource(R.mipmap.pip_play);
            rlCompletion.setVisibility(View.GONE);
            complete.complete(mPlayer.getCurrentPosition(), this.mPlayer.getDuration(), false);
            if (!BaseConstants.isInPip && BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {//播放最后一个视频
                if (mHandler != null)
                    mHandler.sendEmptyMessageDelayed(10, 1000);
            }
            seekTo(0);
            pipPause();
        } else {//直接显示播放完成的UI
            llFsRightLikeControl.setVisibility(View.VISIBLE);
            hideSoftAndGoneBarrageInput();
            showCompleteProgressUI();
            seekTime = "0";
            if (danmakuView != null)
                danmakuView.seekTo(0L);
            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(9, 500);
            if (mLoadingView != null)
                mLoadingView.setVisibility(View.GONE);
        }
    }


    // 初始化播放圆圈
    private Handler mCompleteCircleProgressHandler;

    private void initCircleProgress() {
        mCompleteCircleProgressHandler = new Handler(this);
        mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
    }

    public void updateBackGroundView() {
        if (mBackGroundView != null) {
            if (mPlayer != null && (mPlayer.getVideoWidth() <= 0 ||
                    mPlayer.getVideoHeight() <= 0 ||
                    mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Idle ||
                    mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing)) {
                mBackGroundView.setVisibility(View.GONE);
            } else {
                mBackGroundView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(JalnorioMediaPlayer mp) {
        updateBackGroundView();
        adjustVideoSize();
    }

    @Override
    public void onSubtitle(JalnorioMediaPlayer mp, String subtitle) {
        if (!BaseConstants.isInPip)
            mSubtitle.setText(subtitle);
        else
            mSubtitle.setVisibility(View.GONE);

    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        adjustVideoSize();
    }

    public void updateBufferingUI() {
        if (mDownloadSpeed != null && mPlayer != null) {
            if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering) {
                Object dataSource = mPlayer.getDataSource();
                if (dataSource != null && dataSource instanceof JalnorioSegDownloadTaskRunner) {
                    JalnorioSegDownloadTaskRunner runner = (JalnorioSegDownloadTaskRunner) dataSource;
                    if (runner.getDownloadState() != DownloadState.Running) {
                        mDownloadSpeed.setText("正在缓冲...");
                        return;
                    } else {
                        mDownloadSpeed.setText(String.format("正在缓冲...%s", getSpeedStr(mPlayer.getDownloadSpeed())));
                    }
                } else {
                    mDownloadSpeed.setText(String.format("正在缓冲...%s", getSpeedStr(mPlayer.getDownloadSpeed())));
                }
            }

            if (mPlayer != null && mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing) {
                mDownloadSpeed.setText("正在加载...");
            }
        }
    }

    public void updatePausedOrPlay() {
        if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
            return;
        }
        // 如果用户没有购买或者不是试看的视频，也不能自动播放
        if (!BaseConstants.userStatus && !BaseConstants.isTryWatch) {
            return;
        }

        if (BaseConstants.playerSubjectStatus) {// 课程接口未成功获取不进行任何播放操作
            return;
        }
        if (mPaused) {
            should_start_when_resume = true;
            if (BaseConstants.isInPip)
                ibBigplay.setVisibility(View.GONE);
            setPlayState();
        } else {
            if (should_start_when_resume) {
                should_start_when_resume = false;
                if (BaseConstants.isInPip) {
                    PIPWindowManager.getInstance().getIvClose().performClick();
                }
                setPlayState();
            }
        }
    }

    private void setPlayState() {
        if (mPaused) {
            if (BaseConstants.isInPip) {
                if (!mPlayer.isPlaying()) {
                    if (mPlayer != null) {
                        mPlayer.pause();
                    }
                    if (danmakuView != null) {
                        danmakuView.pause();
                    }
                    ibBigplay.setVisibility(View.GONE);
                    iv_pip_pause.setImageResource(R.mipmap.pip_play);
                } else {
                    mPlayer.start();
                    if (danmakuView != null) {
                        danmakuView.resume();
                    }
                    ibBigplay.setVisibility(View.GONE);
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);

                }
            } else {
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                if (danmakuView != null) {
                    danmakuView.pause();
                }
            }

            if (!BaseConstants.isInPip) {
                ibBigplay.setVisibility(View.VISIBLE);
            }
        } else {
            if (BaseConstants.isPaused || BaseConstants.isPlayingVideoFoot || BaseConstants.isPlayingVideoHead) {
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                if (danmakuView != null) {
                    danmakuView.pause();
                }
                if (ibBigplay != null) {
                    ibBigplay.setVisibility(View.VISIBLE);
                }
                changeLayout(true);
            } else {
                if (!BaseConstants.continueStudyDialogIsShow) {
                    if (mPlayer != null) {
                        mPlayer.start();
                    }
                    if (danmakuView != null) {
                        danmakuView.start();
                    }
                }
                if (ibBigplay != null) {
                    ibBigplay.setVisibility(View.GONE);
                }
                changeLayout(false);
            }
            iv_pip_pause.setImageResource(R.mipmap.pip_pause);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPaused = false;
        if (BaseConstants.isInPip) {
            if (danmakuView != null)
                danmakuView.setVisibility(View.VISIBLE);
            PIPWindowManager.getInstance().getIvClose().performClick();
        } else {
            if (danmakuView != null) {
                if (danmakuView.getVisibility() == View.VISIBLE) {
                    if (mPlayer.isPlaying()) {
                        danmakuView.resume();
                    }
                }
            }
            if (isFullScreen_() && !screenIsLock) {
                rl_fullplay.setVisibility(View.VISIBLE);
                setRlFullPlayParams();
            }
        }
        updatePausedOrPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoRecordListener != null) {
            videoRecordListener.saveRecord();
        }
        mPaused = true;
        updatePausedOrPlay();
    }

    JsonPlayComplete complete;

    public interface JalnorioVideoRecordListener {
        void saveRecord();
    }

    public JalnorioVideoRecordListener videoRecordListener;

    public void setVideoRecordListener(JalnorioVideoRecordListener videoRecordListener) {
        this.videoRecordListener = videoRecordListener;
    }

    public GoneWaterMark goneWaterMark;

    public interface GoneWaterMark {
        void goneWater(boolean isGone);
    }
}
