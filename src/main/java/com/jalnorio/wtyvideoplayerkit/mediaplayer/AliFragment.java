/*
 * Fragment that owns one AliPlayer, draws it on a SurfaceView and runs the on-screen controls.
 * onCreateView inflates the layout, wires the clicks, a swipe-to-seek touch listener and the seek
 * bar, then creates the player and binds it to the surface as the surface comes and goes. Player
 * events update the state field, time labels and seek bar, and are forwarded to optional callbacks
 * set through the setters; the seek bar works in thousandths of the duration. A main-thread
 * Handler hides the control bar after each show, and onDestroy clears pending messages and
 * releases the player.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;

/**
 * 阿里云播放器（横屏）Fragment
 */
public class AliFragment extends Fragment implements View.OnClickListener {
    /**
     * Message code for the delayed hide posted by showMediaController(int).
     */
    private static final int HIDE_CONTROLLER = 1;

    /**
     * 播放器状态，与 AliPlayer 的编号相同：2 准备好，3 播放中，4 暂停，6 播放完成
     */
    public int mPlayerState;
    /**
     * Created in onCreateView, so any method that uses it must wait until the view exists.
     */
    protected AliPlayer mPlayer;
    protected View mRootView;
    protected SurfaceView mSurfaceView;
    protected View rlControl;
    protected ImageView mPlayPauseButton;
    protected ImageView mFullScreenButton;
    protected View rl_pip_control;
    protected SeekBar mSeekBar;
    protected TextView tv_course_title, tv_current_time, tv_total_time, tv_speed, lin_feedback;
    /**
     * When false, onPrepared does not start playback.
     */
    protected boolean mPlayWhenReady = true;
    /**
     * Last known position in milliseconds, updated by position info events and set directly by
     * seekTo_.
     */
    protected long mCurrentPosition;
    /**
     * Resume point in whole seconds as a string. onPrepared applies it, and seek completion and
     * playback end rewrite it.
     */
    protected String seekTime = "0";
    /**
     * Speed labels such as 1.5X; a trailing X or x is stripped before parsing.
     */
    protected String[] doubleSpeed;
    protected MCSectionModel mcSectionModel;
    protected AliBigVideoPlayView bigVideoPlayView;
    private AliPlayComplete complete;
    private ChangeOri changeOri;
    private FeedBackCallBack feedBackCallBack;
    private FullScreenHandler mFullScreenHandler;
    private GoBijiOrTishi goBijiOrTishi;
    private JalnorioAliVideoRecordListener videoRecordListener;
    private SeekComplete mSeekComplete;
    private SetStartTime setStartTime;
    private startSeek mStartSeek;
    private SaveRecordInterface saveRecordInterface;
    /**
     * Bound to the main looper, so the hide message always runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == HIDE_CONTROLLER) {
                hideMediaController_();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ali_fragment_layout, container, false);
        mSurfaceView = (SurfaceView) mRootView.findViewById(R.id.ali_sur);
        rlControl = mRootView.findViewById(R.id.rl_control);
        mPlayPauseButton = (ImageView) mRootView.findViewById(R.id.iv_play_pause);
        mFullScreenButton = (ImageView) mRootView.findViewById(R.id.iv_full_screen);
        rl_pip_control = mRootView.findViewById(R.id.rl_pip_control);
        mSeekBar = (SeekBar) mRootView.findViewById(R.id.seekbar);
        tv_course_title = (TextView) mRootView.findViewById(R.id.tv_course_title);
        tv_current_time = (TextView) mRootView.findViewById(R.id.tv_current_time);
        tv_total_time = (TextView) mRootView.findViewById(R.id.tv_total_time);
        tv_speed = (TextView) mRootView.findViewById(R.id.tv_speed);
        lin_feedback = (TextView) mRootView.findViewById(R.id.lin_feedback);
        // Taps on the root view outside the buttons toggle the control bar through onClick's last
        // branches.
        mRootView.setOnClickListener(this);
        // The touch listener returns false except on a real swipe, so ordinary taps still reach
        // the click listener.
        mRootView.setOnTouchListener(new SeekGestureListener());
        mPlayPauseButton.setOnClickListener(this);
        mFullScreenButton.setOnClickListener(this);
        tv_speed.setOnClickListener(this);
        lin_feedback.setOnClickListener(this);
        mRootView.findViewById(R.id.tv_biji).setOnClickListener(this);
        // The range is 0 to 1000, so progress means thousandths of the duration.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(mSeekListener);
        // The player must exist before the surface callback is added, because surfaceCreated uses
        // it.
        initPlayer();
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Each new surface is attached and redrawn, so a picture shows again after the
                // surface is recreated.
                mPlayer.setDisplay(holder);
                mPlayer.redraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                mPlayer.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaches the player when the surface goes away so it does not draw to a surface
                // that no longer exists.
                mPlayer.setDisplay(null);
            }
        });
        return mRootView;
    }

    private void initPlayer() {
        mPlayer = AliPlayerFactory.createAliPlayer(getActivity());
        mPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // 停止状态按暂停处理
                mPlayerState = state == 5 ? 4 : state;
                updatePausePlay();
                // The callbacks test the raw state, so a stop (5) reaches neither play nor pause
                // even though it is stored as 4.
                if (complete != null && state == 3) {
                    complete.play();
                } else if (complete != null && state == 4) {
                    complete.pause();
                }
            }
        });
        mPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // The total-time label is set once per prepare, from the duration in milliseconds.
                tv_total_time.setText(stringForTime(mPlayer.getDuration()));
                if (complete != null) {
                    complete.prepared(false);
                }
                // A nonzero resume point in seconds is converted to milliseconds: "90" seeks to
                // 90000.
                if (!TextUtils.isEmpty(seekTime) && Integer.parseInt(seekTime) != 0) {
                    seekTo_(Integer.parseInt(seekTime) * 1000);
                }
                // Autostart is skipped when mPlayWhenReady is false or the shared
                // isPlayingVideoHead flag is set; the controller is shown either way.
                if (mPlayWhenReady && !BaseConstants.isPlayingVideoHead) {
                    mPlayer.start();
                }
                showMediaController();
            }
        });
        mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only CurrentPosition info is used; its extra value is in milliseconds and is
                // copied to the shared constant in whole seconds.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    //进度回调  单位毫秒
                    mCurrentPosition = infoBean.getExtraValue();
                    BaseConstants.mCurrentPosition = (int) (mCurrentPosition / 1000);
                    setProgress_();
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // After a seek, the current position becomes the new resume point in seconds:
                // 125400 ms stores "125".
                seekTime = String.valueOf(mCurrentPosition / 1000);
            }
        });
        mPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Completion resets the resume point so a later prepare starts from zero.
                seekTime = "0";
                mPlayerState = 6;
                updatePausePlay();
                if (complete != null) {
                    // Position and duration are passed in milliseconds.
                    complete.complete(mCurrentPosition, mPlayer.getDuration());
                }
            }
        });
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Cancels the pending auto-hide so the bar stays up while dragging.
            mHandler.removeMessages(HIDE_CONTROLLER);
            if (saveRecordInterface != null) {
                saveRecordInterface.trackSeekBar(seekBar, mPlayer.getDuration());
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only user drags set the label from progress; during playback setProgress_ sets
                // it. Progress 500 of a 600000 ms video shows 05:00.
                tv_current_time.setText(stringForTime(mPlayer.getDuration() * progress / 1000));
            }
            if (saveRecordInterface != null) {
                // The record interface hears every change, and fromUser tells drags apart from
                // playback updates.
                saveRecordInterface.progressChanged(seekBar, mPlayer.getDuration(), fromUser);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks to the same fraction: progress 250 of a 240000 ms video gives 60000 ms.
            seekTo_((int) (mPlayer.getDuration() * seekBar.getProgress() / 1000));
            if (saveRecordInterface != null) {
                saveRecordInterface.afterTrackSeekbar(seekBar, mPlayer.getDuration());
            }
            if (setStartTime != null) {
                // The start time is reported in whole seconds; the extra division by 1000 turns
                // 60000 ms into "60".
                setStartTime.setStartTime(String.valueOf(mPlayer.getDuration() * seekBar.getProgress() / 1000 / 1000));
            }
            // Restarts the hide delay cancelled at touch start, unless the shared
            // picture-in-picture flag is set.
            showMediaController();
        }
    };

    /**
     * 在画面上左右滑动调节进度：1 像素 200 毫秒，滑过 5 像素才算
     */
    private class SeekGestureListener implements View.OnTouchListener {
        /**
         * Finger x and playback position are captured on ACTION_DOWN and used on ACTION_UP.
         */
        private float startX;
        private long startPosition;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only down and up events are handled and moves are ignored, so the seek happens once,
            // on release.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startX = event.getX();
                startPosition = mCurrentPosition;
                if (mStartSeek != null) {
                    // The starting position is reported in seconds.
                    mStartSeek.startSeek(startPosition / 1000);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - startX) >= 5) {
                // Starting at 10000 ms, moving right 30 px gives 16000 ms; moving left 80 px would
                // give -6000 ms, which is clamped to 0.
                long position = Math.min(mPlayer.getDuration(), Math.max(0, startPosition + (long) ((event.getX() - startX) * 200)));
                seekTo_((int) position);
                if (mSeekComplete != null) {
                    mSeekComplete.seekComplete(position / 1000);
                }
                // Consuming the up event stops the click listener from also toggling the controls.
                return true;
            }
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_play_pause) {
            // The choice uses the cached state, so any state other than 3 calls start.
            if (isPlaying_()) {
                pause_();
            } else {
                mPlayer.start();
            }
            showMediaController();
        } else if (id == R.id.iv_full_screen) {
            if (mFullScreenHandler != null) {
                mFullScreenHandler.toggleFullScreen_();
            }
        } else if (id == R.id.tv_speed) {
            choicePlaySpeed();
        } else if (id == R.id.lin_feedback) {
            if (feedBackCallBack != null) {
                feedBackCallBack.feedback();
            }
        } else if (id == R.id.tv_biji) {
            if (goBijiOrTishi != null) {
                goBijiOrTishi.go("biji");
            }
        } else if (mediaControlIsShow()) {
            hideMediaController_();
        } else {
            showMediaController();
        }
    }

    /**
     * 倍速：依次切换 setDoubleSpeed 给出的各档
     */
    private void choicePlaySpeed() {
        // With no speeds configured, the button does nothing.
        if (doubleSpeed == null || doubleSpeed.length == 0) {
            return;
        }
        int next = 0;
        // Finds the label now shown and picks the one after it, wrapping at the end; a label not
        // in the list selects index 0. With 1.0X, 1.5X and 2.0X and 2.0X showing, the next is
        // 1.0X.
        for (int i = 0; i < doubleSpeed.length; i++) {
            if (doubleSpeed[i].equals(tv_speed.getText().toString())) {
                next = (i + 1) % doubleSpeed.length;
            }
        }
        tv_speed.setText(doubleSpeed[next]);
        // The speed is parsed after removing X or x, so the rest of each label must be a plain
        // number.
        mPlayer.setSpeed(Float.parseFloat(doubleSpeed[next].replace("X", "").replace("x", "")));
    }

    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed = doubleSpeed;
        // A null or empty list hides the speed button.
        tv_speed.setVisibility(doubleSpeed != null && doubleSpeed.length > 0 ? View.VISIBLE : View.GONE);
    }

    public void updatePausePlay() {
    }

    public void setProgress_() {
        // The seek bar is left alone while the duration is 0 or less, which avoids division by
        // zero; the time label still updates.
        long duration = mPlayer.getDuration();
        if (duration > 0) {
            // 1000L keeps the product in long range: 30000 ms of 120000 ms gives 250.
            mSeekBar.setProgress((int) (1000L * mCurrentPosition / duration));
        }
        tv_current_time.setText(stringForTime(mCurrentPosition));
    }

    /**
     * Minutes are not carried into hours: 3725000 ms shows 62:05.
     */
    public String stringForTime(long time) {
        long totalSeconds = time / 1000;
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /**
     * Each call replaces the source and prepares again; onPrepared then applies the resume point
     * and autostart.
     */
    public void setVideoPath(String videoUrl) {
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(videoUrl);
        mPlayer.setDataSource(urlSource);
        mPlayer.prepare();
    }

    public void setVideoPlayerView(AliBigVideoPlayView bigVideoPlayView) {
        this.bigVideoPlayView = bigVideoPlayView;
    }

    public AliPlayer getMediaPlayer() {
        return mPlayer;
    }

    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    public boolean isPlaying_() {
        return mPlayerState == 3;
    }

    public void pause_() {
        mPlayer.pause();
    }

    public void seekTo_(int mseek) {
        // The cached position is set at once so the seek bar and swipes use the target before the
        // player reports it.
        mCurrentPosition = mseek;
        mPlayer.seekTo(mseek, IPlayer.SeekMode.Accurate);
    }

    public void setAutoStart_(boolean mPlayWhenReady) {
        // Takes effect at the next prepare.
        this.mPlayWhenReady = mPlayWhenReady;
    }

    /**
     * Expects whole seconds as a decimal string, which is read at the next prepare.
     */
    public void setSeekTime_(String s) {
        seekTime = s;
    }

    public void setCurrentModel(MCSectionModel mcSectionModel) {
        this.mcSectionModel = mcSectionModel;
    }

    public void setTitle(String title) {
        tv_course_title.setText(title);
    }

    public void gone_pip() {
        rl_pip_control.setVisibility(View.GONE);
    }

    /**
     * 画中画里只留画面，关闭时恢复控制栏
     */
    public void playSubject(boolean isPip) {
        if (isPip) {
            hideMediaController_();
        } else {
            showMediaController();
        }
    }

    public boolean isFullScreen_() {
        return mFullScreenHandler != null && mFullScreenHandler.isFullScreen_();
    }

    public void updateFullScreen_() {
        // Without a handler, the button shows the enter-full-screen icon.
        mFullScreenButton.setImageResource(isFullScreen_() ? R.drawable.ali_exit_full_screen : R.drawable.ali_full_screen);
    }

    public void showMediaController() {
        // While in picture-in-picture, this overload never shows the bar.
        if (BaseConstants.isInPip) {
            return;
        }
        showMediaController(5000);
    }

    public void showMediaController(int sec) {
        // Each call removes the older hide message and posts a new one, so the delay restarts; the
        // delay is in milliseconds, 5000 from the default overload.
        rlControl.setVisibility(View.VISIBLE);
        mHandler.removeMessages(HIDE_CONTROLLER);
        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER, sec);
    }

    public void hideMediaController_() {
        rlControl.setVisibility(View.GONE);
    }

    public boolean mediaControlIsShow() {
        // Checks for null so it can be called before the view is inflated.
        return rlControl != null && rlControl.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (changeOri != null) {
            changeOri.changeOri();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment asks the listener to save the record whether or not anything
        // played.
        if (videoRecordListener != null) {
            videoRecordListener.saveRecord();
        }
    }

    @Override
    public void onDestroy() {
        // Pending hide messages are cleared before the player is released so that none touch views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

    public void setCompleteListener(AliPlayComplete complete) {
        this.complete = complete;
    }

    public void setChangeOri(ChangeOri changeOri) {
        this.changeOri = changeOri;
    }

    public void setLin_feedback(FeedBackCallBack feedBackCallBack) {
        this.feedBackCallBack = feedBackCallBack;
    }

    public void setFullScreenHandler_(FullScreenHandler mFullScreenHandler) {
        this.mFullScreenHandler = mFullScreenHandler;
        // Needs the view to be created, since it sets the button icon from the new handler's state
        // at once.
        updateFullScreen_();
    }

    public void setGoBijiOrTishi(GoBijiOrTishi goBijiOrTishi) {
        this.goBijiOrTishi = goBijiOrTishi;
        // Setting this listener also reveals the notes button, so the view must already exist.
        mRootView.findViewById(R.id.tv_biji).setVisibility(View.VISIBLE);
    }

    public void setVideoRecordListener(JalnorioAliVideoRecordListener videoRecordListener) {
        this.videoRecordListener = videoRecordListener;
    }

    public void setOnSeekcomplte(SeekComplete seekComplete) {
        this.mSeekComplete = seekComplete;
    }

    public void setSetStartTimeListener(SetStartTime setStartTime) {
        this.setStartTime = setStartTime;
    }

    public void setStartSeek(startSeek startSeek) {
        this.mStartSeek = startSeek;
    }

    public void setSaveRecordInterface(SaveRecordInterface saveRecordInterface) {
        this.saveRecordInterface = saveRecordInterface;
    }

    /**
     * Fed by player events: complete gets position and duration in milliseconds, play fires on
     * state 3, pause on raw state 4, and prepared is always called with false.
     */
    public interface AliPlayComplete {
        void complete(long currentTime, long totalTime);

        /***
         * 视频播放器播放的时候回调
         */
        void play();

        /***
         * 暂停视频播放回调时
         */
        void pause();

        /***
         * 视频播放器准备好
         */
        void prepared(boolean isRecord);
    }

    public interface ChangeOri {
        void changeOri();
    }

    public interface FeedBackCallBack {
        void feedback();
    }

    //==================================自定义全屏幕============================================
    public interface FullScreenHandler {
        /**
         * @return true if the activity is full screen
         */
        boolean isFullScreen_();

        /**
         * Toggle the full screen state (portrait to landscape)
         */
        void toggleFullScreen_();
    }

    public interface GoBijiOrTishi {
        void go(String type);
    }

    public interface JalnorioAliVideoRecordListener {
        //保存播放信息回调到接口
        void saveRecord();
    }

    public interface SeekComplete {
        void seekComplete(long position);
    }

    public interface SetStartTime {
        void setStartTime(String newPosition);
    }

    public interface startSeek {
        void startSeek(long position);
    }
}
