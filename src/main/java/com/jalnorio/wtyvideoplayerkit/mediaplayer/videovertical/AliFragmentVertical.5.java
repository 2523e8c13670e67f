package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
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
import com.jalnorio.wtyvideoplayerkit.lottie.LottieAnimationView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.AnimationUtils;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalProgressBar;

public class AliFragmentVertical extends BaseVerticalFragment
        implements View.OnLayoutChangeListener, View.OnClickListener,
        MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener,
        TCInputTextMsgDialog.OnTextSendListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    protected SurfaceView mSurfaceView;
    protected ImageButton mFullScreen;
    protected FullScreenHandlerTitle mFullScreenHandler;
    AliPlayComplete complete;
    public int mPlayerState = 0;

    private String themeColor;

    @Override
    public void initViews() {
        if(mRootView != null){
            mRootView.addOnLayoutChangeListener(this);

            mSurfaceView = (SurfaceView)mRootView.findViewById(R.id.ali_sur);
            rlControl = (RelativeLayout) mRootView.findViewById(R.id.rl_control);

            initPlayer();
            initCallback(mSurfaceView.getHolder());

            if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && (BaseConstants.THEMECOLOR_STRING.length() == 7)) {
                themeColor = BaseConstants.THEMECOLOR_STRING;
            }

            rl_tostudy = (RelativeLayout) mRootView.findViewById(R.id.rl_tostudy);
            ib_back_study = (ImageButton)mRootView.findViewById(R.id.ib_back_study);
            ib_feedback_study = (ImageButton)mRootView.findViewById(R.id.ib_feedback_study);
            tv1_study = (TextView) mRootView.findViewById(R.id.tv1_study);
            tv2_study = (TextView) mRootView.findViewById(R.id.tv2_study);
            button_study = (TextView) mRootView.findViewById(R.id.button_study);
            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setCornerRadius(100.0f);
            myGrad.setColor(Color.parseColor(themeColor));
            button_study.setBackground(myGrad);

            button_study.setOnClickListener(this);


            lin_seek_parent = (LinearLayout) mRootView.findViewById(R.id.lin_seek_parent);
            tv_seek_currentTime = (TextView)mRootView.findViewById(R.id.seek_currenttime);
            tv_seek_totalTime = (TextView)mRootView.findViewById(R.id.seek_totaltime);

            lin_vertical = (LinearLayout) mRootView.findViewById(R.id.lin_ver);

            mLoadingView = mRootView.findViewById(R.id.loadingView);
            mNetwork_speed = (TextView) mRootView.findViewById(R.id.tv_network_speed);

            mLock_screen = (LinearLayout) mRootView.findViewById(R.id.lock_screen);
            mIvLock_screen = (ImageView) mRootView.findViewById(R.id.iv_lock_screen);
            mDownloadSpeed = (TextView)mRootView.findViewById(R.id.download_speed);
            mPrepareFailed = (TextView)mRootView.findViewById(R.id.prepare_failed);
            mNetworkInfoView = (TextView) mRootView.findViewById(R.id.network_info);
            mBackGroundView = (ImageView)mRootView.findViewById(R.id.backgroundView);
            rlAllowLearn = (RelativeLayout) mRootView.findViewById(R.id.rl_allowLearn);
            tv_section_name = (TextView) mRootView.findViewById(R.id.tv_section_name);
            if(BaseConstants.isVerticalFull) {
                mBackGroundView.setVisibility(View.GONE);
            }
            else{
                mBackGroundView.setVisibility(View.GONE);
            }

            mEndTime = (TextView)mRootView.findViewById(R.id.mediacontroller_time_total);
            mEndTimeFull = (TextView)mRootView.findViewById(R.id.mediacontroller_time_total_full);
            mCurrentTime = (TextView)mRootView.findViewById(R.id.mediacontroller_time_current);
            mCurrentTimeFull = (TextView)mRootView.findViewById(R.id.mediacontroller_time_current_full);
            mPlayPauseButton = (ImageButton)mRootView.findViewById(R.id.mediacontroller_play_pause);
            mPlayPauseButtonFull = (ImageButton)mRootView.findViewById(R.id.mediacontroller_play_pause_full);
            mProgress = (SeekBar)mRootView.findViewById(R.id.mediacontroller_seekbar);
            mFullScreen = (ImageButton) mRootView.findViewById(R.id.mediacontroller_fullscreen);
            if (BaseConstants.isHorizontalScreen) {
                mFullScreen.setVisibility(View.GONE);
            }
            else {
                mFullScreen.setVisibility(View.VISIBLE);
            }

            ll_control_title_view = mRootView.findViewById(R.id.title_controll_view);
            iv_back_new = (ImageView) mRootView.findViewById(R.id.back_to);
            iv_back_new.setOnClickListener(this);
            tv_course_title = (TextView) mRootView.findViewById(R.id.course_title);


            rl_left = (RelativeLayout) mRootView.findViewById(R.id.left_frame);
            light_frame = (FrameLayout) mRootView.findViewById(R.id.light_frame);
            vol_frame = (FrameLayout) mRootView.findViewById(R.id.vol_frame);
            rl_right = (RelativeLayout) mRootView.findViewById(R.id.right_frame);
            tv_left = (TextView) mRootView.findViewById(R.id.left_tv);
            tv_right = (TextView) mRootView.findViewById(R.id.right_tv);
            iv_right = (ImageView) mRootView.findViewById(R.id.right);
            iv_left = (ImageView) mRootView.findViewById(R.id.left);
            mSeekInfo = (TextView) mRootView.findViewById(R.id.seekInfo);
            progressPaint = (AnnProgress) mRootView.findViewById(R.id.progress2);
            iv_vol_min = (ImageView) mRootView.findViewById(R.id.no_audio);
            iv_vol_change = (ImageView) mRootView.findViewById(R.id.change_audio);
            iv_vol_max = (ImageView) mRootView.findViewById(R.id.max_audio);
            tv_vol = (TextView) mRootView.findViewById(R.id.vol_tv);
            light_pb = (ProgressBar) mRootView.findViewById(R.id.light_pb);
            vol_pb = (ProgressBar) mRootView.findViewById(R.id.vol_pb);
            verProgress = (VerticalProgressBar) mRootView.findViewById(R.id.ver_progress);

            mOnTouchListener = new TouchGestureListener(this);
            mRootViewTouchListener = new rootViewAd(this);
            mSurfaceView.setOnTouchListener(mOnTouchListener);
            mRootView.setOnTouchListener(mRootViewTouchListener);

            mFrProgress = (FrameLayout) mRootView.findViewById(R.id.fr);
            mTvRatio = (TextView) mRootView.findViewById(R.id.tv_ratio);
            mTvResolution = (TextView) mRootView.findViewById(R.id.tv_resolution);

            rl_pip_control = (RelativeLayout) mRootView.findViewById(R.id.rl_pip);
            iv_pip_forword = (ImageView) mRootView.findViewById(R.id.pip_forward);
            iv_pip_pause = (ImageView) mRootView.findViewById(R.id.pip_pause);
            iv_pip_rewind = (ImageView) mRootView.findViewById(R.id.pip_rewind);
            pipProgressbar = (ProgressBar) mRootView.findViewById(R.id.pip_progressbar);

            rlFsTopControl = (RelativeLayout)mRootView.findViewById(R.id.rl_fs_topcontrol);
            ibBack = (ImageButton)mRootView.findViewById(R.id.ib_back);
            ibBack_buy = (ImageButton)mRootView.findViewById(R.id.ib_back_buy);
            ibFeedback = (ImageButton)mRootView.findViewById(R.id.ib_feedback);
            ibFeedback_buy = (ImageButton)mRootView.findViewById(R.id.ib_feedback_buy);
            ibAirplay = (ImageButton)mRootView.findViewById(R.id.ib_airplay);
            if(!BaseConstants.userStatus){
                ibAirplay.setVisibility(View.GONE);
            }else {
                if (BaseConstants.isSupportPIP) {
                    ibAirplay.setVisibility(View.VISIBLE);
                } else {
                    ibAirplay.setVisibility(View.GONE);
                }
            }
            ibShowchaper = (ImageButton)mRootView.findViewById(R.id.ib_showchaper);
            if (!BaseConstants.isVerticalFull&&!isFullScreen_()) {
                ibShowchaper.setVisibility(View.GONE);
            }

            ibSignframe = (ImageButton)mRootView.findViewById(R.id.ib_sign);
            if (!BaseConstants.isVerticalFull&&!isFullScreen_()) {
                ibSignframe.setVisibility(View.GONE);
            }

            llFsRightControl = (LinearLayout)mRootView.findViewById(R.id.ll_fs_rightcontrol);
            rl_fs_rightcontrol = (RelativeLayout)mRootView.findViewById(R.id.rl_fs_rightcontrol);
            rl_screenshot = (RelativeLayout)mRootView.findViewById(R.id.rl_screenshot);
            rl_screenshot_text = (RelativeLayout)mRootView.findViewById(R.id.rl_screenshot_text);
            rl_screenshot.setOnClickListener(this);
            llFsRightLikeControl = (LinearLayout)mRootView.findViewById(R.id.ll_fs_rightlikecontrol);
            ibLock = (ImageButton)mRootView.findViewById(R.id.ib_lock);
            ibScreenShot = (ImageButton)mRootView.findViewById(R.id.ib_screenshot);
            iv_screenshot = (ImageView)mRootView.findViewById(R.id.iv_screenshot);


            likeButton = (LikeButton)mRootView.findViewById(R.id.likeButton);
            rl_fullscreen_control = (RelativeLayout)mRootView.findViewById(R.id.rl_fullscreen_control);

            mTvRatioFull = (TextView) mRootView.findViewById(R.id.tv_ratio_full);
            mTvResolutionFull = (TextView) mRootView.findViewById(R.id.tv_resolution_full);
            mTvRatio.setText("1.0X");
            mTvRatioFull.setText("1.0X");
            mTvResolution.setText("流畅");
            mTvResolutionFull.setText("流畅");

            rlBarrageFull = (RelativeLayout)mRootView.findViewById(R.id.rl_barrage_full);

            initOnClickListener();

            tvLike = (TextView)mRootView.findViewById(R.id.tv_like);

            ibComment = (ImageButton) mRootView.findViewById(R.id.ib_comment);
            tvComment = (TextView)mRootView.findViewById(R.id.tv_comment);

            rlFsBottomControl = (RelativeLayout)mRootView.findViewById(R.id.rl_fs_bottomcontrol);
            rlBarrage = (RelativeLayout)mRootView.findViewById(R.id.rl_barrage);
            tvFold = (TextView)mRootView.findViewById(R.id.tv_fold);
            tvName = (SpannableFoldTextView)mRootView.findViewById(R.id.tv_name);
            if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && (BaseConstants.THEMECOLOR_STRING.length() == 7)) {
                tvFold.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }
            else {
                tvFold.setTextColor(getResources().getColor(R.color.theme_color));
            }

            tvChapter = (SpannableFoldTextView) mRootView.findViewById(R.id.tv_chapter);
            tvChapter.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
                @Override
                public void complete(boolean result) {
                    if(!result){
                        return;
                    }
                    canVisibilityTvFold = true;
                    if(!isFullScreen_() && BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }

                }
            });
            tvName.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
                @Override
                public void complete(boolean result) {
                    if(!result){
                        return;
                    }
                    canVisibilityTvFold = true;
                    if(!isFullScreen_() && BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }

                }
            });
            etBarrage = (EditText)mRootView.findViewById(R.id.et_barrage);
            etBarrageFullscreen = (EditText)mRootView.findViewById(R.id.et_barrage_fullscreen);

            mRlSeekRelative = (RelativeLayout) mRootView.findViewById(R.id.seek_relative);
            initRlSeekRelativeLayout();

            etBarrageRelease = (EditText)mRootView.findViewById(R.id.et_barrage_release);
            ivSendBarrage = (ImageButton)mRootView.findViewById(R.id.iv_send_barrage);
            ivSendBarrage.setBackgroundResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_sendbarrage_"+ BaseConstants.THEMECOLOR_STRING.replace("#",""),"mipmap"));

            rlBarrageInput = (RelativeLayout) mRootView.findViewById(R.id.rl_barrage_input);

            helper = new SoftKeyboardStateHelper(rlBarrageInput);
            helper.addSoftKeyboardStateListener(this);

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
            danmakuView = (DanmakuView)mRootView.findViewById(R.id.barrageView);
            ibBarrage = (ImageButton)mRootView.findViewById(R.id.ib_barrage);
            rl_imageBarrage = (RelativeLayout)mRootView.findViewById(R.id.rl_imagebarrage);
            ibBarrageFull = (ImageButton)mRootView.findViewById(R.id.ib_barrage_full);
            ibBigplay = (ImageButton) mRootView.findViewById(R.id.ib_bigplay);
            ibBigplay.setVisibility(View.GONE);
            llSeektime = (LinearLayout)mRootView.findViewById(R.id.ll_seektime);
            rl_tryWatch = (RelativeLayout) mRootView.findViewById(R.id.rl_trywatch);
            rl_tobuy = (RelativeLayout)mRootView.findViewById(R.id.rl_tobuy);
            rl_replay_buy = (RelativeLayout)mRootView.findViewById(R.id.rl_replay_buy);
            rl_replay_buy.setOnClickListener(this);
            if(!BaseConstants.userStatus && !BaseConstants.isTryWatch){
                rl_replay_buy.setVisibility(View.GONE);
            }else {
                rl_replay_buy.setVisibility(View.VISIBLE);
            }
            AnimationUtils.translateAnimationTry(rl_tryWatch,-1.1f,0.01f);
            tv_buy = (TextView) mRootView.findViewById(R.id.tv_buy);

            if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && (BaseConstants.THEMECOLOR_STRING.length() == 7)) {
                tv_buy.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }
            else {
                tv_buy.setTextColor(getResources().getColor(R.color.theme_color));
            }

            tv_buy.setOnClickListener(this);

            button_buy = (TextView) mRootView.findViewById(R.id.button_buy);
            button_buy.setOnClickListener(this);

            tv_try = (TextView) mRootView.findViewById(R.id.tv_try);
            // hide the trial hint after five seconds
            Handler handler1 = new Handler();
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_try.setVisibility(View.GONE);
                    AnimationUtils.translateAnimationTry(rl_tryWatch,1.75f,-0.05f);
                }
            },5000);


            ivAudioEllipse = (LottieAnimationView) mRootView.findViewById(R.id.iv_audio_ellipse);

            mPlayPauseButton.setOnClickListener(this);
            mPlayPauseButtonFull.setOnClickListener(this);
            ibBack.setOnClickListener(this);
            ibBack_buy.setOnClickListener(this);
            ib_back_study.setOnClickListener(this);
            ibFeedback.setOnClickListener(this);
            ibFeedback_buy.setOnClickListener(this);
            ib_feedback_study.setOnClickListener(this);
            ibShowchaper.setOnClickListener(this);
            ibSignframe.setOnClickListener(this);
            ibComment.setOnClickListener(this);
            ibLock.setOnClickListener(this);
            ibScreenShot.setOnClickListener(this);
            ibBarrage.setOnClickListener(this);
            rl_imageBarrage.setOnClickListener(this);
            ibBarrageFull.setOnClickListener(this);
            ivSendBarrage.setOnClickListener(this);
            rlBarrage.setOnClickListener(this);
            rlBarrageFull.setOnClickListener(this);
            ibBigplay.setOnClickListener(this);
            tvFold.setOnClickListener(this);

            flPlayNext = (FrameLayout)mRootView.findViewById(R.id.fl_playnext);
            rlPlayNext = (RelativeLayout)mRootView.findViewById(R.id.rl_playnext);
            tvFullNext = (TextView)mRootView.findViewById(R.id.tv_full_next);
            tvFullPrev = (TextView)mRootView.findViewById(R.id.tv_full_prev);
            tvFullReplay = (TextView)mRootView.findViewById(R.id.tv_full_replay);
            ivFullReplay = (ImageView)mRootView.findViewById(R.id.iv_full_replay);
            ivFullPrev = (ImageView)mRootView.findViewById(R.id.iv_full_prev);
            ivPlayNext = (ImageView)mRootView.findViewById(R.id.iv_playnext);
            tvNext = (TextView)mRootView.findViewById(R.id.tv_next);
            rlCompletion = (RelativeLayout)mRootView.findViewById(R.id.rl_completion);
            //圆形进度条
            progressBarView = (ProgressBarView)mRootView.findViewById(R.id.circularProgressBar);
            rl_cancel_playnext = (RelativeLayout) mRootView.findViewById(R.id.rl_cancelplaynext);
            rl_fullplay = (RelativeLayout) mRootView.findViewById(R.id.rl_fullplay);

            rl_fullplay.setOnClickListener(this);
            rl_cancel_playnext.setOnClickListener(this);
            iv_pip_rewind.setOnClickListener(this);
            iv_pip_pause.setOnClickListener(this);
            iv_pip_forword.setOnClickListener(this);
            flPlayNext.setOnClickListener(this);
            ivFullPrev.setOnClickListener(this);
            ivFullReplay.setOnClickListener(this);
            mTvResolutionFull.setOnClickListener(this);
            mTvRatioFull.setOnClickListener(this);

            if(!BaseConstants.dragControl){
                iv_pip_rewind.setVisibility(View.GONE);
                iv_pip_forword.setVisibility(View.GONE);
            }

            ibAirplay.setOnClickListener(this);
            initNoticesLayout();

            mTvRatio.setOnClickListener(this);
            mTvResolution.setOnClickListener(this);

            if (ll_control_title_view != null) {
                ll_control_title_view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        showMediaController();
                        return true;
                    }
                });
            }
            if (mProgress != null) {
                if (mProgress instanceof SeekBar) {
                    SeekBar seeker = (SeekBar) mProgress;
                    seeker.setOnSeekBarChangeListener(mSeekListener);
                }
                mProgress.setMax(1000);
            }

            if (mFullScreen != null) {

                mFullScreen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFullScreenHandler != null) {
                            if(mType.equals("audio") || isVerticalVideo()){
                                BaseConstants.isVerticalFull  = !BaseConstants.isVerticalFull;
                                if(BaseConstants.isVerticalFull){
                                    ibShowchaper.setVisibility(View.VISIBLE);
                                    if(BaseConstants.signStatus){
                                        ibSignframe.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        ibSignframe.setVisibility(View.GONE);
                                    }
                                    tvName.setCustomVisibility(View.VISIBLE);
                                    tvChapter.setCustomVisibility(View.VISIBLE);
                                    setLlSeektimeParams();
                                }
                                else{
                                    ibShowchaper.setVisibility(View.GONE);
                                    ibSignframe.setVisibility(View.GONE);
                                    tvName.setCustomVisibility(View.INVISIBLE);
                                    tvChapter.setCustomVisibility(View.INVISIBLE);
                                }
                                setVerticalVideoView();
                                mFullScreenHandler.toggleFullScreen_();
                                updateFullScreen_();
                                if(mType.equals("audio")){
                                    if (mPlayerState == 4) {
                                        if (ivAudioEllipse != null) {
                                            ivAudioEllipse.pauseAnimation();
                                        }
                                    }
                                }
                            }
                            else{
                                mFullScreenHandler.toggleFullScreen();
                                hideMediaController_();
                            }

                        }
                    }
                });
            }
        }
    }

    private TextView tv_vol;
    protected TextView mSeekInfo;

    private ImageView iv_vol_min;
    private ImageView iv_vol_change;
    private ImageView iv_vol_max;

    private View.OnTouchListener mOnTouchListener;
    private View.OnTouchListener mRootViewTouchListener;

    // closes the comment popup when the upper part of the screen is touched
    class rootViewAd implements View.OnTouchListener{
        rootViewAd(AliFragmentVertical fragment) {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(BaseConstants.isInPip){
                return false;
            }
            if(mPlayer != null && BaseConstants.isShowCommentPopup){
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    DisplayMetrics dm = AliFragmentVertical.this.getResources().getDisplayMetrics();
                    int up_x = (int) event.getY();
                    if(up_x < (int)(dm.heightPixels * .7)){
                        likeStatus.closeComment();
                        BaseConstants.isShowCommentPopup = false;
                        return true;
                    }
                }
            }
            return true;
        }
    }

    private VerticalProgressBar verProgress;
    private static TextView mNetwork_speed;

}
