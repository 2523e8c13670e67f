package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.LoopbackServer;
import com.jalnorio.webkit.wtymainframekit.ApiMainModule;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.uzmap.pkg.HostHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/** The vertical (course-space) players as APIPlayerModule creates and drives them. */
@RunWith(RobolectricTestRunner.class)
public class VerticalPlayersTest {
    protected HostHelper host;

    @Before
    public void setUp() throws Exception {
        host = new HostHelper(new JiGuangFrameDelegate());
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the app's theme, as the main frame hands it in
        host.call(host.module(ApiMainModule.class), "setAppAttr", "{\"themeColor\":\"#21c761\"}");
    }

    /** One item of the play list, as APIPlayerModule.initVerticalVideoList prepares it. */
    static VerticalVideoItemModel item(String type, String url) {
        VerticalVideoItemModel m = (VerticalVideoItemModel) DataFactory.getInstanceByJson(VerticalVideoItemModel.class,
                "{\"itemId\":\"i1\",\"itemType\":\"" + type + "\",\"title\":\"第一节\",\"courseID\":\"c1\",\"sectionName\":\"第一章\","
                        + "\"resInfo\":{\"videoConfig\":{\"video_speed\":\"1\"},\"videoInfo\":{\"videoUrl\":\"" + url + "\"}}}");
        m.setType(type);
        m.setId("i1");
        m.setResourceUrl(url);
        m.setDragControl(true);
        return m;
    }

    static void media(String url, int duration) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 100));
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            HostHelper.idle(200);
        }
    }

    /** The device turns; the engine's window handles the change itself. */
    void rotate(String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        host.controller.configurationChange(host.activity.getResources().getConfiguration());
        HostHelper.idle(1500);
    }

    static void pick(int listId, String text) {
        HostHelper.idle(100);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().contains(text)) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        fail(text + " not listed");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    AliBigVideoPlayViewVertical openAli(VerticalVideoItemModel m) throws InterruptedException {
        AliBigVideoPlayViewVertical view = new AliBigVideoPlayViewVertical(host.activity, m.isHideBack(), m);
        host.activity.getCurWindow().addView(view, new RelativeLayout.LayoutParams(-1, 600));
        view.setData(m);
        settle();
        return view;
    }

    @Test
    public void aliViewPlaysPausesSeeksChangesSpeedAndDefinitionAndGoesFullScreen() throws Exception {
        String ld = "http://127.0.0.1:9/course/lesson_ld.m3u8", sd = "http://127.0.0.1:9/course/lesson_sd.m3u8";
        media(ld, 120000);
        media(sd, 119000);
        VerticalVideoItemModel m = item("video", ld);
        VideoItemModel.M3U8Info info = new VideoItemModel.M3U8Info();
        info.setLD(ld);
        info.setSD(sd);
        m.setM3U8Info(info);
        m.setTranscodeType("1");
        AliBigVideoPlayViewVertical view = openAli(m);
        assertEquals(3, view.getPlayState());
        assertEquals(120000, view.getDurition());

        view.findViewById(R.id.mediacontroller_play_pause).performClick();
        HostHelper.idle(500);
        assertEquals(4, view.getPlayState());
        view.findViewById(R.id.mediacontroller_play_pause).performClick();
        HostHelper.idle(500);
        assertEquals(3, view.getPlayState());

        view.seekTo(60000);
        settle();
        assertTrue(view.getCurrentPosition() >= 60000);

        view.findViewById(R.id.tv_ratio).performClick();
        pick(R.id.list_menu_speed, "1.5");
        HostHelper.idle(500);
        assertEquals("1.5X", text(view, R.id.tv_ratio));

        view.findViewById(R.id.tv_resolution).performClick();
        pick(R.id.list_menu, "高清");
        settle();
        assertEquals(119000, view.getDurition());
        assertEquals("高清", text(view, R.id.tv_resolution));

        view.findViewById(R.id.mediacontroller_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.activity.getRequestedOrientation());
        rotate("+land");
        assertTrue(view.isFullScreen());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_fs_topcontrol).getVisibility());
        view.findViewById(R.id.back_to).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        rotate("+port");
        assertFalse(view.isFullScreen());
    }

    @Test
    public void jsonViewPlaysPausesSeeksChangesSpeedAndDefinitionAndGoesFullScreen() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/c/video.json", 200,
                    "{\"qualities\":[{\"name\":\"480P\",\"url\":\"hd.mp4\"},{\"name\":\"240P\",\"url\":\"sd.mp4\"}]}");
            media(server.url("/c/sd.mp4"), 120000);
            media(server.url("/c/hd.mp4"), 118000);
            VerticalVideoItemModel m = item("video", server.url("/c/video.json"));
            BigVideoPlayViewVertical view = new BigVideoPlayViewVertical(host.activity, m.isHideBack(), m);
            host.activity.getCurWindow().addView(view, new RelativeLayout.LayoutParams(-1, 600));
            view.setData(m);
            view.startPlay();
            settle();
            assertTrue(view.isPlaying());
            assertEquals(118000, view.getDurition());

            view.findViewById(R.id.mediacontroller_play_pause).performClick();
            HostHelper.idle(500);
            assertFalse(view.isPlaying());
            view.findViewById(R.id.mediacontroller_play_pause).performClick();
            HostHelper.idle(500);
            assertTrue(view.isPlaying());

            view.seekTo(60000);
            settle();
            assertTrue(view.getCurrentPosition() >= 60000);

            view.findViewById(R.id.tv_ratio).performClick();
            pick(R.id.list_menu_speed, "1.5");
            HostHelper.idle(500);
            assertEquals("1.5X", text(view, R.id.tv_ratio));

            view.findViewById(R.id.tv_resolution).performClick();
            pick(R.id.list_menu, "流畅");
            settle();
            assertEquals(120000, view.getDurition());
            assertEquals("流畅", text(view, R.id.tv_resolution));

            view.findViewById(R.id.mediacontroller_fullscreen).performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.activity.getRequestedOrientation());
            rotate("+land");
            assertTrue(view.isFullScreen());
            view.findViewById(R.id.back_to).performClick();
            rotate("+port");
            assertFalse(view.isFullScreen());
        }
    }
}
