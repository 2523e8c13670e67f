/*
 * A RelativeLayout that hosts a JalnorioMediaPlayer on a SurfaceView, with its own control bar,
 * seek bar, time labels and learned-span bar. initWithActivity must run first, because it creates
 * the player that setMediaUrlAndTime, setMediaUrl, start and seekTo use without null checks. State
 * changes arrive in onPlaybackStateChange. It updates the icon and starts a once-a-second progress
 * ticker while playing. It also reports numeric state strings through the static CallBackState and
 * routes each event to the JSON or MP4 listener, depending on whether the URL contains "json".
 * Seek-bar drags and orientation changes go to whichever optional listeners the setters installed.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.VUEQueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;
import com.jalnorio.wtyvideoplayerkit.service.SaveRecordInterface;
import com.jalnorio.wtyvideoplayerkit.utils.StringUtils;

import java.util.List;

/**
 * 普通模式的 JSON/MP4 播放器 View：JalnorioMediaPlayer 播放，控制栏、进度与学习记录线，状态回调
 */
public class JalnorioVideoView extends RelativeLayout implements JalnorioMediaPlayer.Listener,
        View.OnClickListener, AliFragment.FullScreenHandler {
    /**
     * Control-bar auto-hide delay in milliseconds; showMediaControl restarts it on each call
     * unless BaseConstants.isInPip is set.
     */
    private static final int HIDE_DELAY = 5000;

    protected Context mContext;
    protected Activity parentActivity;
    protected RelativeLayout mRootView;
    protected JalnorioMediaPlayer mPlayer;
    protected SurfaceView mSurfaceView;
    protected View rlControl;
    protected ImageView mPlayPauseButton, mFullScreenButton, iv_background, fixed_back_to;
    protected SeekBar mSeekBar;
    protected TextView tv_course_title, tv_current_time, tv_total_time, tv_notice, lin_feedback, tv_wifi_set;
    protected RelativeLayout mRlNotWifiStatu, rl_pip_control;
    protected AnnProgress mProgress;
    /**
     * Last URL handed to the player; onPlaybackStateChange checks it for "json" to pick a
     * listener, and null counts as MP4.
     */
    protected String currentUrl;
    protected String seekTime;
    protected boolean isHideBack;
    public MCSectionModel mCurrentPlaySection;
    public BigVideoPlayView bigVideoPlayView;

    /**
     * These three callbacks are static, so setting one through any instance replaces it for every
     * JalnorioVideoView.
     */
    public static CallBackState callBackState;
    public static CallBackTime callBackTime;
    public static FeedBack feedBack;
    public ObtainState obtainState;
    public ScreenOrientation screenOrientation;
    public BigseekStart seekStart;
    public BigseekState seekState;
    private FullScreenCallBack fullScreenCallBack;
    private SaveRecordInterface recordInterface;
    private JsonBackStateComplete jsonComplete;
    private Mp4BackStateComplete mp4Complete;
    /**
     * Main-looper handler, so the ticker, auto-hide, notice and background posts all run on the UI
     * thread; release clears everything it holds.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideController = new Runnable() {
        @Override
        public void run() {
            rlControl.setVisibility(GONE);
        }
    };
    /**
     * Refreshes the bar and label and reports the position, then reschedules after 1000 ms only
     * while playing; once playback pauses or stops it ends until PLAYING posts it again.
     */
    private final Runnable mProgressTicker = new Runnable() {
        @Override
        public void run() {
            setProgress();
            reportTime();
            if (isPlaying()) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public JalnorioVideoView(Context context) {
        super(context);
        initView(context);
    }

    public JalnorioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JalnorioVideoView(Context context, boolean hide_back) {
        super(context);
        // Set before initView so the back button's visibility reflects it; the other constructors
        // leave it false.
        isHideBack = hide_back;
        initView(context);
    }

    public void initView(Context context) {
        mContext = context;
        // Passing this as root attaches the layout to this view and returns this same view.
        mRootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.video_control_layout, this);
        mSurfaceView = (SurfaceView) findViewById(R.id.json_sur);
        rlControl = findViewById(R.id.rl_control);
        mPlayPauseButton = (ImageView) findViewById(R.id.iv_play_pause);
        mFullScreenButton = (ImageView) findViewById(R.id.iv_full_screen);
        iv_background = (ImageView) findViewById(R.id.iv_background);
        fixed_back_to = (ImageView) findViewById(R.id.fixed_back_to);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        tv_course_title = (TextView) findViewById(R.id.tv_course_title);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        lin_feedback = (TextView) findViewById(R.id.lin_feedback);
        tv_wifi_set = (TextView) findViewById(R.id.tv_wifi_set);
        mRlNotWifiStatu = (RelativeLayout) findViewById(R.id.rl_video_no_wifi);
        rl_pip_control = (RelativeLayout) findViewById(R.id.rl_pip_control);
        mProgress = (AnnProgress) findViewById(R.id.progress2);
        fixed_back_to.setVisibility(isHideBack ? GONE : VISIBLE);
        mRootView.setOnClickListener(this);
        mPlayPauseButton.setOnClickListener(this);
        mFullScreenButton.setOnClickListener(this);
        lin_feedback.setOnClickListener(this);
        // The seek bar works in thousandths of the duration, whatever the video length.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Auto-hide is cancelled for the drag; onStopTrackingTouch restarts it through
                // showMediaControl.
                mHandler.removeCallbacks(mHideController);
                if (seekStart != null) {
                    // Reported in whole seconds: a position of 45600 ms gives 45.
                    seekStart.startSeek(getCurrentPosition() / 1000);
                }
                if (recordInterface != null) {
                    recordInterface.trackSeekBar(seekBar, getDurition());
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (recordInterface != null) {
                    recordInterface.progressChanged(seekBar, getDurition(), fromUser);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts thousandths back to milliseconds in long arithmetic: duration 120000
                // and progress 250 give 30000 ms, reported to seekState as 30.
                long position = (long) getDurition() * seekBar.getProgress() / 1000;
                mPlayer.seekTo(position);
                if (seekState != null) {
                    seekState.seekComplete(position / 1000);
                }
                if (recordInterface != null) {
                    recordInterface.afterTrackSeekbar(seekBar, getDurition());
                }
                showMediaControl();
            }
        });
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The display is attached only if the player already exists when the surface is
                // created.
                if (mPlayer != null) {
                    mPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching keeps the player from drawing into a surface that is being destroyed.
                if (mPlayer != null) {
                    mPlayer.setDisplay(null);
                }
            }
        });
    }

    public void initWithActivity(Activity activity) {
        parentActivity = activity;
        // Creates the player once; later calls only replace parentActivity and don't add the
        // listener again.
        if (mPlayer == null) {
            mPlayer = JalnorioMediaPlayer.Factory.newInstance(activity);
            mPlayer.addListener(this);
        }
    }

    public void setMediaUrlAndTime(String mediaUrl, String time) {
        // An empty or null URL is ignored, leaving the previous source and currentUrl in place.
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        currentUrl = mediaUrl;
        seekTime = time;
        mPlayer.setDataSource(mediaUrl);
        mPlayer.prepareAsync();
        if (!TextUtils.isEmpty(time)) {
            // Drops any fractional part and reads whole seconds: "12.7" becomes 12 and seeks to
            // 12000 ms. A non-numeric string makes Long.parseLong throw NumberFormatException, and
            // zero or negative values skip the seek.
            long seconds = Long.parseLong(time.contains(".") ? time.substring(0, time.indexOf(".")) : time);
            if (seconds > 0) {
                mPlayer.seekTo(seconds * 1000);
            }
        }
    }

    /**
     * 离线：播放下载任务的本地文件
     */
    public void setMediaUrl(JalnorioSegDownloadTaskRunner downLoadTaskRunner) {
        // currentUrl takes the local path, so the "json" check in onPlaybackStateChange applies to
        // offline files as well.
        currentUrl = downLoadTaskRunner.getLocalPath();
        mPlayer.setDataSource(downLoadTaskRunner);
        mPlayer.prepareAsync();
    }

    @Override
    public void onPlaybackStateChange(JalnorioMediaPlayer player) {
        // Any URL containing "json" anywhere counts as JSON; this decides which of the two
        // listeners each state reaches.
        boolean json = currentUrl != null && currentUrl.contains("json");
        switch (player.getPlaybackState()) {
            case Prepared:
                // The total-time label is set here, once duration is known after preparing.
                tv_total_time.setText(stringForTime(getDurition()));
                reportState("3");
                if (json && jsonComplete != null) {
                    jsonComplete.json_backStatePrepare();
                } else if (!json && mp4Complete != null) {
                    mp4Complete.mp4_backStatePrepare();
                }
                showMediaControl();
                break;
            case PLAYING:
                mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_pause);
                // Removing before posting keeps a single ticker running even if PLAYING is
                // reported again.
                mHandler.removeCallbacks(mProgressTicker);
                mHandler.post(mProgressTicker);
                reportState("5");
                if (json && jsonComplete != null) {
                    jsonComplete.json_backStatePlay();
                } else if (!json && mp4Complete != null) {
                    mp4Complete.mp4_backStatePlay();
                }
                break;
            case Paused:
                mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                // A last refresh so the bar and label show where playback stopped, since the
                // ticker no longer reschedules.
                setProgress();
                reportState("6");
                if (json && jsonComplete != null) {
                    jsonComplete.json_backStatePause();
                } else if (!json && mp4Complete != null) {
                    mp4Complete.mp4_backStatePause();
                }
                break;
            case PlaybackCompleted:
                mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                reportState("7");
                if (json && jsonComplete != null) {
                    // Passes current position and duration, in that order, to the parameters named
                    // duration and totaltime.
                    jsonComplete.json_backStateComplete(getCurrentPosition(), getDurition());
                } else if (!json && mp4Complete != null) {
                    mp4Complete.mp4_backStateComplete(getCurrentPosition(), getDurition());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 每秒回调一次当前播放进度
     */
    protected void reportTime() {
        if (callBackTime != null) {
            // Position goes out as whole seconds in a string, keyed by getItemID, which is empty
            // when no section is set.
            callBackTime.call_back_time(getItemID(), String.valueOf(getCurrentPosition() / 1000));
        }
    }

    protected void reportState(String state) {
        if (callBackState != null) {
            callBackState.call_back_state(getItemID(), state);
        }
    }

    @Override
    public void onVideoSizeChanged(JalnorioMediaPlayer player) {
    }

    @Override
    public void onSubtitle(JalnorioMediaPlayer player, String text) {
    }

    private void setProgress() {
        int duration = getDurition();
        if (duration > 0) {
            // Multiplying in long avoids int overflow beyond about 35 minutes: position 30000 of
            // 120000 ms gives 250. With a duration of zero the bar stays unchanged, but the label
            // still updates.
            mSeekBar.setProgress((int) (1000L * getCurrentPosition() / duration));
        }
        tv_current_time.setText(stringForTime(getCurrentPosition()));
    }

    private String stringForTime(long time) {
        // Minutes are not wrapped into hours: 125000 ms gives 02:05, and 3725000 ms gives 62:05.
        long totalSeconds = time / 1000;
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == mPlayPauseButton) {
            if (isPlaying()) {
                pause();
            } else {
                startPlay();
            }
            showMediaControl();
        } else if (v == mFullScreenButton) {
            toggleFullScreen_();
        } else if (v == lin_feedback) {
            if (feedBack != null) {
                feedBack.feed();
            }
        } else if (rlControl.getVisibility() == VISIBLE) {
            rlControl.setVisibility(GONE);
        } else {
            showMediaControl();
        }
    }

    public void showMediaControl() {
        // While BaseConstants.isInPip is set, the bar keeps its current visibility and no hide is
        // scheduled.
        if (BaseConstants.isInPip) {
            return;
        }
        rlControl.setVisibility(VISIBLE);
        // Removing the pending hide first restarts the countdown instead of stacking several
        // hides.
        mHandler.removeCallbacks(mHideController);
        mHandler.postDelayed(mHideController, HIDE_DELAY);
    }

    public void startPlay() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void start(int time) {
        // Seeks in milliseconds after starting; unlike startPlay, this requires the player to
        // exist.
        mPlayer.start();
        mPlayer.seekTo(time);
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void seekTo(int seekTo) {
        // Seeks first, then starts, the reverse of start(int).
        mPlayer.seekTo(seekTo);
        mPlayer.start();
    }

    public void release() {
        // Drops the ticker, auto-hide, notice and background posts so none of them runs after the
        // player is released.
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * 无网络时停止加载
     */
    public void cancleWhenNoWifi() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        // Milliseconds narrowed to int; 0 before a player exists.
        return mPlayer == null ? 0 : (int) mPlayer.getCurrentPosition();
    }

    public int getDurition() {
        return mPlayer == null ? 0 : (int) mPlayer.getDuration();
    }

    public String getItemID() {
        // Falls back to an empty string when there is no section or its id is empty, so callbacks
        // never receive null here.
        if (mCurrentPlaySection != null && !TextUtils.isEmpty(mCurrentPlaySection.getId())) {
            return mCurrentPlaySection.getId();
        }
        return "";
    }

    public boolean isFullScreen() {
        // Full screen means a landscape configuration, not the view's actual size.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean isFullScreen_() {
        return isFullScreen();
    }

    @Override
    public void toggleFullScreen_() {
        // Picks sensor portrait or sensor landscape from the current configuration;
        // adjustVideoView is called here and again from onConfigurationChanged.
        parentActivity.setRequestedOrientation(isFullScreen()
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (fullScreenCallBack != null) {
            fullScreenCallBack.adjustVideoView();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mFullScreenButton.setImageResource(isFullScreen() ? R.drawable.ali_exit_full_screen : R.drawable.ali_full_screen);
        // The back button hides in full screen or when isHideBack is set.
        fixed_back_to.setVisibility(isFullScreen() || isHideBack ? GONE : VISIBLE);
        if (screenOrientation != null) {
            screenOrientation.orientationChange(isFullScreen());
        }
        if (fullScreenCallBack != null) {
            fullScreenCallBack.adjustVideoView();
        }
    }

    public void setCourseName(String name) {
        tv_course_title.setText(name);
    }

    /**
     * 播放前的背景图，可在子线程中调用
     */
    public void setBackGroup(final Bitmap bitmap) {
        // Posting to the main-looper handler lets this be called from a worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                iv_background.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * 跳过片头（true）或片尾（false）的提示，5秒后消失
     */
    public void visableNoticeLayout(boolean isOrNo) {
        // Shows nothing when the matching flag says there is no head (true) or no foot (false).
        if (isOrNo ? !BaseConstants.hasVideoHead : !BaseConstants.hasVideoFoot) {
            return;
        }
        tv_notice.setText(isOrNo ? "已为您自动跳过片头" : "即将为您跳过片尾");
        tv_notice.setVisibility(VISIBLE);
        // The notice hides 5000 ms after this call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tv_notice.setVisibility(GONE);
            }
        }, 5000);
    }

    public void setRecordsListData(VUEQueryLearnRecordModel.DataBean data) {
        // Only showInfoList is replaced, and the bar's other span lists keep their contents. data
        // must not be null.
        mProgress.showInfoList.clear();
        if (data.getRecords() != null) {
            for (VUEQueryLearnRecordModel.DataBean.RecordsBean bean : data.getRecords()) {
                // Records of type "undo" are left off the bar.
                if ("undo".equals(bean.getType())) {
                    continue;
                }
                MediaLineModel lineModel = new MediaLineModel(StringUtils.timeForString(bean.getStartTime()),
                        StringUtils.timeForString(bean.getEndTime()), data.getVideoTotalTimes());
                // Reversed spans are dropped; spans with equal start and end are kept, but
                // AnnProgress draws nothing for them.
                if (lineModel.startIndex <= lineModel.endIndex) {
                    mProgress.showInfoList.add(lineModel);
                }
            }
        }
        mProgress.update();
    }

    public void playSubject(boolean isPip) {
        if (isPip) {
            // When isPip is true the controls are hidden outright; otherwise they are shown with
            // the usual auto-hide.
            rlControl.setVisibility(GONE);
        } else {
            showMediaControl();
        }
    }

    public void gone_pipLayout() {
        rl_pip_control.setVisibility(GONE);
    }

    public ImageView getFixed_back_to() {
        return fixed_back_to;
    }

    public void setBigVideoView(BigVideoPlayView bigVideoPlayView) {
        this.bigVideoPlayView = bigVideoPlayView;
    }

    public void setCurrentPlayingSection(MCSectionModel sectionModel) {
        mCurrentPlaySection = sectionModel;
    }

    public void setFullScreenCallBack(FullScreenCallBack fullScreenCallBack) {
        this.fullScreenCallBack = fullScreenCallBack;
    }

    public void setRecordListener(SaveRecordInterface saveRecordInterface) {
        this.recordInterface = saveRecordInterface;
    }

    public void setJsonLisener(JsonBackStateComplete complete) {
        this.jsonComplete = complete;
    }

    public void setMp4Lisener(Mp4BackStateComplete complete) {
        this.mp4Complete = complete;
    }

    public void setCallBackState(CallBackState callBackState) {
        // Assigns the static field, so the change affects every instance.
        JalnorioVideoView.callBackState = callBackState;
    }

    public void setCallBackTime(CallBackTime callBackTime) {
        JalnorioVideoView.callBackTime = callBackTime;
    }

    public void setFeedBack(FeedBack feedBack) {
        JalnorioVideoView.feedBack = feedBack;
    }

    public void setObtainState(ObtainState obtainState) {
        this.obtainState = obtainState;
    }

    public void setOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public void setSeekStart(BigseekStart seekStart) {
        this.seekStart = seekStart;
    }

    public void setSeekState(BigseekState seekState) {
        this.seekState = seekState;
    }

    /**
     * Receives what reportState sends: "3" on Prepared, "5" on PLAYING, "6" on Paused, "7" on
     * PlaybackCompleted.
     */
    public interface CallBackState {
        void call_back_state(String request_uuid, String status);
    }

    public interface CallBackTime {
        void call_back_time(String request_uuid, String time);
    }

    public interface FeedBack {
        void feed();
    }

    public interface ObtainState {
        void obtainState(int type, boolean position);
    }

    public interface ScreenOrientation {
        void orientationChange(boolean isFullScreen);
    }

    /**
     * startSeek receives the position in whole seconds when a drag begins.
     */
    public interface BigseekStart {
        void startSeek(long position);
    }

    /**
     * seekComplete receives the target in whole seconds after the drag ends.
     */
    public interface BigseekState {
        void seekComplete(long position);
    }

    public interface FullScreenCallBack {
        void adjustVideoView();
    }

    public interface RecordCallBack {
        void getRecord(List<QueryLearnRecordModel.DataBean> list);
    }

    /**
     * Reached only when currentUrl contains "json"; otherwise Mp4BackStateComplete gets the same
     * four events.
     */
    public interface JsonBackStateComplete {
        void json_backStatePlay();

        void json_backStatePause();

        void json_backStateComplete(long duration, long totaltime);

        void json_backStatePrepare();
    }

    public interface Mp4BackStateComplete {
        void mp4_backStatePlay();

        void mp4_backStatePause();

        void mp4_backStateComplete(long duration, long totaltime);

        void mp4_backStatePrepare();
    }
}
