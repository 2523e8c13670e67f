/*
 * Plays a VideoItemModel's header clip in the title player: setData binds to the main activity,
 * URL-decodes the header address, sets the title and starts playback. removeFragment and onDestroy
 * both just release the player.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle;

import android.content.Context;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;

/**
 * 片头/片尾（JSON）：播放 VideoItemModel 的 videoHeaderURL
 */
public class BigVideoPlayViewTitle extends JalnorioVideoViewTitle {
    public JalnorioVideoViewTitle bigVideoPlayView;
    public toogleScreen toogleScreen;

    public BigVideoPlayViewTitle(Context context, boolean hide_back) {
        super(context, hide_back);
    }

    public void setBigVideoView(JalnorioVideoViewTitle bigVideoPlayView) {
        this.bigVideoPlayView = bigVideoPlayView;
    }

    public void setData(VideoItemModel dataItem) {
        // This runs before the null checks, so it happens even when there is no item or no header
        // URL.
        initWithActivity(BaseConstants.mainActivity);
        if (dataItem == null || dataItem.getVideoHeaderURL() == null) {
            return;
        }
        setCourseName(dataItem.getTitle());
        // Null is passed for the second argument, and the address is decoded before use.
        setMediaUrlAndTime(DataFactory.toURLDecoded(dataItem.getVideoHeaderURL()), null);
        startPlay();
    }

    public interface toogleScreen {
        void toogleScreen(int type);
    }

    public void setToogleScreen(toogleScreen toogleScreen) {
        this.toogleScreen = toogleScreen;
    }

    /**
     * 没有 Fragment，移除时放开播放器
     */
    public void removeFragment() {
        release();
    }

    public void onDestroy() {
        release();
    }
}
