package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel;
import com.jalnorio.wtyvideoplayerkit.like.LikeButton;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.ProgressBarView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.VideoNoticeAdapter;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.animator.SlideInOutLeftItemAnimator;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ImageLoaderUtil;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;
import com.whatyplugin.base.utils.DensityUtil;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment
        implements OrientationHelper.OnOrientationChangeListener, View.OnClickListener,
        Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private JalnorioMediaPlayerView mPlayerView;

    private static RecyclerView rvNotices;
    private static SFPMediaPlayerListener mPlayerViewListener;
    static MCXmlSectionModel mcXmlSectionModel;
    private boolean isFullScreen;

    protected ImageButton ibSignframe;
    private LikeButton likeButton;
    private ImageButton ibComment;
    private ImageButton ibShowchaper;
    public int mPlayerState = 0;
    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    private ImageButton mFullScreen;
    private boolean tvChapterVisibilityTvFold;
    private TextView tv_section_name;
    public SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    private boolean mIsBig;
    private SubtitleView sanfenping_subtitle_ali;
    private int mVideoWidth;
    private int mVideoHeight;
    private TextView mTvResolution;
    private LinearLayout llSeektime;
    private String mType = "video_video";
    private DanmakuView danmakuView;
    private RelativeLayout rl_fs_rightcontrol;
    private LinearLayout llFsRightControl;
    private TextView tvComment;
    private ImageButton ibAirplay;
    private TextView mTvRatio;
    private RelativeLayout rl_fullplay;
    private boolean canVisibilityTvFold;
    private SFPPlayComplete complete;
    private Activity mActivity;
    private Handler mCompleteCircleProgressHandler;
    private FrameLayout mFrProgress;
    private ImageButton mPlayPauseButton;
    private ImageButton mPlayPauseButtonFull;
    private ProgressBarView progressBarView;
    private RelativeLayout rlBarrage;
    private RelativeLayout rlBarrageFull;
    private RelativeLayout rlCompletion;
    private RelativeLayout rlFsBottomControl;
    private RelativeLayout rlFsTopControl;
    private RelativeLayout rlNotices;
    private RelativeLayout rl_fullscreen_control;
    private SpannableFoldTextView tvChapter;
    private TextView tvFold;
    private SpannableFoldTextView tvName;
    private VideoNoticeAdapter videoNoticeAdapter;
    private boolean mIsOpenBarrage = true;
    private int mCompleteCircleProgress = 0;

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // 播放完成的圆形进度，每 50ms 前进 2
            if (mCompleteCircleProgress < 98) {
                if (mCompleteCircleProgressHandler == null) {
                    return false;
                }
                if(BaseConstants.continueStudyDialogIsShow){
                    if (mCompleteCircleProgressHandler != null) {
                        mCompleteCircleProgressHandler.removeMessages(1);
                    }
                    return false;
                }
                mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1, 50);
                mCompleteCircleProgress += 2;
                progressBarView.setProgress(mCompleteCircleProgress);
                progressBarView.invalidate();


                if (mCompleteCircleProgress < 98) {
                    if (!BaseConstants.isVerticalFull && !isFullScreen()) {
                        mPlayerView.pause();
                        bindVideo.mPlayerView.pause();
                        bindVideo.getView().setVisibility(View.GONE);
                        bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);
                    }

                }
                if (mCompleteCircleProgress >= 98) {
                    boolean verticalFull = BaseConstants.isVerticalFull;
                    BaseConstants.isShowCompletionProgress = false;
                    VideoConfig.barrageList.clear();
                    rlCompletion.setVisibility(View.GONE);
                    mPlayerState = 6;
                    if(getBindVideo() != null){
                        getBindVideo().mPlayerState = 6;
                    }
                    if(complete != null){
                        complete.complete(mPlayerView.getCurrentPosition(), mPlayerView.getDuration());
                    }

                    if (mPlayerViewListener != null) {
                        mPlayerViewListener.onCompletion();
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

    public interface SFPMediaPlayerListener {
        void onPrepared();

        void onPlaying();

        void onBuffering();

        void onBufferComplete();

        void onError();

        void onPause();

        void onCompletion();

        void onSeekComplete();

        void completestatusOnly();
    }

    public interface SFPPlayComplete {
        void complete(long currentPosition, long duration);
    }


    public interface FeedBackCallBack {
        void feedback();
    }

    public static FeedBackCallBack feedBackCallBack;
    public void setLin_feedback(FeedBackCallBack feedBackCallBack) {
        JalnorioMediaPlayerCommonFragmentVertical.feedBackCallBack = feedBackCallBack;
    }

    /**
     * 竖全屏和横全屏切换的布局
     */
    public void setVerticalVideoView() {
        if (isFullScreen()) {
            setFullChapterClickToChangeLayout();
        } else {
            /**
             * 竖全屏布局
             */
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
                if (mType.equals("video_video") || mType.equals("video_image")) {
                    mTvResolution.setVisibility(View.VISIBLE);
                }
                // 通知列表底部间距
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                        rlNotices.getLayoutParams();
                if (isFullScreen()) {
                    layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
                } else {
                    layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 200));
                }
                rlNotices.setLayoutParams(layoutParams2);
                if (danmakuView != null) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
                            danmakuView.getLayoutParams();
                    layoutParams1.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity, 100), 0, 0);
                    danmakuView.setLayoutParams(layoutParams1);
                }

                if (getBindVideo() != null) {
                    if (canVisibilityTvFold
                            || getBindVideo().canVisibilityTvFold
                            || tvChapterVisibilityTvFold
                            || getBindVideo().tvChapterVisibilityTvFold) {
                        if (!isFullScreen()) {
                            tvFold.setVisibility(View.VISIBLE);
                            getBindVideo().tvFold.setVisibility(View.VISIBLE);
                        }
                    }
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
                tvFold.setVisibility(View.GONE);
                tvFold.setText("展开");
                tvName.setNormalStatus();
                tvChapter.setNormalStatus();
                mPlayPauseButton.setVisibility(View.VISIBLE);
                ibShowchaper.setVisibility(View.GONE);
                ibSignframe.setVisibility(View.GONE);
                rl_fullscreen_control.setVisibility(View.GONE);
                rl_fullplay.setVisibility(View.GONE);
                if (danmakuView != null) {
                    danmakuView.setVisibility(View.GONE);
                }
                llSeektime.setVisibility(View.VISIBLE);
                // 通知列表底部间距
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                        rlNotices.getLayoutParams();
                layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 50));
                rlNotices.setLayoutParams(layoutParams2);
                if (danmakuView != null) {
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)
                            danmakuView.getLayoutParams();
                    layoutParams1.setMargins(0, DensityUtil.dip2px(BaseConstants.mainActivity, 70), 0, 0);
                    danmakuView.setLayoutParams(layoutParams1);
                }
            }

        }
    }

    /**
     * 根据是否竖全屏设置进度时间布局的右边距
     */
    protected void setLlSeektimeParams() {
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                llSeektime.getLayoutParams();
        if (BaseConstants.isVerticalFull) {
            layoutParams2.setMargins(0, 0, -DensityUtil.dip2px(mActivity, 44), 0);
        } else {
            layoutParams2.setMargins(0, 0, 0, 0);
        }
        llSeektime.setLayoutParams(layoutParams2);
    }

    private void initNoticesLayout(FrameLayout view) {
        videoNoticeAdapter = new VideoNoticeAdapter(BaseConstants.mainActivity);
        rvNotices = (RecyclerView) view.findViewById(R.id.rv_notices);
        rlNotices = (RelativeLayout) view.findViewById(R.id.rl_notices);
        rvNotices.setItemAnimator(new SlideInOutLeftItemAnimator(rvNotices));
        rvNotices.setLayoutManager(new LinearLayoutManager(BaseConstants.mainActivity));
        rvNotices.setAdapter(videoNoticeAdapter);
    }

    /**
     * 横屏全屏布局
     */
    public void setFullChapterClickToChangeLayout() {
        BaseConstants.isFullScreen = true;
        tv_section_name.setVisibility(View.VISIBLE);
        if (mcXmlSectionModel != null && !TextUtils.isEmpty(mcXmlSectionModel.getTitle())) {
            tv_section_name.setText(mcXmlSectionModel.getTitle());
        }
        rlFsTopControl.setVisibility(View.VISIBLE);
        rl_fs_rightcontrol.setVisibility(View.VISIBLE);
        rlFsBottomControl.setVisibility(View.VISIBLE);
        mTvResolution.setVisibility(View.GONE);
        mTvRatio.setVisibility(View.GONE);
        rlBarrage.setVisibility(View.GONE);
        llSeektime.setVisibility(View.GONE);
        rl_fullscreen_control.setVisibility(View.VISIBLE);
        mFullScreen.setVisibility(View.INVISIBLE);
        tvName.setCustomVisibility(View.INVISIBLE);
        tvChapter.setCustomVisibility(View.INVISIBLE);
        mPlayPauseButton.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                llFsRightControl.getLayoutParams();
        params.setMargins(0, 0, AppUtils.dp2px(getActivity(), 16), 0);
        llFsRightControl.setLayoutParams(params);

        likeButton.setVisibility(View.GONE);
        ibComment.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        if (mType.equals("video_video") || mType.equals("video_image")) {
            if (sanfenping_subtitle_ali != null) {
                sanfenping_subtitle_ali.setGravity(Gravity.BOTTOM);
                sanfenping_subtitle_ali.setPadding(0, 0, 0, 30);
            }
        }
        setRlFullPlayParams();
        // 通知列表底部间距
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)
                rlNotices.getLayoutParams();
        layoutParams2.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 60));
        rlNotices.setLayoutParams(layoutParams2);
    }


    public void setVideoType(String type) {
        mType = type;
        if (type.equals("video_image")) {
            ThreadManager.postTaskToUIHandler(new Runnable() {
                @Override
                public void run() {
                    ImageLoaderUtil.showImage((Activity) ContextUtils.getContext(getActivity()), getImageView(), "", R.drawable.jalnorio_mediaplayer_default_bg);
                }
            });

        }
        LogUtil.e("SDFG", "setVideoType   " + mType);

        //全面屏适配
        if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity) && mPlayPauseButtonFull != null && rlBarrageFull != null && mFrProgress != null) {
            if (isFullScreen()) {
                RelativeLayout.LayoutParams mPlayPauseButtonFullParams = (RelativeLayout.LayoutParams) mPlayPauseButtonFull.getLayoutParams();
                RelativeLayout.LayoutParams rlBarrageFullParams = (RelativeLayout.LayoutParams) rlBarrageFull.getLayoutParams();
                RelativeLayout.LayoutParams mFrProgressParams = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                rlBarrageFullParams.width = DensityUtil.dip2px(BaseConstants.mainActivity, 400);
                rlBarrageFull.setLayoutParams(rlBarrageFullParams);
                mPlayPauseButtonFullParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                mFrProgressParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48), 0, 0, 0);
                mPlayPauseButtonFull.setLayoutParams(mPlayPauseButtonFullParams);
                mFrProgress.setLayoutParams(mFrProgressParams);
            } else {
                RelativeLayout.LayoutParams mFrProgressParams = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                mFrProgressParams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 10), 0, 0, 0);
                mFrProgress.setLayoutParams(mFrProgressParams);
            }
        }
        if (mType.equals("video_video") || mType.equals("video_image")) {
            ibAirplay.setVisibility(View.GONE);
        }

    }

    /**
     * 竖屏双击全屏设置布局
     *
     * @param isVerticalFull 是否是竖全屏
     */
    public void setVideoPlayerView(SmThreeVideoPlayViewVertical videoPlayerView, boolean isVerticalFull) {
        smThreeVideoPlayViewVertical = videoPlayerView;

        BaseConstants.isVerticalFull = isVerticalFull;
        setVerticalVideoView();
        hideMediaController();
        setLlSeektimeParams();
        if (isFullScreen()) {
            setRlFightControl();
        }
        if (rlCompletion != null && rlCompletion.getVisibility() == View.VISIBLE) {
            rlCompletion.setVisibility(View.GONE);
        }

    }

    private void setRlFightControl() {
        if (llFsRightControl != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    llFsRightControl.getLayoutParams();
            params.setMargins(0, 0, AppUtils.dp2px(getActivity(), 30), 0);
            llFsRightControl.setLayoutParams(params);
        }
    }

    public String getType() {
        return mType;
    }

    private void setRlFullPlay() {
        if (rl_fs_rightcontrol.getVisibility() == View.GONE) {
            return;
        }
        if (mType.equals("video_video") || mType.equals("video_image")) {
            if (!isFullScreen() && BaseConstants.isVerticalFull) {
                if (isVerticalVideo()) {
                    rl_fullplay.setVisibility(View.GONE);
                } else {
                    rl_fullplay.setVisibility(View.VISIBLE);
                }

            } else if (isFullScreen()) {
                rl_fullplay.setVisibility(View.VISIBLE);
            }
        } else if (BaseConstants.isVerticalFull) {
            rl_fullplay.setVisibility(View.VISIBLE);
        } else {
            rl_fullplay.setVisibility(View.GONE);
        }

    }

    private void setRlFullPlayParams() {
        if (isFullScreen()) {
            if (mIsBig) {
                rl_fullplay.setBackgroundResource(R.mipmap.verticalvideo_backfull);
            }
        } else {
            rl_fullplay.setBackgroundResource(R.mipmap.verticalvideo_fullbg);
        }


    }

    public int getVideoHeight() {
        if (mPlayerView != null) {
            if (mVideoHeight == 0) {
                mVideoHeight = mPlayerView.getVideoHeight();
            }
            return mVideoHeight;
        }
        return 0;
    }

    public int getVideoWidth() {
        if (mPlayerView != null) {
            if (mVideoWidth == 0) {
                mVideoWidth = mPlayerView.getVideoWidth();
            }
            return mVideoWidth;
        }
        return 0;
    }


    private boolean isVerticalVideo() {
        if (smThreeVideoPlayViewVertical != null && !smThreeVideoPlayViewVertical.getSFPType().equals("1")) {
            if (getVideoWidth() == -1 && getVideoHeight() == -1) {
                float ratio = (float) getVideoWidth() / getVideoHeight();
                if (ratio != 0 && !Double.isNaN(ratio)) {
                    return ratio < 1;
                }
            }
            return false;
        } else {
            float ratio = (float) getVideoWidth() / getVideoHeight();
            if (ratio != 0 && !Double.isNaN(ratio)) {
                return ratio < 1;
            }
            return false;
        }
    }


}
