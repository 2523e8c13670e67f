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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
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
import com.whatyplugin.base.utils.DensityUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AliFragmentVertical extends BaseVerticalFragment implements View.OnLayoutChangeListener, View.OnClickListener, MCTimeInterface, SaveRecordInterface, OrientationHelper.OnOrientationChangeListener, TCInputTextMsgDialog.OnTextSendListener, Handler.Callback,
        SoftKeyboardStateHelper.SoftKeyboardStateListener {
    private static final int OVERLAY_PERMISSION_REQ_CODE = 1234;
    public GoneWaterMark goneWaterMark;
    public buyStatus buy_status;
    public CallPositionRush callPositionRush;
    public long mCurrentPosition;
    public int mPlayerState = 0;
    AliPlayComplete complete;
    private boolean mIsOpenBarrage = true;
    private String seekTime;
    protected AliPlayer mPlayer;
    private Activity mActivity;
    protected ControlHandler mHandler;
    protected Handler mCompleteCircleProgressHandler;
    private AliBigVideoPlayViewVertical mBigVideoPlayerView;
    private static boolean screenIsLock;
    protected FullScreenHandlerTitle mFullScreenHandler;
    private int mProgressWidth;
    private static String url;
    private int selectedIndex = -1;
    private int mCompleteCircleProgress = 0;

    public interface GoneWaterMark {
        void goneWater(boolean cangone);
    }
    public interface buyStatus {
        void buy();
    }
    public interface CallPositionRush {
        void call_positionRush(int position);
    }

    public interface FullScreenHandlerTitle {
        void toggleFullScreen_();

        void toggleFullScreen();

        void configurationChangedFullScreen();

        boolean isFullScreen_();

        void toggleToVertical_();
    }

    @Override
    public void onClick(View v) {

        if (BaseConstants.isShowCompletionProgress) {
            if (
                    v.getId() != R.id.rl_cancelplaynext &&
                            v.getId() != R.id.iv_full_replay &&
                            v.getId() != R.id.fl_playnext
                            && v.getId() != R.id.iv_full_prev
            )
                return;
        }

        if (v.getId() == R.id.mediacontroller_play_pause || v.getId() ==
                R.id.mediacontroller_play_pause_full || v.getId() == R.id.ib_bigplay) {
            if (mPlayer != null) {
                if (mPlayerState == 3) {
                    changeLayout(true);
                    mPlayerState = 4;
                    BaseConstants.isPaused = true;
                    mPlayer.pause();
                    iv_pip_pause.setImageResource(R.mipmap.pip_play);
                    danmakuView.pause();
                    ibBigplay.setVisibility(View.VISIBLE);
                } else {
                    changeLayout(false);
                    iv_pip_pause.setImageResource(R.mipmap.pip_pause);

                    if (mPlayerState == 6) {
                        setVideoPath(url);
                    } else {
                        mPlayerState = 3;
                        BaseConstants.isPaused = false;
                        mPlayer.start();
                        if (danmakuView != null) {
                            danmakuView.resume();
                        }
                    }
                    ibBigplay.setVisibility(View.GONE);
                }
                showMediaController_();
            }
        } else if (v.getId() == R.id.pip_forward) {
            if (getCurrentPosition() + 5000 >= mPlayer.getDuration()) {
                mPlayer.seekTo(mPlayer.getDuration());
            } else {
                mCurrentPosition = mCurrentPosition + 5000;
                mPlayer.seekTo(mCurrentPosition, IPlayer.SeekMode.Accurate);
            }
        } else if (v.getId() == R.id.tv_buy || v.getId() == R.id.button_buy) {
            // 去购买
            if (screenIsLock) {
                BaseConstants.isVerticalVideoLock = false;
                screenIsLock = false;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap
                        .verticalvideo_unlock));
                rlFsTopControl.setVisibility(View.VISIBLE);
                llFsRightLikeControl.setVisibility(View.VISIBLE);
                rlFsBottomControl.setVisibility(View.VISIBLE);
                showMediaController();
            }

            if (isFullScreen_() && getActivity() != null) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            pause_();
            if (buy_status != null) {
                buy_status.buy();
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
            if (null != ibBigplay) {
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
        } else if (v.getId() == R.id.button_study) {
            //前往试学判断
            if (rl_tobuy != null && rl_tobuy.getVisibility() == View.VISIBLE) {
                rl_tobuy.setVisibility(View.GONE);
            }
            if (verticalVideoItemModel != null) {
                if (verticalVideoItemModel.isLockStatus()) {
                    //锁
                    if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType().equals("audio") || verticalVideoItemModel.getPushItemType().equals
                            ("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                        if (callPositionRush != null) {
                            callPositionRush.call_positionRush(verticalVideoItemModel.getItemPosition());
                        }
                    } else {
                        if (VideoConfig.sLevelToLearnEventListener != null) {
                            JSONObject jsonObject = new JSONObject();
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
                } else {

                    if (verticalVideoItemModel.isFlag() && verticalVideoItemModel.isProhibitLearn()) {
                        if (!verticalVideoItemModel.getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            if (verticalVideoItemModel.getPushItemType().equals("courseware") || verticalVideoItemModel.getPushItemType().equals("video") || verticalVideoItemModel.getPushItemType()
                                    .equals("audio") ||
                                    verticalVideoItemModel.getPushItemType().equals("video_video") || verticalVideoItemModel.getPushItemType().equals("video_image")) {
                                //表示可以试学
                                if (callPositionRush != null) {
                                    callPositionRush.call_positionRush(verticalVideoItemModel.getItemPosition());
                                }
                            } else {
                                if (VideoConfig.sLevelToLearnEventListener != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        if (verticalVideoItemModel != null) {
                                            jsonObject.put("id", verticalVideoItemModel.getPushItemId());
                                        }
                                    } catch (Exception e) {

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
            }
        } else if (v.getId() == R.id.pip_pause) {
            if (mPlayerState == 3) {
                BaseConstants.isPaused = true;
                mPlayerState = 4;
                mPlayer.pause();
                changeLayout(true);
                iv_pip_pause.setImageResource(R.mipmap.pip_play);
            } else {
                BaseConstants.isPaused = false;
                mPlayerState = 3;
                mPlayer.start();
                if (ibBigplay != null) {
                    if (ibBigplay.getVisibility() == View.VISIBLE) {
                        ibBigplay.setVisibility(View.GONE);
                    }
                }
                changeLayout(false);
                iv_pip_pause.setImageResource(R.mipmap.pip_pause);
            }

        } else if (v.getId() == R.id.pip_rewind) {
            if (getCurrentPosition() > 5000) {
                mPlayer.seekTo(getCurrentPosition() - 5000);
            } else {
                mPlayer.seekTo(0);
            }

        } else if (v.getId() == R.id.back_to) {
            if (BaseConstants.isDownloadScreen) {
                if (isFullScreen_()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ll_control_title_view.setVisibility(View.INVISIBLE);
                } else {
                    getActivity().finish();
                }
            }

            if (isFullScreen_()) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ll_control_title_view.setVisibility(View.INVISIBLE);
                updateFullScreen_();
            } else {
                ScreenManager.pullScreen();
            }
        } else if (v.getId() == R.id.tv_ratio || v.getId() == R.id.tv_ratio_full) {
            // 选择播放比例
            mProgressWidth = mProgress.getWidth();
            choicePlaySpeedPopwindow_new();
            showMediaController();
        } else if (v.getId() == R.id.tv_resolution || v.getId() == R.id.tv_resolution_full) {
            choiceDefinitionPopWindow_new();
            showMediaController();
        } else if (v.getId() == R.id.rl_videotitle) {
            if (complete != null) {
                if (BaseConstants.isPlayingVideoHead) {
                    BaseConstants.isSkippedHead = true;
                } else if (BaseConstants.isPlayingVideoFoot) {
                    BaseConstants.isSkippedFoot = true;
                }
                complete.complete(mCurrentPosition, mPlayer.getDuration(), false);
            }
        } else if (v.getId() == R.id.ib_feedback || v.getId() == R.id.ib_feedback_buy || v.getId() == R.id.ib_feedback_study) {
            if (feedBackCallBack != null) {
                feedBackCallBack.feedback();
            }
        } else if (v.getId() == R.id.ib_screenshot) { //点击截图
            otherClick = true;
            budongClick = false;
            mPlayer.snapshot();
        } else if (v.getId() == R.id.ib_back || v.getId() == R.id.ib_back_buy || v.getId() == R.id.ib_back_study) {//回退
            if (BaseConstants.isShowCommentPopup) {
                BaseConstants.isShowCommentPopup = false;
                return;
            }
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
                if (null != mHandler) {
                    mHandler.sendEmptyMessageDelayed(8, 500);
                }
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Bundle bundle = new Bundle();
                Tools.getInstance().listener.onController(20022, bundle);
            }
        } else if (v.getId() == R.id.rl_imagebarrage || v.getId() == R.id.ib_barrage_full || v.getId() == R.id.ib_barrage) {//点击弹幕
            if (BaseConstants.bulletSwitch) {
                if (mIsOpenBarrage) {
                    danmakuView.setVisibility(View.GONE);
                    ibBarrage.setImageResource(R.mipmap.verticalvideo_barrage);
                    ibBarrageFull.setImageResource(R.mipmap.fullscreen_barrage);
                } else {
                    danmakuView.setVisibility(View.VISIBLE);
                    danmakuView.seekTo(mCurrentPosition);
                    String themColorString = BaseConstants.THEMECOLOR_STRING.replace("#", "");
                    ibBarrage.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "verticalvideo_openbarrage_" + themColorString, "mipmap"));
                    ibBarrageFull.setImageResource(AppUtils.getResourcesId(BaseConstants.mainActivity, "fullscreen_openbarrage_" + themColorString, "mipmap"));
                }
                mIsOpenBarrage = !mIsOpenBarrage;
            } else {
                if (null != mActivity)
                    Toast.makeText(mActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(BaseConstants.mainActivity, "该视频未开放弹幕功能", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.rl_cancelplaynext) {
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(8, 500);
            }
            BaseConstants.isShowCompletionProgress = false;
            if (null != mCompleteCircleProgressHandler) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(9, 500);
            }
            mPlayerState = 4;
            ibBigplay.setVisibility(View.VISIBLE);
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
        } else if (v.getId() == R.id.fl_playnext) {
            if (BaseConstants.viewPagerPosition < BaseConstants.viewPagerVideoSize - 1) {
                BaseConstants.isShowCompletionProgress = false;
                mCompleteCircleProgress = 0;
                flPlayNext.setVisibility(View.GONE);
                rlPlayNext.setVisibility(View.GONE);
                progressBarView.setVisibility(View.GONE);
                if (null != mCompleteCircleProgressHandler) {
                    mCompleteCircleProgressHandler.removeMessages(1);
                }
                if (complete != null) {
                    VideoConfig.barrageList.clear();
                    rlCompletion.setVisibility(View.GONE);
                    complete.complete(mCurrentPosition, mPlayer.getDuration(), false);
                }
            } else {
                replayCurrentVideo();
            }
        } else if (v.getId() == R.id.iv_full_replay) {
            replayCurrentVideo();
        } else if (v.getId() == R.id.iv_full_prev) {
            BaseConstants.isShowCompletionProgress = false;
            BaseConstants.isClickFullPrev = true;
            if (null != mCompleteCircleProgressHandler) {
                mCompleteCircleProgressHandler.removeMessages(1);
            }
            mCompleteCircleProgress = 0;
            seekTime = "0";
            mPlayer.seekTo(0);
            mPlayerState = 6;
            BaseConstants.isVerticalFull = false;
            BaseConstants.isVerticalConfigurationChanged = false;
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
            if (null != mFullScreenHandler) {
                mFullScreenHandler.toggleFullScreen_();
            }
            rlCompletion.setVisibility(View.GONE);
            rlPlayNext.setVisibility(View.GONE);
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(8, 500);
            }
        } else if (v.getId() == R.id.rl_screenshot) {//点击截图布局

        } else if (v.getId() == R.id.rl_fullplay) {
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
        } else if (v.getId() == R.id.ib_showchaper) {
            if (BaseConstants.isShowCommentPopup) {
                return;
            }
            showChapterPopWindow();
        } else if (v.getId() == R.id.ib_sign) {
            if (!isFastClick()) {
                otherClick = false;
                budongClick = true;
                mPlayer.snapshot();
            }
        } else if (v.getId() == R.id.ib_airplay) {
            if (BaseConstants.isShowCommentPopup) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(BaseConstants.mainActivity)) {
                    new AlertDialog.Builder(BaseConstants.mainActivity)
                            .setMessage(R.string.pip_overlay_permission_dialog)
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (VideoConfig.sPipStatusEventListener != null) {
                                        JSONObject jsonObject = new JSONObject();
                                        try {
                                            jsonObject.put("status", true);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        VideoConfig.sPipStatusEventListener.success(jsonObject, false);
                                    }
                                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + BaseConstants.mainActivity.getPackageName()));
                                    BaseConstants.mainActivity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                                }
                            })
                            .setNegativeButton("否", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create().show();
                } else {
                    if (VideoConfig.sPipStatusEventListener != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("status", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        VideoConfig.sPipStatusEventListener.success(jsonObject, false);
                    }
                    hideMediaController_();
                    BaseConstants.isInPip = true;
                    //关闭弹幕
                    if (null != danmakuView) {
                        danmakuView.setVisibility(View.GONE);
                    }
                    ibBigplay.setVisibility(View.GONE);
                    if (BaseConstants.dragControl) {
                        iv_pip_forword.setVisibility(View.VISIBLE);
                        iv_pip_rewind.setVisibility(View.VISIBLE);
                    } else {
                        iv_pip_forword.setVisibility(View.GONE);
                        iv_pip_rewind.setVisibility(View.GONE);
                    }
                    pipProgressbar.setVisibility(View.VISIBLE);
                    pipProgressbar.setMax(1000);
                    LayerDrawable layerDrawable = (LayerDrawable) pipProgressbar.getProgressDrawable();
                    ColorDrawable colorDrawable = new ColorDrawable();
                    if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
                        colorDrawable.setColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
                    } else {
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

        } else if (v.getId() == R.id.ib_comment) {
            likeStatus.openComment();
        } else if (v.getId() == R.id.ib_lock) {//锁屏
            if (screenIsLock) {
                BaseConstants.isVerticalVideoLock = false;
                screenIsLock = false;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap
                        .verticalvideo_unlock));
                rlFsTopControl.setVisibility(View.VISIBLE);
                llFsRightLikeControl.setVisibility(View.VISIBLE);
                rlFsBottomControl.setVisibility(View.VISIBLE);
                showMediaController();
                if (mPlayerState == 3) {
                    ibBigplay.setVisibility(View.GONE);
                } else if (mPlayerState == 4) {
                    ibBigplay.setVisibility(View.VISIBLE);
                }
            } else {
                BaseConstants.isVerticalVideoLock = true;
                if (null != mHandler)
                    mHandler.removeMessages(3);
                screenIsLock = true;
                ibLock.setImageDrawable(getResources().getDrawable(R.mipmap
                        .verticalvideo_lock));
                clickLockHideController();
                addNotice("已锁屏", false);
                ibBigplay.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.iv_send_barrage) {//点击发送弹幕
            String barrageContent = etBarrageRelease.getText().toString();
            if (!TextUtils.isEmpty(barrageContent)) {
                if (null != likeStatus) {
                    likeStatus.sendBarrage(barrageContent, (int) mCurrentPosition / 1000 + 1);
                }
                rlFsBottomControl.setVisibility(View.VISIBLE);
                hideSoftAndGoneBarrageInput();
            }
            hideMediaController_();
        } else if (v.getId() == R.id.rl_barrage || v.getId() == R.id.rl_barrage_full) {//弹幕发送布局
            showEtBarrageRelease();
        } else if (v.getId() == R.id.tv_fold) {
            if (tvName.isExpand()) {
                tvFold.setText("展开");
                if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                    if (rl_tryWatch != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                        if (isFullScreen_()) {
                            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 80));
                        } else {
                            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 200));
                        }
                        rl_tryWatch.setLayoutParams(layoutParams);
                    }
                }
            } else {
                tvFold.setText("收起");
                if (BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                    if (rl_tryWatch != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_tryWatch.getLayoutParams();
                        if (isFullScreen_()) {
                            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 80));
                        } else {
                            layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(BaseConstants.mainActivity, 220));
                        }
                        rl_tryWatch.setLayoutParams(layoutParams);
                    }
                }
            }
            tvName.setClickStatus();
            tvChapter.setClickStatus();
        }
    }
}
