package com.jalnorio.wtyvideoplayerkit.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.LoopbackServer;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesCoding;
import com.uzmap.pkg.HostHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewsTest {
    private HostHelper host;
    private final List<String> reports = new ArrayList<>();

    @Before
    public void setUp() {
        host = new HostHelper(new JiGuangFrameDelegate());
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private JalnorioMediaPlayerView.JalnorioMediaPlayerViewListener listener() {
        return new JalnorioMediaPlayerView.JalnorioMediaPlayerViewListener() {
            public void onPrepared() { reports.add("prepared"); }
            public void onBuffering() { reports.add("buffering"); }
            public void onBufferComplete() { reports.add("bufferComplete"); }
            public void onPlaying() { reports.add("playing"); }
            public void onPause() { reports.add("pause"); }
            public void onCompletion() { reports.add("completion"); }
            public void onError() { reports.add("error"); }
            public void onSeekComplete() { reports.add("seekComplete"); }
        };
    }

    /**
     * Every stream registered here lasts 120000 ms and takes 100 ms to prepare.
     */
    private static void media(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(120000, 100));
    }

    /**
     * Ten rounds of 50 ms real sleep plus 200 ms of looper time, because the player's threads
     * report back through the main looper.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            HostHelper.idle(200);
        }
    }

    @Test
    public void jsonAndImageViewsPlayPauseSeekAndReport() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // The quality URL "sd.mp4" is relative and resolves against the JSON file's directory,
            // so the stream registered is /c/sd.mp4.
            server.answer("/c/video.json", 200, "{\"qualities\":[{\"name\":\"标清\",\"url\":\"sd.mp4\"}]}");
            media(server.url("/c/sd.mp4"));
            JalnorioJSONPlayerView json = new JalnorioJSONPlayerView(host.activity, new SurfaceView(host.activity));
            json.setPlayerViewListener(listener());
            json.setVideoPath(server.url("/c/video.json"), "");
            settle();
            assertTrue(reports.toString(), reports.contains("prepared"));
            assertEquals(120000, json.getDuration());

            json.start();
            json.seekTo(30000);
            // One second of looper time lets playback move on from the seek target, hence the >=
            // check on the position.
            HostHelper.idle(1000);
            assertTrue(json.isPlaying());
            assertTrue(json.getCurrentPosition() >= 30000);
            assertTrue(reports.contains("playing"));

            ImageView slide = new ImageView(host.activity);
            // The image player wraps the JSON player: its seek, pause and position go through
            // json, which is why json stops playing after image.pause().
            JalnorioImageViewPlayerView image = new JalnorioImageViewPlayerView(host.activity, json, slide);
            assertFalse(image.isVideoType());
            image.seekTo(60000);
            HostHelper.idle(0);
            image.pause();
            assertFalse(json.isPlaying());
            assertTrue(image.getCurrentPosition() >= 60000);
            // The pause report must be the last one, coming after any seek or playing reports.
            assertEquals("pause", reports.get(reports.size() - 1));
        }
    }

    @Test
    public void aliViewStartsWhenPreparedThenPausesAndSeeksWithItsSubtitles() throws Exception {
        // Nothing is fetched from this address. Playback comes only from the media info registered
        // for it.
        String url = "http://127.0.0.1:9/course/lesson.m3u8";
        media(url);
        File srt = new File(host.activity.getFilesDir(), "lesson.srt");
        try (FileWriter writer = new FileWriter(srt)) {
            // Cues run from 0 to 10 s and from 45 to 60 s, and the second cue has two lines.
            writer.write("1\n00:00:00,000 --> 00:00:10,000\n第一句\n\n2\n00:00:45,000 --> 00:01:00,000\n第二句\nSecond\n");
        }
        SubtitlesCoding.code_srt(srt.getPath());
        settle();
        SubtitleView subtitles = new SubtitleView(host.activity);
        JalnorioAliPlayerView ali = new JalnorioAliPlayerView(host.activity, new SurfaceView(host.activity), null);
        ali.setAli_Subtitle(subtitles);
        ali.setPlayerViewListener(listener());
        ali.setVideoPath(null, url, "");
        settle();
        assertTrue(reports.toString(), reports.contains("prepared"));
        assertTrue(ali.isPlaying());
        // Playback starts on its own once prepared, and at position 0 the first cue shows.
        assertEquals("第一句", ((TextView) subtitles.getChildAt(0)).getText().toString());

        ali.pause();
        assertFalse(ali.isPlaying());
        // The seek is made while paused. 45000 ms is exactly the start of the second cue, which
        // both lines must show after start().
        ali.seekTo(45000);
        ali.start();
        settle();
        assertTrue(ali.isPlaying());
        assertTrue(reports.contains("seekComplete"));
        assertTrue(ali.getCurrentPosition() >= 45000);
        assertEquals("第二句", ((TextView) subtitles.getChildAt(0)).getText().toString());
        assertEquals("Second", ((TextView) subtitles.getChildAt(1)).getText().toString());
    }
}
