package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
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
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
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
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalProgressBar;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, JalnorioMediaPlayer.Listener,
        View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener,
        Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {
    private static TextView mNetwork_speed;
    JsonPlayComplete complete;
    private FrameLayout fl_left;
    private FrameLayout fl_right;
    private boolean isClickEtBarrage = false;
    private ImageView iv_lin_pip;
    private ImageView iv_vol_change;
    private ImageView iv_vol_max;
    private ImageView iv_vol_min;
    private RelativeLayout lin_pip;
    protected ImageButton mFullScreen;
    protected FullScreenHandler mFullScreenHandler;
    private View.OnTouchListener mOnTouchListener;
    protected JalnorioMediaPlayer mPlayer;
    protected Button mQualityLevel;
    protected FrameLayout mRootView;
    private View.OnTouchListener mRootViewTouchListener;
    protected TextView mSeekInfo;
    protected StrokeTextView mSubtitle;
    protected SurfaceView mSurfaceView;
    private String themeColor;
    private TextView tv_vol;
    private VerticalProgressBar verProgress;
    private SeekBar.OnSeekBarChangeListener mSeekListener;

    class rootViewAd implements View.OnTouchListener{
        rootViewAd(JalnorioJsonPlayPlayerFragmentVertical mPlayer) {

        }
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (BaseConstants.isInPip) return false;
            //当评论弹出列表时，输入框隐藏时起作用,点击评论之外的部分评论列表会消失 70%
            if (mPlayer != null && BaseConstants.isShowCommentPopup && motionEvent.getAction() == MotionEvent.ACTION_DOWN
                    && (int) motionEvent.getY() < (int) (getResources().getDisplayMetrics().heightPixels * 0.7)) {
                likeStatus.closeComment();
                BaseConstants.isShowCommentPopup = false;
            }
            return true;
        }
    }

    public void initViews() {
        if (mRootView != null) {

            mRootView.addOnLayoutChangeListener(JalnorioJsonPlayPlayerFragmentVertical.this);

            mSurfaceView = (SurfaceView) mRootView.findViewById(R.id.surfaceView);
            rlControl = (RelativeLayout) mRootView.findViewById(R.id.rl_control);
            if (mPlayer != null) mPlayer.setDisplay(mSurfaceView.getHolder());

            mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override public void surfaceCreated(SurfaceHolder holder) {
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                           int height) {
                }

                @Override public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });

            if(BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
                themeColor = BaseConstants.THEMECOLOR_STRING;
            }

            rl_tostudy= (RelativeLayout) mRootView.findViewById(R.id.rl_tostudy);
            ib_back_study= (ImageButton) mRootView.findViewById(R.id.ib_back_study);
            ib_feedback_study= (ImageButton) mRootView.findViewById(R.id.ib_feedback_study);
            tv1_study= (TextView) mRootView.findViewById(R.id.tv1_study);
            tv2_study= (TextView) mRootView.findViewById(R.id.tv2_study);
            button_study= (TextView) mRootView.findViewById(R.id.button_study);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(100f);
            gd.setColor(Color.parseColor(themeColor));
            button_study.setBackground(gd);
            button_study.setOnClickListener(this);

            lin_vertical= (LinearLayout) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.lin_ver);
            lin_seek_parent = (LinearLayout) mRootView.findViewById(R.id.lin_seek_parent);
            tv_seek_currentTime = (TextView) mRootView.findViewById(R.id.seek_currenttime);
            tv_seek_totalTime = (TextView) mRootView.findViewById(R.id.seek_totaltime);

            mLoadingView = mRootView.findViewById(R.id.loadingView);
            mNetwork_speed = (TextView) mRootView.findViewById(R.id.tv_network_speed);
            mLock_screen = (LinearLayout) mRootView.findViewById(R.id.lock_screen);
            mIvLock_screen = (ImageView) mRootView.findViewById(R.id.iv_lock_screen);
            mDownloadSpeed = (TextView) mRootView.findViewById(R.id.download_speed);
            mPrepareFailed = (TextView) mRootView.findViewById(R.id.prepare_failed);
            mNetworkInfoView = (TextView) mRootView.findViewById(R.id.network_info);
            mBackGroundView = (ImageView) mRootView.findViewById(R.id.backgroundView);
            mBackGroundView.setVisibility(View.GONE);
            rlAllowLearn= (RelativeLayout) mRootView.findViewById(R.id.rl_allowLearn);
            tv_section_name= (TextView) mRootView.findViewById(R.id.tv_section_name);

            mEndTime = (TextView) mRootView.findViewById(R.id.mediacontroller_time_total); //播放时间总时长
            mEndTimeFull = (TextView) mRootView.findViewById(R.id.mediacontroller_time_total_full);
            mCurrentTime = (TextView) mRootView.findViewById(R.id.mediacontroller_time_current);
            mCurrentTimeFull = (TextView) mRootView.findViewById(R.id.mediacontroller_time_current_full);
            mSubtitle = (StrokeTextView) mRootView.findViewById(R.id.subtitle_);
            mPlayPauseButton = (ImageButton) mRootView.findViewById(R.id.mediacontroller_play_pause);
            mPlayPauseButtonFull = (ImageButton) mRootView.findViewById(R.id.mediacontroller_play_pause_full);
            mProgress = (SeekBar) mRootView.findViewById(R.id.mediacontroller_seekbar);
            mQualityLevel = (Button) mRootView.findViewById(R.id.mediacontroller_quality_level);
            mFullScreen = (ImageButton) mRootView.findViewById(R.id.mediacontroller_fullscreen);
            //播放模块控制

            if(BaseConstants.isHorizontalScreen){
                mFullScreen.setVisibility(View.GONE);
            }else {
                mFullScreen.setVisibility(View.VISIBLE);
            }

            ll_control_title_view = mRootView.findViewById(R.id.title_controll_view);
            iv_back_new = (ImageView) mRootView.findViewById(R.id.back_to);
            iv_back_new.setVisibility(View.GONE);
            iv_back_new .setOnClickListener(this);
            tv_course_title = (TextView) mRootView.findViewById(R.id.course_title);

            fl_left = (FrameLayout) mRootView.findViewById(R.id.left_frame);
            light_frame = (FrameLayout) mRootView.findViewById(R.id.light_frame);
            vol_frame = (FrameLayout) mRootView.findViewById(R.id.vol_frame);
            fl_right = (FrameLayout) mRootView.findViewById(R.id.right_frame);

//显示声音亮度的，调到声音和屏幕亮度进度对应的帧
            tv_left = (TextView) mRootView.findViewById(R.id.left_tv);
            tv_right = (TextView) mRootView.findViewById(R.id.right_tv);
            iv_right = (ImageView) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.right);
            iv_left = (ImageView) mRootView.findViewById(R.id.left);

            mSeekInfo = (TextView) mRootView.findViewById(R.id.seekInfo);
            //声音
            progressPaint = (AnnProgress) mRootView.findViewById(R.id.progress2);
            iv_vol_min = (ImageView) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.no_audio);
            iv_vol_change = (ImageView) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.change_audio);
            iv_vol_max = (ImageView) mRootView.findViewById(com.jalnorio.wtyvideoplayerkit.R.id.max_audio);
            tv_vol = (TextView) mRootView.findViewById(R.id.vol_tv);
            light_pb = (ProgressBar) mRootView.findViewById(R.id.light_pb);
            vol_pb = (ProgressBar) mRootView.findViewById(R.id.vol_pb);
            verProgress = (VerticalProgressBar) mRootView.findViewById(R.id.ver_progress);

            mOnTouchListener = new PlayerTouchListener(this);
            mRootViewTouchListener = new rootViewAd(this);
            mSurfaceView.setOnTouchListener(mOnTouchListener);
            mRootView.setOnTouchListener(mRootViewTouchListener);

            // 码率显示
            mFrProgress = (FrameLayout) mRootView.findViewById(R.id.fr);
            mTvRatio = (TextView) mRootView.findViewById(R.id.tv_ratio);
            mTvResolution = (TextView) mRootView.findViewById(R.id.tv_resolution);

            lin_pip = (RelativeLayout) mRootView.findViewById(R.id.lin_pip);
            iv_lin_pip = (ImageView) mRootView.findViewById(R.id.iv_lin_pip);

            rl_pip_control=(RelativeLayout)mRootView.findViewById(R.id.rl_pip);
            iv_pip_forword=(ImageView)mRootView.findViewById(R.id.pip_forward);
            iv_pip_pause=(ImageView)mRootView.findViewById(R.id.pip_pause);
            iv_pip_rewind=(ImageView)mRootView.findViewById(R.id.pip_rewind);
            pipProgressbar=(ProgressBar)mRootView.findViewById(R.id.pip_progressbar);

            //点播中所有控件的控制


            rlFsTopControl=(RelativeLayout)mRootView.findViewById(R.id.rl_fs_topcontrol);
            ibBack=(ImageButton)mRootView.findViewById(R.id.ib_back);
            ibBack_buy=(ImageButton)mRootView.findViewById(R.id.ib_back_buy);
            ibFeedback=(ImageButton)mRootView.findViewById(R.id.ib_feedback);
            ibFeedback_buy=(ImageButton)mRootView.findViewById(R.id.ib_feedback);
            ibAirplay=(ImageButton)mRootView.findViewById(R.id.ib_airplay);
            //当时试看用户的时候 隐藏 无限屏幕 等 操作
            if(!BaseConstants.userStatus){
                ibAirplay.setVisibility(View.GONE);
            }else {
                ibAirplay.setVisibility(View.VISIBLE);
            }


            ibShowchaper=(ImageButton)mRootView.findViewById(R.id.ib_showchaper);
            ibSignframe=(ImageButton)mRootView.findViewById(R.id.ib_sign);

            //当不是竖屏全屏时，无论是不是无限屏好没有标尺
            if(!BaseConstants.isVerticalFull&&!isFullScreen()){
                ibSignframe.setVisibility(View.GONE);
            }
            llFsRightControl=(LinearLayout)mRootView.findViewById(R.id.ll_fs_rightcontrol);
            rl_fs_rightcontrol=(RelativeLayout)mRootView.findViewById(R.id.rl_fs_rightcontrol);
            llFsRightLikeControl=(LinearLayout)mRootView.findViewById(R.id.ll_fs_rightlikecontrol);
            ibLock=(ImageButton)mRootView.findViewById(R.id.ib_lock);
            ibScreenShot=(ImageButton)mRootView.findViewById(R.id.ib_screenshot);
            ibScreenShot.setVisibility(View.GONE);
            likeButton=(LikeButton)mRootView.findViewById(R.id.likeButton);



            initOnClickListener();



            rl_fullscreen_control= (RelativeLayout) mRootView.findViewById(R.id.rl_fullscreen_control);

            mTvRatioFull= (TextView) mRootView.findViewById(R.id.tv_ratio_full);
            mTvResolutionFull= (TextView) mRootView.findViewById(R.id.tv_resolution_full);

            rlBarrageFull= (RelativeLayout) mRootView.findViewById(R.id.rl_barrage_full);

            mTvRatio.setText("1.0X");
            mTvRatioFull.setText("1.0X");
            mTvResolution.setText("流畅");
            mTvResolutionFull.setText("流畅");
            tvLike=(TextView)mRootView.findViewById(R.id.tv_like);
            ibComment=(ImageButton)mRootView.findViewById(R.id.ib_comment);
            tvComment=(TextView)mRootView.findViewById(R.id.tv_comment);

            rlFsBottomControl=(RelativeLayout)mRootView.findViewById(R.id.rl_fs_bottomcontrol);
            rlBarrage=(RelativeLayout)mRootView.findViewById(R.id.rl_barrage);

            tvName = (SpannableFoldTextView)mRootView. findViewById(R.id.tv_name);
            tvChapter = (SpannableFoldTextView)mRootView. findViewById(R.id.tv_chapter);
            tvFold = (TextView) mRootView. findViewById(R.id.tv_fold);
            if(BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
                tvFold.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }else {
                tvFold.setTextColor(getResources().getColor(R.color.theme_color));
            }


            tvChapter.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
                @Override
                public void complete(boolean canFolded) {
                    if (!canFolded)return;
                    canVisibilityTvFold = true;
                    //当不是全屏并且是全屏竖屏就显示展开的按钮
                    if(!isFullScreen_()&& BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }
                }
            });
            tvName.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
                @Override
                public void complete(boolean canFolded) {

                    if (!canFolded)return;
                    canVisibilityTvFold = true;
                    //当不是全屏并且是全屏竖屏就显示展开的按钮
                    if(!isFullScreen_()&& BaseConstants.isVerticalFull){
                        tvFold.setVisibility(View.VISIBLE);
                    }
                }
            });
//弹幕的操作
            //底部控制条里面的editText
            etBarrage = (EditText)mRootView. findViewById(R.id.et_barrage);
            //全屏条里面的editText
            etBarrageFullscreen = (EditText)mRootView. findViewById(R.id.et_barrage_fullscreen);

            mRlSeekRelative = (RelativeLayout)mRootView. findViewById(R.id.seek_relative);

            initRlSeekRelativeLayout();

            //可发弹幕的时候显示的内容 大的空间
            etBarrageRelease = (EditText)mRootView. findViewById(R.id.et_barrage_release);
            //发布弹幕
            ivSendBarrage = (ImageButton) mRootView.findViewById(R.id.iv_send_barrage);
            ivSendBarrage.setBackgroundResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_sendbarrage_"+BaseConstants.THEMECOLOR_STRING.replace("#",""),"mipmap"));
            rlBarrageInput= (RelativeLayout)mRootView. findViewById(R.id.rl_barrage_input);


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
                    //当被点击的时候
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isClickEtBarrage) {
                                showEtBarrageRelease();
                            }
                        }
                    }, 500);
                }
            });
            danmakuView = (DanmakuView)mRootView. findViewById(R.id.barrageView);
            //控制区域的按钮的
            ibBarrage = (ImageButton) mRootView.findViewById(R.id.ib_barrage);
            //全屏的按钮的
            ibBarrageFull = (ImageButton)mRootView. findViewById(R.id.ib_barrage_full);

            rl_imageBarrage= (RelativeLayout) mRootView.findViewById(R.id.rl_imagebarrage);

            ibBigplay = (ImageButton)mRootView. findViewById(R.id.ib_bigplay);
            ibBigplay.setVisibility(View.GONE);
            llSeektime = (LinearLayout)mRootView. findViewById(R.id.ll_seektime);
            rl_tryWatch = (RelativeLayout)mRootView. findViewById(R.id.rl_trywatch);
            rl_tobuy= (RelativeLayout) mRootView.findViewById(R.id.rl_tobuy);
            rl_replay_buy= (RelativeLayout) mRootView.findViewById(R.id.rl_replay_buy);
            rl_replay_buy.setOnClickListener(this);
            //当时免费学习的时候不显示
            if(BaseConstants.userStatus||BaseConstants.isTryWatch){
                rl_replay_buy.setVisibility(View.VISIBLE);
            }else {
                rl_replay_buy.setVisibility(View.GONE);
            }

            AnimationUtils.translateAnimationTry(rl_tryWatch,-1.1f,0.05f);


            tv_buy = (TextView) mRootView.findViewById(R.id.tv_buy);
            tv_buy.setOnClickListener(this);
            if(BaseConstants.THEMECOLOR_STRING.startsWith("#")&&BaseConstants.THEMECOLOR_STRING.length()==7){
                tv_buy.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }else {
                tv_buy.setTextColor(getResources().getColor(R.color.theme_color));
            }

            button_buy = (TextView) mRootView.findViewById(R.id.button_buy);
            button_buy.setOnClickListener(this);
            tv_try = (TextView) mRootView.findViewById(R.id.tv_try);

            //5s后隐藏试看提示
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_try.setVisibility(View.GONE);
                    AnimationUtils.translateAnimationTry(rl_tryWatch,1.75f,-0.05f);
                }
            },5000);


            //音频专有的声音光环标识

            ivAudioEllipse=(LottieAnimationView)mRootView.findViewById(R.id.iv_audio_ellipse);


            //全屏暂停的时候，显示全屏的点播暂停内容
            rl_fullplay=(RelativeLayout)mRootView.findViewById(R.id.rl_fullplay);
            rl_fullplay.setOnClickListener(this);


            mPlayPauseButton.setOnClickListener(this);
            mPlayPauseButtonFull.setOnClickListener(this);

            ibBack.setOnClickListener(this);
            ibBack_buy.setOnClickListener(this);
            ib_back_study.setOnClickListener(this);
            ibFeedback.setOnClickListener(this);
            ibFeedback_buy.setOnClickListener(this);
            ib_feedback_study.setOnClickListener(this);
            ibAirplay.setOnClickListener(this);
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

            flPlayNext=(FrameLayout)mRootView.findViewById(R.id.fl_playnext);
            rlPlayNext=(RelativeLayout)mRootView.findViewById(R.id.rl_playnext);
            progressBarView=(ProgressBarView)mRootView.findViewById(R.id.circularProgressBar);
            rl_cancel_playnext=(RelativeLayout) mRootView.findViewById(R.id.rl_cancelplaynext);
            //横屏  点播暂停的课程 介绍
            rl_fullplay=(RelativeLayout) mRootView.findViewById(R.id.rl_fullplay);
            tvFullNext=(TextView)mRootView.findViewById(R.id.tv_full_next);
            tvFullPrev= (TextView)mRootView.findViewById(R.id.tv_full_prev);
            tvFullReplay= (TextView)mRootView.findViewById(R.id.tv_full_replay);
            ivFullReplay= (ImageView) mRootView.findViewById(R.id.iv_full_replay);
            ivFullPrev= (ImageView)mRootView.findViewById(R.id.iv_full_prev);
            tvNext= (TextView)mRootView.findViewById(R.id.tv_next);
            rlCompletion= (RelativeLayout) mRootView.findViewById(R.id.rl_completion);
            ivPlayNext= (ImageView) mRootView.findViewById(R.id.iv_playnext);

            rl_fullplay.setOnClickListener(this);
            rl_cancel_playnext.setOnClickListener(this);


            //画中画的点击事件
            iv_pip_rewind.setOnClickListener(this);
            iv_pip_pause.setOnClickListener(this);
            iv_pip_forword.setOnClickListener(this);

            //在画中画的时候舍得控制条中的前进后退要显示
            if(!BaseConstants.dragControl){
                iv_pip_rewind.setVisibility(View.GONE);
                iv_pip_forword.setVisibility(View.GONE);
            }
            initNoticesLayout();
            mIvLock_screen.setVisibility(View.GONE);

            mTvRatio.setOnClickListener(this);
            mTvResolution.setOnClickListener(this);
            mTvResolutionFull.setOnClickListener(this);
            mTvRatioFull.setOnClickListener(this);

            flPlayNext.setOnClickListener(this);


            ivFullPrev.setOnClickListener(this);
            ivFullReplay.setOnClickListener(this);
            if (ll_control_title_view!=null){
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
                            //音频模式下或者异形视频时系统全屏与竖屏全屏是不同功能的全屏按钮
                            if (mType.equals("audio") || isVerticalVideo()) {
                                BaseConstants.isVerticalFull = !BaseConstants.isVerticalFull;
                                if (BaseConstants.isVerticalFull) {
                                    ibShowchaper.setVisibility(View.VISIBLE);
                                    if (BaseConstants.signStatus) {
                                        ibSignframe.setVisibility(View.VISIBLE);
                                    } else {
                                        ibSignframe.setVisibility(View.GONE);
                                    }
                                    tvName.setCustomVisibility(View.VISIBLE);
                                    tvChapter.setCustomVisibility(View.VISIBLE);
                                    setLlSeektimeParams();
                                } else {
                                    ibShowchaper.setVisibility(View.GONE);
                                    ibSignframe.setVisibility(View.GONE);
                                    tvName.setCustomVisibility(View.INVISIBLE);
                                    tvChapter.setCustomVisibility(View.INVISIBLE);
                                }
                                setVerticalVideoView();
                                mFullScreenHandler.toggleFullScreen_();
                                updateFullScreen();
                                if (mType.equals("audio") && !mPlayer.isPlaying() && ivAudioEllipse != null) {
                                    ivAudioEllipse.pauseAnimation();
                                }
                            } else {
                                mFullScreenHandler.toggleFullScreen();
                                hideMediaController();
                            }
                        }
                    }
                });
            }

        }
    }
}
