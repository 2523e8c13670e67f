package com.jalnorio.webkit.wtythreevideokit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorio.LoopbackServer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.ApiMainModule;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBOpenHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.RequestUrl;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.offlineplay.SFPMediaOffLineActivity;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeImagePlayerView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.ThreeVideoPlayFragment;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoImageBaseView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.wtythreevideokit.ThreeVideoFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.uzmap.pkg.HostHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
        Tools.getInstance().listener = null; // set once per app: each test is a new app
        module = host.module(ApiThreeVideoUZModule.class);
        server = new LoopbackServer();
        ThreeVideoConfig.YUNPAN_PATH = server.url("/yunpan?token=");
        RequestUrl.OBTAIN_VIDEO_URL = server.url("/uri");
        server.answer("/yunpan", 200, "<presentation><chapter id=\"c1\" title=\"第一章\">"
                + "<section id=\"s1\" title=\"开始\" time=\"0\" thumb=\"" + server.url("/t1.png") + "\" chapter=\"true\"/>"
                + "<section id=\"s2\" title=\"第二节\" time=\"60\" chapter=\"true\"/></chapter></presentation>");
        for (String name : new String[]{"/teacher.mp4", "/screen.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url(name)), new ShadowMediaPlayer.MediaInfo(120000, 100));
        }
    }

    @After
    public void tearDown() {
        module.onClean();
        server.close();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            HostHelper.idle(200);
        }
    }

    private JSONObject params(String screenMode) throws Exception {
        return new JSONObject()
                .put("type", "video_video").put("screenMode", screenMode).put("id", "sfp1").put("courseID", "course1")
                .put("title", "三分屏").put("autoplay", true).put("isFeedBack", true)
                .put("servers", new JSONArray().put("s1")).put("doubleSpeed", new JSONArray().put("1.0X").put("1.5X"))
                .put("rect", new JSONObject().put("x", 0).put("y", 0).put("w", 360).put("h", 210))
                .put("resourceAddress", new JSONObject().put("couldAddress", new JSONObject()
                        .put("cloudPath", "/course").put("cloudSiteCode", "site").put("cloudUserName", "user")))
                .put("videoURL", new JSONObject().put("LD", server.url("/teacher.mp4")).toString())
                .put("screenURL", new JSONObject().put("LD", server.url("/screen.mp4")).toString());
    }

    private SmThreeVideoPlayView open(JSONObject params) throws Exception {
        host.call(module, "openPlayer", params, 0);
        settle();
        for (int i = 0; i < host.activity.getCurWindow().getChildCount(); i++) {
            if (host.activity.getCurWindow().getChildAt(i) instanceof SmThreeVideoPlayView) {
                return (SmThreeVideoPlayView) host.activity.getCurWindow().getChildAt(i);
            }
        }
        return null;
    }

    private JSONObject ret(String method) throws Exception {
        host.call(module, method, "{}");
        return last(method);
    }

    private JSONObject last(String method) throws Exception {
        for (int i = host.page.size() - 1; i >= 0; i--) {
            if (method.equals(host.page.get(i).optString("method"))) {
                return host.page.get(i).getJSONObject("ret");
            }
        }
        return null;
    }

    private static void chooseSection(int seconds) {
        com.whatyplugin.base.model.MCXmlSectionModel section = new com.whatyplugin.base.model.MCXmlSectionModel();
        section.setTime(seconds * 1000);
        com.whatyplugin.base.model.MCXmlSectionModel chapter = new com.whatyplugin.base.model.MCXmlSectionModel();
        chapter.setId("c1");
        section.setParentModel(chapter);
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", section);
        message.setData(bundle);
        ThreeVideoBaseView.mHandler.sendMessage(message);
    }

    @Test
    public void openPlayerPlaysTeacherAndScreenAtItsRect() throws Exception {
        SmThreeVideoPlayView view = open(params("non-fullScreen"));
        assertNotNull(view);
        assertEquals(210, view.getLayoutParams().height);
        assertTrue(ThreeVideoBaseView.fm_video_screen.getVideoView().isPlaying());
        assertTrue(ThreeVideoBaseView.fm_video_ppt.getVideoView().isPlaying());
        assertEquals("120", ret("getTotalTime").getString("totalTime"));
        assertEquals("sfp1", last("getTotalTime").getString("id"));
        // the page hears of the player through its own callbacks (the module hands its page to the views)
        assertTrue(shadowOf(host.activity.getWebView()).getLastLoadedUrl().startsWith("javascript:player"));

        host.call(module, "toggleFullScreen", "{}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
    }

    @Test
    public void withoutAnAddressNothingOpensAndSpeedsGivenAsNumbersAreKept() throws Exception {
        JSONObject noAddress = params("non-fullScreen");
        noAddress.remove("resourceAddress");
        assertNull(open(noAddress));
        assertNotNull(open(params("non-fullScreen").put("doubleSpeed", new JSONArray().put(1.5).put(2))));
        com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel model =
                org.robolectric.util.ReflectionHelpers.getField(module, "mCurrentModel");
        assertEquals("[1.5, 2]", java.util.Arrays.toString(model.getDoubleSpeed()));
    }

    @Test
    public void fullScreenModeOpensTheFullScreenFragment() throws Exception {
        BaseConstants.fragmentManager = host.activity.getFragmentManager();
        host.call(module, "openPlayer", params("fullScreen"), 0);
        settle();
        ThreeVideoPlayFragment fragment = (ThreeVideoPlayFragment) host.activity.getFragmentManager()
                .findFragmentByTag(ThreeVideoPlayFragment.class.getName());
        assertTrue(fragment.getView() instanceof SmThreeVideoPlayView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
        assertTrue(ThreeVideoBaseView.fm_video_screen.getVideoView().isPlaying());
    }

    @Test
    public void slidesModePlaysTheTeacherBesideTheSlideImages() throws Exception {
        server.answer("/yunpan", 200, "<presentation video=\"" + server.url("/teacher.mp4") + "\"><chapter id=\"c1\" title=\"第一章\">"
                + "<section id=\"s1\" title=\"开始\" time=\"0\" thumb=\"" + server.url("/slide1.png") + "\"/></chapter></presentation>");
        host.call(module, "playerEventListener", "{}");
        host.call(module, "openPlayer", params("non-fullScreen").put("type", "video_image").put("id", "slides1"), 0);
        settle();
        assertEquals("slides1", last("playerEventListener").getString("id"));
        SmThreeImagePlayerView view = null;
        for (int i = 0; i < host.activity.getCurWindow().getChildCount(); i++) {
            if (host.activity.getCurWindow().getChildAt(i) instanceof SmThreeImagePlayerView) {
                view = (SmThreeImagePlayerView) host.activity.getCurWindow().getChildAt(i);
            }
        }
        assertTrue(ThreeVideoImageBaseView.fm_video_screen.getVideoView().isPlaying());
        assertEquals(View.VISIBLE, ThreeVideoImageBaseView.fm_video_ppt.getImageView().getVisibility());
        assertEquals("120", ret("getTotalTime").getString("totalTime"));
        host.call(module, "pause", "{}");
        assertEquals("pause", ret("getPlayState").getString("playState"));
        host.call(module, "close", "{}");
        assertNull(view.getParent());
    }

    @Test
    public void inSlidesModeTheSlideOfTheSectionAtThePlayPositionShows() throws Exception {
        server.answer("/yunpan", 200, "<presentation video=\"" + server.url("/teacher.mp4") + "\"><chapter id=\"c1\" title=\"第一章\">"
                + "<section id=\"s1\" title=\"一\" time=\"0\" thumb=\"" + server.url("/a.png") + "\"/>"
                + "<section id=\"s2\" title=\"二\" time=\"30\" thumb=\"" + server.url("/b.png") + "\"/>"
                + "<section id=\"s3\" title=\"三\" time=\"60\" thumb=\"" + server.url("/c.png") + "\"/></chapter></presentation>");
        host.call(module, "openPlayer", params("non-fullScreen").put("type", "video_image"), 0);
        settle();
        host.call(module, "seekTo", "{\"seconds\":\"65\"}");
        for (int i = 0; i < 10 && !server.requested.contains("/c.png"); i++) {
            settle();
        }
        assertTrue(server.requested.contains("/c.png"));
        assertFalse(server.requested.contains("/b.png"));
    }

    @Test
    public void chapterAndThumbnailPopupsListThePresentationUnderTheWatermark() throws Exception {
        JSONObject params = params("non-fullScreen").put("watermark", new JSONObject().put("status", "1").put("content", "u1").toString());
        params.remove("videoURL");
        params.remove("screenURL"); // addresses then come from the cloud: the chapters are listed all the same
        SmThreeVideoPlayView view = open(params);
        HostHelper.idle(2000);
        assertEquals("u1", ((TextView) view.findViewById(R.id.sm_water)).getText().toString());

        view.showChapter(true);
        PopupWindow chapters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView sections = chapters.getContentView().findViewById(R.id.section_list);
        assertEquals(2, sections.getAdapter().getCount());
        view.showThumbs(true);
        PopupWindow thumbs = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) ((ViewGroup) thumbs.getContentView()).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertFalse(thumbs.isShowing());
    }

    @Test
    public void aPresentationWithoutAddressesAsksTheCloudForThemWithItsUserAndSite() throws Exception {
        server.answer("/uri", 200, "{\"videoURL\":\"" + server.url("/teacher.mp4") + "\",\"screenURL\":\"" + server.url("/screen.mp4") + "\"}");
        JSONObject params = params("non-fullScreen");
        params.remove("videoURL");
        params.remove("screenURL");
        open(params);
        settle();
        assertTrue(ThreeVideoBaseView.fm_video_screen.getVideoView().isPlaying());
        assertTrue(server.posted.stream().anyMatch(body -> body.contains("token=user%2Fsite")));
    }

    @Test
    public void playbackControlAndQueries() throws Exception {
        open(params("non-fullScreen"));
        host.call(module, "pause", "{}");
        assertEquals("pause", ret("getPlayState").getString("playState"));
        host.call(module, "seekTo", "{\"seconds\":\"30\"}");
        settle();
        assertEquals("30", ret("getCurrentTime").getString("currentTime"));
        host.call(module, "start", "{}");
        assertEquals("play", ret("getPlayState").getString("playState"));
        assertFalse(ret("isFullScreen").getBoolean("isFullScreen"));
        host.call(module, "stop", "{}");
        assertFalse(ThreeVideoBaseView.fm_video_screen.getVideoView().isPlaying());
    }

    @Test
    public void aChapterPastTheFurthestPointWatchedIsRefusedWhenDraggingIsNotAllowed() throws Exception {
        open(params("non-fullScreen").put("dragControl", "false"));
        chooseSection(60);
        settle();
        assertTrue(Integer.parseInt(ret("getCurrentTime").getString("currentTime")) < 5);

        BaseConstants.dragControl = true;
        chooseSection(60);
        settle();
        assertTrue(Integer.parseInt(ret("getCurrentTime").getString("currentTime")) >= 60);
    }

    @Test
    public void aSwipeIsReportedAndHeldToTheFurthestPointWatched() throws Exception {
        host.call(module, "startDragEventListener", "{}");
        host.call(module, "endDragEventListener", "{}");
        open(params("non-fullScreen").put("dragControl", "false"));
        View picture = ThreeVideoBaseView.fm_video_ppt.mRootView;
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200}}) {
            picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], touch[1], 100, 0));
        }
        settle();
        assertTrue(last("startDragEventListener").has("time"));
        assertTrue(last("endDragEventListener").getLong("time") >= 30);
        assertTrue(Integer.parseInt(ret("getCurrentTime").getString("currentTime")) < 30);
    }

    @Test
    public void hideShowAndClose() throws Exception {
        SmThreeVideoPlayView view = open(params("non-fullScreen"));
        host.call(module, "hide", new JSONObject(), 1000);
        assertEquals(0, view.getLayoutParams().height);
        assertFalse(VideoConfig.videoShow);
        host.call(module, "show", new JSONObject(), 1000);
        assertTrue(view.getLayoutParams().height > 0);
        assertTrue(VideoConfig.videoShow);
        host.call(module, "hide", new JSONObject().put("time", "250"), 1000);
        host.call(module, "show", new JSONObject().put("time", "250"), 1000);
        assertTrue(view.getLayoutParams().height > 0);
        host.call(module, "close", "{}");
        assertNull(view.getParent());
        assertNull(ret("getTotalTime"));
    }

    @Test
    public void eventsReachThePage() throws Exception {
        host.call(module, "playerEventListener", "{}");
        host.call(module, "currentTimeEventListener", "{}");
        host.call(module, "feedbackEventListener", "{}");
        host.call(module, "closeEventListener", "{}");
        SmThreeVideoPlayView view = open(params("non-fullScreen"));
        host.call(module, "rotateScreenEventListener", "{}");
        for (int i = 0; i < 20 && last("currentTimeEventListener") == null; i++) {
            settle();
        }
        assertEquals("sfp1", last("playerEventListener").getString("id"));
        assertEquals("sfp1", last("currentTimeEventListener").getString("id"));

        view.findViewById(R.id.iv_three_feedback).performClick();
        assertNotNull(last("feedbackEventListener"));
        view.findViewById(R.id.iv_three_back).performClick();
        assertEquals("sfp1", last("closeEventListener").getString("id"));

        android.content.res.Configuration land = new android.content.res.Configuration(host.activity.getResources().getConfiguration());
        land.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        view.dispatchConfigurationChanged(land);
        assertTrue(last("rotateScreenEventListener").has("isFullScreen"));
    }

    @Test
    public void learnRecordsAreKeptAndDrawn() throws Exception {
        host.call(module, "setRecord", "{\"saveBreakpointUrl\":\"" + server.url("/bp") + "\",\"learnRecordUrl\":\""
                + server.url("/lr") + "\",\"queryRecordUrl\":\"" + server.url("/qr") + "\",\"cookie\":\"UNTYXLCOOKIE=1\"}");
        assertEquals(server.url("/lr"), VideoConfig.learnRecordUrl);
        assertEquals("UNTYXLCOOKIE=1", SharedPreferencesUtil.getStringData(host.activity, "cookie", ""));
        open(params("non-fullScreen"));
        JSONObject data = new JSONObject().put("data", new JSONObject().put("videoTotalTimes", 120).put("records", new JSONArray()
                .put(new JSONObject().put("type", "done").put("startTime", "00:00:00").put("endTime", "00:00:40"))
                .put(new JSONObject().put("type", "undo").put("startTime", "00:00:40").put("endTime", "00:01:00"))));
        host.call(module, "videoLearnRecord", new JSONObject().put("data", data.toString()), 0);
        AnnProgress progress = ThreeVideoBaseView.fm_video_screen.mRootView.findViewById(R.id.progress_sfp);
        assertEquals(1, progress.sfpShowInfoList.size());
        assertEquals(40000, BaseConstants.LargestTime);
    }

    @Test
    public void aDownloadedThreeScreenSectionOpensTheOfflinePlayer() throws Exception {
        server.answer("/sfp.zip", 200, "sfp");
        ResDownloadManager.getInstanceManager(host.activity).addDownload(
                "{\"title\":\"三分屏\",\"type\":\"sfp\",\"id\":\"sec9\",\"resourceURL\":\"" + server.url("/sfp.zip") + "\"}");
        for (int i = 0; i < 40 && !ResDownloadManager.getInstanceManager(host.activity).isDownloaded("sec9", ""); i++) {
            Thread.sleep(50);
        }
        host.call(module, "downloadResourcesKit", "{\"sectionId_info\":\"nothing\"}");
        assertNull(shadowOf(host.activity).getNextStartedActivity());

        host.call(module, "downloadResourcesKit", "{\"sectionId_info\":\"sec9\"}");
        Intent intent = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(SFPMediaOffLineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sec9", intent.getBundleExtra("INFO").getSerializable("sectionId_info"));
    }
    @Test
    public void theOfflinePlayerPlaysTheDownloadedPresentation() throws Exception {
        server.answer("/p.xml", 200, "<presentation><chapter id=\"c1\" title=\"第一章\"><section id=\"s1\" title=\"开始\" time=\"0\"/></chapter></presentation>");
        server.answer("/teacher.mp4", 200, "teacher");
        server.answer("/screen.mp4", 200, "screen");
        ResDownloadManager downloads = ResDownloadManager.getInstanceManager(host.activity);
        for (String[] task : new String[][]{{"x1", "/p.xml"}, {"v1", "/teacher.mp4"}, {"s1", "/screen.mp4"}}) {
            downloads.addDownload("{\"type\":\"sfp\",\"id\":\"" + task[0] + "\",\"resourceURL\":\"" + server.url(task[1]) + "\"}");
        }
        for (int i = 0; i < 100 && !(downloads.isDownloaded("x1", "") && downloads.isDownloaded("v1", "")
                && downloads.isDownloaded("s1", "")); i++) {
            Thread.sleep(50);
        }
        for (String id : new String[]{"v1", "s1"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(downloads.getNodeByTaskId(id).getLocalPath()),
                    new ShadowMediaPlayer.MediaInfo(60000, 100));
        }
        // the row the three-screen downloader keeps for a section
        new DBOpenHelper(host.activity).getWritableDatabase().execSQL("INSERT INTO sfpdownloadinfo VALUES "
                + "('sec9','sec9','x1','v1','s1','3','[]','[]')");
        Bundle info = new Bundle();
        info.putSerializable("sectionId_info", "sec9");
        ActivityController<SFPMediaOffLineActivity> offline = Robolectric.buildActivity(SFPMediaOffLineActivity.class,
                new Intent(host.activity, SFPMediaOffLineActivity.class).putExtra("INFO", info)).setup();
        settle();
        assertTrue(ThreeVideoBaseView.fm_video_screen.getVideoView().isPlaying());
        assertTrue(ThreeVideoBaseView.fm_video_ppt.getVideoView().isPlaying());
        assertEquals(60000, ThreeVideoBaseView.fm_video_screen.getVideoView().getDuration());
        offline.pause().stop().destroy();
        assertFalse(BaseConstants.isCache);
    }
}
