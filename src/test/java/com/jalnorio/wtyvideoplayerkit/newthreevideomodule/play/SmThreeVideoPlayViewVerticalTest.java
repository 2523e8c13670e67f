package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnorio.LoopbackServer;
import com.jalnorio.webkit.wtymainframekit.ApiMainModule;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.wtythreevideokit.ThreeVideoFrameDelegate;
import com.uzmap.pkg.HostHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SmThreeVideoPlayViewVerticalTest {

    @Test
    public void playsTheScreenAndTheTeacherThroughTheVerticalFragments() throws Exception {
        HostHelper host = new HostHelper(new ThreeVideoFrameDelegate());
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as connected Wi-Fi before any view is built, so the player sees
        // that state from its first check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        host.call(host.module(ApiMainModule.class), "setAppAttr", "{\"themeColor\":\"#3366FF\",\"textColor\":\"#FFFFFF\"}");
        try (LoopbackServer server = new LoopbackServer()) {
            // The address ends in "token=" so that whatever the code appends lands in the query;
            // the server answers any request on /yunpan with the one-chapter presentation below.
            ThreeVideoConfig.YUNPAN_PATH = server.url("/yunpan?token=");
            server.answer("/yunpan", 200, "<presentation><chapter id=\"c1\" title=\"第一章\">"
                    + "<section id=\"s1\" title=\"开始\" time=\"0\" chapter=\"true\"/></chapter></presentation>");
            for (String name : new String[]{"/teacher.mp4", "/screen.mp4"}) {
                // Both streams report 90000 ms of media and a 100 ms preparation delay. Only URLs
                // registered here can be prepared by the shadow player.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url(name)), new ShadowMediaPlayer.MediaInfo(90000, 100));
            }
            VerticalVideoItemModel item = new VerticalVideoItemModel();
            SmThreeVideoPlayViewVertical view = new SmThreeVideoPlayViewVertical(host.activity, item);
            host.activity.getCurWindow().addView(view);
            view.setBigVideoView(view, false);
            SFPItemModel model = new SFPItemModel();
            model.setId("v1");
            model.setTitle("竖屏三分屏");
            model.setType("video_video");
            model.setAutoplay(true);
            model.setTranscodeType("");
            model.setCloudUserName("user");
            model.setCloudSiteCode("site");
            model.setCloudPath("/course");
            SFPItemModel.RectBean rect = new SFPItemModel.RectBean();
            rect.setH(210);
            model.setRect(rect);
            // The video and screen URLs are JSON objects keyed by quality, and only the "LD" entry
            // is given.
            model.setVideoURL(new JSONObject().put("LD", server.url("/teacher.mp4")).toString());
            model.setScreenURL(new JSONObject().put("LD", server.url("/screen.mp4")).toString());
            model.setVerticalVideoItemModel(item);
            view.setData(false, model, "");
            // Playback is driven by worker threads that post back to the main looper. Each of the
            // 10 rounds waits 50 ms in real time and then runs 200 ms of looper time.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(50);
                HostHelper.idle(200);
            }
            assertTrue(ThreeVideoBaseViewVertical.fm_video_screen.getVideoView().isPlaying());
            assertTrue(ThreeVideoBaseViewVertical.fm_video_ppt.getVideoView().isPlaying());
            // The total time is given in whole seconds as a string: the 90000 ms registered above
            // gives "90".
            assertEquals("90", view.getTotalTime());
            view.pause();
            assertTrue(!ThreeVideoBaseViewVertical.fm_video_screen.getVideoView().isPlaying());
            view.onDestroy();
        }
    }
}
