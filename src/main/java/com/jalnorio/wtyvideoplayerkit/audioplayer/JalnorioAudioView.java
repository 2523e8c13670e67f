/*
 * A floating audio bar that shows the current title and a play/pause icon, and routes its taps
 * through the Tools singleton. setBundleInfo fills the title from play_info and registers the bar
 * as Tools' music callback view, so changedState calls sent to that listener refresh it. release
 * unregisters the bar only if it is still the registered view. Tapping the icon sends Paused or
 * Playing to the music listener, based on AudioPlayService.getPlayStatus(), while the bar and the
 * close button send controller codes 20006 and 20004.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

/**
 * 音频悬浮播放条:标题、播放/暂停、关闭;点击播放条打开音频播放界面(20006),关闭销毁音频播放(20004)
 */
public class JalnorioAudioView extends RelativeLayout implements OnMusicListener, View.OnClickListener {
    private final TextView mTvTitle;
    private final ImageView mIvPlay;

    public JalnorioAudioView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.audio_float_view, this);
        mTvTitle = findViewById(R.id.tv_audio_title);
        mIvPlay = findViewById(R.id.iv_audio_play);
        findViewById(R.id.ll_audio_bar).setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
        findViewById(R.id.iv_audio_close).setOnClickListener(this);
    }

    public void setBundleInfo(Bundle bundle) {
        AudioPlayBean.DataBean bean = (AudioPlayBean.DataBean) bundle.getSerializable("play_info");
        if (bean != null) {
            mTvTitle.setText(bean.getTitle());
        }
        // Tools holds a single callback view, so registering here replaces any earlier one, such
        // as the audio player fragment.
        Tools.getInstance().setMusicCallViewListener(this);
        showPlayState(AudioPlayService.getPlayStatus());
    }

    public void release() {
        // The identity check stops this bar from clearing a listener that another view registered
        // after it.
        if (Tools.getInstance().musicCallViewListener == this) {
            Tools.getInstance().setMusicCallViewListener(null);
        }
    }

    private void showPlayState(boolean playing) {
        mIvPlay.setImageResource(playing ? R.mipmap.verticalvideo_pause : R.mipmap.verticalvideo_play);
    }

    @Override
    public void changedState(MusicPlayState state, Bundle bundle) {
        // Only Preparing reads a bean, under INFO rather than play_info; every state then redraws
        // the icon from the service's status, not from the state passed in.
        if (state == MusicPlayState.Preparing) {
            AudioPlayBean.DataBean bean = (AudioPlayBean.DataBean) bundle.getSerializable("INFO");
            if (bean != null) {
                mTvTitle.setText(bean.getTitle());
            }
        }
        showPlayState(AudioPlayService.getPlayStatus());
    }

    @Override
    public void onClick(View v) {
        if (v == mIvPlay) {
            if (Tools.getInstance().musicListener != null) {
                // Sends the opposite of the current status: if it is playing, Paused is sent,
                // otherwise Playing.
                Tools.getInstance().musicListener.changedState(AudioPlayService.getPlayStatus()
                        ? MusicPlayState.Paused : MusicPlayState.Playing, new Bundle());
            }
        } else if (Tools.getInstance().listener != null) {
            // Any click other than the play icon lands here, either on the bar or on the close
            // button; close maps to 20004 and the bar to 20006.
            Tools.getInstance().listener.onController(v.getId() == R.id.iv_audio_close ? 20004 : 20006, new Bundle());
        }
    }
}
