/*
 * Holds the views and shared state of a vertical video or audio player fragment and supplies
 * layout, like-count, danmaku and screen-capture helpers for those views. Layout methods read the
 * device orientation through isFullScreen_ and global flags in BaseConstants to pick margins,
 * sizes and visibility, and setVideoType switches the controls between video and non-video modes.
 * Like and comment counts come in through setLikeAndDiscussNumber and go back out through the
 * LikeStatus callback. Screen capture runs in order: initData sets the notification engine,
 * startService requests permission and binds MediaProjectionService, createVirtualDisplay consumes
 * the permission result, capture takes a frame, and stopService tears the binding down.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.like.LikeButton;
import com.jalnorio.wtyvideoplayerkit.like.OnLikeListener;
import com.jalnorio.wtyvideoplayerkit.lottie.LottieAnimationView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.RushItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.RushModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.IDanmakus;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.Danmakus;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.parser.BaseDanmakuParser;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.MobileOS;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable.RecyclerAdapter;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.widget.WaterMarkStrokeTextView;
import com.whatyplugin.base.utils.DensityUtil;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mediaprojection.interfaces.MediaProjectionNotificationEngine;
import mediaprojection.interfaces.ScreenCaptureCallback;
import mediaprojection.service.MediaProjectionService;

/**
 * Several fields are static, so the click timer, trial state, notices list and adapter, chapter
 * popup and feedback callback are shared by every instance of this fragment. Many methods
 * dereference the view fields without null checks, so those views must be bound before the methods
 * run.
 */
public class BaseVerticalFragment extends Fragment {
    private static final String TAG = "BaseVerticalFragment";
    /**
     * Time in milliseconds of the previous isFastClick call. It starts at 0, so the first call is
     * never treated as fast.
     */
    private static long lastClickTime;
    protected static boolean budongClick;
    protected static boolean otherClick;
    /**
     * Request code sent with the screen-capture permission intent in startService;
     * createVirtualDisplay ignores any result that carries a different code.
     */
    public static final int REQUEST_CODE = 10086;
    protected LinearLayout lin_vertical;
    protected AnnProgress progressPaint;
    public List<RushItemModel> itemModelList;
    protected RelativeLayout rl_cancel_playnext;
    protected FrameLayout flPlayNext;
    protected TextView tvNext;
    protected ImageView ivPlayNext;
    protected RelativeLayout rlPlayNext;
    protected DanmakuContext danmakuContext;
    /**
     * Parser that yields an empty Danmakus collection, so the danmaku view starts with no entries
     * and only shows what addBarrage adds at runtime.
     */
    protected BaseDanmakuParser parser = new BaseDanmakuParser() {
        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    };
    /**
     * Set to true once addBarrage has handed at least one danmaku to danmakuView; nothing in this
     * class resets it.
     */
    protected boolean isAddedDanmu = false;
    protected EditText etBarrage, etBarrageRelease, etBarrageFullscreen;
    protected ImageButton ibSignframe, ibAirplay, ibShowchaper, ibBigplay, ibBarrage, ibBarrageFull, mPlayPauseButton, mPlayPauseButtonFull, ibScreenShot;
    protected RelativeLayout rlBarrage, rlBarrageFull;
    protected LinearLayout mLock_screen;
    protected RelativeLayout rl_tostudy, rl_tobuy;
    protected TextView tv1_study, tv2_study, tv_buy;
    protected ImageButton ibLock, ibFeedback, ibBack, ib_back_study, ib_feedback_study,  ibFeedback_buy, ibBack_buy;
    protected ImageView iv_back_new, mIvLock_screen;
    protected RelativeLayout rl_imageBarrage;
    protected RelativeLayout mRlSeekRelative;
    protected LinearLayout llSeektime;
    protected WaterMarkStrokeTextView waterMarkStrokeTextView;
    protected TextView mCurrentTime, mCurrentTimeFull;
    protected TextView mEndTime, mTvRatio, mTvResolution, mEndTimeFull, mTvRatioFull, mTvResolutionFull, mDownloadSpeed;
    protected ImageView mBackGroundView;
    protected RelativeLayout rl_fullplay;
    protected RelativeLayout rl_fullscreen_control;
    protected RecyclerView recyclerView_chapter;
    /**
     * Static, so one list is shared across instances, and onDestroy on any instance clears it.
     */
    protected static RecyclerView rvNotices;
    protected ProgressBarView progressBarView;
    protected FrameLayout light_frame, vol_frame;
    protected ProgressBar light_pb, vol_pb;
    protected ImageView ivFullPrev, ivFullReplay;
    protected TextView tvFullPrev, tvFullReplay;
    protected TextView tvFullNext;
    protected ProgressBar mProgress, pipProgressbar;
    protected boolean canVisibilityTvFold;
    protected RelativeLayout rlAllowLearn, rlControl, rlCompletion, rlBarrageInput, rlNotices;
    protected RelativeLayout rlFsTopControl, rlFsBottomControl;
    protected ImageView iv_screenshot;
    protected RelativeLayout rl_screenshot, rl_screenshot_text, rl_right, rl_left, rl_pip_control, rl_fs_rightcontrol;
    protected WindowManager.LayoutParams layoutParams;
    protected WindowManager.LayoutParams closeLayoutParams;
    protected WindowManager.LayoutParams returnLayoutParams;
    protected SoftKeyboardStateHelper helper;
    protected FrameLayout mRootView;
    protected ImageView iv_left, iv_right, iv_pip_forword, iv_pip_rewind, iv_pip_pause;

    protected TextView mNetworkInfoView;

    /**
     * Starts as "video"; setVideoType replaces it, and any value other than exactly "video"
     * switches the controls to the non-video layout.
     */
    protected String mType = "video";
    public VerticalVideoItemModel verticalVideoItemModel;

    /**
     * Static popup shared across instances; dismissChapterPopwindow closes and releases it.
     */
    protected static PopupWindow chapter_popwindow;
    protected RelativeLayout rl_tryWatch;
    protected TextView tv_try, tv_course_title;
    protected TextView button_buy, button_study;
    protected TextView mPrepareFailed;
    protected RelativeLayout rl_replay_buy;

    protected TextView tv_section_name, tv_left, tv_right, tv_seek_currentTime, tv_seek_totalTime;
    protected static boolean isShowLockNotice;
    /**
     * lessonStatus, trialType and trialDuration are static and overwritten by
     * setTrialTypeAndDuration, so the most recent call applies to every instance. trialDuration is
     * in seconds, as its formatting through cal shows.
     */
    protected static int lessonStatus;
    //未完成重播试看状态
    protected static int trialType;
    //未完成重播试看时长
    public static int trialDuration;
    //视频宽高比
    protected int mVideoWidth = 0;
    protected int mVideoHeight = 0;
    /**
     * Minimum gap in milliseconds between two isFastClick calls for the second one not to count as
     * fast.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    protected static final int DANMU_PAUSE = 9;
    protected static final int NO_NEXT_SHOW_COMPLETE = 10;
    protected static final int SET_TV_NAME = 12;
    protected static final int DELAY_IS_SHOW_DEFINITION = 13;
    protected static final int LOADING_BEGIN_INT = 7;
    protected static final int AUDIO_JSON_PAUSE = 8;
    protected final int HANDLER_VIDEO_COMPLETE_PROGRESS = 1;
    protected View mLoadingView;
    protected long danmakuViewNoPreparedMsec = 0L;
    protected SpannableFoldTextView tvName;
    protected SpannableFoldTextView tvChapter;
    protected TextView tvFold;
    /**
     * Raw like status, like count and discussion count from setLikeAndDiscussNumber; the like
     * listener also rewrites mLikeNum on each tap.
     */
    protected String mLikeStatus;
    protected String mLikeNum;
    protected String mDiscussNum;
    protected View ll_control_title_view;

    protected ImageButton ibComment;
    protected TextView tvComment;

    protected FrameLayout mFrProgress;
    //点赞布局
    protected LinearLayout llFsRightLikeControl;
    protected LinearLayout llFsRightControl;

    protected VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;
    public PlaceMentModel placeMentModel;
    protected LikeButton likeButton;
    protected TextView tvLike;
    //音频旋转布局
    public LottieAnimationView ivAudioEllipse;
    public RushModel rushModel;
    public int rushNum;
    public String rush_ItemId;
    public String rush_ItemType;
    public RushItemModel rushItemModel;

    //获取屏幕分辨率
    public DisplayMetrics displayMetrics;
    protected WebView commentWebView;

    /**
     * Static, so the callback set through setLin_feedback is shared by every instance.
     */
    public static FeedBackCallBack feedBackCallBack;

    // 录屏
    public MediaProjectionService mediaProjectionService;
    public MediaProjectionNotificationEngine notificationEngine;
    /**
     * Created anew in each startService call; stopService unbinds with it and then clears it.
     */
    public ServiceConnection serviceConnection;

    /**
     * Static like rvNotices and cleared together with it in onDestroy.
     */
    protected static VideoNoticeAdapter videoNoticeAdapter;
    protected ArrayList<MobileOS> mobileOSes;
    protected RecyclerAdapter adapter;
    public boolean currentLevelState = true;
    protected int length = 14;





    @Override
    public void onDestroy() {
        // Clears the static notices list and adapter, which other instances share, and stops and
        // drops the audio animation view. Afterwards setVideoType would dereference the now-null
        // ivAudioEllipse, while showRlAllowLearn simply returns.
        super.onDestroy();
        rvNotices = null;
        videoNoticeAdapter = null;
        if (ivAudioEllipse != null) {
            // 清除所有执行的动画
            ivAudioEllipse.clearAnimation();
            // 清除缓存
            ivAudioEllipse.destroyDrawingCache();
            ivAudioEllipse = null;
        }
    }

    public static boolean isFastClick() {
        // Returns true when less than MIN_CLICK_DELAY_TIME has passed since the previous call from
        // any instance. Every call records its own time, so taps at 0, 600 and 1300 ms return
        // false, true, true: each gap is measured from the tap just before, not from the last
        // accepted one.
        long time = System.currentTimeMillis();
        boolean isFast = time - lastClickTime >= MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return !isFast;
    }


    //判断是否全屏
    public boolean isFullScreen_() {
        // Landscape counts as full screen; portrait, an undefined orientation or a fragment that
        // is not attached to an activity all count as not full screen.
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        Configuration mConfiguration = getActivity().getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == mConfiguration.ORIENTATION_LANDSCAPE) {
            return true;
        } else if (ori == mConfiguration.ORIENTATION_PORTRAIT) {
            return false;
        }
        return false;
    }

    protected void setLlSeektimeParams() {
        // In vertical full mode the seek-time row gets a negative 44 dp right margin, which lets
        // it reach past its parent's right edge; otherwise all margins are reset to 0. The cast
        // requires llSeektime to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llSeektime.getLayoutParams();
        if (BaseConstants.isVerticalFull) {
            params.setMargins(0, 0, -DensityUtil.dip2px(BaseConstants.mainActivity, 44f), 0);
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        llSeektime.setLayoutParams(params);
    }

    protected void setRlFightControl() {
        // Applies a fixed 30 dp right margin and is skipped when the right control column is not
        // bound.
        if (llFsRightControl != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llFsRightControl.getLayoutParams();
            params.setMargins(0, 0, AppUtils.dp2px(getActivity(), 30f), 0);
            llFsRightControl.setLayoutParams(params);
        }
    }


    public void setVideoType(String type) {
        // The type is stored first, so getType reflects it even if a later step fails. The notch
        // adjustments below apply only when hasNotchScreen reports true and all three affected
        // views are bound.
        mType = type;
        if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
            if (mPlayPauseButtonFull != null) {
                if (rlBarrageFull != null) {
                    if (mFrProgress != null) {
                        // In landscape the full-screen barrage field widens to 400 dp and both the
                        // play button and the progress frame sit 48 dp in from the left; in
                        // portrait only the progress frame moves, to 10 dp.
                        if (isFullScreen_()) {
                            RelativeLayout.LayoutParams mPlayPauseButtonFullparams = (RelativeLayout.LayoutParams) mPlayPauseButtonFull.getLayoutParams();
                            RelativeLayout.LayoutParams rlBarrageFullparams = (RelativeLayout.LayoutParams) rlBarrageFull.getLayoutParams();
                            RelativeLayout.LayoutParams mFrProgressparams = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                            rlBarrageFullparams.width = DensityUtil.dip2px(BaseConstants.mainActivity, 400f);
                            rlBarrageFull.setLayoutParams(rlBarrageFullparams);
                            mPlayPauseButtonFullparams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48f), 0, 0, 0);
                            mFrProgressparams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 48f), 0, 0, 0);
                            mPlayPauseButtonFull.setLayoutParams(mPlayPauseButtonFullparams);
                            mFrProgress.setLayoutParams(mFrProgressparams);
                        } else {
                            RelativeLayout.LayoutParams mFrProgressparams = (RelativeLayout.LayoutParams) mFrProgress.getLayoutParams();
                            mFrProgressparams.setMargins(DensityUtil.dip2px(BaseConstants.mainActivity, 10f), 0, 0, 0);
                            mFrProgress.setLayoutParams(mFrProgressparams);
                        }
                    }
                }
            }
        }
        if (mType.equals("video")) {
            ivAudioEllipse.setVisibility(View.GONE);
            // The picture-in-picture button is shown only when BaseConstants.userStatus and
            // isSupportPIP are both true.
            if (!BaseConstants.userStatus) {
                ibAirplay.setVisibility(View.GONE);
            } else {
                if(BaseConstants.isSupportPIP){
                    ibAirplay.setVisibility(View.VISIBLE);
                }else {
                    ibAirplay.setVisibility(View.GONE);
                }
            }
        } else {
            // The resolution labels are hidden only when both exist; the inner check also needs
            // mTvRatioFull before clearing its right margin.
            if (mTvResolutionFull != null && mTvResolution != null) {
                mTvResolution.setVisibility(View.GONE);
                mTvResolutionFull.setVisibility(View.INVISIBLE);
                if (mTvResolutionFull != null && mTvRatioFull != null) {
                    mTvResolutionFull.setVisibility(View.INVISIBLE);
                    ViewGroup.MarginLayoutParams mTvRatioFullParams = (ViewGroup.MarginLayoutParams) mTvRatioFull.getLayoutParams();
                    mTvRatioFullParams.rightMargin = 0;
                    mTvRatioFull.setLayoutParams(mTvRatioFullParams);
                }
            }
            // Unlike the block above, these lines use ivAudioEllipse, mTvResolution, ibScreenShot,
            // ibAirplay, mTvRatio and mBackGroundView without null checks, so all of them must be
            // bound. The ratio label is pinned to the parent's right edge.
            ivAudioEllipse.setVisibility(View.VISIBLE);
            mTvResolution.setVisibility(View.GONE);
            ibScreenShot.setVisibility(View.GONE);
            ibAirplay.setVisibility(View.GONE);
            RelativeLayout.LayoutParams mTvRatioparams = (RelativeLayout.LayoutParams) mTvRatio.getLayoutParams();
            mTvRatioparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mTvRatio.setLayoutParams(mTvRatioparams);
            mBackGroundView.setVisibility(View.GONE);
        }
    }

    public void setTrialTypeAndDuration(int status, VerticalVideoItemModel model, AliFragmentVertical aliFragment
            , JalnorioJsonPlayPlayerFragmentVertical jalnorioJsonFragment) {
        // Only the model supplies values here, and they go into static fields that every instance
        // reads.
        lessonStatus = model.getStatus();
        //未完成重播试看状态
        trialType = model.getTrialType();
        //未完成重播试看时长
        trialDuration = model.getTrialDuration();
        // The trial banner is set only for trialType 1; any other type leaves tv_try unchanged.
        // For example, an audio item with trialDuration 90 reads "试听1分钟30秒，学习全部课程内容请 ".
        if (trialType == 1) {
            if (mType.equals("audio")) {
                tv_try.setText("试听" + cal(trialDuration) + "，学习全部课程内容请 ");
            } else {
                tv_try.setText("试看" + cal(trialDuration) + "，学习全部课程内容请 ");
            }
        }
    }

    public void setCurrentItemModel(VerticalVideoItemModel verticalVideoItemModel) {
        this.verticalVideoItemModel = verticalVideoItemModel;
    }

    public static String cal(int second) {
        // Formats seconds as whole minutes plus leftover seconds and never as hours: 90 gives
        // "1分钟30秒", 120 gives "2分钟", 3700 gives "61分钟40秒", 45 gives "45秒", and 0 gives "0秒"
        // through dateS, which is still 0 in that branch. A negative input such as -5 gives "-5秒".
        String Time = "";
        int dateM = second % 3600; /*不是一小时的整倍数* */
        int dateS = 0;//秒
        if (second >= 60) {
            int h = second / 60;//有多少分钟
            int m = second % 60;//剩下多少秒
            if (m == 0) {
                Time = h + "分钟";
            } else {
                dateS = dateM % 60;
                Time = h + "分钟" + m + "秒";
            }
        } else {
            int m = second % 60;//剩下多少秒
            if (m == 0) {
                Time = dateS + "秒";
            } else {
                Time = m + "秒";
            }
        }
        return Time;
    }

    public String getType() {
        return mType;
    }


    //处理全屏播放布局
    protected void setRlFullPlayParams() {
        // Picks the background image of the full-play overlay from the orientation: one image for
        // landscape, the other for portrait or when not attached.
        if (isFullScreen_()) {
            rl_fullplay.setBackgroundResource(R.mipmap.verticalvideo_backfull);
        } else {
            rl_fullplay.setBackgroundResource(R.mipmap.verticalvideo_fullbg);
        }
    }

    public void dismissChapterPopwindow() {
        // Nulling the static reference after dismissing makes repeat calls do nothing and lets any
        // instance close a popup opened by another.
        if (chapter_popwindow != null) {
            chapter_popwindow.dismiss();
            chapter_popwindow = null;
        }
    }

    public void setPageScrollAlpha() {
        // Dims the title, chapter, fold toggle and time and quality labels to the video_no_next
        // colour and sets the barrage box background alpha to 100 of 255; setOriginalAlpha
        // reverses this.
        tvName.setTextColor(getResources().getColor(R.color.video_no_next));
        tvChapter.setTextColor(getResources().getColor(R.color.video_no_next));
        tvFold.setTextColor(getResources().getColor(R.color.video_no_next));
        mCurrentTime.setTextColor(getResources().getColor(R.color.video_no_next));
        mEndTime.setTextColor(getResources().getColor(R.color.video_no_next));
        mTvResolution.setTextColor(getResources().getColor(R.color.video_no_next));
        mTvRatio.setTextColor(getResources().getColor(R.color.video_no_next));
        rlBarrage.getBackground().setAlpha(100);
    }

    public void setOriginalAlpha() {
        tvName.setTextColor(Color.WHITE);
        tvChapter.setTextColor(Color.WHITE);
        mCurrentTime.setTextColor(Color.WHITE);
        mEndTime.setTextColor(Color.WHITE);
        mTvResolution.setTextColor(Color.WHITE);
        mTvRatio.setTextColor(Color.WHITE);
        rlBarrage.getBackground().setAlpha(255);
        // The theme string is used only in the seven-character "#RRGGBB" form, such as "#FF6600";
        // anything else, including the eight-character form with alpha, falls back to the
        // theme_color resource. The fold toggle takes this theme colour rather than white.
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            tvFold.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
        } else {
            tvFold.setTextColor(getResources().getColor(R.color.theme_color));
        }
    }

    //跳转到网页留言评论
    public void setCommentUrl(String url) {
        // Each call builds a new WebView with JavaScript on and stacks it at the bottom of
        // mRootView, while commentWebView keeps only the latest one. Its height is 70 percent of
        // the screen height cut to an int, so a 2000 px tall screen gives a 1400 px panel.
        commentWebView = new WebView(getActivity(), null);
        commentWebView.requestFocus();
        commentWebView.setFocusable(true);
        commentWebView.getSettings().setJavaScriptEnabled(true);
        commentWebView.loadUrl(url);
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int) (getResources().getDisplayMetrics().heightPixels * 0.7));
        layoutParam.gravity = Gravity.BOTTOM;
        commentWebView.setLayoutParams(layoutParam);
        mRootView.addView(commentWebView);//添加WebView到窗口容错中
        BaseConstants.isShowCommentPopup = true;
    }

    //显示限制学习布局
    public void showRlAllowLearn() {
        // Returns without any change if any view it touches is missing, so the restriction is
        // applied entirely or not at all.
        if (judgeNullPointException()) return;
        mBackGroundView.setVisibility(View.VISIBLE);
        rlAllowLearn.setVisibility(View.VISIBLE);
        //禁止限制学习后操作
        ibShowchaper.setVisibility(View.GONE);
        ivAudioEllipse.setVisibility(View.GONE);
        // Detaching these listeners and disabling both barrage inputs blocks chapter, play,
        // barrage, like and comment actions; nothing in this class restores them.
        ibShowchaper.setOnClickListener(null);
        ibBigplay.setOnClickListener(null);
        rlBarrage.setOnClickListener(null);
        rlBarrageFull.setOnClickListener(null);
        likeButton.setOnClickListener(null);
        likeButton.setOnLikeListener(null);
        ibComment.setOnClickListener(null);
        etBarrage.setEnabled(false);
        etBarrageFullscreen.setEnabled(false);
        ibBigplay.setVisibility(View.GONE);
    }

    private boolean judgeNullPointException() {
        // True when any of the eleven views used by showRlAllowLearn is unbound.
        if (mBackGroundView == null ||
                rlAllowLearn == null ||
                ibShowchaper == null ||
                ivAudioEllipse == null ||
                ibBigplay == null ||
                rlBarrage == null ||
                rlBarrageFull == null ||
                likeButton == null ||
                ibComment == null ||
                etBarrage == null ||
                etBarrageFullscreen == null) {
            return true;
        }
        return false;
    }

    public void setDirectoryModel(VerticalVideoDirectoryModel directoryModel) {
        mVerticalVideoDirectoryModel = directoryModel;
    }

    public VerticalVideoDirectoryModel getVerticalVideoDirectoryModel() {
        return mVerticalVideoDirectoryModel;
    }


    protected void hideSoftAndGoneBarrageInput() {
        // Undoes showEtBarrageRelease: it drops the bottom margin that lifted the input row,
        // clears focus and hides the row, then hides the keyboard through the release field's
        // window token.
        RelativeLayout.LayoutParams rlBarrageInputParams = (RelativeLayout.LayoutParams) rlBarrageInput.getLayoutParams();
        rlBarrageInputParams.bottomMargin = 0;
        rlBarrageInput.setLayoutParams(rlBarrageInputParams);
        etBarrageRelease.clearFocus();
        rlBarrageInput.setVisibility(View.GONE);
        //隐藏软键盘
        final Context context = ContextUtils.getContext(this.getActivity());
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etBarrageRelease
                .getWindowToken(), 0);
    }


    public void changeLayout(boolean isFull) {
        // Switches the progress track between a thicker full-screen form, 6 dp high and 13 dp from
        // the top, and a thinner one, 3 dp high and 15 dp from the top. lin_vertical and
        // progressPaint always receive the same values, so they keep the same height and position.
        FrameLayout.LayoutParams linVerticalParams = (FrameLayout.LayoutParams) lin_vertical.getLayoutParams();
        if (isFull) {
            linVerticalParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 6f);
            linVerticalParams.topMargin = DisplayUtils.dp2px(BaseConstants.mainActivity, 13f);
            lin_vertical.setLayoutParams(linVerticalParams);
            FrameLayout.LayoutParams progressPaintParams = (FrameLayout.LayoutParams) progressPaint.getLayoutParams();
            progressPaintParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 6f);
            progressPaintParams.topMargin = DisplayUtils.dp2px(BaseConstants.mainActivity, 13f);
            progressPaint.setLayoutParams(progressPaintParams);

            mProgress.setScrollBarStyle(R.style.CustomSeekbarStyleVertical);
        } else {
            linVerticalParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 3f);
            linVerticalParams.topMargin = DisplayUtils.dp2px(BaseConstants.mainActivity, 15f);
            lin_vertical.setLayoutParams(linVerticalParams);
            FrameLayout.LayoutParams progressPaintParams = (FrameLayout.LayoutParams) progressPaint.getLayoutParams();
            progressPaintParams.height = DisplayUtils.dp2px(BaseConstants.mainActivity, 3f);
            progressPaintParams.topMargin = DisplayUtils.dp2px(BaseConstants.mainActivity, 15f);
            progressPaint.setLayoutParams(progressPaintParams);

            mProgress.setScrollBarStyle(R.style.CustomSeekbarStyle);
        }
    }


    protected void initOnClickListener() {
        // Only the like listener is wired here; the count it changes comes from
        // setLikeAndDiscussNumber.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                likeButton.setLiked(true);
                likeButton.setLikeDrawableRes(R.mipmap.verticalvideo_likeselect);
                // Reports "1" through the LikeStatus callback when one has been set.
                if (likeStatus != null) {
                    likeStatus.like("1");
                }
                // An empty or missing count is treated as 0, so the first like shows 1. The label
                // then shows the plain number, so a count of 12345 shown as "1.2万" becomes "12346"
                // after a tap.
                if (TextUtils.isEmpty(mLikeNum)) {
                    mLikeNum = "0";
                }
                tvLike.setText((Integer.parseInt(mLikeNum) + 1) + "");
                mLikeNum = String.valueOf(Integer.parseInt(mLikeNum) + 1);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                likeButton.setLiked(false);
                likeButton.setUnlikeDrawableRes(R.mipmap.verticalvideo_like);
                if (likeStatus != null) {
                    likeStatus.like("0");
                }
                // The count is lowered only when it is above zero, so it never goes negative; at 0
                // the label keeps its text.
                if (Integer.parseInt(mLikeNum) > 0) {
                    tvLike.setText((Integer.parseInt(mLikeNum) - 1) + "");
                    mLikeNum = String.valueOf(Integer.parseInt(mLikeNum) - 1);
                }
            }
        });
    }

    public void setLikeAndDiscussNumber(String status, String likeNum, String discussNum) {
        // The raw strings are stored first, so the like listener counts from likeNum even when the
        // label formatting below fails.
        this.mLikeStatus = status;
        this.mLikeNum = likeNum;
        this.mDiscussNum = discussNum;
        if (tvLike != null && !TextUtils.isEmpty(likeNum)) {
            try {
                // Counts under 10000 are shown as they are; larger ones are divided by 10000 and
                // shown with one decimal and the 万 suffix, so 15000 becomes "1.5万" and 123456
                // becomes "12.3万". A value that does not parse as an int leaves the label
                // unchanged.
                if (Integer.parseInt(likeNum) < 10000) {
                    tvLike.setText(likeNum);
                } else {
                    DecimalFormat mDdf= new DecimalFormat("##0.0");
                    float p = Float.parseFloat(likeNum) / 10000;
                    String str=mDdf.format(p);
                    tvLike.setText(str+ "万");
                }
            } catch (Exception e) {

            }
        }

        if (tvComment != null && !TextUtils.isEmpty(discussNum)) {
            // A discussion count containing "native" leaves the comment label alone and also
            // returns before the like button state below is set.
            if (discussNum.contains("native")) {
                return;
            }
            try {
                if (Integer.parseInt(discussNum) < 10000) {
                    tvComment.setText(discussNum);
                } else {
                    DecimalFormat mDdf= new DecimalFormat("##0.0");
                    float p = Float.parseFloat(discussNum) / 10000;
                    String str=mDdf.format(p);
                    tvComment.setText(str + "万");
                }
            } catch (Exception e) {

            }
        }
        // Only the exact status "1" marks the button as liked; any other value clears it.
        if (status.equals("1")) {
            likeButton.setLiked(true);
        } else {
            likeButton.setLiked(false);
        }
    }

    protected void addBarrage(String content, boolean isMy, int time) {//时间轴
        // Builds a right-to-left scrolling danmaku. time is in seconds and is scaled to
        // milliseconds with int arithmetic, so 12 places it at 12000 ms on the timeline. If the
        // factory returns null or danmakuView is unbound, nothing is added and isAddedDanmu keeps
        // its value.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, danmakuContext);
        if (danmaku != null) {
            danmaku.text = content;
            danmaku.padding = 5;
            danmaku.textSize = 60;
            danmaku.priority = 1;
            danmaku.textColor = Color.WHITE;
            danmaku.setTime(time * 1000);
            // Only the user's own entries get a white border.
            if (isMy) {
                danmaku.borderColor = Color.WHITE;
            }
        }
        if (danmakuView != null && danmaku != null) {
            isAddedDanmu = true;
            danmakuView.addDanmaku(danmaku);
        }

    }

    protected DanmakuView danmakuView;

    public LikeStatus likeStatus;

    protected void initRlSeekRelativeLayout() {
        // The seek overlay sits flush with the bottom in landscape or in vertical full mode and 20
        // px up otherwise; that value is raw pixels, not dp.
        RelativeLayout.LayoutParams mRlSeekRelativeparams = (RelativeLayout.LayoutParams) mRlSeekRelative.getLayoutParams();
        if (isFullScreen_()) {
            mRlSeekRelativeparams.bottomMargin = 0;
            mRlSeekRelative.setLayoutParams(mRlSeekRelativeparams);
        } else {
            if (BaseConstants.isVerticalFull) {
                mRlSeekRelativeparams.bottomMargin = 0;
                mRlSeekRelative.setLayoutParams(mRlSeekRelativeparams);
            } else {
                mRlSeekRelativeparams.bottomMargin = 20;
                mRlSeekRelative.setLayoutParams(mRlSeekRelativeparams);
            }
        }
    }


    protected void showEtBarrageRelease() {
        // Does nothing while the global bullet switch is off.
        if (!BaseConstants.bulletSwitch) {
            return;
        }
        // Hides the full-play overlay and the progress frame, then focuses the release field and
        // requests the soft keyboard before hiding the full-screen bottom and right controls.
        if (rl_fullplay != null&&rl_fullplay.getVisibility()==View.VISIBLE) {
            rl_fullplay.setVisibility(View.GONE);
        }
        if(mFrProgress!=null&&mFrProgress.getVisibility()==View.VISIBLE){
            mFrProgress.setVisibility(View.GONE);
        }
        etBarrageRelease.setFocusable(true);
        etBarrageRelease.setFocusableInTouchMode(true);
        etBarrageRelease.requestFocus();
        InputMethodManager manager = (InputMethodManager) etBarrageRelease.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(etBarrageRelease, 0);
        rlFsBottomControl.setVisibility(View.GONE);
        rl_fs_rightcontrol.setVisibility(View.GONE);

        // The new Handler binds to the calling thread's looper, so this method must run on a
        // thread that has one, such as the main thread.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBarrageInput.getLayoutParams();
        Handler handler = new Handler();
        // Runs 500 ms later and reads BaseConstants.keyBroadHeight at that moment, not at the
        // call. The value goes through its string form and keeps only the digits before a decimal
        // point, so 812.6 gives a bottom margin of 812 px. The input row becomes visible at once,
        // before this margin is applied.
        Runnable r = new Runnable() {
            public void run() {
                //弹幕弹出
                String keyBroadHeight = String.valueOf(BaseConstants.keyBroadHeight);
                if (keyBroadHeight.contains(".")) {
                    String[] split = keyBroadHeight.split("\\.");
                    layoutParams.bottomMargin = Integer.parseInt(split[0]);
                    rlBarrageInput.setLayoutParams(layoutParams);
                } else {
                    layoutParams.bottomMargin = Integer.parseInt(keyBroadHeight);
                    rlBarrageInput.setLayoutParams(layoutParams);
                }
            }
        };
        handler.postDelayed(r, 500);
        rlBarrageInput.setVisibility(View.VISIBLE);
    }

    public void setLikeStatus(LikeStatus likeStatus) {
        this.likeStatus = likeStatus;
    }


    public interface LikeStatus {

        /**
         * Receives "1" on a like and "0" on an unlike from the listener set in
         * initOnClickListener.
         */
        void like(String status);

        void sendBarrage(String content, int sendTime);

        void closeComment();


        void openComment();

    }

    public interface FeedBackCallBack {
        void feedback();
    }


    public void setLin_feedback(FeedBackCallBack feedBackCallBack) {
        // Writes the static field, so the last callback set by any instance replaces the others.
        BaseVerticalFragment.feedBackCallBack = feedBackCallBack;
    }


    public void initData() {
        // Must run before the service connection completes, because onServiceConnected reads the
        // notificationEngine field at that moment and hands it to the service.
        setNotificationEngine(new MediaProjectionNotificationEngine() {
            @Override
            public Notification getNotification() {
                //创建一个通知
                String CHANNEL_ONE_ID = "channel_id";
                String CHANNEL_ONE_NAME = "channel_name";
                Notification.Builder builder;
                // On API level O and above a notification needs a channel, so one is created with
                // default importance before the builder is made. The only field set on the
                // notification is the app's icon as its small icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    NotificationManager manager = BaseConstants.mainActivity.getSystemService(NotificationManager.class);
                    manager.createNotificationChannel(notificationChannel);
                    builder = new Notification.Builder(BaseConstants.mainActivity, CHANNEL_ONE_ID);
                } else {
                    builder = new Notification.Builder(BaseConstants.mainActivity);
                }
                builder.setSmallIcon(BaseConstants.mainActivity.getApplicationInfo().icon);
                return builder.build();
            }
        });
        // Only logs the legacy storage flag, which exists from API level Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.i("Environment.isExternalStorageLegacy: " + Environment.isExternalStorageLegacy());
        }
    }

    public String bitmapToBase64(Bitmap bitmap) {
        // Encodes the bitmap as PNG, for which the quality value 100 is ignored because PNG is
        // lossless, then as Base64 with the DEFAULT flag, which inserts line breaks into long
        // output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    public void doScreenCapture() {
        // The callback defers to ScreenCaptureCallback's own onSuccess and onFail; when no service
        // is bound, capture calls onFail at once.
        capture(new ScreenCaptureCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                super.onSuccess(bitmap);
            }

            @Override
            public void onFail() {
                super.onFail();
            }
        });
    }

    public void setNotificationEngine(MediaProjectionNotificationEngine notificationEngine) {
        this.notificationEngine = notificationEngine;
    }

    public void startService(Activity activity) {
        // The projection manager is kept in BaseConstants and fetched only when absent. Both
        // branches then request capture permission with REQUEST_CODE, record the real display size
        // including system bars, and bind the service with a new connection; createVirtualDisplay
        // takes the permission result.
        if (BaseConstants.mediaProjectionManager == null) {
            BaseConstants.mediaProjectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (BaseConstants.mediaProjectionManager != null) {
                startActivityForResult(BaseConstants.mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
            }
            displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The instanceof check skips any other binder; on a match the service gets the
                    // notificationEngine present at connection time.
                    if (service instanceof MediaProjectionService.MediaProjectionBinder) {
                        mediaProjectionService = ((MediaProjectionService.MediaProjectionBinder) service).getService();

                        mediaProjectionService.setNotificationEngine(notificationEngine);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mediaProjectionService = null;
                }
            };
            MediaProjectionService.bindService(activity, serviceConnection);
        } else {
            // 继续申请录屏权限
            if (BaseConstants.mediaProjectionManager != null) {
                startActivityForResult(BaseConstants.mediaProjectionManager.createScreenCaptureIntent(), REQUEST_CODE);
            }
            displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (service instanceof MediaProjectionService.MediaProjectionBinder) {
                        mediaProjectionService = ((MediaProjectionService.MediaProjectionBinder) service).getService();
                        mediaProjectionService.setNotificationEngine(notificationEngine);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mediaProjectionService = null;
                }
            };
            MediaProjectionService.bindService(activity, serviceConnection);
        }
    }

    public void stopService(Context context) {
        // Drops the service reference, unbinds only if a connection exists, and clears the display
        // size and the shared manager, so the next startService fetches the manager again.
        mediaProjectionService = null;
        if (serviceConnection != null) {
            MediaProjectionService.unbindService(context, serviceConnection);
            serviceConnection = null;
        }
        displayMetrics = null;
        BaseConstants.mediaProjectionManager = null;
    }


    public void createVirtualDisplay(int requestCode, int resultCode, Intent data, boolean isMicAble, boolean enableAudio) {

        // Does nothing unless the service is bound, the result carries REQUEST_CODE and the user
        // granted permission with RESULT_OK; it then hands the grant and the display size recorded
        // in startService to the service.
        if (mediaProjectionService == null) {

            return;
        }
        if (requestCode != REQUEST_CODE) {

            return;
        }
        if (resultCode != Activity.RESULT_OK) {


            return;
        }

        mediaProjectionService.createVirtualDisplay(resultCode, data, displayMetrics, isMicAble, enableAudio);
    }

    public void capture(ScreenCaptureCallback screenCaptureCallback) {
        // With no bound service the callback gets onFail at once; otherwise the service handles
        // the capture and calls the callback itself.
        if (mediaProjectionService == null) {


            screenCaptureCallback.onFail();
            return;
        }
        mediaProjectionService.capture(screenCaptureCallback);
    }

}
