package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.like.LikeButton;
import com.jalnorio.wtyvideoplayerkit.like.OnLikeListener;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.VideoNoticeAdapter;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 视频播放通用display
 */

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements
        OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private static boolean screenIsLock;
    private SurfaceView json_surface_view, ali_surface_view;
    private JalnorioMediaPlayerCommonFragmentVertical bindVideo;
    private boolean canVisibilityTvFold;
    private Handler mCompleteCircleProgressHandler;
    private SFPPlayComplete complete;
    private DanmakuContext danmakuContext;
    private DanmakuView danmakuView;
    private ImageButton ibBigplay;
    private LikeButton likeButton;
    public LikeStatus likeStatus;
    private View.OnTouchListener mOnTouchListener;
    private OrientationHelper mOr;
    private JalnorioMediaPlayerView mPlayerView;
    private NetWorkBroadCastReceiver mReceiver;
    private SeekToHandler mSeekToHandler;
    public RelativeLayout rl_tobuy;
    public SetStartTime setStartTime;
    private SpannableFoldTextView tvChapter;
    private TextView tvComment;
    private TextView tvFold;
    private TextView tvLike;
    private SpannableFoldTextView tvName;
    private VideoNoticeAdapter videoNoticeAdapter;
    public int mPlayerState = 0;
    private String mType = "video_video";
    private MessageHandler mHandler;
    public FrameLayout mRootView;
    private boolean isAddedDanmu;

    private String seekTime;


    public void setSaveSFPRecordListener(SFPSaveRecordInterface saveRecordInterface) {
        this.saveRecordInterface = saveRecordInterface;
    }

    public void setCompleteListener(SFPPlayComplete complete) {
        this.complete = complete;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
        mPlayerView.setSeekTime(seekTime);
    }

    public interface SFPSaveRecordInterface {
        void progressChanged(SeekBar seekBar, long speed, boolean isTry);

        void trackSeekBar(SeekBar seekBar, long speed);


        void afterTrackSeekbar(SeekBar seekBar, long speed);
    }

    public interface SFPPlayComplete {

        void complete(long min, long max);

    }

    private SFPSaveRecordInterface saveRecordInterface;
    protected boolean isTeacherScreen;

    boolean isFromUser;

    public void setFromUser(boolean fromUser) {
        isFromUser = fromUser;
    }
    /**
     * 按钮点击触发
     */
    public interface SFPbtnOnClickListener {
        void showChapter(boolean isShow);

        void replay();

        void showThumbs(boolean isShow);

    }

    private SFPbtnOnClickListener sfpbtnOnClickListener;

    public void setSFPbtnOnClickListener(SFPbtnOnClickListener sfpbtnOnClickListener) {
        this.sfpbtnOnClickListener = sfpbtnOnClickListener;
    }

    /**
     * MediaPlayerListener播放状态接口
     */
    public interface SFPMediaPlayerListener {
        void onCompletion();

        void onSeekComplete();

        void onBuffering();

        void onError();

        void onPrepared();

        void onPlaying();

        void onPause();

        void completestatusOnly();

        void onBufferComplete();
    }

    private static SFPMediaPlayerListener mPlayerViewListener;

    public void setSFPMediaPlayerListener(SFPMediaPlayerListener listener) {
        mPlayerViewListener = listener;
    }


    public interface SetStartTime {
        void setStartTime(String startTime);
    }

    public void setSetStartTimeListener(SetStartTime setStartTime) {
        this.setStartTime = setStartTime;
    }

    private Timer timerRecord;//任务计时器
    private TimerTask taskRecord;//计时器任务

    // 开始计时器
    public void startTaskRecord() {
        if (taskRecord != null) {
            taskRecord.cancel();
        }
        taskRecord = new TimerTask() {
            @Override
            public void run() {
                if (isTeacherScreen && isPlaying() && !bindVideo.isPlaying()) {
                    bindVideo.seekTo(mPlayerView.getCurrentPosition());
                }
            }
        };
        if (timerRecord == null) {
            timerRecord = new Timer();
        }
        timerRecord.schedule(taskRecord, 0, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerView != null) {
            if (BaseConstants.isTryWatch || BaseConstants.userStatus) {
                rl_tobuy.setVisibility(View.GONE);

                if (!BaseConstants.isPaused) {
                    if (!BaseConstants.continueStudyDialogIsShow) {
                        start();
                    } else {
                        if (ibBigplay != null && ibBigplay.getVisibility() == View.GONE) {
                            if (mIsBig) {
                                ibBigplay.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                updatePausePlay();
            } else {
                if (mIsBig && bindVideo != null) {
                    rl_tobuy.setVisibility(View.VISIBLE);
                    bindVideo.getView().setVisibility(View.GONE);
                    bindVideo.getVideoView().getCurrentView().setVisibility(View.INVISIBLE);

                }
                mPlayerView.pause();
                if (getBindVideo() != null) {
                    getBindVideo().pause();
                }
                if (danmakuView != null) {
                    danmakuView.pause();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (learnTime != null) {
            learnTime.saveLearnTime();
        }
        if (mPlayerView != null) {
            updatePausePlay();
            pause();
        }
    }

    public SaveLearnTime learnTime;

    public interface SaveLearnTime {
        void saveLearnTime();
    }

    public void setSavaLearnTime(SaveLearnTime learnTime) {
        this.learnTime = learnTime;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        if (BaseConstants.bitmaps != null) {
            BaseConstants.bitmaps.clear();
        }
        if (BaseConstants.itemIdList != null) {
            BaseConstants.itemIdList.clear();
        }
        if (BaseConstants.completeStatusList != null) {
            BaseConstants.completeStatusList.clear();
        }
        if (mRootView != null) {
            mRootView.setOnTouchListener(null);
        }

        if (json_surface_view != null) {
            json_surface_view.setOnTouchListener(null);
            json_surface_view = null;
        }

        if (ali_surface_view != null) {
            ali_surface_view.setOnTouchListener(null);
            ali_surface_view = null;
        }

        if (mOnTouchListener != null) {
            mOnTouchListener = null;
        }

        if (chapter_popwindow != null) {
            if (chapter_popwindow.isShowing()) {
                chapter_popwindow.dismiss();
            }
        }

        screenIsLock = false;
        BaseConstants.isPageSelect = false;
        BaseConstants.isVerticalVideoLock = false;

        BaseConstants.isShowCommentPopup = false;

        // 全屏情况下短视频退出
        if (BaseConstants.isVerticalFull) {
            BaseConstants.isShowCompletionProgress = false;
        }
        mCompleteCircleProgressHandler = null;
        hideSoftAndGoneBarrageInput();

        if (mOr != null)
            mOr.disable();

        getActivity().unregisterReceiver(mReceiver);
        if (taskRecord != null) {
            taskRecord.cancel();
            taskRecord = null;
        }

        if (timerRecord != null) {
            timerRecord.cancel();
            timerRecord = null;
        }

        if (seekTask != null) {
            seekTask.cancel();
            seekTask = null;
        }

        if (seekTimer != null) {
            seekTimer.cancel();
            seekTimer = null;
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (tvName != null) {
            tvName.cancelTimer();
        }

        if (tvChapter != null) {
            tvChapter.cancelTimer();
        }

        BaseConstants.isPaused = false;

        if (danmakuView != null) {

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
        canVisibilityTvFold = false;

        com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil.removeData(getActivity(), "currentDefination");
    }

    
    /**
     * 常规视频横竖屏切换处理
     *
     * @param activity
     */
    protected void onOrientationLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏旋转方式
    }

    protected void onOrientationReverseLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);// 设置横屏旋转方式
    }

    protected void onOrientationPortrait(Activity activity) {

        // 禁止竖屏下转横屏
        if (screenIsLock) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏旋转方式
    }

    private void initOnClickListener() {
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                JalnorioMediaPlayerCommonFragmentVertical.this.likeButton.setLiked(true);
                getBindVideo().likeButton.setLiked(true);
                JalnorioMediaPlayerCommonFragmentVertical.this.likeButton.setLikeDrawableRes(R.mipmap.verticalvideo_likeselect);
                getBindVideo().likeButton.setLikeDrawableRes(R.mipmap.verticalvideo_likeselect);
                if (likeStatus != null) {
                    likeStatus.like("1");
                }
                tvLike.setText(Integer.parseInt(mLikeNum) + 1 + "");
                getBindVideo().tvLike.setText(Integer.parseInt(mLikeNum) + 1 + "");
                mLikeNum = String.valueOf(Integer.parseInt(mLikeNum) + 1);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                JalnorioMediaPlayerCommonFragmentVertical.this.likeButton.setLiked(false);
                getBindVideo().likeButton.setLiked(false);
                JalnorioMediaPlayerCommonFragmentVertical.this.likeButton.setUnlikeDrawableRes(R.mipmap.verticalvideo_like);
                getBindVideo().likeButton.setUnlikeDrawableRes(R.mipmap.verticalvideo_like);

                if (likeStatus != null) {
                    likeStatus.like("0");
                }

                if (Integer.parseInt(mLikeNum) > 0) {
                    tvLike.setText(Integer.parseInt(mLikeNum) - 1 + "");
                    getBindVideo().tvLike.setText(Integer.parseInt(mLikeNum) - 1 + "");
                    mLikeNum = String.valueOf(Integer.parseInt(mLikeNum) - 1);
                }
            }
        });
    }

    private static String mLikeNum;
    private String mDiscussNum;
    private String mLikeStatus;

    public void setLikeAndDiscussNumber(String likeStatus, String likeNum, String discussNum) {
        mLikeStatus = likeStatus;
        mLikeNum = likeNum;
        mDiscussNum = discussNum;
        if (tvLike != null) {
            if (Integer.parseInt(likeNum) < 10000) {
                tvLike.setText(likeNum);
                getBindVideo().tvLike.setText(likeNum);
            } else {
                DecimalFormat df = new DecimalFormat("##0.0");
                String s = df.format(Float.parseFloat(likeNum) / 10000.0f);
                tvLike.setText(s + "万");
                getBindVideo().tvLike.setText(s + "万");
            }
        }
        if (tvComment != null) {
            if (discussNum.contains("native")) {
                return;
            }
            if (Integer.parseInt(discussNum) < 10000) {
                tvComment.setText(discussNum);
                getBindVideo().tvComment.setText(discussNum);
            } else {
                DecimalFormat df = new DecimalFormat("##0.0");
                String s = df.format(Float.parseFloat(discussNum) / 10000.0f);
                tvComment.setText(s + "万");
                getBindVideo().tvComment.setText(s + "万");
            }
        }
        if (likeStatus.equals("1")) {
            likeButton.setLiked(true);
            getBindVideo().likeButton.setLiked(true);
            return;
        }
        likeButton.setLiked(false);
        getBindVideo().likeButton.setLiked(false);
    }

    private WebView commentWebView;

    public void setCommentUrl(String url) {
        if (!mIsBig) {
            return;
        }
        commentWebView = new WebView(getActivity(), null);
        /**让WebView支持触摸事件*/
        commentWebView.requestFocus();
        commentWebView.setFocusable(true);
        /**支持javaScript**/
        commentWebView.getSettings().setJavaScriptEnabled(true);
        commentWebView.loadUrl(url);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * 0.7));
        layoutParams.gravity = Gravity.BOTTOM;
        commentWebView.setLayoutParams(layoutParams);
        mRootView.addView(commentWebView);
        BaseConstants.isShowCommentPopup = true;
    }

    public void setCommentNumber(String discussNum) {
        mDiscussNum = discussNum;
        if (tvComment != null) {
            if (Integer.parseInt(discussNum) < 10000) {
                tvComment.setText(discussNum);
            } else {
                DecimalFormat df = new DecimalFormat("##0.0");
                String s = df.format(Float.parseFloat(discussNum) / 10000.0f);
                tvComment.setText(s + "万");
            }
        }
    }


    private boolean mIsBig;

    public void setThreeType(boolean isBig) {
        mIsBig = isBig;
        if (!mIsBig) {
            if (BaseConstants.isShowCommentPopup) {
                likeStatus.closeComment();
                BaseConstants.isShowCommentPopup = false;
            }
            videoNoticeAdapter.removeAllNotice();
        }
    }

    private Timer seekTimer;
    private TimerTask seekTask;

    public void startSeekTimer() {
        if (seekTask != null) {
            seekTask.cancel();
        }

        seekTask = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mSeekToHandler != null && mType.equals("video_image")) {
                                if (mPlayerView.getCurrentPosition() > 0) {
                                    mSeekToHandler.afterSeekTo(mPlayerView.getCurrentPosition());
                                } else if (getBindVideo() != null && getBindVideo().mPlayerView.getCurrentPosition() > 0) {
                                    mSeekToHandler.afterSeekTo(getBindVideo().mPlayerView.getCurrentPosition());
                                }
                            }
                        }
                    });
                }
            }
        };
        if (seekTimer == null) {
            seekTimer = new Timer();
        }

        seekTimer.schedule(seekTask, 0, 1000);
    }

    public void setOnAnalyzeBackBlockFail() {
        if (ibBigplay != null) {
            ibBigplay.setVisibility(View.GONE);
            rl_tobuy.setVisibility(View.VISIBLE);
        }
    }

    // 正常和全屏切换时定位弹幕位置
    public void setDanmakuViewPosition() {

        if (danmakuView != null) {
            danmakuView.hide();
            danmakuView.seekTo((long) getBindVideo().mPlayerView.getCurrentPosition());
        }

        if (getBindVideo() != null && getBindVideo().danmakuView != null) {
            getBindVideo().danmakuView.show();
            getBindVideo().danmakuView.seekTo((long) mPlayerView.getCurrentPosition());
        }

        if (mPlayerState == 4) {
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(8, 100);
            }
        }
    }

    // 折叠展示
    public void setZoomOperaView() {
        tvFold.setText("展开");
        tvName.setNormalStatus();
        tvChapter.setNormalStatus();
    }

    private static PopupWindow chapter_popwindow;

    public void dismissChapterPopwindow() {
        if (chapter_popwindow != null) {
            chapter_popwindow.dismiss();
            chapter_popwindow = null;
        }
    }

}
