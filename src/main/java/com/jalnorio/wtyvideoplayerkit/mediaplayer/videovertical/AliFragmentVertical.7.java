package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.aliyun.player.AliPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;

public class AliFragmentVertical extends BaseVerticalFragment implements  View.OnLayoutChangeListener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    protected AliPlayer mPlayer;
    public int mPlayerState = 0;
    protected boolean mDragging;
    protected boolean mPaused = false;
    public long mCurrentPosition;
    public long mDuration;
    protected SurfaceView mSurfaceView;
    protected FullScreenHandlerTitle mFullScreenHandler;
    public View backView;

    /**
     * 记录锁屏状态
     */
    private static boolean screenIsLock = false;

    public JalnorioAliVideoRecordListener videoRecordListener;


    public interface JalnorioAliVideoRecordListener {
        void saveRecord();
    }

    /**
     * 画中画点击处理接口
     */
    public ClickPip clickPip;


    public interface ClickPip {
        void clickPip();
    }


    /**
     * 播放器控制
     */
    protected ControlHandler mHandler;


    public void hideMediaController_() {
        if (clickPip != null) {
            clickPip.clickPip();
        }

        if (rlControl != null) {
            rlControl.setVisibility(View.GONE);
            rlControl.setBackgroundResource(R.color.video_rl_control_normel);
        }
        if (BaseConstants.isVerticalVideoLock) {
            return;
        }

        if (rlFsTopControl != null && rlFsTopControl.getVisibility() != View.GONE) {
            rlFsTopControl.setVisibility(View.GONE);
        }
        if (rlFsBottomControl != null && rlFsBottomControl.getVisibility() != View.GONE) {
            rlFsBottomControl.setVisibility(View.GONE);
        }

        if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.GONE) {
            rl_fs_rightcontrol.setVisibility(View.GONE);
        }

        rl_fullplay.setVisibility(View.GONE);
    }

    public void showMediaController() {
        if (clickPip != null) {
            clickPip.clickPip();
        }
        if (BaseConstants.isInPip) {
            return;
        }
        if (!screenIsLock) {
            showMediaController(5000);
        } else {
            if (mLock_screen != null) {
                mLock_screen.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(3, 5000);
                }
            }
        }
    }

    public void showMediaController_() {

        if (!screenIsLock) {
            showMediaController(500);
        } else {
            if (mLock_screen != null) {
                mLock_screen.setVisibility(View.GONE);
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(3, 3000);
                }
            }
        }

    }

    public void showMediaController(int sec) {
        if (isFullScreen_()) { // 横屏
            if (rlControl != null) {
                rlControl.setVisibility(View.VISIBLE);
                rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg_full);
            }
            if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.VISIBLE) {
                rl_fs_rightcontrol.setVisibility(View.VISIBLE);
            }
        } else {
            if (rlControl != null) {
                rlControl.setVisibility(View.VISIBLE);
                rlControl.setBackgroundResource(R.mipmap.verticalvideo_controller__bg);
            }
        }
        if (mFrProgress != null && mFrProgress.getVisibility() != View.VISIBLE) {
            mFrProgress.setVisibility(View.VISIBLE);
        }
        if (rlFsTopControl != null && rlFsTopControl.getVisibility() != View.VISIBLE) {
            rlFsTopControl.setVisibility(View.VISIBLE);
        }
        if (rlFsBottomControl != null && rlFsBottomControl.getVisibility() != View.VISIBLE) {
            rlFsBottomControl.setVisibility(View.VISIBLE);
        }

        if (BaseConstants.isVerticalFull || isFullScreen_()) {
            if (rl_fs_rightcontrol != null && rl_fs_rightcontrol.getVisibility() != View.VISIBLE) {
                rl_fs_rightcontrol.setVisibility(View.VISIBLE);
            }
        }
        setRlFullPlay();

        setProgress_();
        updatePausedOrPlay();
        updateFullScreen_();

        if (mHandler != null) {
            mHandler.removeMessages(3);
            mHandler.sendEmptyMessage(2);
        }
        if (sec != 0 && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(3, sec);
        }
    }

    public void setVideoRecordListener(JalnorioAliVideoRecordListener videoRecordListener) {
        this.videoRecordListener = videoRecordListener;
    }

    public void updateBackGroundView() {
        if (mBackGroundView != null) {
            mBackGroundView.setVisibility(View.GONE);
        }
    }

    private int selectedIndex = -1;
    private int pendingPosition = -1;
    private int pendingBrightnessIndex = -1;
    private int pendingDefinitionIndex = -1;

    public void adjustVideoSize() {
        if (mRootView == null || mPlayer == null || mSurfaceView == null) {
            return;
        }
        if (pendingPosition == mPlayer.getVideoHeight() &&
                selectedIndex == mPlayer.getVideoWidth() &&
                pendingDefinitionIndex == mRootView.getHeight() &&
                pendingBrightnessIndex == mRootView.getWidth()
        ) {
            return;
        }

        pendingBrightnessIndex = mRootView.getWidth();
        pendingDefinitionIndex = mRootView.getHeight();
        selectedIndex = mPlayer.getVideoWidth();
        pendingPosition = mPlayer.getVideoHeight();

        if (selectedIndex > 0 && pendingPosition > 0) {
            ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
            if ((pendingBrightnessIndex) * pendingPosition > pendingDefinitionIndex * (selectedIndex)) {
                params.width = (pendingDefinitionIndex) * (selectedIndex) / pendingPosition;
                params.height = pendingDefinitionIndex;
            } else {
                params.width = pendingBrightnessIndex;
                params.height = (pendingBrightnessIndex) * pendingPosition / (selectedIndex);
            }
            mSurfaceView.setLayoutParams(params);
        }
    }

    @Override
    public void onLayoutChange(View p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8, int p9) {
        adjustVideoSize();
    }

    public long setProgress_() {
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mCurrentPosition;
        long duration;
        if (mPlayer.getDuration() == 0) {
            duration = mDuration;
        } else {
            duration = mPlayer.getDuration();
        }
        if (mProgress != null) {
            if (duration > 0) {
                long pos = 1000 * position / duration;
                mProgress.setProgress((int) pos);
                if (BaseConstants.isInPip) {
                    if (null != pipProgressbar) {
                        pipProgressbar.setProgress((int) pos);
                    }
                }
            }
        }
        if (null != mEndTime) {
            mEndTime.setVisibility(View.VISIBLE);
            mEndTime.setText(stringForTime(duration));
        }

        if (null != tv_seek_totalTime) {
            tv_seek_totalTime.setText(stringForTime(duration));
        }
        if (null != mEndTimeFull) {
            mEndTimeFull.setVisibility(View.VISIBLE);
            mEndTimeFull.setText(stringForTime(duration));
        }
        if (null != mCurrentTime) {
            mCurrentTime.setText(stringForTime(position));
        }
        if (null != tv_seek_currentTime) {
            tv_seek_currentTime.setText(stringForTime(position));
        }
        if (null != mCurrentTimeFull) {
            mCurrentTimeFull.setText(stringForTime(position));
        }
        return position;
    }

    public void updateBufferingUI() {
        if (mDownloadSpeed != null && mPlayer != null) {
            if (mPlayerState == 2) {
                mDownloadSpeed.setText("正在加载...");
            }
        }
    }


    public void updatePause_OR_Play() {
        if (null != verticalVideoItemModel) {
            if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                return;
            }
        }
        if (!BaseConstants.userStatus && !BaseConstants.isTryWatch) {
            return;
        }
        if (BaseConstants.playerSubjectStatus) {
            return;
        }
        if (mPaused) {
            if (!BaseConstants.isInPip) {
                mPlayer.pause();
                if (null != danmakuView) {
                    danmakuView.pause();
                }
                mPlayerState = 4;
            } else {
                if (mPlayerState == 4) {
                    mPlayer.pause();
                    if (null != danmakuView) {
                        danmakuView.pause();
                    }
                    mPlayerState = 4;
                    ibBigplay.setVisibility(View.GONE);
                    iv_pip_pause.setImageResource(R.mipmap.pip_play);
                } else {
                    mPlayer.start();
                    if (null != danmakuView) {
                        danmakuView.resume();
                    }
                    mPlayerState = 3;
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);
                }
            }
        } else {
            if (BaseConstants.isPaused || BaseConstants.isPlayingVideoFoot || BaseConstants.isPlayingVideoHead) {
                mPlayer.pause();
                mPlayerState = 4;
            } else {
                if (!BaseConstants.continueStudyDialogIsShow) {
                    mPlayer.start();
                    mPlayerState = 3;
                }
            }
        }
        if (null != mPlayPauseButton) {
            if (null != mPlayer) {
                if (mPlayerState == 3) {
                    mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_pause);
                    mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_pause);
                    if (null != ibBigplay) {
                        ibBigplay.setVisibility(View.GONE);
                    }
                } else {
                    mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                    mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
                    if (!screenIsLock) {
                        if (!BaseConstants.isInPip && null != ibBigplay) {
                            ibBigplay.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 恢复的时候判断退出画中画
     */
    @Override
    public void onResume() {
        super.onResume();
        if (BaseConstants.isInPip) {
            if (null != danmakuView) {
                danmakuView.setVisibility(View.VISIBLE);
            }
            PIPWindowManager.getInstance().getIvClose().performClick();
        } else {
            if (null != danmakuView && danmakuView.getVisibility() == View.VISIBLE) {
                if (mPlayerState != 4) {
                    danmakuView.resume();
                }
            }
            if (isFullScreen_() && !screenIsLock) {
                rl_fullplay.setVisibility(View.VISIBLE);
                setRlFullPlayParams();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoRecordListener) {
            videoRecordListener.saveRecord();
        }
        if (null != danmakuView && danmakuView.getVisibility() == View.VISIBLE) {
            danmakuView.pause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mPaused = false;
        updatePause_OR_Play();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPaused = true;
        updatePause_OR_Play();
    }

    public void setFileBackView(View backView) {
        this.backView = backView;
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (BaseConstants.isVerticalFull) {
                        if (BaseConstants.isShowCommentPopup) {
                            BaseConstants.isShowCommentPopup = false;
                        } else {
                            BaseConstants.isVerticalConfigurationChanged = false;
                            if (BaseConstants.isVerticalFull || isFullScreen_()) {
                                if (isFullScreen_()) {
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    BaseConstants.isVerticalFull = false;
                                    BaseConstants.isClickFullPrev = true;
                                    setVerticalVideoView();
                                    setLlSeektimeParams();
                                    if (mFullScreenHandler != null) {
                                        mFullScreenHandler.toggleFullScreen_();
                                    }
                                } else {
                                    ibShowchaper.setVisibility(View.VISIBLE);
                                    if (BaseConstants.signStatus) {
                                        ibSignframe.setVisibility(View.VISIBLE);
                                    } else {
                                        ibSignframe.setVisibility(View.GONE);
                                    }
                                    BaseConstants.isVerticalFull = !BaseConstants.isVerticalFull;
                                    setLlSeektimeParams();
                                    mFullScreenHandler.toggleFullScreen_();
                                    setVerticalVideoView();
                                    hideMediaController_();
                                }
                                initRlSeekRelativeLayout();
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessageDelayed(8, 500);
                                }
                            } else {
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                Tools.getInstance().listener.onController(20022, new Bundle());
                            }
                        }
                    } else {
                        if (isFullScreen_()) {
                            BaseConstants.mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else {
                            Tools.getInstance().listener.onController(20022, new Bundle());
                        }
                    }
                }
            });
        }
    }
}
