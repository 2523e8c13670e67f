package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.learnrecord.TimeFormatUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoNoticeInfoModel;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.SystemUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.whatyplugin.base.utils.DensityUtil;

/**
 * 播放器控制
 */
public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener,
        JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface,
        OrientationHelper.OnOrientationChangeListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    protected JalnorioMediaPlayer mPlayer;
    protected StrokeTextView mSubtitle;
    protected PlayerHandler mHandler;
    protected ImageButton mFullScreen;
    private WindowManager.LayoutParams layoutParams;
    private String seekTime;
    private boolean mIsOpenBarrage = true;//是否打开弹幕，默认打开
    JsonPlayComplete complete;


    public boolean isVerticalVideo() {
        float rate = (float) getVideoWidth() / (float) getVideoHeight();
        if (rate != 0 && !Double.isNaN(rate)) {
            BaseConstants.isVerticalVideo = rate < 1;
            return rate < 1;
        } else {
            return false;
        }

    }

    public int getVideoHeight() {
        if (mPlayer != null) {
            if (mVideoHeight == 0 || mVideoHeight == -1) {
                mVideoHeight = mPlayer.getVideoHeight();
            }
            return mVideoHeight;
        }
        return 0;
    }

    public int getVideoWidth() {
        if (mPlayer != null) {
            if (mVideoWidth == 0 || mVideoWidth == -1) {
                mVideoWidth = mPlayer.getVideoWidth();
            }
            return mVideoWidth;
        }
        return 0;
    }

    private Handler mCompleteCircleProgressHandler;

    private int mCompleteCircleProgress = 0;

    private View.OnTouchListener mOnTouchListener;

    public void showCompleteProgressUI() {
        if (BaseConstants.isDirectoryFail) {
            return;
        }
        if (BaseConstants.isShowCommentPopup) {
            if (likeStatus != null) {
                likeStatus.closeComment();
            }
            BaseConstants.isShowCommentPopup = false;
        }
        if (videoNoticeAdapter != null) {
            videoNoticeAdapter.removeAllNotice();
        }
        if (danmakuView != null) {
            danmakuView.pause();
        }
        BaseConstants.isShowCompletionProgress = true;
        if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
            setCompleteProgressUI();
            ivPlayNext.setImageResource(R.mipmap.playnext);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
            layoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 31);
            layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 27);
            ivPlayNext.setLayoutParams(layoutParams);
            initCircleProgress();
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(10, 100);
            }
        }

    }


    private void setCompleteProgressUI() {
        rlCompletion.setVisibility(View.VISIBLE);
        if (isFullScreen_() && !BaseConstants.isInPip) {
            rlPlayNext.setVisibility(View.GONE);
            ivFullReplay.setVisibility(View.VISIBLE);
            ivFullPrev.setVisibility(View.VISIBLE);
            tvFullNext.setVisibility(View.VISIBLE);
            tvFullPrev.setVisibility(View.VISIBLE);
            tvFullReplay.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            layoutParams1.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0, 0);
            flPlayNext.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            layoutParams2.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 110), DensityUtil.dip2px(BaseConstants.mainActivity, 24), 0, 0);
            tvFullNext.setLayoutParams(layoutParams2);
            if (BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {
                flPlayNext.setVisibility(View.VISIBLE);
                flPlayNext.setOnClickListener(null);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_nonext);
                tvFullNext.setText("最后一节");
                tvFullNext.setTextColor(getResources().getColor(R.color.video_no_next));

            } else {
                flPlayNext.setVisibility(View.VISIBLE);
            }
        } else {

            flPlayNext.setVisibility(View.VISIBLE);
            rlPlayNext.setVisibility(View.VISIBLE);
            hideMediaController();
            ivFullReplay.setVisibility(View.GONE);
            ivFullPrev.setVisibility(View.GONE);
            tvFullNext.setVisibility(View.GONE);
            tvFullPrev.setVisibility(View.GONE);
            tvFullReplay.setVisibility(View.GONE);
            if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
                progressBarView.setVisibility(View.VISIBLE);
                tvNext.setText("即将播放下一节");
            } else {
                progressBarView.setVisibility(View.GONE);
                tvNext.setText("已看完最后一节");
            }
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) flPlayNext.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, 0);
            flPlayNext.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvFullNext.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, 0);
            tvFullNext.setLayoutParams(layoutParams2);
            if (BaseConstants.viewPagerPosition >= BaseConstants.viewPagerVideoSize - 1) {
                progressBarView.setVisibility(View.GONE);
                ivPlayNext.setImageResource(R.mipmap.verticalvideo_last_replay);
                flPlayNext.setOnClickListener(this);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPlayNext.getLayoutParams();
                layoutParams.width = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                layoutParams.height = AppUtils.dp2px(BaseConstants.mainActivity, 72);
                ivPlayNext.setLayoutParams(layoutParams);
            }
        }

    }


    private void replayCurrentVideo() {

        BaseConstants.isShowCompletionProgress = false;
        if (mCompleteCircleProgressHandler != null) {
            mCompleteCircleProgressHandler.removeMessages(1);
        }
        mCompleteCircleProgress = 0;

        if (getType().equals("audio") && ivAudioEllipse != null) {
            ivAudioEllipse.playAnimation();
        }
        seekTime = "0";
        mPlayer.seekTo(0L);//seek到开始
        if (danmakuView != null) {
            danmakuView.seekTo((long) 0);
        }
        mPlayer.start();
        rlCompletion.setVisibility(View.GONE);
        rlPlayNext.setVisibility(View.GONE);
    }


    private void pipPause() {
        BaseConstants.isPaused = true;
        mPlayer.pause();
        changeLayout(true);
        iv_pip_pause.setImageResource(R.mipmap.pip_play);


    }


    @Override
    public void getTimeTotal(long ms) {

    }

    @Override
    public void getSFPTimeTotal(long ms) {

    }

    @Override
    public void getJsonTimeTotal(long ms) {

    }

    @Override
    public void progressChanged(SeekBar seekBar, long progress, boolean fromUser) {

    }

    //控制视频滑动
    @Override
    public void trackSeekBar(SeekBar seekBar, long progress) {

    }

    //滑动完成
    @Override
    public void afterTrackSeekbar(SeekBar seekBar, long progress) {

    }

    public void updateFullScreen() {

    }

    public void updatePausePlay() {

    }


    boolean isShowCommentPopup;

    public void addNotice(String info, boolean gravity) {
        if (!isAdded()) {
            return;
        }
        if (info.equals("已锁屏")) {
            if (isShowLockNotice) {
                return;
            } else {
                isShowLockNotice = true;
            }
        }

        videoNoticeAdapter.addNotice(new VideoNoticeInfoModel(info, gravity));
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(5, 5000);
        }
    }


    public void addPlayedHeadVideoNotice() {
        if (verticalVideoItemModel != null && verticalVideoItemModel.getFileVideoStatus().equals("1")) {
            if (BaseConstants.hasVideoHead) {
                ToastUtils.showLong("已为您自动跳过片头，正文视频解冻后开始播放正文。");
            }


        } else if (verticalVideoItemModel != null && verticalVideoItemModel.getHeadVideoStatus().equals("1")) {
            if (BaseConstants.hasVideoHead || BaseConstants.hasVideoFoot) {
                ToastUtils.showLong("片头长时间未打开，已为您自动跳过。");
            }


        } else {
            if (!TextUtils.isEmpty(seekTime) && Integer.parseInt(seekTime) == 0) {
                addNotice("已为您自动跳过片头, ", true);
            }
        }

        if (!TextUtils.isEmpty(seekTime) && Integer.parseInt(seekTime) != 0) {
            addNotice(getString(R.string.notices_history_location) + TimeFormatUtils.convertSecToTimeString(Integer.parseInt(seekTime)), false);
        }
        if (SystemUtils.isOpenStreamVolume(BaseConstants.mainActivity)) {
            addNotice(getString(R.string.notices_close_volume), false);
        }
    }

    public void setFullChapterClickToChangeLayout() {
        BaseConstants.isFullScreen = true;
        tv_section_name.setVisibility(View.VISIBLE);
        mLock_screen.setVisibility(View.GONE);//隐藏锁屏
        rlFsTopControl.setVisibility(View.VISIBLE);
        rl_fs_rightcontrol.setVisibility(View.VISIBLE);
        rlFsBottomControl.setVisibility(View.VISIBLE);
        mTvResolution.setVisibility(View.GONE);
        mTvRatio.setVisibility(View.GONE);
        rlBarrage.setVisibility(View.GONE);
        llSeektime.setVisibility(View.GONE);
        rl_fullscreen_control.setVisibility(View.VISIBLE);//底部控件
        mFullScreen.setVisibility(View.INVISIBLE);
        tvName.setCustomVisibility(View.INVISIBLE);
        tvChapter.setCustomVisibility(View.INVISIBLE);
        mPlayPauseButton.setVisibility(View.GONE);  //中间播放，暂停按紐
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
        layoutParams.setMargins(0, 0, AppUtils.dp2px(getActivity(), 16), 0);
        llFsRightControl.setLayoutParams(layoutParams);
        likeButton.setVisibility(View.GONE);
        ibComment.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        if (mType.equals("video")) {
            if (mSubtitle != null) {
                mSubtitle.setGravity(Gravity.BOTTOM);
                mSubtitle.setPadding(0, 0, 0, 30);
            }
        }
        setRlFullPlayParams();
        //试看到底试对话框位置处理
        if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
            rl_tryWatch.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 100));
            rlNotices.setLayoutParams(layoutParams2);

        } else {
            rl_tryWatch.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
            layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
            rlNotices.setLayoutParams(layoutParams1);
        }
    }


    public void setVerticalVideoView() {


        if (isFullScreen_()) {
            if (danmakuView != null) {
                danmakuView.setVisibility(View.VISIBLE);
            }
            setFullChapterClickToChangeLayout();

        } else {
            if (BaseConstants.isVerticalFull) {
                tv_section_name.setVisibility(View.GONE);
                likeButton.setVisibility(View.VISIBLE);
                ibComment.setVisibility(View.VISIBLE);
                tvComment.setVisibility(View.VISIBLE);
                rlFsTopControl.setVisibility(View.VISIBLE);
                rl_fs_rightcontrol.setVisibility(View.VISIBLE);
                rlFsBottomControl.setVisibility(View.VISIBLE);
                mTvRatio.setVisibility(View.VISIBLE);
                rlBarrage.setVisibility(View.VISIBLE);
                mFullScreen.setVisibility(View.INVISIBLE);
                mPlayPauseButton.setVisibility(View.GONE);
                tvName.setCustomVisibility(View.VISIBLE);
                tvChapter.setCustomVisibility(View.VISIBLE);
                ibShowchaper.setVisibility(View.VISIBLE);
                if (BaseConstants.signStatus) {
                    ibSignframe.setVisibility(View.VISIBLE);
                } else {
                    ibSignframe.setVisibility(View.GONE);
                }
                if (danmakuView != null) {
                    if (mIsOpenBarrage) {
                        danmakuView.setVisibility(View.VISIBLE);
                    } else {
                        danmakuView.setVisibility(View.GONE);
                    }
                }
                setRlFullPlay();
                ibScreenShot.setVisibility(View.GONE);
                if (mType.equals("video")) {
                    mTvResolution.setVisibility(View.VISIBLE);
                } else {
                    mTvResolution.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvRatio.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mTvRatio.setLayoutParams(layoutParams);
                    if (ivAudioEllipse != null) {
                        ivAudioEllipse.setOnTouchListener(mOnTouchListener);
                    }
                }

                //试看到底试对话框位置处理
                if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                    if (isFullScreen_()) {
                        layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 80));
                    } else {
                        layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 200));
                    }
                    rl_tryWatch.setLayoutParams(layoutParams1);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                    if (isFullScreen_()) {
                        layoutParams2.setMargins(4, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 120));
                    } else {
                        layoutParams2.setMargins(4, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 230));
                    }
                    rlNotices.setLayoutParams(layoutParams2);
                } else {
                    rl_tryWatch.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                    if (isFullScreen_()) {
                        layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 120));
                    } else {
                        layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 220));
                    }


                    rlNotices.setLayoutParams(layoutParams1);
                }
                if (danmakuView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0);
                    danmakuView.setLayoutParams(layoutParams);
                }


                if (canVisibilityTvFold) {
                    tvFold.setVisibility(View.VISIBLE);
                }


                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(8, 500);
                }
            } else {
                tv_section_name.setVisibility(View.GONE);
                mFullScreen.setVisibility(View.VISIBLE);
                rl_fs_rightcontrol.setVisibility(View.GONE);
                mTvResolution.setVisibility(View.GONE);
                mTvRatio.setVisibility(View.GONE);
                rlBarrage.setVisibility(View.GONE);
                tvName.setCustomVisibility(View.INVISIBLE);
                tvChapter.setCustomVisibility(View.INVISIBLE);
                mPlayPauseButton.setVisibility(View.VISIBLE);
                ibShowchaper.setVisibility(View.GONE);
                ibSignframe.setVisibility(View.GONE);
                rl_fullscreen_control.setVisibility(View.GONE);
                rl_fullplay.setVisibility(View.GONE);

                tvFold.setVisibility(View.GONE);
                tvFold.setText("展开");
                tvName.setNormalStatus();
                tvChapter.setNormalStatus();

                if (danmakuView != null) {
                    danmakuView.setVisibility(View.GONE);
                }
                llSeektime.setVisibility(View.VISIBLE);

                if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                    layoutParams1.setMargins(4, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 40));
                    rl_tryWatch.setLayoutParams(layoutParams1);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                    layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 75));

                    rlNotices.setLayoutParams(layoutParams2);
                } else {
                    rl_tryWatch.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rlNotices.getLayoutParams();
                    layoutParams1.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 50));
                    rlNotices.setLayoutParams(layoutParams1);
                }
                if (danmakuView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) danmakuView.getLayoutParams();
                    layoutParams.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity, 70), 0, 0);
                    danmakuView.setLayoutParams(layoutParams);
                }

            }
        }
    }

    protected void setRlFullPlay() {
        if (rl_fs_rightcontrol.getVisibility() == View.GONE) {
            return;
        }
        if (mType.equals("video")) {
            if (!isFullScreen_() && BaseConstants.isVerticalFull) {
                if (isVerticalVideo()) {
                    rl_fullplay.setVisibility(View.GONE);
                } else {
                    rl_fullplay.setVisibility(View.VISIBLE);
                }


            } else if (isFullScreen_()) {
                rl_fullplay.setVisibility(View.VISIBLE);
            }
        } else {
            if (!BaseConstants.isVerticalFull && !isFullScreen_()) {
                rl_fullplay.setVisibility(View.GONE);
            } else {
                rl_fullplay.setVisibility(View.VISIBLE);
            }

        }
    }

    class rootViewAd implements View.OnTouchListener {
        rootViewAd(JalnorioJsonPlayPlayerFragmentVertical fragment) {
        }

        // 评论弹窗显示时，按下屏幕上部 70% 区域即关闭评论
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (BaseConstants.isInPip) {
                return false;
            }
            if (JalnorioJsonPlayPlayerFragmentVertical.this.mPlayer != null && BaseConstants.isShowCommentPopup
                    && event.getAction() == MotionEvent.ACTION_DOWN && (int) event.getY()
                    < (int) (JalnorioJsonPlayPlayerFragmentVertical.this.getResources().getDisplayMetrics().heightPixels
                    * 0.7)) {
                JalnorioJsonPlayPlayerFragmentVertical.this.likeStatus.closeComment();
                BaseConstants.isShowCommentPopup = false;
            }
            return true;
        }
    }

    public interface NoWifiCallBack {
        void nowifi();
    }

    public interface JsonPlayComplete {
        void allComplete(long position, long duration);

        void complete(long position, long duration, boolean completed);

        void completeStatusOnly();

        void pause();

        void play();

        void prepared(boolean prepared);

        void skip(int from, int to);
    }

    public interface SeekToHandler {
        void afterSeekTo(int position);
    }

}
