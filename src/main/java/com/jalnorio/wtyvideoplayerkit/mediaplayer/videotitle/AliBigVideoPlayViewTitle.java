/*
 * Wraps the base video title view for one large player. setData copies a VideoItemModel into the
 * current section, registers this object as the click, full-screen and fix-button callback, then
 * calls preparePlay, which either starts the video or shows the not-on-Wi-Fi banner. startNewVideo
 * installs a listener that turns player events into string state codes for callBackState, then
 * hands the decoded header URL and seek time to the player. A connectivity receiver registered in
 * the constructor pauses, resumes or restarts playback as the network changes, sharing isStartPlay
 * and currentPosition with preparePlay; onDestroy undoes that registration and releases the
 * player.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.VideoToastUtils;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

public class AliBigVideoPlayViewTitle extends AliJalnorioVideoViewTitle implements View.OnClickListener
        , AliJalnorioVideoViewTitle.FullScreenCallBack,AliJalnorioVideoViewTitle.FixBtnCallBack {
    // 自定义的视频View,播放器的View
    public AliJalnorioVideoViewTitle bigVideoPlayView;
    // 当用户点击播放时 为true
    private boolean userIsClick = false;
    /**
     * Receives 1 when switching to full screen and 2 otherwise; may be null, so every call site
     * checks it first.
     */
    public toogleScreen toogleScreen;
    /**
     * Taken from the item's header URL, not its resource URL; it goes through
     * DataFactory.toURLDecoded at playback, and an empty value makes startNewVideo do nothing.
     */
    private String play_URL;
    private NetWorkBroadCastReceiver mReceiver;
    /**
     * Player position sampled on each connectivity broadcast, so a reconnect can resume with
     * start(position) instead of restarting from zero.
     */
    private int currentPosition;
    /**
     * Set by preparePlay; while false, the receiver treats playback as still needing to be started
     * when the network allows it.
     */
    boolean isStartPlay;

    public AliBigVideoPlayViewTitle(Context context, boolean flag) {
        super(context,flag);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("module_method_broadcast");
        mReceiver = new NetWorkBroadCastReceiver();
        // Registered once here with the constructor's context; onDestroy is the only shown place
        // that unregisters it, and Android throws if a receiver is unregistered twice.
        context.registerReceiver(mReceiver, filter);
    }


    // 传播放View进来
    public void setBigVideoView(AliJalnorioVideoViewTitle bigVideoPlayView) {
        this.bigVideoPlayView = bigVideoPlayView;
    }

    /**
     * A null item still resets the section and sets the callbacks, but nothing is prepared or
     * played; initWithActivity runs before any player call made by preparePlay.
     */
    public void setData( VideoItemModel dataItem) {
        mCurrentPlaySection = new MCSectionModel();
        initWithActivity(BaseConstants.mainActivity);
        setOnClickListener(this);
        setFullScreenCallBack(this);
        setFixBtnCallBack(this);
        if (dataItem != null ) {
            mCurrentPlaySection.setId(dataItem.getId());
            mCurrentPlaySection.setCourseId(dataItem.getCourseID());
            mCurrentPlaySection.setName(dataItem.getTitle());
            mCurrentPlaySection.setTitle(dataItem.getTitle());
            mCurrentPlaySection.setRect(dataItem.getRect());
            mCurrentPlaySection.setMediaUrl(dataItem.getResourceUrl());
            mCurrentPlaySection.setSeekTime(dataItem.getSeekTime());
            // The M3U8 info is copied only when present, so otherwise the new section keeps its
            // default.
            if(dataItem.getM3U8Info()!=null){
                mCurrentPlaySection.setM3U8Info(dataItem.getM3U8Info());
            }
            play_URL = dataItem.getVideoHeaderURL();
            // The playback speed is applied only if the fragment already exists at this point.
            if (ali_fragment != null) {
                ali_fragment.setDoubleSpeed(dataItem.getDoubleSpeed());
            }
            preparePlay();
        }
    }



    public interface toogleScreen {
        public void toogleScreen(int type);
    }

    @Override
    public void adjustVideoView() {
        // The toogleScreen listener is told synchronously, while the layout change is posted to
        // the UI handler and happens later.
        if(isFullScreen()) {
            if (toogleScreen != null) toogleScreen.toogleScreen(1);
            setFullScreen();
        } else {
            if (toogleScreen != null) toogleScreen.toogleScreen(2);
            setVerticalScreen();
        }
    }

    private void setVerticalScreen() {
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override public void run() {
                // Rechecked when the task runs, because the screen mode may change between posting
                // and running; BaseConstants.isVerticalFull leaves the layout untouched.
                if (isFullScreen() || BaseConstants.isVerticalFull) {
                    return;
                }
                ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
                //16：9比例
                lp.height = (Resources.getSystem().getDisplayMetrics().widthPixels * 9 / 16);
                lp.width = DisplayUtils.getInstance(mContext).getDpiW(mContext);
                mRootView.setLayoutParams(lp);
                ViewGroup.MarginLayoutParams marginParams = null;
                // Existing margin params are reused so setMargins edits the same object; other
                // params are copied into new MarginLayoutParams keeping width and height.
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    marginParams = (ViewGroup.MarginLayoutParams) lp;
                } else {
                    marginParams = new ViewGroup.MarginLayoutParams(lp);
                }
                // The top margin puts the video below the notch when the activity reports one,
                // otherwise below the status bar.
                if(AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)){
                    marginParams.setMargins(0, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity), 0,
                            0);
                }else{
                    marginParams.setMargins(0, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity), 0,
                            0);
                }
                mRootView.setLayoutParams(marginParams);
            }
        });
    }

    @Override
    public void clickBack() {
        Bundle extra = new Bundle();
        // Sends a fixed controller code with an empty bundle through the Tools listener; this
        // class does not navigate itself.
        Tools.getInstance().listener.onController(20022, extra);
    }

    public void setToogleScreen(toogleScreen toogleScreen) {
        this.toogleScreen = toogleScreen;
    }


    @Override
    public void onClick(View v) {
    }

    private void preparePlay() {
        if(mRlNotWifiStatu != null){
            mRlNotWifiStatu.setOnClickListener(this);
        }
        // With no network, isStartPlay becomes false and nothing is shown; the receiver can start
        // playback when the network returns.
        if (MCNetwork.checkedNetwork(mContext)) {
            // Plays on Wi-Fi, when userIsClick is set, or when the ALLOWSWITCH preference is true;
            // e.g. on mobile data with the preference false and userIsClick false, it falls to the
            // else branch and shows the banner.
            if(MCNetwork.isWifiContected(mContext)||(!MCNetwork.isWifiContected(mContext)&&userIsClick)
                    || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity,
                    ConstantConfig.ALLOWSWITCH, false)){
                startNewVideo();
                if(mRlNotWifiStatu != null&&mRlNotWifiStatu.getVisibility() == View.VISIBLE) {
                    mRlNotWifiStatu.setVisibility(View.GONE);
                    tv_wifi_set.setVisibility(View.GONE);
                }
                isStartPlay = true;
            }else{
                if(!userIsClick){
                    isStartPlay = false;
                    mRlNotWifiStatu.setVisibility(View.VISIBLE);
                    tv_wifi_set.setVisibility(View.VISIBLE);
                }
            }
        }else{
            isStartPlay = false;

        }
    }


    public void startNewVideo() {
        // Without a URL the listener is not installed and the player gets no media.
        if (TextUtils.isEmpty(play_URL)) {
            return;
        }
        // Each player event becomes one string state code for callBackState; prepare, play and
        // complete are posted to the UI handler.
        setAliLisener(new AliBackStateComplete() {
            @Override
            public void ali_backStateComplete(long mills, final long current) {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if(callBackState != null) {
                            callBackState.call_back_state("","7");
                        }
                    }
                });
            }
            @Override
            public void ali_backStatePrepare() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if(callBackState != null) {
                            callBackState.call_back_state("","3");
                        }
                    }
                });
            }
            @Override
            public void ali_backStatePlay() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if(callBackState != null) {
                            callBackState.call_back_state("","5");
                        }
                    }
                });
            }
            @Override
            public void ali_backStatePause() {
                // Pause and skip call callBackState directly on whichever thread the player uses,
                // unlike the posted events above.
                if(callBackState != null) {
                    callBackState.call_back_state("","6");
                }
            }
            @Override
            public void ali_backStateSkip(int moveTip, final int target) {
                if(callBackState != null) {
                    // A moveTip of 1 sends one code and any other value sends the other; target is
                    // not forwarded.
                    if (moveTip == 1) {
                        callBackState.call_back_state("", "9");
                    } else {
                        callBackState.call_back_state("", "10");
                    }
                }
            }
        });
        // With no section no seek time is passed; otherwise a null or empty seek time becomes "".
        if (mCurrentPlaySection == null) {
            setMediaUrlAndTime(DataFactory.toURLDecoded(play_URL), "", "");
        } else {
            setMediaUrlAndTime(DataFactory.toURLDecoded(play_URL), TextUtils.isEmpty(mCurrentPlaySection.getSeekTime()) ? ""
                    : mCurrentPlaySection.getSeekTime(),  "");
        }
    }


    /**
     * Unregisters the receiver first so no broadcast reaches a player being torn down, then
     * removes the fragment before releasing.
     */
    public void onDestroy() {
        // 反注册接收者广播
        mContext.unregisterReceiver(mReceiver);
        removeFragment();
        release();
    }

    public void removeFragment() {
        if (ali_fragment != null) {
            FragmentManager fragmentManager = parentActivity.getFragmentManager();
            // FragmentManager.isDestroyed exists only from API 17, so below that level the
            // fragment is not removed here.
            if (Build.VERSION.SDK_INT >= 17) {
                if (fragmentManager != null) {
                    if (!fragmentManager.isDestroyed()) {
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        if (fragmentTransaction != null) {
                            fragmentTransaction.remove(ali_fragment).commit();
                            // Runs the removal at once rather than later, so it completes before
                            // release() in onDestroy.
                            fragmentManager.executePendingTransactions();
                        }
                    }
                }
            }
        }
    }
    private void setFullScreen() {
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override public void run() {
                // 设置全屏
                ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
                lp.height = DisplayUtils.getInstance(mContext).getDpiH(mContext);
                lp.width = DisplayUtils.getInstance(mContext).getDpiW(mContext);
                mRootView.setLayoutParams(lp);
                // 取消状态栏的显示
                ViewGroup.MarginLayoutParams marginParams = null;
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    marginParams = (ViewGroup.MarginLayoutParams) lp;
                } else {
                    marginParams = new ViewGroup.MarginLayoutParams(lp);
                }
                // Zero margins undo the top offset set by setVerticalScreen, so the view fills the
                // display.
                marginParams.setMargins(0, 0, 0, 0);
                mRootView.setLayoutParams(marginParams);
            }
        });
    }

    public class NetWorkBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                int lastPtn = currentPosition;
                // Sampled before the foreground check, so the position stays current while the app
                // is in the background.
                currentPosition = getCurrentPosition();
                // app在后台时不生效
                if (!BaseConstants.isAppOnForeground) {
                    return;
                }
                // Cached content ignores a lost network; only non-cached playback is paused here.
                if (!MCNetwork.checkedNetwork(BaseConstants.mainActivity)
                        && !BaseConstants.isCache) {
                    pause();
                    // Inside this branch the network check has already failed, so the banner is
                    // hidden, not shown.
                    if (!MCNetwork.checkedNetwork(BaseConstants.mainActivity)) {
                        mRlNotWifiStatu.setVisibility(View.GONE);
                        tv_wifi_set.setVisibility(View.GONE);
                    } else {
                        mRlNotWifiStatu.setVisibility(View.VISIBLE);
                        tv_wifi_set.setVisibility(View.VISIBLE);
                    }
                    // Dereferences ali_fragment without a null check, so the fragment must exist
                    // when connectivity changes.
                    ali_fragment.hideMediaController_();
                } else {
                    if(BaseConstants.isCache || MCNetwork.isWifiContected(BaseConstants.mainActivity)
                            || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity,
                            ConstantConfig.ALLOWSWITCH, false)) {
                        // Warns the user only when playing over mobile data because ALLOWSWITCH
                        // permits it.
                        if(!MCNetwork.isWifiContected(BaseConstants.mainActivity)&&SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity,
                                ConstantConfig.ALLOWSWITCH, false)){
                            VideoToastUtils.getInstance().showBottomToast(BaseConstants.mainActivity,"当前正在使用流量播放");
                        }
                        // Once a video has started, with no cache and ALLOWSWITCH false, a
                        // reconnect (for example back to Wi-Fi) leaves playback as it is.
                        if (BaseConstants.isCache || !isStartPlay||SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity,
                                ConstantConfig.ALLOWSWITCH, false)){
                            // A nonzero saved position resumes there and zero starts the video
                            // afresh; BaseConstants.isPaused blocks both, though the banner is
                            // still hidden.
                            if (currentPosition != 0) {
                                if(!BaseConstants.isPaused){
                                    start(currentPosition);
                                }
                            } else {
                                if(!BaseConstants.isPaused){
                                    startNewVideo();
                                }
                            }
                            mRlNotWifiStatu.setVisibility(View.GONE);
                            tv_wifi_set.setVisibility(View.GONE);
                        }
                    }else{
                        // Mobile data without permission: playback pauses, and the banner appears
                        // because a network is present.
                        pause();
                        if (!MCNetwork.checkedNetwork(BaseConstants.mainActivity)) {
                            mRlNotWifiStatu.setVisibility(View.GONE);
                            tv_wifi_set.setVisibility(View.GONE);
                        } else {
                            mRlNotWifiStatu.setVisibility(View.VISIBLE);
                            tv_wifi_set.setVisibility(View.VISIBLE);
                        }
                        ali_fragment.hideMediaController_();
                    }
                }
            }
        }
    }
}
