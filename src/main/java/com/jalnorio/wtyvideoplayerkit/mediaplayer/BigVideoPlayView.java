/*
 * A JalnorioVideoView that plays one VideoItemModel. setData binds the main activity, which
 * creates the player, then copies the item into the current section and calls preparePlay.
 * preparePlay loads the decoded URL only on Wi-Fi, after the user taps the not-Wi-Fi overlay, or
 * when the allow-switch preference is on; otherwise it shows that overlay. The view is also its
 * own FullScreenCallBack: it resizes itself between full screen and a 16:9 strip and tells the
 * toogleScreen listener which one applies.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

/**
 * 普通模式的 JSON 播放器：APIPlayerModule 插入窗口，setData 后播放
 */
public class BigVideoPlayView extends JalnorioVideoView implements JalnorioVideoView.FullScreenCallBack {
    public toogleScreen toogleScreen;
    private VideoItemModel dataItem;
    // 非WiFi下用户点击继续播放时为true
    private boolean userIsClick = false;

    public BigVideoPlayView(Context context, boolean hide_back) {
        super(context, hide_back);
        getFixed_back_to().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back-button taps are forwarded as controller event 20022 with an empty Bundle to
                // the Tools singleton's listener.
                Tools.getInstance().listener.onController(20022, new Bundle());
            }
        });
        mRlNotWifiStatu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays true for the view's lifetime, so later preparePlay calls also skip the
                // Wi-Fi condition.
                userIsClick = true;
                preparePlay();
            }
        });
    }

    public void setData(VideoItemModel dataItem) {
        // Runs before the null check, so even a null item creates the player and registers this
        // view as the full-screen callback.
        initWithActivity(BaseConstants.mainActivity);
        setFullScreenCallBack(this);
        // A null item leaves the previous dataItem and section in place.
        if (dataItem == null) {
            return;
        }
        this.dataItem = dataItem;
        mCurrentPlaySection = new MCSectionModel();
        mCurrentPlaySection.setId(dataItem.getId());
        mCurrentPlaySection.setCourseId(dataItem.getCourseID());
        mCurrentPlaySection.setName(dataItem.getTitle());
        mCurrentPlaySection.setMediaUrl(dataItem.getResourceUrl());
        mCurrentPlaySection.setSeekTime(dataItem.getSeekTime());
        setCourseName(dataItem.getTitle());
        if (dataItem.getServers() != null) {
            // Servers are passed to the player only when the item has them.
            mPlayer.setServers(dataItem.getServers());
        }
        preparePlay();
    }

    private void preparePlay() {
        // With no network at all nothing happens, and the overlay is not shown.
        if (!MCNetwork.checkedNetwork(mContext)) {
            return;
        }
        if (MCNetwork.isWifiContected(mContext) || userIsClick
                || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
            mRlNotWifiStatu.setVisibility(View.GONE);
            tv_wifi_set.setVisibility(View.GONE);
            setMediaUrlAndTime(DataFactory.toURLDecoded(dataItem.getResourceUrl()), dataItem.getSeekTime());
            // 片头播放时正片等它播完
            if (!BaseConstants.isPlayingVideoHead) {
                startPlay();
            }
        } else {
            mRlNotWifiStatu.setVisibility(View.VISIBLE);
            tv_wifi_set.setVisibility(View.VISIBLE);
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
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (isFullScreen()) {
            // 1 is sent for full screen and 2 for the inline size.
            if (toogleScreen != null) toogleScreen.toogleScreen(1);
            if (lp != null) {
                lp.width = DisplayUtils.getDpiW(mContext);
                lp.height = DisplayUtils.getDpiH(mContext);
            }
        } else {
            if (toogleScreen != null) toogleScreen.toogleScreen(2);
            if (lp != null) {
                //16：9比例
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Height comes from the whole screen's width: 1080 px wide gives 1080 * 9 / 16 =
                // 607 after integer division.
                lp.height = Resources.getSystem().getDisplayMetrics().widthPixels * 9 / 16;
            }
        }
        if (lp != null) {
            setLayoutParams(lp);
        }
    }

    public void onDestroy() {
        release();
    }
}
