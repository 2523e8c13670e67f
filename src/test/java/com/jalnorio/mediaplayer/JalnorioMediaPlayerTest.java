package com.jalnorio.mediaplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnorio.LoopbackServer;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer.PlayerState;
import com.uzmap.pkg.HostHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JalnorioMediaPlayerTest {
    private JalnorioMediaPlayer player;
    private final List<PlayerState> states = new ArrayList<>();
    private final List<String> subtitles = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = JalnorioMediaPlayer.Factory.newInstance(activity);
        player.addListener(new JalnorioMediaPlayer.Listener() {
            @Override
            public void onPlaybackStateChange(JalnorioMediaPlayer p) {
                states.add(p.getPlaybackState());
            }

            @Override
            public void onVideoSizeChanged(JalnorioMediaPlayer p) {
            }

            @Override
            public void onSubtitle(JalnorioMediaPlayer p, String text) {
                subtitles.add(text);
            }
        });
    }

    /**
     * ShadowMediaPlayer only prepares sources registered here. MediaInfo takes the duration and a
     * 100 ms preparation delay.
     */
    private static void media(String url, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 100));
    }

    /** Waits for the engine's loading thread and lets the main looper run. */
    private static void settle() throws InterruptedException {
        // 20 rounds of a 50 ms sleep plus looper idling allow about a second of background
        // loading.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            HostHelper.idle(200);
        }
    }

    @Test
    public void playsTheManifestsQualityWithItsSubtitleAndSwitchesQualityWhereItWas() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // The manifest lists qualities with relative urls. These resolve against the
            // manifest's directory, which is why /v/sd.mp4 and /v/hd.mp4 are registered.
            server.answer("/v/video.json", 200, "{\"qualities\":[{\"name\":\"标清\",\"url\":\"sd.mp4\"},{\"name\":\"高清\",\"url\":\"hd.mp4\"}]}");
            media(server.url("/v/sd.mp4"), 60000);
            media(server.url("/v/hd.mp4"), 60000);
            server.answer("/v/lesson.srt", 200, "1\n00:00:00,000 --> 00:00:20,000\n第一句\n");
            player.setDataSource(server.url("/v/video.json"));
            player.setSubtitle(server.url("/v/lesson.srt"));
            // start() is called before preparing ends, and the test still expects PLAYING after
            // settling.
            player.prepareAsync();
            player.start();
            settle();

            assertEquals(PlayerState.PLAYING, player.getPlaybackState());
            assertArrayEquals(new String[]{"标清", "高清"}, player.getQualityLevels());
            assertEquals(60000, player.getDuration());
            assertEquals("第一句", subtitles.get(0));

            // Rate and seek are set before the quality switch. A position of at least 30000
            // afterwards shows that the switch resumes where playback was.
            player.setPlayBackRate(1.5);
            player.seekTo(30000);
            HostHelper.idle(0);
            player.setCurrentQuality(1, true);
            settle();
            assertEquals(1, player.getCurrentQuality());
            assertEquals(PlayerState.PLAYING, player.getPlaybackState());
            assertTrue(player.getCurrentPosition() >= 30000);

            player.pause();
            assertEquals(PlayerState.Paused, player.getPlaybackState());
            assertTrue(states.contains(PlayerState.Preparing));
            assertTrue(states.contains(PlayerState.Prepared));
        }
    }

    @Test
    public void networkSourceWaitsUntilNetworkLoadingIsAllowed() throws Exception {
        // Port 9 is never contacted: the shadow player answers from the registered MediaInfo.
        String url = "http://127.0.0.1:9/clip.mp4";
        media(url, 10000);
        player.setAllowNetworkLoading(false);
        player.setDataSource(url);
        player.prepareAsync();
        settle();
        // While network loading is off, preparation of a network url stays in Preparing. Turning
        // it on finishes it without another prepareAsync().
        assertEquals(PlayerState.Preparing, player.getPlaybackState());

        player.setAllowNetworkLoading(true);
        settle();
        assertEquals(PlayerState.Prepared, player.getPlaybackState());
    }

    @Test
    public void missingManifestOrMediaIsAPrepareError() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // No answer is set for /gone.json, so the manifest fetch gets a 404.
            player.setDataSource(server.url("/gone.json"));
            player.prepareAsync();
            settle();
            assertEquals(PlayerState.PrepareError, player.getPlaybackState());

            // The same player is reused after the error; this url was never registered, so the
            // shadow fails the prepare.
            player.setDataSource("http://127.0.0.1:9/unknown.mp4");
            player.prepareAsync();
            settle();
            assertEquals(PlayerState.PrepareError, player.getPlaybackState());
        }
    }
}
