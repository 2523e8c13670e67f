/*
 * Title-clip version of the Ali video view that inflates its own layout before the base setup and
 * binds to a dedicated fragment in the activity. The fragment's play, pause, prepare and complete
 * events go to the listener held by the base class. On completion it also reports "8" through a
 * static callback that every instance shares. On prepare it starts the player itself.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliFragment;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliFragmentChild;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;

/**
 * 片头/片尾的阿里云播放器：AliJalnorioVideoView 用自己的布局与 Fragment，
 * 播完报告状态 "8"，由 APIPlayerModule 交给正片
 */
public class AliJalnorioVideoViewTitle extends AliJalnorioVideoView {

    /**
     * Static, so the callback set last by any instance is the one every instance reports to;
     * nothing here clears it.
     */
    public static CallBackState callBackState;

    public AliJalnorioVideoViewTitle(Context context, boolean hide_back) {
        super(context, hide_back);
    }

    @Override
    public void initView(Context context) {
        // Inflating before super.initView gives mRootView the title layout, and the null check
        // stops a repeated call from inflating a second copy into this view.
        if (mRootView == null) {
            mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.ali_video_title_layout, this);
        }
        super.initView(context);
    }

    @Override
    public void initWithActivity(Activity activity) {
        parentActivity = activity;
        // The activity's layout must hold an AliFragmentChild under this id, because the result is
        // used without a null check.
        ali_fragment = (AliFragmentChild) activity.getFragmentManager().findFragmentById(R.id.jalnorio_ali_fragment_title);
        ali_fragment.setChangeOri(new AliFragment.ChangeOri() {
            @Override
            public void changeOri() {
                onConfigurationChanged();
            }
        });
        ali_fragment.setCompleteListener(new AliFragment.AliPlayComplete() {
            @Override
            public void complete(long total, long extra) {
                // The shared status callback is told first; the instance listener then gets total
                // and extra unchanged.
                if (callBackState != null) {
                    callBackState.call_back_state("", "8");
                }
                if (ali_complete != null) {
                    ali_complete.ali_backStateComplete(total, extra);
                }
            }

            @Override
            public void play() {
                if (ali_complete != null) {
                    ali_complete.ali_backStatePlay();
                }
            }

            @Override
            public void pause() {
                if (ali_complete != null) {
                    ali_complete.ali_backStatePause();
                }
            }

            @Override
            public void prepared(boolean isRecord) {
                if (ali_complete != null) {
                    ali_complete.ali_backStatePrepare();
                }
                // 片头在正片暂停时播放
                aliyunVodPlayer.start();
            }
        });
        // The player and surface are read after the listeners are set, and getView() is non-null
        // only once the fragment has created its view.
        aliyunVodPlayer = ali_fragment.getMediaPlayer();
        surfaceView_ali = ali_fragment.getView().findViewById(R.id.ali_sur);
        ali_fragment.setFullScreenHandler_(this);
    }

    /**
     * Writes the static field, so calling this on one instance replaces the callback for all of
     * them.
     */
    public void setCallBackState(CallBackState callBackState) {
        AliJalnorioVideoViewTitle.callBackState = callBackState;
    }

    public interface CallBackState {
        void call_back_state(String request_uuid, String status);
    }

    public interface FullScreenCallBack extends AliJalnorioVideoView.FullScreenCallBack {
    }

    public interface FixBtnCallBack extends AliJalnorioVideoView.FixBtnCallBack {
    }

    /**
     * Extends the base listener with a skip event carrying moveTip and target.
     */
    public interface AliBackStateComplete extends AliJalnorioVideoView.AliBackStateComplete {
        void ali_backStateSkip(int moveTip, int target);
    }
}
