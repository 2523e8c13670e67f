/*
 * Audio player screen that polls the audio service once a second and shows the position, duration
 * and play state. When its view is created it registers itself as the Tools music callback view.
 * If the Play_info argument is non-empty, it builds an autoplay DataBean and sends it as a
 * Preparing command under INFO. User actions become commands to Tools.musicListener: the seek bar
 * sends Seekbar with a millisecond position, the play icon toggles between Paused and Playing, and
 * the back button pops the screen. onDestroyView stops the polling and unregisters the callback if
 * it is still this fragment.
 */
package com.jalnorio.wtyvideoplayerkit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.fragment.BaseFragment;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayBean;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.audioplayer.OnMusicListener;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

import java.util.Locale;

/**
 * 音频播放界面:标题、进度(可拖动)、时间、播放/暂停、返回。
 * 参数 Play_info(音频地址)与 courseId 给出时播放该音频
 */
public class AudioPlayerFragment extends BaseFragment implements OnMusicListener, View.OnClickListener {
    /**
     * Main-thread handler that drives the once-a-second refresh loop.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTvTitle;
    private TextView mTvTime;
    private SeekBar mSeekBar;
    private ImageView mIvPlay;
    /**
     * Reposts itself every 1000 ms from onCreateView until onDestroyView removes it.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            showProgress();
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public int getContentLayout() {
        return R.layout.audio_player_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mTvTitle = rootView.findViewById(R.id.tv_audio_title);
        mTvTime = rootView.findViewById(R.id.tv_audio_time);
        mSeekBar = rootView.findViewById(R.id.sb_audio);
        mIvPlay = rootView.findViewById(R.id.iv_audio_play);
        mIvPlay.setOnClickListener(this);
        rootView.findViewById(R.id.iv_audio_back).setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Bundle bundle = new Bundle();
                // showProgress treats bar values as seconds, so multiplying by 1000 sends
                // milliseconds as a string: 75 becomes "75000".
                bundle.putString("progress", String.valueOf(seekBar.getProgress() * 1000));
                command(MusicPlayState.Seekbar, bundle);
            }
        });
        // Registered before any Preparing command is sent, so a callback for that command can
        // reach this fragment.
        Tools.getInstance().setMusicCallViewListener(this);
        Bundle args = getArguments();
        // Without Play_info nothing is started, and the screen only tracks whatever the service is
        // already playing.
        if (args != null && !TextUtils.isEmpty(args.getString("Play_info"))) {
            AudioPlayBean.DataBean bean = new AudioPlayBean.DataBean();
            bean.setResourceURL(args.getString("Play_info"));
            bean.setCourseID(args.getString("courseId"));
            bean.setAutoplay(true);
            Bundle info = new Bundle();
            info.putSerializable("INFO", bean);
            command(MusicPlayState.Preparing, info);
        }
        mHandler.post(mProgressTask);
        return rootView;
    }

    private void command(MusicPlayState state, Bundle bundle) {
        // A command is dropped silently when no music listener is registered.
        if (Tools.getInstance().musicListener != null) {
            Tools.getInstance().musicListener.changedState(state, bundle);
        }
    }

    private void showProgress() {
        int duration = AudioPlayService.getPlayDuration();
        int position = AudioPlayService.getPlayCurrentPostion();
        // Max is set before progress because SeekBar clamps progress to its current max.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        // Example: position 125 and duration 3600 show 02:05/60:00, since minutes are never folded
        // into hours.
        mTvTime.setText(String.format(Locale.getDefault(), "%02d:%02d/%02d:%02d",
                position / 60, position % 60, duration / 60, duration % 60));
        mIvPlay.setImageResource(AudioPlayService.getPlayStatus() ? R.mipmap.verticalvideo_pause : R.mipmap.verticalvideo_play);
    }

    @Override
    public void changedState(MusicPlayState state, Bundle bundle) {
        if (state == MusicPlayState.Preparing) {
            AudioPlayBean.DataBean bean = (AudioPlayBean.DataBean) bundle.getSerializable("INFO");
            if (bean != null) {
                mTvTitle.setText(bean.getTitle());
            }
        }
        // Any state change refreshes the screen at once instead of waiting for the next tick.
        showProgress();
    }

    @Override
    public void onClick(View v) {
        if (v == mIvPlay) {
            // Sends the opposite of the service's status: Paused while it is playing, otherwise
            // Playing.
            command(AudioPlayService.getPlayStatus() ? MusicPlayState.Paused : MusicPlayState.Playing, new Bundle());
        } else {
            // Besides the play icon, only the back button has this listener, so every other click
            // pops the screen.
            ScreenManager.pullScreen();
        }
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mProgressTask);
        // The identity check keeps this fragment from clearing a callback view that another view
        // registered later.
        if (Tools.getInstance().musicCallViewListener == this) {
            Tools.getInstance().setMusicCallViewListener(null);
        }
        super.onDestroyView();
    }
}
