/*
 * Drives a vertical-layout video player view on top of JalnorioVideoViewVertical. setData copies
 * an item model into the current section, decides whether the watermark shows and, if the network
 * allows, starts playback of the resource URL. startNewVideo picks a json, m3u8 or fallback state
 * listener by URL substring; each listener reports state codes to callBackState and, on play,
 * starts a one-second position ticker. A NetWorkBroadCastReceiver registered in each constructor
 * pauses or resumes playback on connectivity changes, sharing currentPosition and the static
 * userIsClick flag with the overlay click handler. Layout switches between a 16:9 portrait box and
 * full screen, learn records are drawn onto the progress bar, and onDestroy must be called to
 * unregister the receiver, stop timers and flush learn time and records.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.VUEQueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learntime.DBManager;
import com.jalnorio.wtyvideoplayerkit.learntime.model.LearnTimeModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.StringUtils;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own full-screen, fixed-button and click callback: setData registers this instance
 * for all three, so the overrides below are entered from the base view's events.
 */
public class BigVideoPlayViewVertical extends JalnorioVideoViewVertical implements JalnorioVideoViewVertical.FullScreenCallBack, View.OnClickListener,JalnorioVideoViewVertical.FixBtnCallBack {

    /**
     * Repeating task that pushes the playback second to callBackTime; each updateSeekbar call
     * replaces it, and removeTask clears it.
     */
    private TimerTask task;
    private Timer timer;//定时器

    /**
     * Both are filled by setData and read by startNewVideo; an empty play_URL makes startNewVideo
     * return without loading anything.
     */
    private String play_URL, video_subtile;
    /**
     * Learn-record task and its timer; removeTask cancels both and sets them to null.
     */
    private TimerTask taskRecord;
    private Timer timerRecord;//上传学习记录的定时器
    /**
     * Told of screen mode changes, as 1 or 2, by adjustVideoView and ConfigurationChangedCallBack;
     * it is public and may be null.
     */
    public toogleScreen toogleScreen;
    /**
     * Registered with the constructor's context for the connectivity and module_method_broadcast
     * actions; onDestroy unregisters it and nulls the field, so a second onDestroy skips the
     * unregister.
     */
    private NetWorkBroadCastReceiver mReceiver;
    /**
     * Static, so once the user taps the mobile-data overlay, that consent holds for every instance
     * for the rest of the process; preparePlay and the receiver both read it.
     */
    private static boolean userIsClick;
    /**
     * Playback position in ms, saved before a network interruption; onClick and the receiver
     * resume from it when it is non-zero, while zero leads onClick to restart through
     * startNewVideo.
     */
    private int currentPosition;

    /**
     * 处理最大学习时间点的集合跟时长
     */
    private List<Long> largestTime = new ArrayList<>();

    /**
     * Local store for learn time rows; setLearnTimeDataToModel inserts rows and commitLearnTime
     * submits them for the current course.
     */
    public DBManager dbManager = new DBManager();

    /*** 设置seek */
    @Override
    public void seekTo(int msec) {
        // checkUrlType picks the backend: 2 drives player, 4 drives aliyunVodPlayer when it
        // exists, and any other value ignores the seek. Each branch calls start before seekTo, so
        // a seek also resumes playback.
        int type = checkUrlType();
        if (type == 2) {
            player.start();
            player.seekTo(msec);
        } else if (type == 4 && aliyunVodPlayer != null) {
            aliyunVodPlayer.start();
            aliyunVodPlayer.seekTo(msec);
        }
    }

    /**
     * Registers the network receiver immediately, so every construction has to be paired with
     * onDestroy, which unregisters it.
     */
    public BigVideoPlayViewVertical(Context context,boolean isHidePopIf,VerticalVideoItemModel model) {
        super(context,isHidePopIf,model);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("module_method_broadcast");
        mReceiver = new NetWorkBroadCastReceiver();
        context.registerReceiver(mReceiver, intentFilter);
        this.verticalVideoItemModel = model;
    }
    /**
     * Registers the receiver in the same way as the three-argument constructor but keeps no item
     * model; setData supplies one later.
     */
    public BigVideoPlayViewVertical(Context context) {
        super(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("module_method_broadcast");
        mReceiver = new NetWorkBroadCastReceiver();
        context.registerReceiver(mReceiver, intentFilter);
    }

    /**设置跳转章节传id（广告）*/
    public void setPlaceMentModel(PlaceMentModel placeMentModel) {
        // Ignored without error until json_fragment exists.
        if (json_fragment != null) {
            json_fragment.setPlaceMentModel(placeMentModel);
        }
    }
    /**
     * Has to run before playback. It resets the global LargestTime so the previous item's largest
     * learned time does not carry over, copies the drag setting, then initializes the base view
     * with the main activity and registers this view for its callbacks.
     */
    public void setData(VerticalVideoItemModel verticalVideoItemModel){
        BaseConstants.LargestTime = 0;
        BaseConstants.dragControl = verticalVideoItemModel.isDragControl();//章节开始不允许拖动的配置
        // A fresh section on every call, so any field not copied below keeps the section model's
        // default.
        mCurrentPlaySection = new MCSectionModel();
        initWithActivity(BaseConstants.mainActivity);
        setFullScreenCallBack(this);
        setFixBtnCallBack(this);
        setOnClickListener(this);
        // With sequential learning on and allowLearn equal to "0", only the allow-learn panel is
        // shown; nothing else in this method runs, playback included.
        if (BaseConstants.sequentialLearn && BaseConstants.allowLearn.equals("0")) {
            json_fragment.showRlAllowLearn();
        } else {
            // Inside this null guard, the watermark shows only when a mark text exists, the item
            // is not prohibited, no error is pending, the type is not audio, and the status is "1"
            // or empty. For example, status "0" hides it and status "" shows it.
            if (verticalVideoItemModel != null) {
                //水印
                if (TextUtils.isEmpty(BaseConstants.WaterMark) || verticalVideoItemModel.isProhibitLearn()) {
                    setVisableWaterMarkText(false, "");
                }else{
                    if (TextUtils.isEmpty(BaseConstants.errorInfo)) {
                        if (verticalVideoItemModel.getType().equals("audio")) {
                            setVisableWaterMarkText(false, "");
                        } else {
                            if (!TextUtils.isEmpty(verticalVideoItemModel.getWaterMarkStatus()) && verticalVideoItemModel.getWaterMarkStatus().equals("1") ||
                                    TextUtils.isEmpty(verticalVideoItemModel.getWaterMarkStatus())) {
                                setVisableWaterMarkText(true, BaseConstants.WaterMark);
                            } else {
                                setVisableWaterMarkText(false, "");
                            }
                        }
                    }else{
                        setVisableWaterMarkText(false, "");
                    }
                }


                // Copies the item into the current section; setCurrentPlayingSection hands that
                // section to the base view, and startNewVideo later reads its seek time.
                mCurrentPlaySection.setId(verticalVideoItemModel.getId());
                mCurrentPlaySection.setCourseId(verticalVideoItemModel.getCourseID());
                mCurrentPlaySection.setName(verticalVideoItemModel.getTitle());
                setCourseName(mCurrentPlaySection.getName(),verticalVideoItemModel.getSectionName());
                mCurrentPlaySection.setRect(verticalVideoItemModel.getRect());
                mCurrentPlaySection.setMediaUrl(verticalVideoItemModel.getResourceUrl());
                mCurrentPlaySection.setSeekTime(verticalVideoItemModel.getSeekTime());
                mCurrentPlaySection.setHideBack(verticalVideoItemModel.isHideBack());
                mCurrentPlaySection.setSectionName(verticalVideoItemModel.getSectionName());
                if (verticalVideoItemModel.getM3U8Info() != null){
                    mCurrentPlaySection.setM3U8Info(verticalVideoItemModel.getM3U8Info());
                }
                play_URL = verticalVideoItemModel.getResourceUrl();
                setCurrentPlayingSection(mCurrentPlaySection);
                // Only json resources configure json_fragment. Speed falls back to "1" when the
                // resource has no video config or its speed is empty, and the trial settings are
                // given mode 2 together with this item.
                if (play_URL.contains("json") && json_fragment != null) {
                    //设置倍速播放
                    if (verticalVideoItemModel.getResInfo().getVideoConfig() != null && !TextUtils.isEmpty(verticalVideoItemModel.getResInfo().getVideoConfig().getVideo_speed())) {
                        json_fragment.setIsShowSpeed(verticalVideoItemModel.getResInfo().getVideoConfig().getVideo_speed());
                    }else{
                        json_fragment.setIsShowSpeed("1");
                    }
                    json_fragment.setServers(verticalVideoItemModel.getServers());
                    json_fragment.setDoubleSpeed(verticalVideoItemModel.getDoubleSpeed());
                    json_fragment.setVideoType(verticalVideoItemModel.getType());
                    json_fragment.setTrialTypeAndDuration(2,verticalVideoItemModel,null,json_fragment);
                    json_fragment.setVerticalItemModel(verticalVideoItemModel);
                    json_fragment.setCurrentItemModel(verticalVideoItemModel);
                }
                video_subtile = verticalVideoItemModel.getResourceSubtitle();
                // A non-empty global errorInfo blocks playback and is shown instead as a toast
                // with black text on a light background; gravity 17 is Gravity.CENTER.
                if (TextUtils.isEmpty(BaseConstants.errorInfo)) {
                    preparePlay();
                }
                else {
                    ColoredToast.Maker maker=new ColoredToast.Maker(BaseConstants.mainActivity);
                    maker.setColor(Color.BLACK,BaseConstants.mainActivity.getResources().getColor(R.color.color_f3f4f5));
                    maker.setGravity(17,0,0);
                    maker.makeToast(BaseConstants.errorInfo,1).show();
                }
            }
        }
    }

    /**
     * Gate before playback. With no network it calls cancleWhenNoWifi. It starts playback and
     * hides the overlay on Wi-Fi, after the user has accepted mobile data, or when the ALLOWSWITCH
     * preference is true. Otherwise it shows the mobile-data overlay and waits for onClick.
     */
    private void preparePlay() {
        // Routes overlay clicks to onClick, so the consent tap can restart playback.
        if (null != mRlNotWifiStatu) mRlNotWifiStatu.setOnClickListener(this);
        if (!MCNetwork.checkedNetwork(mContext)) { // 如果无网
            cancleWhenNoWifi();
        } else if (MCNetwork.isWifiContected(mContext) || (!MCNetwork.isWifiContected(mContext) && userIsClick) || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
            // 有网并且WiFi开启，3G网络用户同意使用流量播放的情况下关闭对话框 按照默认方式顺序播放
            startNewVideo();
            if (null != mRlNotWifiStatu && mRlNotWifiStatu.getVisibility() == VISIBLE) {
                mRlNotWifiStatu.setVisibility(GONE);
                tv_wifi_set.setVisibility(GONE);
            }
        } else if (!userIsClick) {
            tv_wifi_set.setVisibility(VISIBLE);
            mRlNotWifiStatu.setVisibility(VISIBLE);
        }
    }

    /**
     * 1.联网播放 2.更新进度
     */
    public void startNewVideo() {
        // Returns before any listener is set or media is loaded.
        if (TextUtils.isEmpty(play_URL))
            return;
        // The substring checks run in order, so a URL containing both "json" and "m3u8" gets the
        // json listener, and any other URL gets the mp4 listener. All three send the same codes:
        // complete "7", prepare "3", play "5", pause "6".
        if (play_URL.contains("json")) {
            setJsonLisener(new JsonBackStateComplete() {
                @Override
                public void json_backStateComplete(long endTime, long time) {
                    // State goes out through the UI handler. callBackState is checked again inside
                    // the runnable because onDestroy sets it to null and may do so before the
                    // posted runnable runs.
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (callBackState != null){
                                callBackState.call_back_state("", "7");
                            }
                        }
                    });
                }

               @Override
                public void json_backStatePrepare() {
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (callBackState != null){
                                callBackState.call_back_state("", "3");
                            }
                        }
                    });
                }

                @Override
                public void json_backStatePlay() {
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (callBackState != null){
                                callBackState.call_back_state("", "5");
                            }
                            // Play restarts the one-second position ticker, replacing any earlier
                            // tick task.
                            updateSeekbar();
                        }
                    });
                }

                @Override
                public void json_backStatePause() {
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (callBackState != null){
                                callBackState.call_back_state("", "6");
                            }
                        }
                    });
                }

            });
        }else  if (play_URL.contains("m3u8")) {
            setAliLisener(new AliBackStateComplete() {
                @Override
                public void ali_backStateComplete(long endTime, long time) {
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (callBackState != null){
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
                            if (callBackState != null){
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
                            if (callBackState != null){
                                callBackState.call_back_state("", "5");
                            }
                            updateSeekbar();
                        }
                    });
                }

                @Override
                public void ali_backStatePause() {
                    // Unlike the other callbacks, this pause report is not posted to the UI
                    // handler and runs directly on the calling thread.
                    if (callBackState != null){
                        callBackState.call_back_state("", "6");
                    }
                }

            });
        }else {
            setMp4Lisener(new Mp4BackStateComplete() {
                @Override
                public void mp4_backStateComplete(long endTime, long time) {
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (callBackState != null){
                                callBackState.call_back_state("", "7");
                            }
                        }
                    });
                }

                @Override
                public void mp4_backStatePrepare() {
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (callBackState != null){
                                callBackState.call_back_state("", "3");
                            }
                        }
                    });
                }

                @Override
                public void mp4_backStatePlay() {
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (callBackState != null){
                                callBackState.call_back_state("", "5");
                            }
                            updateSeekbar();
                        }
                    });
                }

                @Override
                public void mp4_backStatePause() {
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            if (callBackState != null){
                                callBackState.call_back_state("", "6");
                            }
                        }
                    });
                }

            });
        }
        // The URL is URL-decoded before use; a missing section or an empty seek time passes "" as
        // the time rather than null.
        if (mCurrentPlaySection == null) {
            setMediaUrlAndTimeAndSubtitle(DataFactory.toURLDecoded(play_URL), "", video_subtile);
        } else {
            setMediaUrlAndTimeAndSubtitle(DataFactory.toURLDecoded(play_URL), TextUtils.isEmpty(mCurrentPlaySection.getSeekTime()) ? "" : mCurrentPlaySection.getSeekTime(), video_subtile);
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the mobile-data overlay stores consent in the static flag and hides the overlay.
        // It then resumes from the current position, or restarts the video when that position is
        // 0.
        if (view.getId() == (R.id.rl_notWifiStatu)) { // 网络提醒
            userIsClick = true;
            mRlNotWifiStatu.setVisibility(View.GONE);
            tv_wifi_set.setVisibility(View.GONE);
            currentPosition = getCurrentPosition();
            // Installs a fragment callback that hides the same overlay views whenever the fragment
            // reports its no-wifi event.
            json_fragment.setNoWifiCallBack(new JalnorioJsonPlayPlayerFragmentVertical.NoWifiCallBack() {
                @Override
                public void nowifi() {
                    mRlNotWifiStatu.setVisibility(View.GONE);
                    tv_wifi_set.setVisibility(View.GONE);
                }
            });
            if (currentPosition != 0) {
                start(currentPosition);
            } else {
                startNewVideo();
            }
        }
    }

    @Override
    public void clickBack() {
        // Forwards the back action to the shared Tools listener as controller code 20022 with an
        // empty bundle.
        Bundle bundle = new Bundle();
        Tools.getInstance().listener.onController(20022,bundle);
    }
    @Override
    public void adjustVideoView(boolean toggle) {
        // toggle only decides whether toogleScreen is notified; the layout change depends on
        // isFullScreen and the global isVerticalFull. Full screen notifies mode 1. Otherwise the
        // listener gets mode 1, or mode 2 when vertical-full is set.
        if (isFullScreen()) {//全屏
            if (toogleScreen!=null && toggle){
                toogleScreen.toogleScreen(1);
            }
            //全屏横屏
            if (!BaseConstants.isVerticalFull){
                // Only landscape full screen resizes the root view, and it tells
                // FloatWindowManager to switch as well once the snap window is initialized.
                if (BaseConstants.isSnapInited){
                    FloatWindowManager.getInstance().snapToogleScreen(1,false);
                }
                setFullScreen();
            }
        } else {
            if (toogleScreen!=null && toggle){
                if (!BaseConstants.isVerticalFull){
                    toogleScreen.toogleScreen(1);
                }else{
                    toogleScreen.toogleScreen(2);
                }
            }
            // In portrait, vertical-full mode leaves the layout alone; otherwise the blurred
            // background is rebuilt before the 16:9 resize is posted.
            if (!BaseConstants.isVerticalFull){
                //虚化背景
                initSmWaterLayout();
                //竖屏
                setVerticalScreen();
            }
        }
    }
    @Override
    public void ConfigurationChangedCallBack() {
        // After a configuration change outside full screen, vertical-full mode announces mode 2
        // again; toogleScreen must already be set by this point.
        if (!isFullScreen() && BaseConstants.isVerticalFull){
            toogleScreen.toogleScreen(2);
        }
    }
    /**
     * Receives screen mode 1 or 2 from this view; setToogleScreen installs the implementation.
     */
    public interface toogleScreen {
        void toogleScreen(int mode);
    }

    public void setToogleScreen(BigVideoPlayViewVertical.toogleScreen toogleScreen) {
        this.toogleScreen = toogleScreen;
    }
    private void setVerticalScreen() {
        // Posted to the UI handler, so layout params are changed on the main thread. The 16:9 box
        // applies when vertical-full is off and the media is either not audio or audio with
        // rl_file visible.
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                if ((!BaseConstants.isVerticalFull && !json_fragment.getType().equals("audio")) || (!BaseConstants.isVerticalFull && json_fragment.getType().equals("audio") && rl_file != null && rl_file.getVisibility() == View.VISIBLE)){
                    ViewGroup.LayoutParams surfaceLayoutParams = mRootView.getLayoutParams();
                    int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                    // Height follows the system screen width at 16:9. For example, 1080 px wide
                    // gives 1080*9/16 = 607 px after integer division; width comes from
                    // DisplayUtils instead.
                    surfaceLayoutParams.height = width * 9 / 16;
                    surfaceLayoutParams.width = DisplayUtils.getInstance(mContext).getDpiW(mContext);
                    mRootView.setLayoutParams(surfaceLayoutParams);
                    ViewGroup.MarginLayoutParams layoutParams = null;
                    // Reuses the existing params when they already carry margins; otherwise wraps
                    // them so setMargins is available.
                    if (surfaceLayoutParams instanceof ViewGroup.MarginLayoutParams){
                        layoutParams = (ViewGroup.MarginLayoutParams) surfaceLayoutParams;
                    } else{
                        layoutParams = new ViewGroup.MarginLayoutParams(surfaceLayoutParams);
                    }
                    // Pushes the box below the notch when the device has one, or below the status
                    // bar otherwise, so the video starts under the system UI rather than behind
                    // it.
                    if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)){
                        int marginTop = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);//异形屏的高度
                        layoutParams.setMargins(0, marginTop, 0, 0);
                    }else{
                        int marginTop = AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity);//状态栏的高度
                        layoutParams.setMargins(0, marginTop, 0, 0);
                    }
                    mRootView.setLayoutParams(layoutParams);
                }

            }
        });
    }
    private void setFullScreen() {
        // Sizes the root view to the full DisplayUtils dimensions and clears the top margin that
        // setVerticalScreen may have set; this runs through the UI handler.
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams surfaceLayoutParams = mRootView.getLayoutParams();
                surfaceLayoutParams.height = DisplayUtils.getInstance(mContext).getDpiH(mContext);
                surfaceLayoutParams.width = DisplayUtils.getInstance(mContext).getDpiW(mContext);
                mRootView.setLayoutParams(surfaceLayoutParams);
                ViewGroup.MarginLayoutParams layoutParams = null;
                if (surfaceLayoutParams instanceof ViewGroup.MarginLayoutParams){
                    layoutParams = (ViewGroup.MarginLayoutParams) surfaceLayoutParams;
                } else{
                    layoutParams = new ViewGroup.MarginLayoutParams(surfaceLayoutParams);
                }
                layoutParams.setMargins(0, 0, 0, 0);
                mRootView.setLayoutParams(layoutParams);
            }
        });

    }
    //在进度条上显示学习记录
    public void setRecordsListData(VUEQueryLearnRecordModel.DataBean dataBean) {
        // Passes the record's total duration and record list on to showRecordLineNew.
        showRecordLineNew(dataBean.getVideoTotalTimes()/**播放器总时长*/, dataBean.getRecords()/**学习集合*/);
    }
    /**
     * Rebuilds the progress bar's marked segments from scratch: both lists are cleared first, so a
     * repeat call replaces the segments instead of adding to them. Returns without change when
     * VideoConfig.mainActivity or the list is null, or when the base view has no AnnProgress.
     */
    public void showRecordLineNew(int duration/**视频总时长*/, List<VUEQueryLearnRecordModel.DataBean.RecordsBean> beanList/**学习集合*/) {

        if ((VideoConfig.mainActivity == null) || (null == beanList))
            return;

        AnnProgress ann = getAnnProgressObject();
        if (null == ann)
            return;
        ann.showInfoList.clear();
        largestTime.clear();
        for (VUEQueryLearnRecordModel.DataBean.RecordsBean item : beanList) {
            // Records typed "undo" are skipped entirely and add neither a segment nor a largest
            // time.
            if (item.getType().equals("undo")) continue;
            MediaLineModel model = new MediaLineModel();
            try {
                model.startIndex = StringUtils.timeForString(item.getStartTime());//秒
                model.endIndex = StringUtils.timeForString(item.getEndTime());//秒
                // The end second is stored before the start/end check below, so a discarded record
                // still counts toward the largest time. If parsing throws, the record goes on with
                // whatever fields were already set.
                largestTime.add(Long.valueOf(model.endIndex));//秒
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (model.startIndex > model.endIndex) {//假如开始时间比结束时间大，数据错误，舍弃
                continue;
            }
            model.duration = duration;//秒
            ann.showInfoList.add(model);
        }
        // LargestTime takes the last collected end, not the largest one, in milliseconds: ends 30,
        // 125 and 90 give 90000.
        if (largestTime.size() > 0) {
            long temp = this.largestTime.get(this.largestTime.size() - 1);
            BaseConstants.LargestTime = 1000 * temp;
        }

        // With no usable segment, a single 0-to-0 segment carrying the duration is added, so the
        // bar still has one entry to draw.
        if (ann.showInfoList.size() == 0) {
            MediaLineModel model = new MediaLineModel(0, 0, duration);
            ann.showInfoList.add(model);
        }
        // Redraws the bar from the rebuilt list.
        ann.update();
    }
    /**
     * 启动记录上传定时任务
     */
    private void startTaskRecord() {
        if (mCurrentPlaySection != null && mCurrentPlaySection.getTitle() != null) {
            if (!mCurrentPlaySection.getTitle().equals("宣传视频")) {//宣传视频不发记录
                if (taskRecord != null) {
                    taskRecord.cancel();
                }
                taskRecord = new TimerTask() {
                    public void run() {
                        commitLearnRecords();
                    }
                };
                if (timerRecord == null) {
                    timerRecord = new Timer();
                }
                timerRecord.schedule(taskRecord, 0, 5 * 60 * 1000);
            }
        } else {
            if (taskRecord != null) {
                taskRecord.cancel();
            }
            taskRecord = new TimerTask() {
                public void run() {
                    commitLearnRecords();
                }
            };
            if (timerRecord == null) {
                timerRecord = new Timer();
            }
            timerRecord.schedule(taskRecord, 0, 5 * 60 * 1000);
        }

    }
    /**
     * Cancels the previous tick task so only one reports at a time, then reuses or creates the
     * timer. Each tick posts to the UI handler and sends the position in whole seconds; for
     * example, 65400 ms sends "65".
     */
    private void updateSeekbar() {
        if (task != null)
            task.cancel();
        task = new TimerTask() {
            public void run() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (callBackTime != null)
                        callBackTime.call_back_time("", String.valueOf(getCurrentPosition() / 1000));
                    }
                });
            }
        };
        // removeTask nulls the timer after cancelling it, so a new one is created here; a
        // cancelled java.util.Timer cannot schedule again.
        if (timer == null)
            timer = new Timer();
        timer.schedule(task, 1000, 1 * 1000);// 参数：1000，延时1秒；参数：1000，每隔1秒
    }

/*************************************保存本地时长保存 *****************************/
    /**
     * 将当前课程的学习时长保存到本地数据库
     */
    public void setLearnTimeDataToModel() {
        // Without a section, the course id is empty. Learn time is the whole seconds since
        // VideoConfig.startTime, with each operand truncated on its own: now 1000125500 ms and
        // start 1000000900 ms give 1000125 - 1000000 = 125.
        LearnTimeModel learnTimeModel = new LearnTimeModel();
        if (mCurrentPlaySection == null) {
            learnTimeModel.setCourseId("");
        } else {
            learnTimeModel.setCourseId(mCurrentPlaySection.getCourseId());
        }
        learnTimeModel.setLoginId(VideoConfig.loginId);
        learnTimeModel.setLearnTime(String.valueOf(System.currentTimeMillis() / 1000 - VideoConfig.startTime / 1000));
        dbManager.insertTimeData(learnTimeModel);
    }

    /**
     * 提交本地时长
     */
    public void commitLearnTime() {
        // Submits stored learn time for this login and the current section's course; does nothing
        // when no section has been set.
        if (mCurrentPlaySection != null) {
            dbManager.commitLearnRecords(VideoConfig.loginId, mCurrentPlaySection.getCourseId());
        }
    }

    public void setDirectoryModel(VerticalVideoDirectoryModel verticalVideoDirectoryModel){
        // Hands the directory model to json_fragment; the network receiver later reads it for the
        // resource size in its notice.
        json_fragment.setDirectoryModel(verticalVideoDirectoryModel);
    }
    /**
     * Teardown order matters. The receiver is unregistered first, so no connectivity event reaches
     * a released player. Then the title, file, tick and record timers stop, and learn time and
     * records are flushed while section data is still set. Last, the fragment is removed, the
     * player released and both callbacks dropped.
     */
    public void onDestroy() {
        if (mReceiver != null){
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
        removeTask();
        commitLearnTimeNew();//上传当前播放时长
        commitLearnRecords();
        removeFragment();
        release(null);
        setCallBackState(null);
        setCallBackTime(null);
    }
    public void setCommentUrl(String url){
        json_fragment.setCommentUrl(url);
    }

    public void setCommentNumbers(String s) {
        if (json_fragment != null) json_fragment.setCommentNumber(s);
    }

    public void dismissChapterPopwindow() {
        if (json_fragment != null) json_fragment.dismissChapterPopwindow();
    }

    /*********************************** 网络广播接受者 用于接受网络变化的广播 **************************/
    public class NetWorkBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action is handled here. The position is captured only while
            // currentPosition is still 0, so later events keep the first interruption point.
            // Events are ignored while the app is in the background.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                if (currentPosition == 0) {
                    currentPosition = getCurrentPosition();
                }
                if (!BaseConstants.isAppOnForeground){
                    return;
                }
                // Network lost and not playing from cache: notify, pause, cancel and hide the
                // controller. A second network check chooses the overlay state: hidden while still
                // offline, shown if a connection has appeared in the meantime.
                if (!MCNetwork.checkedNetwork(BaseConstants.mainActivity) && !BaseConstants.isCache) {
                    json_fragment.addNotice(BaseConstants.mainActivity.getString(R.string.notices_no_network), false);
                    pause();
                    cancleWhenNoWifi();
                    if (!MCNetwork.checkedNetwork(BaseConstants.mainActivity)) {
                        mRlNotWifiStatu.setVisibility(View.GONE);
                        tv_wifi_set.setVisibility(View.GONE);
                    } else {
                        mRlNotWifiStatu.setVisibility(View.VISIBLE);
                        tv_wifi_set.setVisibility(View.VISIBLE);
                    }
                    json_fragment.hideMediaController();
                } else {
                    // On Wi-Fi, playback resumes from the saved position unless the user paused,
                    // and the overlay is hidden.
                    if (MCNetwork.isWifiContected(BaseConstants.mainActivity)) {
                        if (!MCNetwork.isWifiContected(BaseConstants.mainActivity) && SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
                            VideoToastUtils.getInstance().showBottomToast(BaseConstants.mainActivity, "当前正在使用流量播放");
                        }
                        if (currentPosition != 0&&BaseConstants.isPaused==false) {
                            start(currentPosition);
                        }
                        mRlNotWifiStatu.setVisibility(View.GONE);
                        tv_wifi_set.setVisibility(View.GONE);

                    } else {
                        // On mobile data, the notice includes the resource size when the directory
                        // model supplies one and is generic otherwise; playback is paused either
                        // way.
                        if (json_fragment != null /** 网络切换进行提醒 */
                                && json_fragment.getVerticalVideoDirectoryModel() != null) {
                            if (TextUtils.isEmpty(json_fragment.getVerticalVideoDirectoryModel().getResSize())) {
                                json_fragment.addNotice(BaseConstants.mainActivity.getString(R.string.notices_no_wifi_no_params), false);
                            } else {
                                json_fragment.addNotice(String.format(BaseConstants.mainActivity.getString(R.string.notices_no_wifi), json_fragment.getVerticalVideoDirectoryModel().getResSize()), false);
                            }
                        }
                        pause();
                        cancleWhenNoWifi();
                            if (!MCNetwork.checkedNetwork(BaseConstants.mainActivity)) {
                                mRlNotWifiStatu.setVisibility(View.GONE);
                                tv_wifi_set.setVisibility(View.GONE);
                            } else {
                                // Without the ALLOWSWITCH preference, earlier consent in
                                // userIsClick resumes playback and shows a data-usage toast, while
                                // no consent shows the overlay. With the preference set, only the
                                // toast is shown.
                                if (!SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
                                    if (userIsClick) {
                                        if (currentPosition != 0&&BaseConstants.isPaused==false) {
                                            start(currentPosition);
                                        }
                                        VideoToastUtils.getInstance().showBottomToast(BaseConstants.mainActivity, "当前正在使用流量播放");
                                    } else {
                                        mRlNotWifiStatu.setVisibility(View.VISIBLE);
                                        tv_wifi_set.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    VideoToastUtils.getInstance().showBottomToast(BaseConstants.mainActivity, "当前正在使用流量播放");
                                }
                            }
                        json_fragment.hideMediaController();
                    }
                }
            }
        }
    }
    /**
     * Cancels both timers and tasks and sets them to null, so updateSeekbar creates a fresh timer
     * next time. onDestroy calls it, and it can run again because each step is null-guarded.
     */
    public void removeTask(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timerRecord != null) {
            timerRecord.cancel();
            timerRecord = null;
        }
        if (taskRecord != null) {
            taskRecord.cancel();
            taskRecord = null;
        }
    }
}
