package com.jalnorio.wtyvideoplayerkit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.jalnorio.LoopbackServer;
import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.uzmap.pkg.HostHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * 播放器套件的四个 Activity：网页、简单播放（含非WiFi提示）、两个离线播放
 */
@RunWith(RobolectricTestRunner.class)
public class KitActivitiesTest {
    /**
     * Each test gets a fresh host activity, which the download manager below also uses.
     */
    private HostHelper host;

    @Before
    public void setUp() {
        host = new HostHelper(new JiGuangFrameDelegate());
        // Wi-Fi is the default so the simple player starts without the mobile-data prompt. Tests
        // that want the prompt switch networks before building the activity.
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Replaces the active network the ConnectivityManager reports with a connected network of the
     * given type. This is what the players' Wi-Fi check reads.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Registers the address with the shadow player so it can prepare it: 60000 ms long, with a 100
     * ms preparation delay.
     */
    private static void media(String url) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 100));
    }

    /**
     * Ten rounds of a 50 ms real sleep plus idle(200): about 0.5 s real time and 2 s of idled
     * time. The sleeps give background threads time to run, and the idles pass on what they post.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            HostHelper.idle(200);
        }
    }

    /**
     * The address is pasted into the JSON unescaped, so it must not contain quotes. An empty
     * address gives "resourceURL":"".
     */
    private static Intent simple(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), MediaSimpleActivity.class)
                .putExtra("Play_info", "{\"id\":\"s1\",\"title\":\"简单播放\",\"resourceURL\":\"" + url + "\"}");
    }

    @Test
    public void compositeActivityShowsItsWebPageAndThePageClosesIt() throws Exception {
        CompositeActivity activity = Robolectric.buildActivity(CompositeActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("learnspace-mobile/mobile.html#/Learn-space"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The page reaches the app through the interface registered under the name "local".
        CompositeActivity.JsBridge bridge = (CompositeActivity.JsBridge) shadowOf(web).getJavascriptInterface("local");
        assertEquals("H5调用App成功", bridge.h5diaoyongApp());
        // Calling the bridge method both returns its text and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void simpleActivityPlaysItsVideoOnWifi() throws Exception {
        // Nothing listens on port 9; the media comes only from the shadow player registration.
        String url = "http://127.0.0.1:9/simple/lesson.mp4";
        media(url);
        MediaSimpleActivity activity = Robolectric.buildActivity(MediaSimpleActivity.class, simple(url)).setup().get();
        settle();
        JalnorioVideoView video = (JalnorioVideoView) activity.findViewById(R.id.video_fragment);
        assertTrue(video.isPlaying());
        assertEquals("简单播放", ((android.widget.TextView) video.findViewById(R.id.tv_course_title)).getText().toString());
    }

    @Test
    public void simpleActivityOnMobileDataAsksFirstAndRefusesAnEmptyAddress() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        String url = "http://127.0.0.1:9/simple/mobile.mp4";
        media(url);
        MediaSimpleActivity activity = Robolectric.buildActivity(MediaSimpleActivity.class, simple(url)).setup().get();
        settle();
        JalnorioVideoView video = (JalnorioVideoView) activity.findViewById(R.id.video_fragment);
        View prompt = activity.findViewById(R.id.rl_notWifiStatu);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertFalse(video.isPlaying());
        // Tapping the prompt is the user's consent: it hides the prompt and starts playback.
        prompt.performClick();
        settle();
        assertEquals(View.GONE, prompt.getVisibility());
        assertTrue(video.isPlaying());

        // Back on Wi-Fi, so the empty address, not the mobile-data prompt, decides what this
        // activity shows.
        network(ConnectivityManager.TYPE_WIFI);
        Robolectric.buildActivity(MediaSimpleActivity.class, simple("")).setup();
        assertEquals("无效播放地址", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The offline activities read everything from the "INFO" bundle. The task id is what they look
     * up; the course id matches the courseID sent by download().
     */
    private Intent offline(Class<? extends Activity> type, String taskId) {
        Bundle info = new Bundle();
        info.putSerializable("task_info", taskId);
        info.putSerializable("courseId_info", "c9");
        info.putSerializable("sectionId_info", "s9");
        info.putSerializable("title_info", "离线课");
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("INFO", info);
    }

    /**
     * Serves the file, adds it through the download manager and waits up to 100 × 50 ms = 5 s for
     * the task to appear. It then registers the task's local save path with the shadow player,
     * because offline playback opens that path, not the URL.
     */
    private DownloadTask download(LoopbackServer server, String id, String path) throws Exception {
        server.answer(path, 200, "video bytes");
        String taskId = ResDownloadManager.getInstanceManager(host.activity).addDownload("{\"title\":\"离线课\",\"type\":\"video\",\"id\":\""
                + id + "\",\"courseID\":\"c9\",\"resourceURL\":\"" + server.url(path) + "\"}");
        for (int i = 0; i < 100 && MCDownloadHelper.getInstance().getDownloadTaskById(taskId) == null; i++) {
            Thread.sleep(50);
            HostHelper.idle(10);
        }
        DownloadTask task = MCDownloadHelper.getInstance().getDownloadTaskById(taskId);
        assertNotNull(task);
        assertEquals(server.url(path), task.getUrl());
        media(task.getSavePath());
        return task;
    }

    @Test
    public void offlineActivitiesPlayADownloadedTaskFromItsLocalFile() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            download(server, "s9", "/d/lesson.mp4");
            // The server is closed before playback, so only the downloaded local file can make the
            // players succeed.
            server.close();
            // The item id "s9" given to download() is the task id these intents look up.
            Activity ali = Robolectric.buildActivity(AliMediaOfflineActivity.class, offline(AliMediaOfflineActivity.class, "s9")).setup().get();
            settle();
            AliJalnorioVideoView aliVideo = (AliJalnorioVideoView) ali.findViewById(R.id.video_fragment);
            assertTrue(aliVideo.isPlaying());
            assertEquals("s9", aliVideo.getItemID());
            // The first player is finished before the second one opens the same task.
            ali.finish();

            Activity json = Robolectric.buildActivity(MediaOfflineActivity.class, offline(MediaOfflineActivity.class, "s9")).setup().get();
            settle();
            assertTrue(((JalnorioVideoView) json.findViewById(R.id.video_fragment)).isPlaying());
        }
    }

    @Test
    public void anOfflineTaskThatIsNotDownloadedClosesWithANotice() {
        // No task exists under "none", so the activity closes at once and shows the notice.
        Activity activity = Robolectric.buildActivity(MediaOfflineActivity.class, offline(MediaOfflineActivity.class, "none")).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("未找到已下载的视频", ShadowToast.getTextOfLatestToast());
    }
}
