/*
 * Title player on top of the base JSON video view. It sends each state report, tagged with the
 * item id, to a static callback and rewrites state "7" as "8". It also suppresses progress-time
 * reports.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle;

import android.content.Context;

import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;

/**
 * 片头/片尾的 JSON 播放器：状态报告给自己的 CallBackState，播完报告 "8"，由 APIPlayerModule 交给正片
 */
public class JalnorioVideoViewTitle extends JalnorioVideoView {

    public static CallBackState callBackState;

    public JalnorioVideoViewTitle(Context context, boolean hide_back) {
        super(context, hide_back);
    }

    @Override
    protected void reportState(String state) {
        if (callBackState != null) {
            // Only "7" is rewritten; every other state passes through, and nothing is sent while
            // no callback is set.
            callBackState.call_back_state(getItemID(), "7".equals(state) ? "8" : state);
        }
    }

    /**
     * 片头片尾不报告播放进度
     */
    @Override
    protected void reportTime() {
    }

    /**
     * Static field: setting it on one instance changes it for every instance.
     */
    public void setCallBackState(CallBackState callBackState) {
        JalnorioVideoViewTitle.callBackState = callBackState;
    }

    public interface CallBackState {
        void call_back_state(String request_uuid, String status);
    }
}
