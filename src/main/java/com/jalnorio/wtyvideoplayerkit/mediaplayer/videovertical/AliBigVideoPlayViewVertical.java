/*
 * A vertical-layout video player view built on the base vertical player: it loads one item model
 * into the current section, sets watermark, speed and trial options on its fragment, and starts
 * playback according to the network state. The constructor registers a connectivity receiver. On
 * each network change, that receiver pauses, resumes or shows the non-wifi prompt, based on wifi,
 * a static tapped-prompt flag shared by all instances, and a stored preference that allows
 * mobile-data playback. Screen-mode methods resize the root view on the UI thread. startNewVideo
 * installs the state callbacks, whose play event starts a one-second position timer. onDestroy
 * must be called to unregister the receiver, stop the timers, remove the fragment and release the
 * player.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.ColoredToast;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.VideoToastUtils;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The view is its own click listener, full-screen callback and fix-button callback; setData wires
 * up all three on every call.
 */
public class AliBigVideoPlayViewVertical extends AliJalnorioVideoViewVertical implements View.OnClickListener, AliJalnorioVideoViewVertical.FullScreenCallBack, AliJalnorioVideoViewVertical.FixBtnCallBack {
    /**
     * Receives the screen-mode codes 1 or 2 from adjustVideoView, adjustVideoViewForVertical and
     * ConfigurationChangedCallBack; it is assigned only through setToogleScreen.
     */
    public toogleScreen toogleScreen;
    /**
     * Taken from the item's resource URL in setData and URL-decoded in startNewVideo; when empty,
     * startNewVideo does nothing.
     */
    private String play_URL;
    /**
     * A snapshot of the playback position, taken on a connectivity change or a prompt tap; a
     * nonzero value resumes with start(position), and zero starts the video from scratch.
     */
    private int currentPosition;
    private NetWorkBroadCastReceiver mReceiver;//广播
    /**
     * Static, so the value is shared by every instance; this class sets it to true when the prompt
     * is tapped and never resets it.
     */
    private static boolean userIsClick;//==true:已经点击,到底是wifi还是流量已经知道


    /**
     * updateSeekbar reuses the Timer while it is non-null and replaces the TimerTask on each play
     * event; cancelTimer clears both.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Set to true whenever startNewVideo runs from preparePlay or from the receiver's wifi branch.
     */
    boolean isStartPlay;//是否已经开始播放了，用来判断网络变化的时候是否需要播放

    public AliBigVideoPlayViewVertical(Context context, boolean isAllowCache, VerticalVideoItemModel verticalVideoItemModel) {
        super(context, isAllowCache, verticalVideoItemModel);
        // The filter adds the connectivity action and a custom action, but onReceive acts only on
        // the connectivity action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("module_method_broadcast");
        this.mReceiver = new NetWorkBroadCastReceiver();
        // Paired with unregisterReceiver in onDestroy; without that call the receiver stays
        // registered on the context after the view is gone.
        context.registerReceiver(mReceiver, intentFilter);
    }

    public void setPlaceMentModel(PlaceMentModel placeMentModel) {
        if (ali_fragment != null) {
            ali_fragment.setPlaceMentModel(placeMentModel);
        }
    }


    public void setData(VerticalVideoItemModel verticalVideoItemModel) {
        // Resets the shared global for the largest time and copies this item's drag-control flag
        // before anything else, so the values from the previous item do not carry over.
        BaseConstants.LargestTime = 0;
        BaseConstants.dragControl = verticalVideoItemModel.isDragControl();
        //清除上一个显示的章节信息的界面
        this.mCurrentPlaySection = new MCSectionModel();
        initWithActivity(BaseConstants.mainActivity);

        setOnClickListener(this);
        setFullScreenCallBack(this);
        setFixBtnCallBack(this);


        // A gate for sequential learning: when allowLearn is "0", playback is blocked unless
        // rushLevel is set and the item reports isProhibitLearn. The blocked path shows the
        // allow-learn layer and returns before the section is filled in, so nothing is prepared or
        // played.
        if (BaseConstants.sequentialLearn && BaseConstants.allowLearn.equals("0")) {
            //循序渐进学习.不允许补课
            if (BaseConstants.rushLevel && verticalVideoItemModel.isProhibitLearn()) {
                //不限制补课权限
            } else {
                ali_fragment.showRlAllowLearn();//直到可以播放之前，不更新播放器,不播放
                return;
            }

        }

        if (verticalVideoItemModel != null) {
            mCurrentPlaySection.setId(verticalVideoItemModel.getId());
            mCurrentPlaySection.setCourseId(verticalVideoItemModel.getCourseID());
            mCurrentPlaySection.setName(verticalVideoItemModel.getTitle());
            mCurrentPlaySection.setTitle(verticalVideoItemModel.getTitle());
            mCurrentPlaySection.setRect(verticalVideoItemModel.getRect());
            mCurrentPlaySection.setMediaUrl(verticalVideoItemModel.getResourceUrl());
            mCurrentPlaySection.setSeekTime(verticalVideoItemModel.getSeekTime());
            mCurrentPlaySection.setSectionName(verticalVideoItemModel.getSectionName());
            mCurrentPlaySection.setResourceSubtitle(verticalVideoItemModel.getResourceSubtitle());
            mCurrentPlaySection.setVideoJpg(verticalVideoItemModel.getVideoJpg());
            // M3U8 info is copied only when present, so a null never overwrites the fresh
            // section's default.
            if (verticalVideoItemModel.getM3U8Info() != null) {
                mCurrentPlaySection.setM3U8Info(verticalVideoItemModel.getM3U8Info());
            }
            // Watermark choice: it is hidden when the global watermark text is empty or the item
            // is prohibited-learn, hidden while error info exists, and hidden for audio. It is
            // shown when the status is "1" or empty, and hidden for any other status. For example,
            // status "0" hides it and status "" shows it.
            if (TextUtils.isEmpty(BaseConstants.WaterMark) || verticalVideoItemModel == null || verticalVideoItemModel.isProhibitLearn()) {
                setVisableWaterMarkText(false, "");
            } else if (TextUtils.isEmpty(BaseConstants.errorInfo)) {//有错误信息时不显示水印
                if (verticalVideoItemModel.getType().equals("audio")) {
                    setVisableWaterMarkText(false, "");
                } else if ((!TextUtils.isEmpty(verticalVideoItemModel.getWaterMarkStatus())
                        && verticalVideoItemModel.getWaterMarkStatus().equals("1"))
                        || TextUtils.isEmpty(verticalVideoItemModel.getWaterMarkStatus())) {
                    setVisableWaterMarkText(true, BaseConstants.WaterMark);

                } else {
                    setVisableWaterMarkText(false, "");
                }
            } else {
                setVisableWaterMarkText(false, "");
            }

            play_URL = verticalVideoItemModel.getResourceUrl();
            if (ali_fragment != null) {
                // The speed option comes from the video config; when the config is missing or its
                // speed string is empty, "1" is passed instead.
                if (verticalVideoItemModel.getResInfo().getVideoConfig() != null && !TextUtils.isEmpty(verticalVideoItemModel.getResInfo().getVideoConfig().getVideo_speed())) {
                    ali_fragment.setIsShowSpeed(verticalVideoItemModel.getResInfo().getVideoConfig().getVideo_speed());
                } else {
                    ali_fragment.setIsShowSpeed("1");
                }
                ali_fragment.setDoubleSpeed(verticalVideoItemModel.getDoubleSpeed());
                ali_fragment.setVideoType(verticalVideoItemModel.getType());
                ali_fragment.setTrialTypeAndDuration(1, verticalVideoItemModel, ali_fragment,null);
                ali_fragment.setVerticalItemModel(verticalVideoItemModel);
                ali_fragment.setCurrentItemModel(verticalVideoItemModel);
            }

            // Playback is prepared only when there is no global error info; otherwise the error
            // text appears as a long, centred toast and the player is not started.
            if (TextUtils.isEmpty(BaseConstants.errorInfo)) {
                preparePlay();
            } else {
                ColoredToast.Maker maker = new ColoredToast.Maker(BaseConstants.mainActivity);
                maker.setColor(Color.BLACK, BaseConstants.mainActivity.getResources().getColor(R.color.color_f3f4f5));
                maker.setGravity(Gravity.CENTER, 0, 0);
                maker.makeToast(BaseConstants.errorInfo, Toast.LENGTH_LONG).show();

            }
        }
    }

    /**
     * 水印
     *
     * @param visableWaterMark 是否显示水印
     * @param str 水印文字
     */
    public void setVisableWaterMarkText(final boolean visableWaterMark, final String str) {
        // Showing is delayed by 2000 ms on a Handler bound to the calling thread's Looper, and it
        // re-checks at that time that fileVideoStatus is not "1". Hiding happens at once.
        if (visableWaterMark) {
            if (ali_watermark != null) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(verticalVideoItemModel!=null&&!verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                            ali_watermark.setVisibility(View.VISIBLE);
                            ali_watermark.setText(str);
                        }
                    }
                }, 2000);
            }
        } else {
            if (ali_watermark != null) {
                ali_watermark.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void adjustVideoView(boolean isUserClick) {
        // Full screen: a user click reports code 1. Unless the player is in vertical-full mode,
        // the floating window is snapped (when it is set up) and the view is sized to the display.
        // Otherwise, a user click reports 2 in vertical-full mode and 1 outside it, and outside
        // vertical-full the small watermark layout is reset and the view returns to half-screen
        // size.
        if (this.isFullScreen()) {
            if (this.toogleScreen != null && isUserClick) {
                this.toogleScreen.toogleScreen(1);
            }
            if (!BaseConstants.isVerticalFull) {
                //如果悬浮窗开启
                if(BaseConstants.isSnapInited) {
                    FloatWindowManager.getInstance().snapToogleScreen(1,false);
                }
                setFullScreen();
            }
        } else {
            if (this.toogleScreen != null && isUserClick) {
                if (BaseConstants.isVerticalFull) {
                    this.toogleScreen.toogleScreen(2);
                } else {
                    this.toogleScreen.toogleScreen(1);
                }
            }
            if (!BaseConstants.isVerticalFull) {
                initSmWaterLayout();
                setVerticalScreen();
            }
        }
    }

    @Override
    public void adjustVideoViewForVertical() {
        if (this.toogleScreen != null) {
            //已经是竖屏全屏,需要切换为半屏
            if (BaseConstants.isVerticalFull) {
                BaseConstants.isVerticalFull = false;
                this.toogleScreen.toogleScreen(1);
                //已经是半屏需要切换为竖屏全屏
            } else {
                BaseConstants.isVerticalFull = true;
                this.toogleScreen.toogleScreen(1);
            }
        }
        setVerticalScreen();
    }

    @Override
    public void ConfigurationChangedCallBack() {
        // After a configuration change, a view that is not full screen but still in vertical-full
        // mode reports code 2 again.
        if (!this.isFullScreen() && BaseConstants.isVerticalFull) {
            this.toogleScreen.toogleScreen(2);
        }
    }

    /**
     * 竖屏
     */
    private void setVerticalScreen() {
        // Posted to the UI handler because the layout parameters of mRootView must be changed on
        // the main thread.
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                if (!isFullScreen()) {
                    // Resizes only outside vertical-full mode: always for non-audio types, and for
                    // audio only while rl_file is visible.
                    if ((!BaseConstants.isVerticalFull && !ali_fragment.getType().equals("audio")) || (!BaseConstants.isVerticalFull && ali_fragment.getType().equals("audio") && rl_file != null && rl_file.getVisibility() == View.VISIBLE)) {
                        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                        // 高 按 屏幕 宽 的 16:9
                        int mDpiW = Resources.getSystem().getDisplayMetrics().widthPixels;
                        // The height is 9/16 of the screen width with integer division; for
                        // example, a width of 1080 gives 1080*9/16 = 607 (607.5 truncated).
                        layoutParams.height = mDpiW * 9 / 16;
                        // 宽 根据 屏幕 的 宽
                        DisplayUtils.getInstance(mContext);
                        // DisplayUtils.getInstance is called before each static getter, in the
                        // same way as in setFullScreen.
                        layoutParams.width = DisplayUtils.getDpiW(mContext);
                        mRootView.setLayoutParams(layoutParams);
                        ViewGroup.MarginLayoutParams marginLayoutParams;
                        // Reuses the parameters when they already carry margins; otherwise it
                        // wraps a copy so that setMargins has an object to write to.
                        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                            marginLayoutParams = ((ViewGroup.MarginLayoutParams) layoutParams);
                        } else {
                            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
                        }
                        // The top margin is the notch height on notched screens and the status-bar
                        // height otherwise, which keeps the video below that area.
                        if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                            marginLayoutParams.setMargins(0, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity), 0, 0);
                        } else {
                            marginLayoutParams.setMargins(0, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity), 0, 0);
                        }
                        mRootView.setLayoutParams(marginLayoutParams);
                    }
                }
            }
        });
    }

    @Override
    public void clickBack() {
        // Forwards the back action to the shared controller listener as code 20022 with an empty
        // Bundle.
        Tools.getInstance().listener.onController(20022, new Bundle());
    }

    public interface toogleScreen {
        void toogleScreen(int type);
    }

    public void setToogleScreen(toogleScreen toogleScreen) {
        this.toogleScreen = toogleScreen;
    }

    private void preparePlay() {
        // The non-wifi overlay needs this view as its listener so that onClick can handle the
        // user's permission tap.
        if (mRlNotWifiStatu != null) {
            mRlNotWifiStatu.setOnClickListener(this);//
        }
        // Decision order: with no network, nothing starts. Wifi, an earlier prompt tap, or the
        // stored ALLOWSWITCH preference each start playback and hide the overlay. When the last
        // branch is reached, userIsClick is already false, so it always shows the prompt instead.
        if (!MCNetwork.checkedNetwork(mContext)) {//无网络
            isStartPlay = false;
        } else if (MCNetwork.isWifiContected(mContext)//有网并且wifi直接播放
                || (!MCNetwork.isWifiContected(mContext) && userIsClick)//非wifi但是已经点击过允许流量播放
                || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)//已经被设置为允许流量播放
                ) {
            startNewVideo();
            if (mRlNotWifiStatu != null && mRlNotWifiStatu.getVisibility() == View.VISIBLE) {
                mRlNotWifiStatu.setVisibility(View.GONE);
                tv_wifi_set.setVisibility(View.GONE);
            }
            isStartPlay = true;
            //进入非wifi环境状态判断，还没进入过流量直接播放状态，进入提示页面
        } else if (!userIsClick) {
            isStartPlay = false;
            mRlNotWifiStatu.setVisibility(View.VISIBLE);
            tv_wifi_set.setVisibility(View.VISIBLE);


        }
    }

    public void startNewVideo() {

        // With an empty URL the method returns before installing the listener, so no state
        // callbacks are replaced.
        if (TextUtils.isEmpty(play_URL)) {
            return;
        }

        //回调部分
        this.setAliLisener(new AliBackStateComplete() {

            @Override
            public void ali_backStateComplete(long current_duration, long total_duration) {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackState != null) {
                            callBackState.call_back_state("", "7");
                        }
                    }
                });
            }

            @Override
            public void ali_backStatePrepare() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackState != null) {
                            callBackState.call_back_state("", "3");
                        }
                    }
                });
            }

            @Override
            public void ali_backStatePlay() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackState != null) {
                            callBackState.call_back_state("", "5");
                        }
                        // Each play event restarts the one-second position reporting.
                        updateSeekbar();
                    }
                });
            }

            @Override
            public void ali_backStatePause() {
                if (callBackState != null) {
                    callBackState.call_back_state("", "6");
                }
            }

        });

        // Uses the section's seek time when it is set and an empty string otherwise; the third
        // argument is always empty.
        if (mCurrentPlaySection == null) {
            setMediaUrlAndTime(DataFactory.toURLDecoded(play_URL), "", "");
        } else {
            setMediaUrlAndTime(DataFactory.toURLDecoded(play_URL), TextUtils.isEmpty(mCurrentPlaySection.getSeekTime()) ? "" : mCurrentPlaySection.getSeekTime(), "");
        }

    }

    /**
     * Reacts to connectivity changes with pause, resume or prompt, using the same conditions as
     * preparePlay plus the shared paused flag.
     */
    public class NetWorkBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // The position is captured before the foreground check, so the snapshot is updated
                // even when the app is in the background.
                currentPosition = getCurrentPosition();
                // In the background the change is ignored beyond updating the position.
                if (!BaseConstants.isAppOnForeground) {
                    return;
                }
                if (MCNetwork.checkedNetwork(BaseConstants.mainActivity)) { //有网
                    if (MCNetwork.isWifiContected(BaseConstants.mainActivity)) { //wifi，播放
                        if ((!MCNetwork.isWifiContected(BaseConstants.mainActivity) && SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false))) {
                            VideoToastUtils.getInstance().showBottomToast(BaseConstants.mainActivity, "当前正在使用流量播放");
                        }
                        // On wifi, playback is resumed only when caching is on, playback has not
                        // started yet, or ALLOWSWITCH is set. Resuming uses start(position) when
                        // the position is nonzero, or a fresh start when it is zero. A paused
                        // player is left alone in both cases.
                        if (BaseConstants.isCache || !isStartPlay //当前尚未开始播放
                                || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {

                            if (currentPosition != 0) {
                                if (!BaseConstants.isPaused)
                                    //当前播放进度非0，播放
                                    start(currentPosition);
                            } else {
                                if (!BaseConstants.isPaused) {
                                    startNewVideo();
                                    isStartPlay = true;
                                }
                            }
                            // The overlay is hidden whenever the wifi branch resumes.
                            mRlNotWifiStatu.setVisibility(View.GONE);
                            tv_wifi_set.setVisibility(View.GONE);
                        }
                    } else {//2g,3g,4g etc
                        // On mobile data the player pauses first. A notice then shows the resource
                        // size when the directory model has one, or the no-size text otherwise.
                        pause();
                        if (ali_fragment != null && ali_fragment.getVerticalVideoDirectoryModel() != null) {
                            if (TextUtils.isEmpty(ali_fragment.getVerticalVideoDirectoryModel().getResSize())) {
                                ali_fragment.addNotice(BaseConstants.mainActivity.getString(R.string.notices_no_wifi_no_params), false);
                            } else {
                                    ali_fragment.addNotice(String.format(getResources().getString(R.string.notices_no_wifi), ali_fragment.getVerticalVideoDirectoryModel().getResSize()), false);
                            }
                        }
                        if (!MCNetwork.checkedNetwork(BaseConstants.mainActivity)) {
                            mRlNotWifiStatu.setVisibility(View.GONE);
                            tv_wifi_set.setVisibility(View.GONE);
                        } else if (!SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
                            if (userIsClick) {
                                if (currentPosition != 0) {
                                    if (!BaseConstants.isPaused)
                                        //当前播放进度非0，播放
                                        start(currentPosition);
                                }
                                VideoToastUtils.getInstance().showBottomToast(BaseConstants.mainActivity, "当前正在使用流量播放");
                            } else {
                                mRlNotWifiStatu.setVisibility(View.VISIBLE);
                                tv_wifi_set.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (currentPosition != 0 && !BaseConstants.isPaused) {
                                //当前播放进度非0，播放
                                start(currentPosition);
                            }
                            VideoToastUtils.getInstance().showBottomToast(BaseConstants.mainActivity, "当前正在使用流量播放");
                        }
                        // The media controller is hidden after every mobile-data change, so the
                        // overlay or notice is not covered.
                        ali_fragment.hideMediaController_();
                    }
                } else {//无网络
                    // When the network is lost, the player pauses, shows the no-network notice and
                    // hides the controller.
                    pause();
                    ali_fragment.addNotice(BaseConstants.mainActivity.getString(R.string.notices_no_network),false);
                    ali_fragment.hideMediaController_();
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the overlay records consent in the static flag, hides the overlay, and
        // registers a no-wifi callback that hides it again. It then resumes from the current
        // position, or starts from scratch when the position is zero.
        if (v.getId() == R.id.rl_notWifiStatu) {
            userIsClick = true;
            mRlNotWifiStatu.setVisibility(View.GONE);
            tv_wifi_set.setVisibility(View.GONE);
            currentPosition = this.getCurrentPosition();
            ali_fragment.setNoWifiCallBack(new AliFragmentVertical.NoWifiCallBack() {
                @Override
                public void nowifi() {
                    mRlNotWifiStatu.setVisibility(View.GONE);
                }
            });
            if (currentPosition != 0) {
                start(currentPosition);
            } else {
                startNewVideo();
            }
        }
    }

    /**
     * 课件列表
     *
     * @param verticalVideoDirectoryModel 课件目录
     */
    public void setDirectoryModel(VerticalVideoDirectoryModel verticalVideoDirectoryModel) {
        this.ali_fragment.setDirectoryModel(verticalVideoDirectoryModel);

    }

    /**
     * 在activity中销毁界面元素
     */
    public void onDestroy() {
        // Each member is nulled after cleanup so a second call skips it. The title and file timers
        // are cancelled, the fragment is removed before the player is released, and the progress
        // timer is stopped last.
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }

        if (mVideoTitleTimer != null) {
            mVideoTitleTimer.cancel();
            mVideoTitleTimer = null;
        }
        if (mFileTimer != null) {
            mFileTimer.cancel();
            mFileTimer = null;
        }

        removeFragment();

        release();
        cancelTimer();
    }

    /**
     * 隐藏章节目录弹窗
     */
    public void dismissChapterPopwindow() {
        if (ali_fragment != null) {
            ali_fragment.dismissChapterPopwindow();
        }
    }

    /**
     * 结束播放进度定时器
     */
    private void cancelTimer() {
        // A cancelled java.util.Timer cannot schedule again, so both fields are nulled;
        // updateSeekbar then creates a new Timer on the next play event.
        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void removeFragment() {
        if (ali_fragment != null) {
            FragmentManager fragmentManager = parentActivity.getFragmentManager();
            // Skips removal below API 17, the level that added FragmentManager.isDestroyed, and
            // also when the manager is missing or already destroyed, because committing on a
            // destroyed manager throws.
            if (Build.VERSION.SDK_INT < 17 || fragmentManager == null || fragmentManager.isDestroyed()) {
                return;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (transaction != null) {
                transaction.remove(ali_fragment).commit();
                // executePendingTransactions applies the removal at once, so the fragment is gone
                // before release runs in onDestroy.
                fragmentManager.executePendingTransactions();
            }
        }
    }

    /**
     * 全屏
     */
    private void setFullScreen() {
        // Full screen uses the display's height and width and sets a top margin of dp2px(0), which
        // removes the status-bar or notch offset applied by setVerticalScreen.
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
                // 高 根据 屏幕 的 高
                DisplayUtils.getInstance(mContext);
                layoutParams.height = DisplayUtils.getDpiH(mContext);
                // 宽 根据 屏幕 的 宽
                DisplayUtils.getInstance(mContext);
                layoutParams.width = DisplayUtils.getDpiW(mContext);

                mRootView.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams marginLayoutParams;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = ((ViewGroup.MarginLayoutParams) layoutParams);
                } else {
                    marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                marginLayoutParams.setMargins(0, AppUtils.dp2px(mContext, 0), 0, 0);
                mRootView.setLayoutParams(marginLayoutParams);
            }
        });
    }

    /**
     * 隐藏小窗口
     */
    public void gone_pipLayout() {
        if (ali_fragment != null) {
            ali_fragment.gone_pip();
        }
    }

    /**
     * 每秒回调一次当前播放进度
     */
    private void updateSeekbar() {
        // Cancels the previous task so that repeated play events do not stack several reporters on
        // the shared Timer.
        if (task != null) {
            task.cancel();

        }
        task = new TimerTask() {
            @Override
            public void run() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackTime != null) {
                            // Reports whole seconds as a string; for example, 65432 ms becomes
                            // "65". The first report comes after 1000 ms and then every 1000 ms on
                            // the UI thread.
                            callBackTime.call_back_time("", String.valueOf(getCurrentPosition() / 1000));
                        }
                    }
                });


            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 1000, 1000);
    }
}
