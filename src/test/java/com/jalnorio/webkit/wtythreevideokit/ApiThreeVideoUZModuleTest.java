package com.jalnorio.webkit.wtythreevideokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnorio.LoopbackServer;
import com.jalnorio.webkit.wtymainframekit.ApiMainModule;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.wtythreevideokit.ThreeVideoFrameDelegate;
import com.uzmap.pkg.HostHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ApiThreeVideoUZModuleTest {
    private HostHelper host;
    private ApiThreeVideoUZModule module;
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        host = new HostHelper(new ThreeVideoFrameDelegate());
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the app's page sets the theme through the main frame first
        host.call(host.module(ApiMainModule.class), "setAppAttr", "{\"themeColor\":\"#3366FF\",\"textColor\":\"#FFFFFF\"}");
        module = host.module(ApiThreeVideoUZModule.class);
        server = new LoopbackServer();
        ThreeVideoConfig.YUNPAN_PATH = server.url("/yunpan?token=");
        server.answer("/yunpan", 200, "<presentation video=\"teacher.mp4\" screen=\"screen.mp4\">"
                + "<chapter id=\"c1\" title=\"第一章\"><section id=\"s1\" title=\"开始\" time=\"0\" thumb=\"" + server.url("/t1.png") + "\" chapter=\"true\"/>"
                + "<section id=\"s2\" title=\"第二节\" time=\"60\" chapter=\"true\"/></chapter></presentation>");
        for (String name : new String[]{"/teacher.mp4", "/screen.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url(name)), new ShadowMediaPlayer.MediaInfo(120000, 100));
        }
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            HostHelper.idle(200);
        }
    }

    private JSONObject open() throws Exception {
        JSONObject params = new JSONObject()
                .put("type", "video_video").put("screenMode", "non-fullScreen").put("id", "sfp1").put("courseID", "course1")
                .put("title", "三分屏").put("autoplay", true)
                .put("rect", new JSONObject().put("x", 0).put("y", 0).put("w", 360).put("h", 210))
                .put("resourceAddress", new JSONObject().put("couldAddress", new JSONObject()
                        .put("cloudPath", "/course").put("cloudSiteCode", "site").put("cloudUserName", "user")))
                .put("videoURL", new JSONObject().put("LD", server.url("/teacher.mp4")).toString())
                .put("screenURL", new JSONObject().put("LD", server.url("/screen.mp4")).toString());
        host.call(module, "openPlayer", params, 0);
        settle();
        return params;
    }

    @Test
    public void openPlayerPlaysTeacherAndScreenInTheWindow() throws Exception {
        open();
        SmThreeVideoPlayView view = null;
        for (int i = 0; i < host.activity.getCurWindow().getChildCount(); i++) {
            if (host.activity.getCurWindow().getChildAt(i) instanceof SmThreeVideoPlayView) {
                view = (SmThreeVideoPlayView) host.activity.getCurWindow().getChildAt(i);
            }
        }
        assertTrue(view != null);
        host.call(module, "getTotalTime", "{}");
        System.out.println(host.page);
        assertEquals("120", host.page.get(host.page.size() - 1).getJSONObject("ret").getString("totalTime"));
    }
}
