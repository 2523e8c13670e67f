package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.common.Constant;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.ProgressBarView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.widget.JalnorioMediaPlayerView;

import org.json.JSONObject;

/**
 * 垂直视频页面公共类
 */
public class JalnorioMediaPlayerCommonFragmentVertical extends Fragment implements OrientationHelper.OnOrientationChangeListener, View.OnClickListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener{
    public int mPlayerState = 0;
    /**
     * 关于视频后台播报
     **/
    public static FeedBackCallBack feedBackCallBack;
    public LikeStatus likeStatus;
    public CallPositionRush callPositionRush;
    public buyStatus buy_status;
    public interface FeedBackCallBack {
        void feedback();
    }

    public interface LikeStatus {
        void like(String id);

        void sendBarrage(String barrageText, int barrageTime);

        void openComment();

        void closeComment();
    }

    public interface buyStatus {
        void buy();
    }

    public interface SFPPlayComplete {
        void complete(long currentPosition, long totalPosition);
    }

    public interface CallPositionRush {
        void call_position(int position);
    }
    public VerticalVideoItemModel verticalVideoItemModel;
    private JalnorioMediaPlayerView mPlayerView; // 视频播放器
    protected RelativeLayout rl_tostudy;
    protected ImageButton ib_feedback_study;
    protected TextView button_study;
    protected ImageButton ib_back_study;
    protected ImageButton ibSignframe;
    private ImageButton ibShowchaper;
    public RelativeLayout rl_tobuy;
    public ImageButton ib_feedback_buy;
    protected TextView tv_buy;
    public Button button_buy;
    public RelativeLayout rl_replay_buy;
    public ImageButton ib_back_buy;
    private ImageButton mPlayPauseButton, mPlayPauseButtonFull;
    private RelativeLayout rl_fullscreen_control;
    private RelativeLayout rl_fullplay;
    private TextView mTvResolution,mTvRatio;
    private Handler mCompleteCircleProgressHandler;
    private int mCompleteCircleProgress = 0;//记录进度条的进度，0-100
    private ProgressBarView progressBarView;
    private RelativeLayout rlCompletion,rlPlayNext;
    private SFPbtnOnClickListener sfpbtnOnClickListener;
    private String playingUrl;
    private static SFPMediaPlayerListener mPlayerViewListener;
    public SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;
    private int currentPosition;
    private boolean isFullScreen;
    private int length;
    private MessageHandler mHandler;

    private ImageButton ibBarrage,ibBarrageFull,ibBigplay;
    private LinearLayout llFsRightLikeControl;
    private LinearLayout llSeektime;
    private EditText etBarrageRelease;
    private boolean mIsOpenBarrage = true;
    private ImageButton ibLock;
    private RelativeLayout rlFsTopControl, rlFsBottomControl; // 全屏顶部，底部控制栏
    private FrameLayout flPlayNext;
    private RelativeLayout rlBarrage;  // 输入框弹出
    private static boolean screenIsLock = false;
    private RelativeLayout rl_screenshot;
    private TextView tvFold;
    private SpannableFoldTextView tvName;
    private SpannableFoldTextView tvChapter;
    private FullScreenHandler mFullScreenHandler;
    private boolean mIsBig;
    private String seekTime;
    private SFPPlayComplete complete;
    private DanmakuView danmakuView;
    private boolean otherClick;
    private boolean budongClick;
    private Activity mActivity;
    @Override
    public void onClick(View v) {
        if (!BaseConstants.isShowCompletionProgress || v.getId() == R.id.rl_cancelplaynext || v.getId() == R.id.iv_full_replay || v.getId() == R.id.fl_playnext || v.getId() == R.id.iv_full_prev) {

            if (v.getId() == R.id.mediacontroller_play_pause || v.getId() == R.id.mediacontroller_play_pause_full || v.getId() == R.id.ib_bigplay) {
                if (mPlayerView != null) {
                    if (mPlayerView.isPlaying()) {
                        Constant.ZoomOp = true;
                        mPlayerState = 4;
                        mPlayerView.setPlayState(4);
                        mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                        mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
                        changeLayout(true);
                        mPlayerView.pause();
                        if (getBindVideo() != null) {
                            getBindVideo().mPlayerView.setPlayState(4);
                            getBindVideo().mPlayerState = 4;
                            getBindVideo().pause();
                            getBindVideo().danmakuView.pause();
                        }
                        BaseConstants.isPaused = true;
                        if (danmakuView != null) {
                            danmakuView.pause();
                        }
                        if (mIsBig) {
                            ibBigplay.setVisibility(View.VISIBLE);
                        }

                    } else {
                        Constant.ZoomOp = false;
                        changeLayout(false);
                        mPlayerState = 3;
                        mPlayerView.setPlayState(3);
                        mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_pause);
                        mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_pause);
                        if (mPlayerState == 6) {
                            setVideoPath(playingUrl,null);
                        } else {
                            BaseConstants.isPaused = false;
                            mPlayerView.start();
                            if (getBindVideo() != null) {
                                getBindVideo().mPlayerView.setPlayState(3);
                                getBindVideo().mPlayerState = 3;
                                getBindVideo().start();
                                if (getBindVideo().danmakuView != null) {
                                    getBindVideo().danmakuView.resume();
                                }
                            }
                            if (danmakuView != null) {
                                danmakuView.resume();
                            }
                        }
                        ibBigplay.setVisibility(View.GONE);
                    }
                    showMediaController();
                }
            } else if (v.getId() == R.id.back_to) {

            }else if (v.getId() == R.id.button_study) {
                if (rl_tobuy!=null && rl_tobuy.getVisibility()==View.VISIBLE){
                    rl_tobuy.setVisibility(View.GONE);
                }
                if (rl_tostudy!=null &&rl_tostudy.getVisibility()==View.VISIBLE){
                    rl_tostudy.setVisibility(View.GONE);
                }
                if (verticalVideoItemModel != null) {
                    if (verticalVideoItemModel.isLockStatus()) {
                        if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                            if (callPositionRush != null) {
                                callPositionRush.call_position(verticalVideoItemModel.getItemPosition());
                            }

                        } else {
                            if (null != VideoConfig.sLevelToLearnEventListener) {
                                JSONObject jsonObject = new JSONObject();
                                if (verticalVideoItemModel != null) {
                                    try {
                                        jsonObject.put("id", verticalVideoItemModel.getPushItemId());
                                    } catch (Exception e) {
                                    }
                                }
                                VideoConfig.sLevelToLearnEventListener.success(jsonObject, false);
                                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                Bundle bundle = new Bundle();
                                Tools.getInstance().listener.onController(20022, bundle);
                            }
                        }

                    } else {
                        if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) && verticalVideoItemModel.isMultiNode()) {
                            if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                if (callPositionRush != null) {
                                    callPositionRush.call_position(verticalVideoItemModel.getItemPosition());
                                }
                            } else {
                                if (null != VideoConfig.sLevelToLearnEventListener) {
                                    JSONObject jsonObject = new JSONObject();
                                    if (verticalVideoItemModel != null) {
                                        try {
                                            jsonObject.put("id", verticalVideoItemModel.getPushItemId());
                                        } catch (Exception e) {
                                        }
                                    }
                                    VideoConfig.sLevelToLearnEventListener.success(jsonObject, false);
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    Bundle bundle = new Bundle();
                                    Tools.getInstance().listener.onController(20022, bundle);
                                }
                            }
                        } else if ( verticalVideoItemModel.isFlag() &&verticalVideoItemModel.isProhibitLearn() && !verticalVideoItemModel.isMultiNode() && !verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                if (callPositionRush != null) {
                                    callPositionRush.call_position(verticalVideoItemModel.getItemPosition());
                                }

                            } else {
                                if (null != VideoConfig.sLevelToLearnEventListener) {
                                    JSONObject jsonObject = new JSONObject();
                                    if (verticalVideoItemModel != null) {
                                        try {
                                            jsonObject.put("id", verticalVideoItemModel.getPushItemId());
                                        } catch (Exception e) {
                                        }
                                    }
                                    VideoConfig.sLevelToLearnEventListener.success(jsonObject, false);
                                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                    Bundle bundle = new Bundle();
                                    Tools.getInstance().listener.onController(20022, bundle);
                                }
                            }
                        }
                    }
                }
            } else if (v.getId() == R.id.tv_ratio || v.getId() == R.id.tv_ratio_full) {   // 码率
                choicePlaySpeedPopwindow();
                showMediaController();
            }  else if (v.getId() == R.id.tv_resolution || v.getId() == R.id.tv_resolution_full) {   // 分辨率
                if (smThreeVideoPlayViewVertical .getSFPType().equals("1")){
                    choiceDefinitionPopWindow_ali();
                }else{
                    choiceDefinitionPopWindow_Json();
                }

                showMediaController();
            } else if (v.getId() == R.id.tv_buy||v.getId()==R.id.button_buy) {
                if (screenIsLock) {
                    BaseConstants.isVerticalVideoLock = false;
                    screenIsLock = false;
                    ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                    rlFsTopControl.setVisibility(View.VISIBLE);
                    llFsRightLikeControl.setVisibility(View.VISIBLE);
                    rlFsBottomControl.setVisibility(View.VISIBLE);
                    showMediaController();
                }
                if (isFullScreen() && getActivity()!=null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                pause();
                if (buy_status != null) {
                    buy_status.buy();
                }

            } else if (v.getId() == R.id.rl_replay_buy) {
                rl_tobuy.setVisibility(View.GONE);
                seekTo(0);
                start();
            } else if (v.getId() == R.id.ib_feedback || v.getId()==R.id.ib_feedback_buy || v.getId() == R.id.ib_feedback_study) {
                if (feedBackCallBack != null) {
                    feedBackCallBack.feedback();
                }
            } else if (v.getId() == R.id.ib_screenshot) {
                mPlayerView.snapShot();
            } else if (v.getId() == R.id.ib_back || v.getId()==R.id.ib_back_buy || v.getId() == R.id.ib_back_study) {
                if (BaseConstants.isShowCommentPopup){
                    BaseConstants.isShowCommentPopup = false;
                    return;
                }
                BaseConstants.isVerticalConfigurationChanged = false;
                if (BaseConstants.isVerticalFull || isFullScreen() ){
                    if (isFullScreen()) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        BaseConstants.isVerticalFull = false;
                        BaseConstants.isClickFullPrev = true;
                        setVerticalVideoView();
                        setLlSeektimeParams();
                        if (getBindVideo() != null) {
                            getBindVideo().setVerticalVideoView();
                            getBindVideo().setLlSeektimeParams();
                        }
                        if (mFullScreenHandler != null) {
                            toggleFullScreen();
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
                        toggleFullScreen();
                        setVerticalVideoView();
                        if (getBindVideo() != null) {
                            getBindVideo().setVerticalVideoView();
                            getBindVideo().setLlSeektimeParams();
                        }
                        hideMediaController();
                    }
                    initRlSeekRelativeLayout();
                }else {
                    //退回原竖屏窗口大小
                    Tools.getInstance().listener.onController(20022,new Bundle());
                }
                tvFold.setText("展开");
                tvName.setNormalStatus();
                tvChapter.setNormalStatus();
            }  else if (v.getId() == R.id.rl_imagebarrage || v.getId() == R.id.ib_barrage_full || v.getId() == R.id.ib_barrage) {
                if (BaseConstants.bulletSwitch) {
                    if (!mIsOpenBarrage && !getBindVideo().mIsOpenBarrage) {
                        danmakuView.setVisibility(View.VISIBLE);
                        String color = BaseConstants.THEMECOLOR_STRING.replace("#", "");
                        ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_openbarrage_"+color,"mipmap"));
                        ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"fullscreen_openbarrage_"+color,"mipmap"));
                        getBindVideo().danmakuView.setVisibility(View.VISIBLE);
                        getBindVideo().ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"verticalvideo_openbarrage_"+color,"mipmap"));
                        getBindVideo().ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity,"fullscreen_openbarrage_"+color,"mipmap"));

                    } else {
                        danmakuView.setVisibility(View.GONE);
                        ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                        ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                        getBindVideo().danmakuView.setVisibility(View.GONE);
                        getBindVideo().ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                        getBindVideo().ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                    }
                    mIsOpenBarrage = !mIsOpenBarrage;
                    getBindVideo().mIsOpenBarrage = !getBindVideo().mIsOpenBarrage;
                } else if (mActivity != null) {
                    Toast.makeText(mActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BaseConstants.mainActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.rl_cancelplaynext) {
                if (!BaseConstants.isVerticalFull){
                    hideBindVideoView();
                }
                BaseConstants.isShowCompletionProgress = false;
                if (mCompleteCircleProgressHandler != null) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                mCompleteCircleProgress = 0;
                seekTime = "0";
                mPlayerView.seekTo(0);
                if (getBindVideo() != null) {
                    getBindVideo().seekTo(0);
                }
                if (danmakuView != null) {
                    danmakuView.pause();
                }
                mPlayerState = 6;
                if (getBindVideo() != null) {
                    getBindVideo().mPlayerState = 6;
                }
                if (mIsBig) {
                    ibBigplay.setVisibility(View.VISIBLE);
                }
                rlCompletion.setVisibility(View.GONE);
                rlPlayNext.setVisibility(View.GONE);
            } else if (v.getId() == R.id.fl_playnext) {
                //判断当前是不是竖屏滑动的最后一条视频
                if (BaseConstants.viewPagerPosition < (BaseConstants.viewPagerVideoSize - 1)) {
                    BaseConstants.isShowCompletionProgress = false;
                    mCompleteCircleProgress = 0;
                    flPlayNext.setVisibility(View.GONE);
                    rlPlayNext.setVisibility(View.GONE);
                    progressBarView.setVisibility(View.GONE);
                    if (mCompleteCircleProgressHandler != null) {
                        mCompleteCircleProgressHandler.removeMessages(1);
                    }
                    if (complete != null) {
                        complete.complete(currentPosition, mPlayerView.getDuration());
                    }
                    if (mPlayerViewListener != null) {
                        VideoConfig.barrageList.clear();
                        mPlayerViewListener.onCompletion();
                    }
                }else{
                    replayCurrentVideo();
                }
            } else if (v.getId() == R.id.iv_full_replay) {
                replayCurrentVideo();
            } else if(v.getId() == R.id.iv_full_prev){
                BaseConstants.isShowCompletionProgress = false;
                BaseConstants.isClickFullPrev = true;
                if (mCompleteCircleProgressHandler != null) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                mCompleteCircleProgress = 0;
                seekTime = "0";
                getBindVideo().seekTime = "0";
                mPlayerView.seekTo(0);
                getBindVideo().mPlayerView.seekTo(0);
                mPlayerState = 3;
                mPlayerView.setPlayState(3);
                if (getBindVideo() != null) {
                    getBindVideo().mPlayerView.pause();
                    getBindVideo().mPlayerState = 3;
                    getBindVideo().mPlayerView.setPlayState(3);
                }
                BaseConstants.isVerticalFull = false;
                BaseConstants.isVerticalConfigurationChanged = false;
                setVerticalVideoView();
                mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
                rlBarrage.setVisibility(View.GONE);
                rl_fullscreen_control.setVisibility(View.VISIBLE);
                llSeektime.setVisibility(View.GONE);
                mTvRatio.setVisibility(View.GONE);
                mTvResolution.setVisibility(View.GONE);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                if (mFullScreenHandler != null) {
                    toggleFullScreen();
                }
                rlCompletion.setVisibility(View.GONE);
                rlPlayNext.setVisibility(View.GONE);
            } else if (v.getId() == R.id.rl_screenshot) {

            } else if (v.getId() == R.id.rl_fullplay) { // 全屏
                if (isFullScreen()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    BaseConstants.isVerticalFull = true;
                    BaseConstants.isClickBackFullPlay = true;
                    ibShowchaper.setVisibility(View.VISIBLE);
                    if (BaseConstants.signStatus) {
                        ibSignframe.setVisibility(View.VISIBLE);
                    } else {
                        ibSignframe.setVisibility(View.GONE);
                    }
                    tvName.setCustomVisibility(View.VISIBLE);
                    tvChapter.setCustomVisibility(View.VISIBLE);
                    setLlSeektimeParams();

                    setVerticalVideoView();
                    if (getBindVideo() != null) {
                        getBindVideo().setVerticalVideoView();
                        getBindVideo().setLlSeektimeParams();
                    }
                } else {
                    rlBarrage.setVisibility(View.GONE);
                    rl_fullscreen_control.setVisibility(View.VISIBLE);
                    llSeektime.setVisibility(View.GONE);
                    mTvRatio.setVisibility(View.GONE);
                    mTvResolution.setVisibility(View.GONE);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                initRlSeekRelativeLayout();
            } else if (v.getId() == R.id.ib_showchaper) {
                if(BaseConstants.isShowCommentPopup) {
                    return;
                }
                showChapterPopWindow();
            } else if (v.getId() == R.id.ib_sign) {
                BaseConstants.mCurrentPosition = mPlayerView.getCurrentPosition()/1000;
                budongClick = true;
                otherClick = false;
                if(BaseConstants.isShowCommentPopup) {
                    return;
                }
                if(isFastClick()){
                    return;
                }else {
                    mPlayerView.snapShot();
                    if (getBindVideo() != null) {
                        getBindVideo().mPlayerView.snapShot();
                    }
                }
            } else if (v.getId() == R.id.ib_airplay) {
                if(BaseConstants.isShowCommentPopup) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean settingsCanWrite = Settings.canDrawOverlays(BaseConstants.mainActivity);
                    if (!settingsCanWrite) {
                        AlertDialog alertDialog = new AlertDialog.Builder(BaseConstants.mainActivity)
                                .setMessage(R.string.pip_overlay_permission_dialog)
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + BaseConstants.mainActivity.getPackageName()));
                                        BaseConstants.mainActivity.startActivityForResult(myIntent, 1234);
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create();
                        alertDialog.show();

                    } else {
                        hideMediaController();
                        BaseConstants.isInPip = true;
                        if (danmakuView != null) {
                            danmakuView.setVisibility(View.GONE);
                        }
                        ColorDrawable colorLlDrawable = new ColorDrawable();
                        if(BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7){
                            colorLlDrawable.setColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
                        }else {
                            colorLlDrawable.setColor(getResources().getColor(R.color.theme_color));
                        }
                        ClipDrawable  patterLLDrawable = new ClipDrawable(colorLlDrawable, Gravity.START,ClipDrawable.HORIZONTAL);
                    }
                }
            } else if (v.getId() == R.id.ib_comment) {
                likeStatus.openComment();

            } else if (v.getId() == R.id.ib_lock) {
                if (screenIsLock) {
                    BaseConstants.isVerticalVideoLock = false;
                    screenIsLock = false;
                    ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                    rlFsTopControl.setVisibility(View.VISIBLE);
                    llFsRightLikeControl.setVisibility(View.VISIBLE);
                    rlFsBottomControl.setVisibility(View.VISIBLE);
                    showMediaController();
                    if (mPlayerState == 3) {
                        ibBigplay.setVisibility(View.GONE);
                    } else if (mPlayerState == 4 && mIsBig) {
                        ibBigplay.setVisibility(View.VISIBLE);
                    }
                } else {
                    BaseConstants.isVerticalVideoLock = true;
                    if (mHandler != null) {
                        mHandler.removeMessages(3);
                    }
                    screenIsLock = true;
                    ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
                    clickLockHideController();
                    addNotice("已锁屏", false);
                    ibBigplay.setVisibility(View.GONE);
                }
            } else if (v.getId() == R.id.iv_send_barrage) {
                String editTextString = etBarrageRelease.getText().toString();
                if(!TextUtils.isEmpty(editTextString)) {
                    if (likeStatus != null) {
                        likeStatus.sendBarrage(editTextString, (mPlayerView.getCurrentPosition() / 1000 + 1));
                    }
                    rlFsBottomControl.setVisibility(View.VISIBLE);
                    hideSoftAndGoneBarrageInput();
                }
                hideMediaController();
            } else if (v.getId() == R.id.rl_barrage || v.getId() == R.id.rl_barrage_full) {
                showEtBarrageRelease();
            } else if (v.getId() == R.id.tv_fold) {
                if (tvName.isExpand()) {
                    tvFold.setText("展开");
                }else{
                    tvFold.setText("收起");
                }
                tvName.setClickStatus();
                tvChapter.setClickStatus();
            }
            else if (v.getId()==R.id.mediacontroller_fullscreen){
                if(mFullScreenHandler != null){
                    if (isVerticalVideo()) {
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
                            if (getBindVideo() != null) {
                                getBindVideo().setLlSeektimeParams();
                            }
                        } else {
                            ibShowchaper.setVisibility(View.GONE);
                            ibSignframe.setVisibility(View.GONE);
                            tvName.setCustomVisibility(View.INVISIBLE);
                            tvChapter.setCustomVisibility(View.INVISIBLE);
                        }

                        setVerticalVideoView();
                        if (getBindVideo() != null) {
                            getBindVideo().setVerticalVideoView();
                        }
                        toggleFullScreen();
                    } else {
                        if(isFullScreen()){
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }else {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                        toggleFullScreen();
                        hideMediaController();
                    }

                }

            } else if (v.getId()==R.id.ib_sectionchapter){
                if (sfpbtnOnClickListener!=null&&isFullScreen()){
                    sfpbtnOnClickListener.showChapter(isFullScreen());
                }
            } else if (v.getId()==R.id.ib_sectionimage){
                if (sfpbtnOnClickListener!=null&&isFullScreen()){
                    sfpbtnOnClickListener.showThumbs(isFullScreen());
                }
            }
        }
    }
}
