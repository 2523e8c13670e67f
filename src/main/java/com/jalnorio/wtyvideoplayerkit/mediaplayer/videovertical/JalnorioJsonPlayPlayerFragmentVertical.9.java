package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.webkit.wtymainframekit.utils.SoftKeyboardStateHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.OrientationHelper;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.AnimationUtils;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JalnorioJsonPlayPlayerFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener,
        JalnorioMediaPlayer.Listener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, Handler.Callback, SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private static boolean screenIsLock;
    public buyStatus buy_status;
    JsonPlayComplete complete;
    protected JalnorioMediaPlayer mPlayer;
    private WindowManager.LayoutParams layoutParams;
    protected FullScreenHandler mFullScreenHandler;
    private WindowManager.LayoutParams closeLayoutParams;
    private WindowManager.LayoutParams returnLayoutParams;
    public interface JsonPlayComplete {
        void prepared(boolean autoPlay);

        void play();
        void skip(int current, int skip);
        void pause();
        void completeStatusOnly();
        void complete(long current, long duration, boolean isVip);
        void allComplete(long current, long duration);
    }
    protected PlayerHandler mHandler;
    private int progress;
    public GoneWaterMark goneWaterMark;
    public CallPositionRush callPositionRush;
    private Handler mCompleteCircleProgressHandler;
    private Activity mActivity;
    private int mCompleteCircleProgress = 0;
    private boolean isClickEtBarrage;
    private BigVideoPlayViewVertical mBigVideoPlayerView;
    private String seekTime;
    private int mIndex = -1;
    private boolean mIsOpenBarrage = true;
    boolean isShowCommentPopup;

    @Override
    public void onClick(View v) {
        if (BaseConstants.isShowCompletionProgress &&(v.getId() != R.id.rl_cancelplaynext && v.getId()!=R.id.iv_full_replay && v.getId()!=R.id.fl_playnext&&v.getId()!=R.id.iv_full_prev)) {
            return;
        }
        if (v.getId() == R.id.mediacontroller_play_pause || v.getId() == R.id.mediacontroller_play_pause_full || v.getId() == R.id.ib_bigplay) {
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    changeLayout(true);
                    BaseConstants.isPaused = true;
                    mPlayer.pause();
                    iv_pip_pause.setImageResource(R.mipmap.pip_play);
                    if (danmakuView != null) {
                        danmakuView.pause();
                    }
                    ibBigplay.setVisibility(View.VISIBLE);
                } else {
                    changeLayout(false);
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);
                    BaseConstants.isPaused = false;
                    mPlayer.start();
                    if (danmakuView != null) {
                        danmakuView.resume();
                    }
                    ibBigplay.setVisibility(View.GONE);
                }
                showMediaController();
            }

        } else if (v.getId() == R.id.pip_forward) {
            if (mPlayer.getCurrentPosition() + 5000 >= mPlayer.getDuration()) {
                mPlayer.seekTo(mPlayer.getDuration());
            } else {
                mPlayer.seekTo(mPlayer.getCurrentPosition() + 5000);
            }
        } else if (v.getId() == R.id.tv_buy || v.getId() == R.id.button_buy) {
            if (screenIsLock) {
                BaseConstants.isVerticalVideoLock = false;
                screenIsLock = false;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_unlock));
                rlFsTopControl.setVisibility(View.VISIBLE);
                llFsRightLikeControl.setVisibility(View.VISIBLE);
                rlFsBottomControl.setVisibility(View.VISIBLE);
                showMediaController();
            }
            if (isFullScreen() && getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            pause();
            if (buy_status != null) {
                buy_status.buy();
            }
        } else if (v.getId() == R.id.button_study) {
            if (rl_tobuy != null && rl_tobuy.getVisibility() == View.VISIBLE) {
                rl_tobuy.setVisibility(View.GONE);
            }
            JSONObject jsonObject = new JSONObject();
            if (verticalVideoItemModel != null) {
                if (verticalVideoItemModel.isLockStatus()) {
                    //限制
                    if (((verticalVideoItemModel.getPushItemType().equals("courseware")) || (verticalVideoItemModel.getPushItemType().equals("video")) || (verticalVideoItemModel.getPushItemType().equals("audio")) || ((verticalVideoItemModel.getPushItemType().equals("video_video"))) || (verticalVideoItemModel.getPushItemType().equals("video_image")))) {
                        if (callPositionRush != null) {
                            callPositionRush.call_positionRush(((verticalVideoItemModel)).getItemPosition());
                        }
                    } else {
                        if (VideoConfig.sLevelToLearnEventListener != null) {
                            try {
                                jsonObject.put("id", verticalVideoItemModel.getPushItemId());
                            } catch (Exception e) {
                            }
                            VideoConfig.sLevelToLearnEventListener.success(jsonObject, false);
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            Bundle bundle = new Bundle();
                            Tools.getInstance().listener.onController(20022, bundle);
                        }

                    }
                } else if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn()) {
                    if (!(verticalVideoItemModel.getItemId()).equals(VideoConfig.placeMentModel.getItemId())) {
                        if (!verticalVideoItemModel.getPushItemType().equals("courseware") && !verticalVideoItemModel.getPushItemType().equals("video") && !verticalVideoItemModel.getPushItemType().equals("audio") && !verticalVideoItemModel.getPushItemType().equals("video_video") && !verticalVideoItemModel.getPushItemType().equals("video_image")) {
                            if (VideoConfig.sLevelToLearnEventListener != null) {
                                if(verticalVideoItemModel != null) {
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
                        } else {
                            if (callPositionRush != null) {
                                callPositionRush.call_positionRush(verticalVideoItemModel.getItemPosition());
                            }
                        }
                    }
                }
            }
        } else if (v.getId() == R.id.rl_replay_buy) {
            rl_tobuy.setVisibility(View.GONE);
            if (goneWaterMark != null) {
                goneWaterMark.goneWater(false);
            }
            tv_try.setVisibility(View.VISIBLE);
            tv_buy.setVisibility(View.VISIBLE);
            rl_tryWatch.setVisibility(View.VISIBLE);
            AnimationUtils.translateAnimationTry(rl_tryWatch, -1.1f, 0.01f);
            if (ibBigplay != null) {
                ibBigplay.setVisibility(View.GONE);
                changeLayout(false);
            }
            replayCurrentVideo();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_try.setVisibility(View.GONE);
                    AnimationUtils.translateAnimationTry(rl_tryWatch, 1.75f, -0.05f);

                }
            }, 5000);
        } else if (v.getId() == R.id.pip_pause) {
            if (mPlayer.isPlaying()) {
                pipPause();
            } else {
                BaseConstants.isPaused = false;
                mPlayer.start();
                if (ibBigplay != null && ibBigplay.getVisibility() == View.VISIBLE) {
                    ibBigplay.setVisibility(View.GONE);
                }
                changeLayout(false);
                iv_pip_pause.setImageResource(R.mipmap.pip_pause);
            }
        } else if (v.getId() == R.id.pip_rewind) {
            if (mPlayer.getCurrentPosition() > 5000) {
                mPlayer.seekTo(mPlayer.getCurrentPosition() - 5000);
            } else {
                mPlayer.seekTo(0);
            }
        } else if (v.getId() == R.id.back_to) {

            if (BaseConstants.isZHKT || BaseConstants.isZHKS) {
                if (getActivity() != null) {
                    Bundle bundle = new Bundle();
                    Tools.getInstance().listener.onController(20024, bundle);
                }
            }
            if (isFullScreen()) {
                if (BaseConstants.isHorizontalScreen) {
                    Bundle bundle = new Bundle();
                    Tools.getInstance().listener.onController(20022, bundle);
                } else {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ll_control_title_view.setVisibility(View.GONE);
                    updateFullScreen();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (v.getId() == R.id.tv_ratio || v.getId() == R.id.tv_ratio_full) {
            choicePlaySpeedPopwindow_new();
            showMediaController();
        } else if (v.getId() == R.id.tv_resolution || v.getId() == R.id.tv_resolution_full) {
            choiceDefinitionPopWindow_new();
            showMediaController();
        } else if (v.getId() == R.id.rl_videotitle) {
            if (BaseConstants.isPlayingVideoHead) {
                BaseConstants.isSkippedHead = true;
            } else if (BaseConstants.isPlayingVideoFoot) {
                BaseConstants.isSkippedFoot = true;
            }
            //视频片头、片尾跳过
            if (complete != null) {
                complete.complete(mPlayer.getCurrentPosition(), mPlayer.getDuration(), false);
            }
        } else if (v.getId() == R.id.ib_feedback || v.getId() == R.id.ib_feedback_buy || v.getId() == R.id.ib_feedback_study) {
            if (feedBackCallBack != null) {
                feedBackCallBack.feedback();
            }
        } else if (v.getId() == R.id.ib_screenshot) {
        } else if (v.getId() == R.id.ib_back || v.getId() == R.id.ib_back_buy || v.getId() == R.id.ib_back_study) {
            if (BaseConstants.isShowCommentPopup) {
                BaseConstants.isShowCommentPopup = false;
                return;
            }
            BaseConstants.isVerticalConfigurationChanged = false;
            if (BaseConstants.isVerticalFull || isFullScreen_()) {
                if (isFullScreen_()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    //关闭全屏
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

                    hideMediaController();
                }
                initRlSeekRelativeLayout();

                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(8, 500);
                }

            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Bundle bundle = new Bundle();
                Tools.getInstance().listener.onController(20022, bundle);
            }
        } else if (v.getId() == R.id.rl_imagebarrage|| v.getId() == R.id.ib_barrage_full || v.getId() == R.id.ib_barrage) {
            if (BaseConstants.bulletSwitch) {
                if (mIsOpenBarrage) {
                    danmakuView.setVisibility(View.GONE);
                    ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                    ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    danmakuView.seekTo(mPlayer.getCurrentPosition());
                    String color = BaseConstants.THEMECOLOR_STRING.replace("#", "");
                    ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "verticalvideo_openbarrage_".concat(color), "mipmap"));
                    ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "fullscreen_openbarrage_".concat(color), "mipmap"));
                }
                mIsOpenBarrage = !mIsOpenBarrage;

            } else {
                if(mActivity != null) {
                    Toast.makeText(mActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(BaseConstants.mainActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                }
            }
        }else if (v.getId() == R.id.rl_barrage || v.getId() == R.id.rl_barrage_full) {
            isClickEtBarrage = true;
            showEtBarrageRelease();
        }else if (v.getId() == R.id.iv_send_barrage) {
            String content =  etBarrageRelease.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                if (likeStatus != null) {
                    likeStatus.sendBarrage(content, (int) mPlayer.getCurrentPosition() / 1000 + 1);
                }
                rlFsBottomControl.setVisibility(View.VISIBLE);
                hideSoftAndGoneBarrageInput();
            }
            hideMediaController();
        } else if (v.getId() == R.id.ib_airplay) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(BaseConstants.mainActivity)) {
                    new AlertDialog.Builder(BaseConstants.mainActivity)
                            .setMessage(R.string.pip_overlay_permission_dialog)
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if(VideoConfig.sPipStatusEventListener != null) {
                                        JSONObject data = new JSONObject();
                                        try {
                                            data.put("status",true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        VideoConfig.sPipStatusEventListener.success(data,false);
                                    }
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + BaseConstants.mainActivity.getPackageName()));
                                    BaseConstants.mainActivity.startActivityForResult(intent, 1234);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                } else {
                    if(VideoConfig.sPipStatusEventListener != null) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("status",true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VideoConfig.sPipStatusEventListener.success(data,false);
                    }
                    hideMediaController();
                    BaseConstants.isInPip = true;
                    mPlayer.start();
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);
                    if (!BaseConstants.dragControl) {
                        iv_pip_forword.setVisibility(View.GONE);
                        iv_pip_rewind.setVisibility(View.GONE);
                    } else {
                        iv_pip_forword.setVisibility(View.VISIBLE);
                        iv_pip_rewind.setVisibility(View.VISIBLE);
                    }
                    pipProgressbar.setVisibility(View.VISIBLE);
                    pipProgressbar.setMax(1000);
                    LayerDrawable layerDrawable = (LayerDrawable) pipProgressbar.getProgressDrawable();

                    ColorDrawable colorDrawable = new ColorDrawable();
                    if(BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7){
                        colorDrawable.setColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
                    }else{
                        colorDrawable.setColor(getResources().getColor(R.color.theme_color));
                    }
                    layerDrawable.setDrawableByLayerId(android.R.id.progress, new ClipDrawable(colorDrawable, Gravity.START, ClipDrawable.HORIZONTAL));

                    layoutParams = PIPWindowManager.getInstance().getWindowLayoutParams(1);
                    closeLayoutParams = PIPWindowManager.getInstance().getWindowLayoutParams(2);
                    returnLayoutParams = PIPWindowManager.getInstance().getWindowLayoutParams(3);
                    if (mBigVideoPlayerView != null) {
                        showFloatingWindow(mBigVideoPlayerView);
                    }
                }
            }
        }
        else if (v.getId() == R.id.ib_comment) {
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
            } else {
                BaseConstants.isVerticalVideoLock = true;
                if (mHandler != null) {
                    mHandler.removeMessages(3);
                }
                screenIsLock = true;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap.verticalvideo_lock));
                clickLockHideController();
                addNotice("已锁屏" , false);
                ibBigplay.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.rl_cancelplaynext) {
            //取消自动播放进度
            BaseConstants.isShowCompletionProgress = false;
            if (mCompleteCircleProgressHandler != null) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
        } else if (v.getId() == R.id.fl_playnext) {
            //播放下一个
            if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize-1) {
                BaseConstants.isShowCompletionProgress = false;
                mCompleteCircleProgress = 0;
                flPlayNext.setVisibility(View.GONE);
                rlPlayNext.setVisibility(View.GONE);
                progressBarView.setVisibility(View.GONE);
                if (mCompleteCircleProgressHandler != null) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                if (complete != null) {
                    VideoConfig.barrageList.clear();
                    rlCompletion.setVisibility(View.GONE);
                    complete.complete(mPlayer.getCurrentPosition(), mPlayer.getDuration(), false);
                }
            } else {
                replayCurrentVideo();
            }
        } else if (v.getId() == R.id.rl_fullplay) {
            //切换全屏播放
            if (isFullScreen_()) {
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
            } else {
                rlBarrage.setVisibility(View.GONE);
                rl_fullscreen_control.setVisibility(View.VISIBLE);
                llSeektime.setVisibility(View.GONE);
                mTvRatio.setVisibility(View.GONE);
                mTvResolution.setVisibility(View.GONE);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            initRlSeekRelativeLayout();
        } else if (v.getId() == R.id.iv_full_replay) {
            //重播
            BaseConstants.isShowCompletionProgress = false;
            if (mCompleteCircleProgressHandler != null) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            mPlayer.start();
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_full_prev) {
            //回到开头并退出全屏
            BaseConstants.isShowCompletionProgress = false;
            BaseConstants.isClickFullPrev = true;
            if (mCompleteCircleProgressHandler != null) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            BaseConstants.isVerticalFull=false;
            BaseConstants.isVerticalConfigurationChanged=false;
            setVerticalVideoView();
            mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
            mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
            ibBigplay.setVisibility(View.VISIBLE);
            rlBarrage.setVisibility(View.GONE);
            rl_fullscreen_control.setVisibility(View.VISIBLE);
            llSeektime.setVisibility(View.GONE);
            mTvRatio.setVisibility(View.GONE);
            mTvResolution.setVisibility(View.GONE);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            if (mFullScreenHandler != null) {
                mFullScreenHandler.toggleFullScreen();
            }
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
            if (mHandler != null) {
                mHandler.sendEmptyMessageDelayed(8, 500);
            }
        }else if (v.getId() == R.id.tv_fold) {
            if (tvName.isExpand()) {
                tvFold.setText("展开");
            } else {
                tvFold.setText("收起");
            }
            tvName.setClickStatus();
            tvChapter.setClickStatus();
        } else if (v.getId() == R.id.ib_showchaper) {
            //显示章节信息
            if (BaseConstants.isShowCommentPopup) {
                return;
            }
            showChapterPopWindow();
        } else if (v.getId() == R.id.ib_sign) {
            if (!isFastClick()) {
                captureSurfaceView();
            }
        }
    }

    public interface buyStatus {
        void buy();
    }

    public interface GoneWaterMark {
        void goneWater(boolean flag);
    }

    public interface CallPositionRush {
        void call_positionRush(int position);
    }

    public interface FullScreenHandler {
        void configurationChangedFullScreen();

        boolean isFullScreen();

        void toggleFullScreen();

        void toggleFullScreen_();
    }

}
