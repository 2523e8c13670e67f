package com.jalnorio.wtyvideoplayerkit.audioplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;

/**
 * 音频播放服务(前台服务):接收 Tools.musicListener 的播放指令,通过 MediaPlayer 播放,
 * 把播放状态("2"出错 "3"准备完毕 "5"播放 "6"暂停 "7"结束)与播放进度回调给模块,并同步给当前的播放界面
 */
public class AudioPlayService extends Service implements OnMusicListener {
    private static final String TAG = "AudioPlayService";
    private static final String CHANNEL_ID = "jalnorio_audio";
    private static final int NOTIFICATION_ID = 20200;

    /**
     * Player state is static so the static getters can be read without binding; onBind returns
     * null. Only one track and one player exist at a time.
     */
    private static MediaPlayer sMediaPlayer;
    private static AudioPlayBean.DataBean sDataBean;
    private static boolean sPrepared;
    private static CallBackState sCallBackState;
    private static CallBackTime sCallBackTime;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper and posts itself again every second only while playing. After a
     * pause or stop the chain ends, so playback must post it again.
     */
    private final Runnable mTimeTask = new Runnable() {
        @Override
        public void run() {
            if (getPlayStatus()) {
                if (sCallBackTime != null) {
                    sCallBackTime.call_Time(getItemID(), String.valueOf(getPlayCurrentPostion()));
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public interface CallBackState {
        void call_state(String item_id, String state);
    }

    public interface CallBackTime {
        void call_Time(String id, String currentTime);
    }

    public static void setCallBackState(CallBackState callBackState) {
        sCallBackState = callBackState;
    }

    public static void setCallBackTime(CallBackTime callBackTime) {
        sCallBackTime = callBackTime;
    }

    public static String getItemID() {
        return sDataBean == null ? "" : sDataBean.getItemID();
    }

    //总时长(秒)
    public static int getPlayDuration() {
        // Milliseconds are floored to whole seconds, e.g. 61999 ms gives 61. Before onPrepared
        // this returns 0 and the player is not queried.
        return sPrepared ? sMediaPlayer.getDuration() / 1000 : 0;
    }

    //当前进度(秒)
    public static int getPlayCurrentPostion() {
        return sPrepared ? sMediaPlayer.getCurrentPosition() / 1000 : 0;
    }

    public static boolean getPlayStatus() {
        return sPrepared && sMediaPlayer.isPlaying();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Const.isDestory = false;
        // Play commands from Tools reach the service only through this registration.
        Tools.getInstance().musicListener = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification is rebuilt and startForeground is called on every start. Creating a
        // channel whose ID already exists does not add a second one.
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "audio", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(sDataBean == null ? "" : sDataBean.getTitle());
        startForeground(NOTIFICATION_ID, builder.build());
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void changedState(MusicPlayState state, Bundle bundle) {
        switch (state) {
            case Preparing:
                // A missing "INFO" track returns rather than breaks, so the command is also not
                // forwarded to the view.
                AudioPlayBean.DataBean bean = (AudioPlayBean.DataBean) bundle.getSerializable("INFO");
                if (bean == null) {
                    return;
                }
                prepare(bean);
                break;
            case Playing:
                if (!sPrepared) {
                    return;
                }
                sMediaPlayer.start();
                callState("5");
                // Remove before posting so that repeated Play commands never leave two tasks
                // reporting twice a second.
                mHandler.removeCallbacks(mTimeTask);
                mHandler.post(mTimeTask);
                break;
            case Paused:
                if (!getPlayStatus()) {
                    return;
                }
                sMediaPlayer.pause();
                callState("6");
                break;
            case Seekbar:
                if (sPrepared) {
                    // The value goes to seekTo unchanged, so it is in milliseconds while progress
                    // callbacks report seconds. To jump to 1:30, send "90000".
                    sMediaPlayer.seekTo(Integer.parseInt(bundle.getString("progress", "0")));
                }
                break;
            case Speed:
                float speed = Float.parseFloat(bundle.getString("speed", "1"));
                if (sPrepared && speed > 0) {//没有给出倍速时为 NaN
                    // setPlaybackParams can start a paused player, so "5" and the progress task
                    // are sent only if playback began because of the speed change.
                    boolean wasPlaying = sMediaPlayer.isPlaying();
                    sMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
                    if (!wasPlaying && sMediaPlayer.isPlaying()) {
                        callState("5");
                        mHandler.removeCallbacks(mTimeTask);
                        mHandler.post(mTimeTask);
                    }
                }
                break;
            case Stop:
                // "7" is sent only if a player existed, so Stop while idle reports nothing. The
                // service stops itself only once Const.isDestory is set.
                boolean playing = sMediaPlayer != null;
                releasePlayer();
                if (playing) {
                    callState("7");
                }
                if (Const.isDestory) {
                    stopSelf();
                }
                break;
        }
        // Every command that was not dropped by an early return is passed on to the current view
        // after the service has acted on it.
        OnMusicListener view = Tools.getInstance().musicCallViewListener;
        if (view != null) {
            view.changedState(state, bundle);
        }
    }

    private void prepare(final AudioPlayBean.DataBean bean) {
        // The previous player and its progress task are released first. sDataBean is set before
        // the URL check so that error "2" carries this item's id.
        releasePlayer();
        sDataBean = bean;
        if (TextUtils.isEmpty(bean.getResourceURL())) {
            callState("2");
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        sMediaPlayer = player;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                sPrepared = true;
                callState("3");
                if (bean.isAutoplay()) {
                    // Autoplay goes through the Playing path, so state "5", the progress task and
                    // the view are all updated.
                    changedState(MusicPlayState.Playing, new Bundle());
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callState("7");
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtil.e(TAG, "play error " + what + "," + extra);
                sPrepared = false;
                callState("2");
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion and report "7".
                return true;
            }
        });
        try {
            player.setDataSource(bean.getResourceURL());
            player.prepareAsync();
        } catch (Exception e) {
            LogUtil.e(TAG, "setDataSource " + e);
            callState("2");
        }
    }

    private void callState(String state) {
        if (sCallBackState != null) {
            sCallBackState.call_state(getItemID(), state);
        }
    }

    private void releasePlayer() {
        mHandler.removeCallbacks(mTimeTask);
        // Cleared before release so the static getters never query a released player.
        sPrepared = false;
        if (sMediaPlayer != null) {
            sMediaPlayer.release();
            sMediaPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        sDataBean = null;
        // Cleared only if still this instance, so a newer service's registration is kept.
        if (Tools.getInstance().musicListener == this) {
            Tools.getInstance().musicListener = null;
        }
        super.onDestroy();
    }
}
