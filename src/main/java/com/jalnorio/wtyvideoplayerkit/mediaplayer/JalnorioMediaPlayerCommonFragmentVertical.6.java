package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.like.LikeButton;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.ProgressBarView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;

public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements OrientationHelper.OnOrientationChangeListener,View.OnClickListener,Handler.Callback,SoftKeyboardStateHelper.SoftKeyboardStateListener{
    private static RecyclerView rvNotices;// 公告消息接收的RecyclerView
    public FrameLayout mRootView;
    public  ScreenLoackCallBack  screenLoackCallBack;
    public  VerticalVideoItemModel verticalVideoItemModel;//当前这个视频对应的model
    private  boolean canVisibilityTvFold;
    private  boolean tvChapterVisibilityTvFold;
    /**
     * 交竖屏按钮
     */
    private ImageButton mFullScreen;
    private ImageButton mPlayPauseButtonFull;
    private RelativeLayout rlFsTopControl;
    private RelativeLayout rlFsBottomControl;
    private RelativeLayout rlCompletion;
    private RelativeLayout rl_fullscreen_control;
    private String themeColor;
    /**
     * 进度
     */
    private ProgressBar mProgress;
    private RelativeLayout mRlSeekRelative;
    private TextView tvFold;
    /**
     * 切换上一段，下一段
     */
    private ImageView ivFullReplay;
    private TextView tvFullReplay;
    private ImageView ivFullPrev;
    private TextView tvFullPrev;
    private TextView tvFullNext;
    private FrameLayout flPlayNext;
    private RelativeLayout rlPlayNext;
    private TextView tvNext;
    private RelativeLayout rl_cancel_playnext;
    private ProgressBarView progressBarView;
    private ImageView ivPlayNext;
    public Button button_buy;
    private SFPPlayComplete complete;
    private DanmakuView danmakuView;
    private EditText etBarrage;
    private EditText etBarrageFullscreen;
    private EditText etBarrageRelease;
    private SoftKeyboardStateHelper helper;
    private ImageButton ibAirplay;
    private ImageButton ibBack;
    private ImageButton ibBarrage;
    private ImageButton ibBarrageFull;
    private ImageButton ibBigplay;
    private ImageButton ibComment;
    private ImageButton ibFeedback;
    private ImageButton ibLock;
    private ImageButton ibScreenShot;
    private ImageButton ibSectionChapter;
    private ImageButton ibSectionImage;
    private ImageButton ibShowchaper;
    protected ImageButton ibSignframe;
    public ImageButton ib_back_buy;
    protected ImageButton ib_back_study;
    public ImageButton ib_feedback_buy;
    protected ImageButton ib_feedback_study;
    private ImageView image_seek;
    private boolean isFullScreen;
    private ImageButton ivSendBarrage;
    private ImageView iv_screenshot;
    private LikeButton likeButton;
    private LinearLayout lin_seek;
    private LinearLayout lin_seek_parent;
    private LinearLayout lin_vertical;
    private LinearLayout llFsRightControl;
    private LinearLayout llFsRightLikeControl;
    private LinearLayout llSeektime;
    private LinearLayout ll_seektime_full;
    private TextView mCurrentTime;
    private TextView mCurrentTimeFull;
    private TextView mEndTime;
    private TextView mEndTimeFull;
    private FrameLayout mFrProgress;
    private ImageButton mPlayPauseButton;
    private SeekBar.OnSeekBarChangeListener mSeekListener;
    private TextView mTvRatio;
    private TextView mTvRatioFull;
    private TextView mTvResolution;
    private TextView mTvResolutionFull;
    private AnnProgress progressPaint;
    protected RelativeLayout rlAllowLearn;
    private RelativeLayout rlBarrage;
    private RelativeLayout rlBarrageFull;
    private RelativeLayout rlBarrageInput;
    protected RelativeLayout rlControl;
    private RelativeLayout rl_fs_rightcontrol;
    private RelativeLayout rl_fullplay;
    private RelativeLayout rl_imageBarrage;
    public RelativeLayout rl_replay_buy;
    private RelativeLayout rl_screenshot;
    private RelativeLayout rl_screenshot_text;
    public RelativeLayout rl_tobuy;
    private SpannableFoldTextView tvChapter;
    private TextView tvComment;
    private TextView tvLike;
    private SpannableFoldTextView tvName;
    protected TextView tv_buy;
    private TextView tv_section_name;
    private TextView tv_seek_currentTime;
    private TextView tv_seek_totalTime;
    protected TextView tv_try;
    private int length;

    public interface  ScreenLoackCallBack{
        void lock_call(boolean is_lock);
    }

    private  void initVerticalViews(FrameLayout view){
        initNoticesLayout(view);//公告滚动
        rlControl = (RelativeLayout) mRootView.findViewById(R.id.rl_control);
        rlFsTopControl = view.findViewById(R.id.rl_fs_topcontrol);
        ibBack = ((ImageButton) view.findViewById(R.id.ib_back));
        tv_section_name = ((TextView) view.findViewById(R.id.tv_section_name));
        ibFeedback = ((ImageButton) view.findViewById(R.id.ib_feedback));
        ibAirplay = ((ImageButton) view.findViewById(R.id.ib_airplay));
        ibShowchaper = ((ImageButton) view.findViewById(R.id.ib_showchaper));
        ibSignframe = ((ImageButton) view.findViewById(R.id.ib_sign));
        ibSectionChapter = ((ImageButton) view.findViewById(R.id.ib_sectionchapter));
        ibSectionImage = ((ImageButton) view.findViewById(R.id.ib_sectionimage));
        // 截屏分享
        rl_fs_rightcontrol = (RelativeLayout) view.findViewById(R.id.rl_fs_rightcontrol);
        rl_screenshot = (RelativeLayout) view.findViewById(R.id.rl_screenshot);
        iv_screenshot = (ImageView) view.findViewById(R.id.iv_screenshot);
        rl_screenshot_text = (RelativeLayout) view.findViewById(R.id.rl_screenshot_text);
        llFsRightControl = ((LinearLayout) view.findViewById(R.id.ll_fs_rightcontrol));
        ibLock = ((ImageButton) view.findViewById(R.id.ib_lock));
        ibScreenShot = ((ImageButton) view.findViewById(R.id.ib_screenshot));
        ibScreenShot.setVisibility(View.INVISIBLE);
        llFsRightLikeControl = ((LinearLayout) view.findViewById(R.id.ll_fs_rightlikecontrol));
        likeButton = ((LikeButton) view.findViewById(R.id.likeButton));
        tvLike = ((TextView)view. findViewById(R.id.tv_like));
        ibComment = ((ImageButton)view. findViewById(R.id.ib_comment));
        tvComment = ((TextView) view.findViewById(R.id.tv_comment));
        rvNotices = ((RecyclerView) view.findViewById(R.id.rv_notices));

        rlFsBottomControl = view.findViewById(R.id.rl_fs_bottomcontrol);
        tvFold =  view.findViewById(R.id.tv_fold);
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
            tvFold.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
        }else {
            tvFold.setTextColor(Color.parseColor("#ff4BB250"));
        }
        tvName = ((SpannableFoldTextView) view.findViewById(R.id.tv_name));
        tvName.isThreeVideo(true);
        tvChapter = ((SpannableFoldTextView) view.findViewById(R.id.tv_chapter));
        tvChapter.isThreeVideo(true);
        tvChapter.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
            @Override
            public void complete(boolean isComplete) {
                if (isComplete==true){
                    tvChapterVisibilityTvFold=true;
                    if (!isFullScreen()&&BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }
                }else if (isComplete==false){
                    if (!canVisibilityTvFold){
                        tvChapterVisibilityTvFold=false;
                        if (!isFullScreen()&&BaseConstants.isVerticalFull){
                            tvFold.setVisibility(View.GONE);
                        }
                    }

                }

            }
        });
        tvName.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
            @Override
            public void complete(boolean isComplete) {
                if (isComplete==true){
                    canVisibilityTvFold=true;
                    if (!isFullScreen()&&BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }
                }else if (isComplete==false){
                    if (!tvChapterVisibilityTvFold){
                        canVisibilityTvFold=false;
                        if (!isFullScreen()&&BaseConstants.isVerticalFull){
                            tvFold.setVisibility(View.GONE);
                        }
                    }

                }

            }
        });
        // 底部控制条
        mRlSeekRelative = ((RelativeLayout) view.findViewById(R.id.seek_relative));
        mPlayPauseButton = ((ImageButton)view. findViewById(R.id.mediacontroller_play_pause));
        mFullScreen = ((ImageButton)view. findViewById(R.id.mediacontroller_fullscreen));
        llSeektime = ((LinearLayout)view. findViewById(R.id.ll_seektime));
        mCurrentTime = ((TextView) view.findViewById(R.id.mediacontroller_time_current));
        mEndTime = ((TextView) view.findViewById(R.id.mediacontroller_time_total));
        mFrProgress = ((FrameLayout)view. findViewById(R.id.fr));
        lin_vertical = ((LinearLayout)view. findViewById(R.id.lin_ver));
        progressPaint = ((AnnProgress)view. findViewById(R.id.progress2));
        mProgress = ((ProgressBar) view.findViewById(R.id.mediacontroller_seekbar));
        if (mProgress != null) {
            if (mProgress instanceof SeekBar) {
                SeekBar seeker = (SeekBar) mProgress;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            mProgress.setMax(1000);
        }
        // 全屏控制条
        rl_fullscreen_control = (RelativeLayout) view.findViewById(R.id.rl_fullscreen_control);
        mPlayPauseButtonFull = ((ImageButton) view.findViewById(R.id.mediacontroller_play_pause_full));
        ll_seektime_full = (LinearLayout) view.findViewById(R.id.ll_seektime_full);
        mCurrentTimeFull = ((TextView) view.findViewById(R.id.mediacontroller_time_current_full));
        mEndTimeFull = ((TextView) view.findViewById(R.id.mediacontroller_time_total_full));
        //全屏弹幕
        ibBarrageFull = ((ImageButton) view.findViewById(R.id.ib_barrage_full));
        rlBarrageFull = ((RelativeLayout) view.findViewById(R.id.rl_barrage_full));
        etBarrageFullscreen = ((EditText) view.findViewById(R.id.et_barrage_fullscreen));
        mRlSeekRelative = ((RelativeLayout)mRootView. findViewById(R.id.seek_relative));
        initRlSeekRelativeLayout();

        mTvRatioFull = (TextView) view.findViewById(R.id.tv_ratio_full);
        mTvResolutionFull = (TextView)view. findViewById(R.id.tv_resolution_full);

        mTvResolution = (TextView) view.findViewById(R.id.tv_resolution);
        mTvRatio = (TextView)view. findViewById(R.id.tv_ratio);
        mTvRatio.setText("1.0X");
        mTvRatioFull.setText("1.0X");
        mTvResolution.setText("流畅");
        mTvResolutionFull.setText("流畅");
        // 弹幕相关
        rlBarrage = (RelativeLayout) view.findViewById(R.id.rl_barrage);
        etBarrage = (EditText) view.findViewById(R.id.et_barrage);
        etBarrage.setOnClickListener(this);
        etBarrageFullscreen.setOnClickListener(this);
        etBarrageFullscreen.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showEtBarrageRelease();
            }
        });
        etBarrage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showEtBarrageRelease();
            }
        });


        rl_imageBarrage = (RelativeLayout) view.findViewById(R.id.rl_imagebarrage);
        ibBarrage = (ImageButton) view.findViewById(R.id.ib_barrage);
        rlBarrageInput = (RelativeLayout) view.findViewById(R.id.rl_barrage_input);//弹幕布局
        helper= new SoftKeyboardStateHelper(rlBarrageInput);
        helper.addSoftKeyboardStateListener(this);
        etBarrageRelease = (EditText) view.findViewById(R.id.et_barrage_release);//竖屏输入框
        ivSendBarrage = (ImageButton) view.findViewById(R.id.iv_send_barrage);
        ivSendBarrage.setBackgroundResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "verticalvideo_sendbarrage_"+BaseConstants.THEMECOLOR_STRING.replace("#",""), "mipmap"));

        danmakuView = (DanmakuView)view. findViewById(R.id.barrageView);

        // 视频播放完成弹出的界面
        rl_fullplay = (RelativeLayout) view.findViewById(R.id.rl_fullplay);
        ibBigplay = (ImageButton) view.findViewById(R.id.ib_bigplay);
        ibBigplay.setVisibility(View.GONE);
        rlCompletion = (RelativeLayout) view.findViewById(R.id.rl_completion);
        ivFullReplay = (ImageView)view. findViewById(R.id.iv_full_replay);
        tvFullReplay = (TextView) view.findViewById(R.id.tv_full_replay);
        ivFullPrev = (ImageView)view. findViewById(R.id.iv_full_prev);
        tvFullPrev = (TextView) view.findViewById(R.id.tv_full_prev);
        flPlayNext = (FrameLayout)view. findViewById(R.id.fl_playnext);//最后的进度条
        progressBarView = (ProgressBarView)view. findViewById(R.id.circularProgressBar);
        ivPlayNext  = (ImageView)view. findViewById(R.id.iv_playnext);//加载next图标
        rlPlayNext = (RelativeLayout)view. findViewById(R.id.rl_playnext);//next相关布局
        tvNext = (TextView) view.findViewById(R.id.tv_next);
        rl_cancel_playnext = (RelativeLayout) view.findViewById(R.id.rl_cancelplaynext);//取消播放的布局next
        tvFullNext = (TextView) view.findViewById(R.id.tv_full_next);
        lin_seek_parent  = (LinearLayout) view.findViewById(R.id.lin_seek_parent);
        image_seek  = (ImageView) view.findViewById(R.id.image_seek);
        lin_seek  = (LinearLayout) view.findViewById(R.id.lin_seek);
        tv_seek_currentTime  = (TextView) view.findViewById(R.id.seek_currenttime);
        tv_seek_totalTime =  (TextView)view. findViewById(R.id.seek_totaltime);

        rlAllowLearn = (RelativeLayout) mRootView.findViewById(R.id.rl_allowLearn);
        initClickListener();
        initOnClickListener();
    }

    private void initClickListener() {
        rl_tobuy = (RelativeLayout) mRootView.findViewById(R.id.rl_tobuy);
        ib_back_buy = ((ImageButton)mRootView.findViewById(R.id.ib_back_buy));
        ib_feedback_buy =  ((ImageButton)mRootView.findViewById(R.id.ib_feedback_buy));
        button_buy =  ((Button)mRootView.findViewById(R.id.button_buy));
        rl_replay_buy =  ((RelativeLayout)mRootView.findViewById(R.id.rl_replay_buy));
        tv_buy =  ((TextView) mRootView.findViewById(R.id.tv_buy));
        tv_try =  ((TextView)mRootView.findViewById(R.id.tv_try));
        ib_back_buy.setOnClickListener(this);
        ib_feedback_buy.setOnClickListener(this);
        button_buy.setOnClickListener(this);
        rl_replay_buy.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        rlFsTopControl.setOnClickListener(this);
        ibBack.setOnClickListener(this);
        ibFeedback.setOnClickListener(this);
        ib_back_study.setOnClickListener(this);
        ib_feedback_study.setOnClickListener(this);
        ibAirplay.setOnClickListener(this);
        ibShowchaper.setOnClickListener(this);
        ibSignframe.setOnClickListener(this);
        ibLock.setOnClickListener(this);
        ibComment.setOnClickListener(this);
        mPlayPauseButton.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mPlayPauseButtonFull.setOnClickListener(this);
        ibBarrage.setOnClickListener(this);
        ibBarrageFull.setOnClickListener(this);
        rlBarrageInput.setOnClickListener(this);
        etBarrageFullscreen.setOnClickListener(this);
        ivSendBarrage.setOnClickListener(this);
        rl_fullplay.setOnClickListener(this);
        ibBigplay.setOnClickListener(this);
        rlCompletion.setOnClickListener(this);
        ivFullReplay.setOnClickListener(this);
        ivFullPrev.setOnClickListener(this);
        flPlayNext.setOnClickListener(this);
        rl_cancel_playnext.setOnClickListener(this);
        rlFsTopControl.setOnClickListener(this);
        rlFsTopControl.setOnClickListener(this);
        mTvRatio.setOnClickListener(this);
        mTvResolution.setOnClickListener(this);
        tvFold.setOnClickListener(this);
        mTvResolutionFull.setOnClickListener(this);
        mTvRatioFull.setOnClickListener(this);
        ibSectionImage.setOnClickListener(this);
        ibSectionChapter.setOnClickListener(this);
    }


    /**
     * 畅连进度条
     */
    private void initCircleProgress() {
        mCompleteCircleProgressHandler = new Handler(this);
        mCompleteCircleProgressHandler.sendEmptyMessageDelayed(1,50);
    }
    private Handler mCompleteCircleProgressHandler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (FrameLayout) inflater.inflate(R.layout.jalnorio_video_player_common_fragment_vertical, container, false);
        initViews();
        initEvents();
        themeColor = com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil.getStringData(getActivity(), "THEMECOLOR", "");
        return mRootView;
    }

    public void setScreenLoackCallBack(ScreenLoackCallBack screenLoackCallBack) {
        this.screenLoackCallBack = screenLoackCallBack;
    }
    public void setVerticalItemModel (VerticalVideoItemModel verticalVideoItemModel){
        this.verticalVideoItemModel = verticalVideoItemModel;
    }
}
