/*
 * Video view subclass that turns a VideoItemModel into a section model, checks the network and
 * starts playback through the inherited player fragment. setData creates the fragment on first
 * use, registers this view for full-screen and back callbacks, copies the item's fields and calls
 * preparePlay. Playback starts at once on Wi-Fi, after the user taps the not-Wi-Fi panel, or when
 * a stored preference allows it; otherwise the panel stays visible. Once playing, a one-second
 * timer reports the position to callBackTime. onDestroy stops the timers, commits records and
 * releases the player.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 普通模式的阿里云播放器（m3u8/mp4）：APIPlayerModule 插入窗口，setData 后播放
 */
public class AliBigVideoPlayView extends AliJalnorioVideoView implements View.OnClickListener,
        AliJalnorioVideoView.FullScreenCallBack, AliJalnorioVideoView.FixBtnCallBack {
    /**
     * adjustVideoView passes 1 here when the view goes full screen and 2 when it leaves full
     * screen.
     */
    public toogleScreen toogleScreen;
    // 非WiFi下用户点击继续播放时为true
    private boolean userIsClick = false;
    /**
     * Raw resource URL; it is URL-decoded only when handed to the player.
     */
    private String play_URL;
    // 每秒回调一次当前播放进度
    private Timer timer;

    public AliBigVideoPlayView(Context context, boolean hide_back) {
        super(context, hide_back);
    }

    public void setData(VideoItemModel dataItem) {
        // The fragment is created lazily from the shared main activity the first time data
        // arrives.
        if (ali_fragment == null) {
            initWithActivity(BaseConstants.mainActivity);
        }
        // Callbacks are registered before the null check, so a null item still leaves this view
        // wired for full-screen and back events.
        setFullScreenCallBack(this);
        setFixBtnCallBack(this);
        if (dataItem == null) {
            return;
        }
        mCurrentPlaySection = new MCSectionModel();
        mCurrentPlaySection.setId(dataItem.getId());
        mCurrentPlaySection.setCourseId(dataItem.getCourseID());
        mCurrentPlaySection.setName(dataItem.getTitle());
        mCurrentPlaySection.setTitle(dataItem.getTitle());
        mCurrentPlaySection.setRect(dataItem.getRect());
        mCurrentPlaySection.setMediaUrl(dataItem.getResourceUrl());
        mCurrentPlaySection.setSeekTime(dataItem.getSeekTime());
        // M3U8 info is copied only when present; otherwise the new section keeps its default
        // value.
        if (dataItem.getM3U8Info() != null) {
            mCurrentPlaySection.setM3U8Info(dataItem.getM3U8Info());
        }
        play_URL = dataItem.getResourceUrl();
        setCourseName(dataItem.getTitle());
        ali_fragment.setDoubleSpeed(dataItem.getDoubleSpeed());
        preparePlay();
    }

    private void preparePlay() {
        mRlNotWifiStatu.setOnClickListener(this);
        // With no network at all nothing happens, and the panel keeps whatever visibility it had.
        if (!MCNetwork.checkedNetwork(mContext)) {
            return;
        }
        // Any one of three conditions allows playback: Wi-Fi is connected, the user already tapped
        // continue, or the stored allow-switch preference is true (default false).
        if (MCNetwork.isWifiContected(mContext) || userIsClick
                || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
            mRlNotWifiStatu.setVisibility(View.GONE);
            tv_wifi_set.setVisibility(View.GONE);
            startNewVideo();
        } else {
            // On mobile data without consent, the panel and its settings text are shown and
            // playback waits for a tap, which reaches onClick.
            mRlNotWifiStatu.setVisibility(View.VISIBLE);
            tv_wifi_set.setVisibility(View.VISIBLE);
        }
    }

    private void startNewVideo() {
        // An empty URL leaves playback unstarted without an error.
        if (TextUtils.isEmpty(play_URL)) {
            return;
        }
        // 状态由 AliJalnorioVideoView 报告；有此监听时完成后回到开头并保存学习记录
        setAliLisener(new AliBackStateComplete() {
            @Override
            public void ali_backStateComplete(long total, long extra) {
            }

            @Override
            public void ali_backStatePlay() {
                // The first play event starts the progress timer; later play events return early
                // because the timer already exists.
                updateSeekbar();
            }

            @Override
            public void ali_backStatePause() {
            }

            @Override
            public void ali_backStatePrepare() {
            }
        });
        // The seek time and section id come from the section built in setData, so this must run
        // after it.
        setMediaUrlAndTime(DataFactory.toURLDecoded(play_URL), mCurrentPlaySection.getSeekTime(), mCurrentPlaySection.getId());
    }

    private void updateSeekbar() {
        // This guard keeps a single timer however often play is reported.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        // Runs on the timer's own thread, first after one second and then every second, so the
        // callback is posted to the UI thread before it reads the player.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackTime != null) {
                            // Position is sent in whole seconds with an empty first argument, so
                            // 65400 ms becomes "65".
                            callBackTime.call_back_time("", String.valueOf(getCurrentPosition() / 1000));
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v == mRlNotWifiStatu) {
            // Remembers consent, so later preparePlay calls skip the prompt for the rest of this
            // view's life.
            userIsClick = true;
            preparePlay();
        }
    }

    public interface toogleScreen {
        void toogleScreen(int type);
    }

    public void setToogleScreen(toogleScreen toogleScreen) {
        this.toogleScreen = toogleScreen;
    }

    @Override
    public void adjustVideoView() {
        // If layout params are null (for example, before the view is attached), only the
        // toogleScreen callback fires.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (isFullScreen()) {
            if (toogleScreen != null) toogleScreen.toogleScreen(1);
            if (lp != null) {
                lp.width = DisplayUtils.getDpiW(parentActivity);
                lp.height = DisplayUtils.getDpiH(parentActivity);
            }
        } else {
            if (toogleScreen != null) toogleScreen.toogleScreen(2);
            if (lp != null) {
                //16：9比例
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Height is 9/16 of the screen width with integer division: a screen 1080 pixels
                // wide gives 607.
                lp.height = Resources.getSystem().getDisplayMetrics().widthPixels * 9 / 16;
            }
        }
        if (lp != null) {
            setLayoutParams(lp);
        }
    }

    @Override
    public void clickBack() {
        // Back is forwarded with an empty Bundle to the shared Tools listener instead of being
        // handled here.
        Tools.getInstance().listener.onController(20022, new Bundle());
    }

    public void onDestroy() {
        // Both timers are cancelled first so that no tick reaches the player after it is released.
        if (mVideoTitleTimer != null) {
            mVideoTitleTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Order matters: records are committed while the fragment still exists, then the fragment
        // is removed, then the player is released.
        commitLearnRecords();
        removeFragment();
        release();
    }
}
