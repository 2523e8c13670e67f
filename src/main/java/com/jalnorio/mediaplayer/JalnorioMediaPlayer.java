package com.jalnorio.mediaplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.download.DownloadState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 分段视频播放器:没有自己的解码器,通过 android.media.MediaPlayer 播放。
 * 数据源是媒体地址,或以 .json 结尾的清晰度清单 {"qualities":[{"name":"标清","url":"..."},...]},
 * 清单中的相对地址依次相对于 setServers 的第一个服务器或清单自身的地址;
 * 离线时数据源是 JalnorioSegDownloadTaskRunner,播放它下载到本地的文件。
 * 不允许使用网络时(setAllowNetworkLoading(false)),网络数据源停在 Preparing,允许后继续加载。
 * setSubtitle 给出 SRT 字幕的地址或路径时,播放中字幕变化即通过 Listener.onSubtitle 报告当时的字幕(没有时为空串)。
 */
public class JalnorioMediaPlayer {

    /**
     * PreparingPaused is a pause asked for before preparation finished. Buffering and
     * BufferingPaused keep whether playback continues once buffering ends.
     */
    public enum PlayerState {
        Idle, Preparing, PreparingPaused, Prepared, PrepareError, Buffering, BufferingPaused, PLAYING, Paused, PlaybackCompleted
    }

    public interface Listener {
        void onPlaybackStateChange(JalnorioMediaPlayer player);

        void onVideoSizeChanged(JalnorioMediaPlayer player);

        void onSubtitle(JalnorioMediaPlayer player, String text);
    }

    public static class Factory {
        public static JalnorioMediaPlayer newInstance(Activity activity) {
            return new JalnorioMediaPlayer(activity);
        }
    }

    private static final OkHttpClient sClient = new OkHttpClient();
    private static final Pattern SRT_TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener added during a callback does not disturb the iteration in
     * progress.
     */
    private final List<Listener> mListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mDisplay;
    private Object mDataSource;
    private String[] mServers;
    private String mSubtitle;
    private boolean mAllowNetworkLoading = true;
    private PlayerState mState = PlayerState.Idle;
    private final List<String> mQualityNames = new ArrayList<>();
    private final List<String> mQualityUrls = new ArrayList<>();
    private int mCurrentQuality;
    private int mBufferPercentage;
    /**
     * -1 means no seek is pending. While one is pending it is reported as the current position.
     */
    private long mPendingSeek = -1;
    private boolean mPendingStart;
    private float mSpeed = 1f;
    /**
     * Raised by every load, stop and release. Background results that carry an older value are
     * dropped.
     */
    private int mLoadId;
    private final List<long[]> mSubtitleTimes = new ArrayList<>();
    private final List<String> mSubtitleTexts = new ArrayList<>();
    private String mShownSubtitle = "";

    /**
     * Polls every 200 ms while playing and notifies only when the text changes. It stops itself
     * once the state leaves PLAYING or no cues are loaded. start and the end of buffering post it
     * again.
     */
    private final Runnable mSubtitleTicker = new Runnable() {
        @Override
        public void run() {
            if (mState != PlayerState.PLAYING || mSubtitleTimes.isEmpty()) {
                return;
            }
            String text = subtitleAt(getCurrentPosition());
            if (!text.equals(mShownSubtitle)) {
                mShownSubtitle = text;
                for (Listener listener : mListeners) {
                    listener.onSubtitle(JalnorioMediaPlayer.this, text);
                }
            }
            mHandler.postDelayed(this, 200);
        }
    };

    private JalnorioMediaPlayer(Activity activity) {
        mActivity = activity;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    public void setDataSource(String path) {
        mDataSource = path;
    }

    public void setDataSource(JalnorioSegDownloadTaskRunner runner) {
        mDataSource = runner;
    }

    public Object getDataSource() {
        return mDataSource;
    }

    public void setServers(String[] servers) {
        mServers = servers;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setAllowNetworkLoading(boolean allow) {
        // Resumes only a load that prepareAsync held back: the state is still Preparing and no
        // MediaPlayer is open. A pause during that wait (PreparingPaused) keeps the load held.
        boolean resume = allow && !mAllowNetworkLoading && mState == PlayerState.Preparing && mMediaPlayer == null;
        mAllowNetworkLoading = allow;
        if (resume) {
            load();
        }
    }

    public void prepareAsync() {
        if (mDataSource == null) {
            return;
        }
        releaseMediaPlayer();
        // Quality lists are rebuilt on every prepare. mCurrentQuality is kept and is reset in
        // openCurrentQuality only if it falls out of range.
        mQualityNames.clear();
        mQualityUrls.clear();
        mPendingStart = false;
        setState(PlayerState.Preparing);
        // Local files load even when network loading is off.
        if (mAllowNetworkLoading || !isNetwork(sourcePath())) {
            load();
        }
        // Runs after load, so the subtitle thread captures the id that load has just set.
        loadSubtitle();
    }

    /**
     * 读取 SRT 字幕:每条为起止时间与其后的文字行
     */
    private void loadSubtitle() {
        mSubtitleTimes.clear();
        mSubtitleTexts.clear();
        mShownSubtitle = "";
        final String path = mSubtitle;
        // Only network addresses and existing files are read. Otherwise no cues are loaded.
        if (path == null || !(isNetwork(path) || new File(path).isFile())) {
            return;
        }
        final int loadId = mLoadId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<long[]> times = new ArrayList<>();
                final List<String> texts = new ArrayList<>();
                try {
                    // Blocks are separated by blank lines, and a block without a time line is
                    // skipped. The text is everything after the time line, trimmed, and may span
                    // several lines.
                    for (String block : readText(path).replace("\r", "").split("\n\\s*\n")) {
                        Matcher matcher = SRT_TIME.matcher(block);
                        if (matcher.find()) {
                            times.add(new long[]{srtMillis(matcher, 1), srtMillis(matcher, 5)});
                            texts.add(block.substring(matcher.end()).trim());
                        }
                    }
                } catch (Exception e) {
                    // Any read or parse failure leaves no cues, so the ticker stops at once.
                    times.clear();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadId == mLoadId) {
                            mSubtitleTimes.addAll(times);
                            mSubtitleTexts.addAll(texts);
                            mHandler.removeCallbacks(mSubtitleTicker);
                            mHandler.post(mSubtitleTicker);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Groups group to group+3 are hours, minutes, seconds and fraction. "00:01:02,500" gives 60000
     * + 2000 + 500 = 62500 ms.
     */
    private static long srtMillis(Matcher matcher, int group) {
        return Long.parseLong(matcher.group(group)) * 3600000 + Long.parseLong(matcher.group(group + 1)) * 60000
                + Long.parseLong(matcher.group(group + 2)) * 1000 + Long.parseLong(matcher.group(group + 3));
    }

    /**
     * Both ends are inclusive and the first matching cue wins. Between cues the result is an empty
     * string.
     */
    private String subtitleAt(long position) {
        for (int i = 0; i < mSubtitleTimes.size(); i++) {
            if (position >= mSubtitleTimes.get(i)[0] && position <= mSubtitleTimes.get(i)[1]) {
                return mSubtitleTexts.get(i);
            }
        }
        return "";
    }

    private String sourcePath() {
        if (mDataSource instanceof JalnorioSegDownloadTaskRunner) {
            return ((JalnorioSegDownloadTaskRunner) mDataSource).getLocalPath();
        }
        return (String) mDataSource;
    }

    private static boolean isNetwork(String path) {
        return path.startsWith("http://") || path.startsWith("https://");
    }

    /**
     * 读取清晰度清单(若是)后开始准备当前清晰度
     */
    private void load() {
        final String path = sourcePath();
        final int loadId = ++mLoadId;
        // A plain media address becomes the only quality and has no name, so getQualityLevels
        // returns an empty array.
        if (!path.endsWith(".json")) {
            mQualityUrls.add(path);
            openCurrentQuality(0);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> names = new ArrayList<>();
                final List<String> urls = new ArrayList<>();
                try {
                    JSONArray qualities = new JSONObject(readText(path)).getJSONArray("qualities");
                    for (int i = 0; i < qualities.length(); i++) {
                        JSONObject quality = qualities.getJSONObject(i);
                        names.add(quality.getString("name"));
                        urls.add(resolve(path, quality.getString("url")));
                    }
                } catch (Exception e) {
                    // A failure, or a manifest with no qualities, ends in PrepareError.
                    urls.clear();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer load, stop or release has happened since this thread started.
                        if (loadId != mLoadId) {
                            return;
                        }
                        if (urls.isEmpty()) {
                            setState(PlayerState.PrepareError);
                            return;
                        }
                        mQualityNames.addAll(names);
                        mQualityUrls.addAll(urls);
                        openCurrentQuality(0);
                    }
                });
            }
        }).start();
    }

    /**
     * Absolute addresses and paths are kept. A relative url joins the first server: "s" and
     * "hd.mp4" give "s/hd.mp4". Without servers it joins the manifest's directory: "/d/list.json"
     * gives "/d/hd.mp4".
     */
    private String resolve(String manifest, String url) {
        if (isNetwork(url) || url.startsWith("/")) {
            return url;
        }
        if (mServers != null && mServers.length > 0) {
            String server = mServers[0];
            return server.endsWith("/") ? server + url : server + "/" + url;
        }
        return manifest.substring(0, manifest.lastIndexOf('/') + 1) + url;
    }

    private static String readText(String path) throws Exception {
        if (!isNetwork(path)) {
            try (Scanner scanner = new Scanner(new File(path), "UTF-8")) {
                // The "\\A" delimiter makes the whole file one token. An empty file yields "".
                return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
        }
        Request.Builder builder = new Request.Builder().url(path);
        for (Map.Entry<String, String> header : headers().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        try (Response response = sClient.newCall(builder.build()).execute()) {
            // A non-2xx reply becomes an exception, so callers treat it as a failed load.
            if (!response.isSuccessful()) {
                throw new Exception("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    /**
     * Keys and values pair by index up to the shorter list. A repeated key keeps its later value.
     */
    private static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        if (JalnorioIsHeader.header_key_list != null && JalnorioIsHeader.header_value_list != null) {
            for (int i = 0; i < JalnorioIsHeader.header_key_list.size() && i < JalnorioIsHeader.header_value_list.size(); i++) {
                headers.put(JalnorioIsHeader.header_key_list.get(i), JalnorioIsHeader.header_value_list.get(i));
            }
        }
        return headers;
    }

    private void openCurrentQuality(long seekTo) {
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                setState(PlayerState.Prepared);
                if (mPendingSeek >= 0) {
                    mp.seekTo((int) mPendingSeek);
                    mPendingSeek = -1;
                }
                if (mPendingStart) {
                    mPendingStart = false;
                    start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(PlayerState.PlaybackCompleted);
            }
        });
        // Errors during playback also report PrepareError. Returning true keeps MediaPlayer from
        // calling the completion listener as well.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(PlayerState.PrepareError);
                return true;
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    if (mState == PlayerState.PLAYING || mState == PlayerState.Paused) {
                        setState(mState == PlayerState.Paused ? PlayerState.BufferingPaused : PlayerState.Buffering);
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mState == PlayerState.Buffering || mState == PlayerState.BufferingPaused) {
                        setState(mState == PlayerState.BufferingPaused ? PlayerState.Paused : PlayerState.PLAYING);
                    }
                    // The ticker stopped during buffering and needs restarting.
                    if (mState == PlayerState.PLAYING) {
                        mHandler.removeCallbacks(mSubtitleTicker);
                        mHandler.post(mSubtitleTicker);
                    }
                }
                return true;
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (Listener listener : mListeners) {
                    listener.onVideoSizeChanged(JalnorioMediaPlayer.this);
                }
            }
        });
        // A position of 0 keeps any seek requested while preparing.
        if (seekTo > 0) {
            mPendingSeek = seekTo;
        }
        // A new manifest may list fewer qualities than the earlier choice.
        if (mCurrentQuality >= mQualityUrls.size()) {
            mCurrentQuality = 0;
        }
        try {
            String url = mQualityUrls.get(mCurrentQuality);
            if (isNetwork(url)) {
                mediaPlayer.setDataSource(mActivity, Uri.parse(url), headers());
            } else {
                mediaPlayer.setDataSource(url);
            }
            if (mDisplay != null) {
                mediaPlayer.setDisplay(mDisplay);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(PlayerState.PrepareError);
        }
    }

    private void setState(PlayerState state) {
        mState = state;
        for (Listener listener : mListeners) {
            listener.onPlaybackStateChange(this);
        }
    }

    public PlayerState getPlaybackState() {
        return mState;
    }

    /**
     * PrepareError counts as unprepared even while mMediaPlayer is set.
     */
    private boolean isPrepared() {
        return mMediaPlayer != null && mState != PlayerState.Idle && mState != PlayerState.Preparing
                && mState != PlayerState.PreparingPaused && mState != PlayerState.PrepareError;
    }

    public void start() {
        if (mState == PlayerState.Preparing) {
            mPendingStart = true;
        } else if (mState == PlayerState.PreparingPaused) {
            mPendingStart = true;
            setState(PlayerState.Preparing);
        } else if (isPrepared() && mState != PlayerState.PLAYING) {
            mMediaPlayer.start();
            applySpeed();
            setState(PlayerState.PLAYING);
            mHandler.removeCallbacks(mSubtitleTicker);
            mHandler.post(mSubtitleTicker);
        }
    }

    public void pause() {
        if (mState == PlayerState.Preparing) {
            mPendingStart = false;
            setState(PlayerState.PreparingPaused);
        } else if (mState == PlayerState.PLAYING || mState == PlayerState.Buffering) {
            mMediaPlayer.pause();
            setState(mState == PlayerState.Buffering ? PlayerState.BufferingPaused : PlayerState.Paused);
        }
    }

    public void stop() {
        // Drops in-flight manifest and subtitle results.
        mLoadId++;
        if (mMediaPlayer != null || mState != PlayerState.Idle) {
            releaseMediaPlayer();
            setState(PlayerState.Idle);
        }
    }

    /**
     * Listeners are cleared first, so the Idle state is set without notifying anyone.
     */
    public void release() {
        mLoadId++;
        releaseMediaPlayer();
        mListeners.clear();
        mState = PlayerState.Idle;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The pending seek and buffer percentage belong to the released player.
        mPendingSeek = -1;
        mBufferPercentage = 0;
    }

    public void seekTo(long msec) {
        if (isPrepared()) {
            mMediaPlayer.seekTo((int) msec);
            // After completion a seek moves to Paused, so start plays from the new position.
            if (mState == PlayerState.PlaybackCompleted) {
                setState(PlayerState.Paused);
            }
        } else if (mState == PlayerState.Preparing || mState == PlayerState.PreparingPaused) {
            mPendingSeek = msec;
        }
    }

    public boolean isPlaying() {
        return mState == PlayerState.PLAYING;
    }

    public long getCurrentPosition() {
        if (mPendingSeek >= 0) {
            return mPendingSeek;
        }
        return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPrepared() ? mMediaPlayer.getDuration() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    public int getVideoWidth() {
        return isPrepared() ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return isPrepared() ? mMediaPlayer.getVideoHeight() : 0;
    }

    /**
     * 下载速度(字节/秒):离线数据源还在下载时是它的速度
     */
    public long getDownloadSpeed() {
        if (mDataSource instanceof JalnorioSegDownloadTaskRunner) {
            JalnorioSegDownloadTaskRunner runner = (JalnorioSegDownloadTaskRunner) mDataSource;
            if (runner.getDownloadState() == DownloadState.Running) {
                return runner.getDownloadSpeed();
            }
        }
        return 0;
    }

    public String[] getQualityLevels() {
        return mQualityNames.toArray(new String[0]);
    }

    public int getCurrentQuality() {
        return mCurrentQuality;
    }

    /**
     * 切换清晰度;immediateEffect 时从当前位置以新清晰度继续,否则下次 prepareAsync 时生效
     */
    public void setCurrentQuality(int quality, boolean immediateEffect) {
        if (quality < 0 || quality >= mQualityUrls.size() || quality == mCurrentQuality) {
            return;
        }
        mCurrentQuality = quality;
        if (immediateEffect && mMediaPlayer != null) {
            // The position is read before releaseMediaPlayer, which clears the pending seek and
            // makes isPrepared false.
            long position = getCurrentPosition();
            boolean playing = mState == PlayerState.PLAYING || mState == PlayerState.Buffering;
            releaseMediaPlayer();
            mPendingStart = playing;
            setState(PlayerState.Preparing);
            openCurrentQuality(position);
        }
    }

    public void setPlayBackRate(double rate) {
        mSpeed = (float) rate;
        if (mState == PlayerState.PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        if (mSpeed != 1f || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }
}
