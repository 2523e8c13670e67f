package com.jalnorio.wtyvideoplayerkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorio.LoopbackServer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.ApiMainModule;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.activity.AliMediaOfflineActivity;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.dialog.ContinueStudyDialog;
import com.jalnorio.wtyvideoplayerkit.dialog.SerialOrderLearningDialog;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordUtils;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.CourseWareView;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.uzmap.pkg.HostHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The video player kit's module, called as the page calls it; the players it opens play through MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class APIPlayerModuleTest {
    /**
     * Media under this prefix is never fetched: ShadowMediaPlayer looks media up by the exact data
     * source string, so every URL built from it must match character for character.
     */
    private static final String MEDIA = "http://127.0.0.1:9/course/";
    private HostHelper host;
    private APIPlayerModule module;

    @Before
    public void setUp() throws Exception {
        // Tools.getInstance() is a singleton that survives between tests in the same JVM, so the
        // listener left by an earlier test has to be dropped.
        Tools.getInstance().listener = null; // each test is a fresh app
        host = new HostHelper(new JiGuangFrameDelegate());
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every test starts on a connected Wi-Fi network unless it overrides this.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (int i = 1; i <= 3; i++) {
            // v1, v2 and v3 last 60, 120 and 180 s (60000 * i ms), each with a 100 ms prepare
            // delay; getTotalTime on v2 therefore reads 120.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "v" + i + ".m3u8"), new ShadowMediaPlayer.MediaInfo(60000 * i, 100));
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + "audio.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 100));
        // The theme colour goes through the main module before the player module is created.
        host.call(host.module(ApiMainModule.class), "setAppAttr", "{\"themeColor\":\"#21c761\"}");
        module = host.module(APIPlayerModule.class);
    }

    @After
    public void tearDown() {
        // A test may already have destroyed the activity itself, so the lifecycle is only run down
        // when it has not.
        if (!host.activity.isDestroyed()) {
            host.controller.pause().stop().destroy();
        }
        // These statics are global and changed by the calls under test; resetting them here keeps
        // one test's flags and URLs from leaking into the next.
        FloatWindowManager.getInstance().setmDisplayViewNull();
        BaseConstants.sequentialLearn = false;
        BaseConstants.allowLearn = "";
        BaseConstants.userStatus = true;
        BaseConstants.isTryWatch = true;
        BaseConstants.isFeedBack = false;
        BaseConstants.playerSubjectStatus = false;
        VideoConfig.placeMentModel = null;
        BaseConstants.seekTime = 0;
        VideoConfig.learnRecordUrl = null;
        VideoConfig.queryRecordUrl = null;
        VideoConfig.saveBreakpointUrl = null;
        VideoConfig.saveAppFailedRecordsUrl = null;
    }

    /**
     * Starts any services the call asked for, then idles for idleMs so work the call posted with a
     * delay can run before asserts.
     */
    private void call(String method, String params, long idleMs) throws Exception {
        host.call(module, method, new JSONObject(params), 0);
        host.startServices();
        HostHelper.idle(idleMs);
    }

    /**
     * Every success answer for the method, oldest first; a success without "ret" counts as an
     * empty object, so listeners that answer with no data are still seen.
     */
    private List<JSONObject> answers(String method) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject message : host.page) {
            if ("success".equals(message.optString("type")) && method.equals(message.optString("method"))) {
                list.add(message.has("ret") ? message.getJSONObject("ret") : new JSONObject());
            }
        }
        return list;
    }

    /**
     * Fails with the whole page log when the method never answered, rather than throwing an index
     * error.
     */
    private JSONObject last(String method) throws Exception {
        List<JSONObject> list = answers(method);
        assertFalse(method + " never answered: " + host.page, list.isEmpty());
        return list.get(list.size() - 1);
    }

    /**
     * Only direct children of the current window are searched; a view nested deeper yields null.
     */
    private <T extends View> T inWindow(Class<T> type) {
        ViewGroup window = host.activity.getCurWindow();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (type.isInstance(window.getChildAt(i))) {
                return type.cast(window.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * extra is spliced raw after challengeMode, so it must be empty or start with a comma; only
     * url is quoted, the other fields go in unescaped.
     */
    private static String item(String id, int sequence, String type, String url, String extra) throws Exception {
        return "{\"itemId\":\"" + id + "\",\"itemName\":\"第" + sequence + "节\",\"itemParentId\":\"sec1\",\"itemType\":\"" + type
                + "\",\"sequence\":" + sequence + ",\"completeStatus\":\"incomplete\",\"challengeMode\":0" + extra
                + ",\"resInfo\":{\"seekTime\":0,\"videoInfo\":{\"videoUrl\":" + JSONObject.quote(url) + ",\"videoJpg\":\"\"},"
                + "\"videoConfig\":{\"video_begin_end\":\"1\",\"seek_forward_forbidden\":\"0\",\"watermark\":\"0\"}}}";
    }

    private static String m3u8(int i) {
        return "{\"LD\":\"" + MEDIA + "v" + i + ".m3u8\"}";
    }

    /** A course space of three Aliyun videos, then what the page adds. */
    private static String playList(String... more) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            // Only items after the first get a leading comma, keeping the array valid.
            items.append(i > 1 ? "," : "").append(item("v" + i, i, "video", m3u8(i), ""));
        }
        for (String extra : more) {
            items.append(",").append(extra);
        }
        // The single chapter's itemId is "sec1", the itemParentId every built item points to.
        return "{\"courseAdVideo\":{\"courseId\":\"c1\",\"openingVideo\":\"\",\"endingVideo\":\"\"},"
                + "\"skipStatusMap\":{\"beginStatus\":\"0\",\"endStatus\":\"0\"},"
                + "\"itemList\":[{\"itemName\":\"第一章\",\"itemId\":\"sec1\",\"itemList\":[" + items + "]}]}";
    }

    private void openCourseSpace(String playList, String more) throws Exception {
        // The config is sent before openPlayer, with allowLearn "1"; more must be empty or start
        // with a comma.
        call("playVideoConfig", "{\"likesNumber\":\"0\",\"discussNumber\":\"0\",\"likesStatus\":\"0\",\"allowLearn\":\"1\",\"bulletSwitch\":true}", 0);
        // playList goes in as a string value, not a nested object.
        call("openPlayer", new JSONObject("{\"type\":\"video\"" + more + "}").put("playList", playList).toString(), 0);
    }

    private void openNormalVideo(String more) throws Exception {
        // The 1500 ms idle covers the 100 ms prepare delay, so autoplay has started before the
        // test asserts.
        call("openNormalPlayer", new JSONObject("{\"type\":\"video\",\"rect\":{\"x\":\"0\",\"y\":\"0\",\"w\":360,\"h\":203},"
                + "\"itemID\":\"s1\",\"courseID\":\"c1\",\"title\":\"第一节\",\"autoplay\":true" + more + "}")
                .put("resourceAddress", m3u8(2)).toString(), 1500);
    }

    @Test
    public void setupCallsStoreTheAddressesTheConfigAndTheProgressAndLockTheScreenDuringAQuiz() throws Exception {
        call("setRecord", "{\"learnRecordUrl\":\"http://127.0.0.1:9/learn\",\"queryRecordUrl\":\"http://127.0.0.1:9/query\","
                + "\"saveBreakpointUrl\":\"http://127.0.0.1:9/breakpoint\",\"cookie\":\"UNTYXLCOOKIE=abc\",\"domainUrl\":\"http://127.0.0.1:9\"}", 0);
        assertEquals("http://127.0.0.1:9/learn", VideoConfig.learnRecordUrl);
        assertEquals("UNTYXLCOOKIE=abc", SharedPreferencesUtil.getStringData(host.activity, "cookie", ""));
        assertEquals("http://127.0.0.1:9/breakpoint", SharedPreferencesUtil.getStringData(host.activity, "saveBreakpointUrl", ""));

        call("playVideoConfig", "{\"likesNumber\":\"3\",\"discussNumber\":\"1\",\"likesStatus\":\"1\",\"allowLearn\":\"1\","
                + "\"bulletList\":[{\"content\":\"讲得好\",\"curLoginId\":\"u1\",\"loginId\":\"u2\",\"timePoint\":5}]}", 0);
        assertEquals("1", BaseConstants.likeStatus);
        assertEquals(1, VideoConfig.barrageList.size());
        call("playVideoLearnProgress", "{\"itemID\":\"v1\",\"completeStatus\":\"completed\",\"progress\":\"50\"}", 0);
        // A progress of "50" is stored as "50.0".
        assertEquals("50.0", BaseConstants.progress);
        assertEquals("[completed]", BaseConstants.completeStatusList.toString());
        call("initializePlaylist", new JSONObject().put("directoryJson", playList()).toString(), 0);
        assertTrue(BaseConstants.isNewVertical);

        call("playerSubjectStatus", "{\"status\":true}", 0);
        assertTrue(BaseConstants.playerSubjectStatus);
        // While a quiz is on the screen is held in portrait; playerStrictStatus false clears the
        // same flag and hands orientation back to the sensor.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, host.activity.getRequestedOrientation());
        call("playerStrictStatus", "{\"status\":false}", 0);
        assertFalse(BaseConstants.playerSubjectStatus);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, host.activity.getRequestedOrientation());
    }

    @Test
    public void aCourseSpacePlaysTheChosenItemAndCloses() throws Exception {
        call("windowSizeEventListener", "{}", 0);
        openCourseSpace(playList(), ",\"userStatus\":true");
        call("playTheVideoAtIndexPath", "{\"itemId\":\"v2\"}", 1500);
        AliBigVideoPlayViewVertical player = inWindow(AliBigVideoPlayViewVertical.class);
        assertNotNull(player);
        assertEquals("v2", player.getItemID());
        // The state read after opening; pause changes it, and updateArchiveRetryStatus brings it
        // back.
        assertEquals(3, player.getPlayState());
        assertTrue(last("windowSizeEventListener").getInt("videoHeight") > 0);
        call("pause", "{}", 0);
        assertEquals(4, player.getPlayState());
        call("updateArchiveRetryStatus", "{\"itemId\":\"v2\",\"isArchive\":\"0\",\"isArchivedHead\":\"0\",\"isArchivedFoot\":\"0\"}", 500);
        assertEquals(3, player.getPlayState());

        call("close", "{}", 0);
        assertNull(inWindow(AliBigVideoPlayViewVertical.class));
    }

    @Test
    public void theCourseSpaceOpensCoursewareAndFullScreenPagesThroughTheVerticalPager() throws Exception {
        call("selectIndexPathEventListener", "{}", 0);
        // A courseware item has an empty video URL and is opened from its courseWarePath instead.
        openCourseSpace(playList(item("cw", 4, "courseware", "", ",\"isLocal\":1,\"courseWarePath\":\"http://127.0.0.1:9/doc/index.html\"")), "");
        call("playTheVideoAtIndexPath", "{\"itemId\":\"cw\"}", 200);
        assertNotNull(inWindow(CourseWareView.class));

        call("playTheVideoAtIndexPath", "{\"itemId\":\"v1\"}", 1500);
        // Switching to a video removes the courseware view from the window.
        assertNull(inWindow(CourseWareView.class));
        AliBigVideoPlayViewVertical player = inWindow(AliBigVideoPlayViewVertical.class);
        // The vertical pager only exists after this screen switch, so it is looked up afterwards.
        player.toogleScreen.toogleScreen(0);
        HostHelper.idle(200);
        View pager = host.activity.findViewById(R.id.verticalViewPager);
        assertNotNull(pager);
        ((com.jalnorio.wtyvideoplayerkit.widget.VerticalViewPager2) pager).setCurrentItem(2);
        HostHelper.idle(1500);
        JSONObject selected = last("selectIndexPathEventListener");
        assertEquals(2, selected.getInt("indexPath"));
    }

    @Test
    public void theCourseSpacePlaysJsonAndThreeScreenItemsInTheirOwnPlayers() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/c/video.json", 200, "{\"qualities\":[{\"name\":\"标清\",\"url\":\"sd.mp4\"}]}");
            // The relative "sd.mp4" in the JSON is registered under the /c/ path of the JSON's own
            // URL, lasting 90 s.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url("/c/sd.mp4")), new ShadowMediaPlayer.MediaInfo(90000, 100));
            String cloud = JSONObject.quote("{\"cloudUserName\":\"u\",\"cloudSiteCode\":\"s\",\"dirId\":\"d1\",\"metaId\":\"m1\",\"path\":\"/p\"}");
            openCourseSpace(playList(item("j4", 4, "video", server.url("/c/video.json"), ""),
                    item("t5", 5, "video_video", server.url("/c/imsmanifest.xml"), "").replace("\"videoJpg\":\"\"",
                            "\"videoJpg\":\"\",\"origin\":\"3\",\"cloudFileInfo\":" + cloud)), ",\"domainURL\":\"" + server.url("") + "\"");
            call("playTheVideoAtIndexPath", "{\"itemId\":\"j4\"}", 1500);
            com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical json =
                    inWindow(com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical.class);
            assertNotNull(json);
            assertEquals("j4", json.getItemID());
            call("playTheVideoAtIndexPath", "{\"itemId\":\"t5\"}", 1500);
            // Opening the next item removes the previous item's player from the window.
            assertNull(inWindow(com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical.class));
            com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical three =
                    inWindow(com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical.class);
            assertNotNull(three);
            assertEquals("t5", three.getItemID());
        }
    }

    @Test
    public void theNormalPlayerAndTheAudioPlayerOpenShowHideAndClose() throws Exception {
        openNormalVideo("");
        AliBigVideoPlayView video = inWindow(AliBigVideoPlayView.class);
        assertNotNull(video);
        assertTrue(video.isPlaying());
        // The time is sent as a string; the 300 ms idle outlasts the 100 ms given.
        call("hide", "{\"time\":\"100\"}", 300);
        assertFalse(VideoConfig.videoShow);
        call("show", "{\"time\":\"100\"}", 300);
        assertTrue(VideoConfig.videoShow);
        assertEquals(View.VISIBLE, video.getVisibility());
        call("close", "{}", 0);
        assertNull(inWindow(AliBigVideoPlayView.class));

        call("openNormalPlayer", "{\"type\":\"audio\",\"resourceAddress\":\"" + MEDIA + "audio.mp3\",\"itemID\":\"a1\","
                + "\"courseID\":\"c1\",\"title\":\"音频一\",\"autoplay\":true}", 1500);
        assertTrue(AudioPlayService.getPlayStatus());
        assertEquals("a1", AudioPlayService.getItemID());
        call("close", "{}", 300);
        assertFalse(AudioPlayService.getPlayStatus());
    }

    @Test
    public void playbackIsControlledAndQueried() throws Exception {
        openNormalVideo("");
        call("getTotalTime", "{}", 0);
        assertEquals(120, last("getTotalTime").getInt("totalTime"));
        call("pause", "{}", 0);
        call("getPlayState", "{}", 0);
        assertEquals("pause", last("getPlayState").getString("playState"));
        // Seeking while paused still moves the position, so current time reads 60.
        call("seekTo", "{\"seconds\":60}", 500);
        call("getCurrentTime", "{}", 0);
        assertEquals(60, last("getCurrentTime").getInt("currentTime"));
        call("start", "{}", 200);
        call("getPlayState", "{}", 0);
        assertEquals("play", last("getPlayState").getString("playState"));
        assertEquals("s1", last("getPlayState").getString("id"));
        call("isFullScreen", "{}", 0);
        assertFalse(last("isFullScreen").getBoolean("isFullScreen"));
        call("toggleFullScreen", "{}", 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.activity.getRequestedOrientation());
    }

    @Test
    public void theCourseSpaceSignsAFrameFiltersBulletsAndPausesForARest() throws Exception {
        call("signFrameEventListener", "{}", 0);
        openCourseSpace(playList(), "");
        call("playTheVideoAtIndexPath", "{\"itemId\":\"v1\"}", 1500);
        AliBigVideoPlayViewVertical player = inWindow(AliBigVideoPlayViewVertical.class);
        call("playBulletSensitiveState", "{\"state\":true,\"content\":\"讲得好\",\"message\":\"含敏感词\"}", 0);
        call("signFrameScreenshot", "{}", 300);
        assertTrue(last("signFrameEventListener").getString("file").length() > 0);

        call("playLearnDurationReminder", "{\"durationTime\":45}", 0);
        assertEquals(4, player.getPlayState());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ContinueStudyDialog);
        assertEquals("当前已经持续学习了45分钟了", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.rl_continue).performClick();
        HostHelper.idle(500);
        assertEquals(3, player.getPlayState());
        assertNotNull(last("playLearnDurationReminder"));
    }

    @Test
    public void eachListenerAnswersWhenItsEventHappens() throws Exception {
        for (String listener : new String[]{"playerEventListener", "currentTimeEventListener", "rotateScreenEventListener", "startDragEventListener", "endDragEventListener",
                "feedbackEventListener", "closeEventListener", "customEventListener", "archiveRetryEventListener"}) {
            call(listener, "{}", 0);
        }
        openNormalVideo(",\"isFeedBack\":true");
        // The first playerEventListener answer is checked, not the latest, since later events add
        // more.
        assertEquals("3", answers("playerEventListener").get(0).getString("state"));
        assertEquals("s1", last("playerEventListener").getString("id"));
        // The time report runs on real time, so this sleeps for real: up to 60 × 50 ms = 3 s.
        for (int i = 0; i < 60 && answers("currentTimeEventListener").isEmpty(); i++) {
            Thread.sleep(50); // the player reports its time every second
            HostHelper.idle(0);
        }
        assertTrue(last("currentTimeEventListener").getInt("currentTime") >= 0);
        call("seekTo", "{\"seconds\":30}", 500);
        View picture = host.activity.findViewById(R.id.jalnorio_ali_fragment);
        // A drag from x 100 to x 150 over 100 ms starting at the 30 s position ends at 40 s.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0));
        assertEquals(30, last("startDragEventListener").getLong("time"));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 150, 50, 0));
        assertEquals(40, last("endDragEventListener").getLong("time"));
        host.activity.findViewById(R.id.lin_feedback).performClick();
        // The feedback answer has no fields at all.
        assertEquals(0, last("feedbackEventListener").length());

        // The landscape qualifier plus a configuration change makes the rotate listener report
        // full screen.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        host.controller.configurationChange();
        assertTrue(last("rotateScreenEventListener").getBoolean("isFullScreen"));

        Bundle note = new Bundle();
        note.putString("type", "biji");
        // The listener is the one set by the open player; the codes are fed to it directly as the
        // views would.
        Tools.getInstance().listener.onController(20025, note);
        assertEquals("笔记", last("customEventListener").getString("type"));
        call("closeEventListener", "{}", 0);
        Tools.getInstance().listener.onController(20022, new Bundle());
        assertEquals("s1", last("closeEventListener").getString("id"));
    }

    @Test
    public void theCourseSpacePlayerAnswersTheCommentAndArchiveListeners() throws Exception {
        // The listeners must be registered before the player opens for its events to reach the
        // page.
        for (String listener : new String[]{"commentEventListener", "commentNumberEventListener",
                "archiveRetryEventListener"}) {
            call(listener, "{}", 0);
        }
        openCourseSpace(playList(), "");
        call("playTheVideoAtIndexPath", "{\"itemId\":\"v1\"}", 1500);
        AliBigVideoPlayViewVertical player = inWindow(AliBigVideoPlayViewVertical.class);
        player.findViewById(R.id.ib_comment).performClick();
        assertNotNull(last("commentEventListener"));
        call("commentNumberEventListener", "{\"commentNumber\":\"12\"}", 0);
        assertEquals("12", ((TextView) player.findViewById(R.id.tv_comment)).getText().toString());
        Tools.getInstance().listener.onController(45678, new Bundle());
        assertEquals("v1", last("archiveRetryEventListener").getString("id"));
    }

    @Test
    public void theCourseSpacePlayerGoesIntoPictureInPictureAndComesBack() throws Exception {
        call("pipStatusEventListener", "{}", 0);
        openCourseSpace(playList(), "");
        call("playTheVideoAtIndexPath", "{\"itemId\":\"v1\"}", 1500);
        AliBigVideoPlayViewVertical player = inWindow(AliBigVideoPlayViewVertical.class);
        // Overlay drawing must be allowed before the airplay button can move the player into
        // picture-in-picture.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        player.findViewById(R.id.ib_airplay).performClick();
        HostHelper.idle(0);
        assertTrue(last("pipStatusEventListener").getBoolean("status"));
        assertNull(inWindow(AliBigVideoPlayViewVertical.class));
        assertTrue(BaseConstants.isInPip);

        com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager.getInstance().getIvReturn().performClick();
        HostHelper.idle(100);
        assertFalse(last("pipStatusEventListener").getBoolean("status"));
        assertFalse(BaseConstants.isInPip);
        // Returning puts back the same player instance, not a new one.
        assertEquals(player, inWindow(AliBigVideoPlayViewVertical.class));
    }

    @Test
    public void theCaptureWindowCountsDownAndHandsTheSnapshotToThePage() throws Exception {
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager) host.activity.getSystemService(Context.CAMERA_SERVICE);
        // A camera has to exist before initSnap opens the capture window.
        shadowOf(cameras).addCamera("1", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
        call("initSnap", "{\"fsDir\":\"" + host.activity.getFilesDir() + "/snap\",\"captureIntervalMinute\":1,\"rect\":{\"x\":10,\"y\":20}}", 0);
        View display = FloatWindowManager.getInstance().getmDisplayView();
        assertTrue(display.isAttachedToWindow());
        call("siteSnapHint", "{\"snapState\":1,\"hintText\":\"2s后进行抓拍\",\"time\":2}", 0);
        TextView text = display.findViewById(R.id.contentText);
        assertEquals("2s后进行抓拍", text.getText().toString());
        com.jalnorio.wtyvideoplayerkit.widget.DetectCameraView camera = display.findViewById(R.id.cameraView);
        assertEquals(View.VISIBLE, camera.getVisibility());
        for (int i = 0; i < 200 && answers("initSnap").isEmpty(); i++) {
            Thread.sleep(20);
            // Each frame is a 64×48 YUV 420 image: a 3072-byte Y plane and two 768-byte chroma
            // planes; frames keep coming for up to 200 × 20 ms = 4 s.
            camera.onPreview(new byte[64 * 48], new byte[64 * 12], new byte[64 * 12], new android.util.Size(64, 48), 64);
            HostHelper.idle(0);
        }
        JSONObject snap = last("initSnap");
        assertTrue(snap.getString("base64").length() > 0);
        assertTrue(new java.io.File(snap.getString("fsDir")).isFile());

        call("updateLayout", "{\"rect\":{\"x\":30,\"y\":40}}", 0);
        // updateLayout moves the attached window to the new rect's y.
        assertEquals(40, ((android.view.WindowManager.LayoutParams) display.getLayoutParams()).y);
        call("siteSnapHint", "{\"snapState\":4,\"hintText\":\"验证成功\"}", 0);
        assertEquals("验证成功", text.getText().toString());
        call("closeSnap", "{}", 0);
        assertNull(FloatWindowManager.getInstance().getmDisplayView());
        assertFalse(BaseConstants.isSnapInited);
    }

    @Test
    public void aHintBeforeTheCaptureWindowIsLeftAlone() throws Exception {
        // Without initSnap no window exists, so the hint and the layout change both do nothing.
        call("siteSnapHint", "{\"snapState\":1,\"hintText\":\"10s后进行抓拍\",\"time\":10}", 0);
        call("updateLayout", "{\"rect\":{\"x\":1,\"y\":1}}", 0);
        assertNull(FloatWindowManager.getInstance().getmDisplayView());
    }

    @Test
    public void aDownloadedVideoOpensItsOfflinePlayerAndRecordsAreKept() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/course/s5.mp4", 200, "mp4 data");
            ResDownloadManager downloads = ResDownloadManager.getInstanceManager(host.activity);
            downloads.addDownload(new JSONObject().put("resourceURL", server.url("/course/s5.mp4")).put("id", "s5")
                    .put("courseID", "c1").put("title", "第五节").put("type", "video").put("imageURL", "cover.png").toString());
            // The download runs on its own thread, so this waits in real time: up to 250 × 20 ms =
            // 5 s.
            for (int i = 0; i < 250 && !downloads.isDownloaded("s5", ""); i++) {
                Thread.sleep(20);
            }
            assertEquals("cover.png", downloads.getTaskNode("s5", "").getCourseImageUrl());
        }
        // For an item already downloaded the call opens the offline player activity.
        call("downloadResourcesKit", "{\"courseId_info\":\"c1\",\"sectionId_info\":\"s5\",\"title_info\":\"第五节\"}", 0);
        Intent offline = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(AliMediaOfflineActivity.class.getName(), offline.getComponent().getClassName());
        assertEquals("s5", offline.getBundleExtra("INFO").getSerializable("sectionId_info"));

        call("saveErrorLearnRecord", "{\"courseId\":\"c1\",\"itemId\":\"s5\",\"startTime\":\"100\","
                + "\"endTime\":\"160\",\"totalTime\":\"60\"}", 0);
        // Start 100 and end 160 give a stored total of 60.
        List<MCLearnRecordModel> records = LearnRecordUtils.getInstance(host.activity).getAllLearnRecordByItemId(VideoConfig.loginId, "c1", "s5");
        assertEquals(1, records.size());
        assertEquals(60, records.get(0).getTotalTime());
    }

    @Test
    public void commandsFromTheViewsReachThePageOrThePlayers() throws Exception {
        openNormalVideo("");
        Bundle web = new Bundle();
        web.putString("WEB_INFO", "{\"url\":\"http://127.0.0.1:9/page\"}");
        Tools.getInstance().listener.onController(20001, web);
        Bundle three = new Bundle();
        three.putString("param", "{\"id\":\"t1\"}");
        Tools.getInstance().listener.onController(20007, three);
        Bundle script = new Bundle();
        script.putString("param", "javascript: go();");
        Tools.getInstance().listener.onController(20009, script);
        List<String> seen = new ArrayList<>();
        for (JSONObject message : host.page) {
            seen.add(message.optString("name") + message.optString("script"));
        }
        assertTrue(seen.toString(), seen.contains("openNativeWebPageKit"));
        assertTrue(seen.toString(), seen.contains("openThreeVideoKit"));
        assertTrue(seen.toString(), seen.contains("javascript: go();"));

        AliBigVideoPlayView video = inWindow(AliBigVideoPlayView.class);
        // The module also listens for this broadcast; hiding pauses as well as hiding the view.
        host.activity.sendBroadcast(new Intent("module_method_broadcast").putExtra("MODULE_METHOD", "hidePlayerKit"));
        HostHelper.idle(0);
        assertEquals(View.INVISIBLE, video.getVisibility());
        assertFalse(video.isPlaying());
        host.activity.sendBroadcast(new Intent("module_method_broadcast").putExtra("MODULE_METHOD", "showPlayerKit"));
        HostHelper.idle(0);
        assertEquals(View.VISIBLE, video.getVisibility());

        module.onKeyback();
        Tools.getInstance().listener.onController(20010, new Bundle());
        assertNull(inWindow(AliBigVideoPlayView.class));
        openNormalVideo("");
        // Destroying the activity removes the player and resets viewPagerPosition to -1.
        host.controller.pause().stop().destroy();
        assertNull(inWindow(AliBigVideoPlayView.class));
        assertEquals(-1, BaseConstants.viewPagerPosition);
    }

    @Test
    public void sequentialLearningStopsAnItemBeforeItsTurnAndOffersTheList() throws Exception {
        call("closeEventListener", "{}", 0);
        openCourseSpace(playList(), ",\"sequentialLearn\":true");
        // allowLearn "0" replaces the "1" sent when opening, so the sequential rule applies; v3
        // comes after v1 and v2, which are both incomplete.
        call("playVideoConfig", "{\"likesNumber\":\"0\",\"discussNumber\":\"0\",\"likesStatus\":\"0\",\"allowLearn\":\"0\"}", 0);
        call("playTheVideoAtIndexPath", "{\"itemId\":\"v3\"}", 500);
        assertNull(inWindow(AliBigVideoPlayViewVertical.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SerialOrderLearningDialog);
        // The list button closes the dialog and answers closeEventListener, registered before the
        // player opened.
        dialog.findViewById(R.id.tv_go).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(last("closeEventListener"));
    }

    @Test
    public void inChallengeModeItemsAfterTheRecommendedOneAreHeldAndOnlyTheOthersMeetTheSequentialRule() throws Exception {
        openCourseSpace(playList(), ",\"sequentialLearn\":true");
        // v2 is the recommended item: v3 after it opens but held, with no dialog, while v1 before
        // it still meets the sequential rule.
        call("updateFlagPlacementPosition", "{\"challengeModeOpen\":\"1\",\"itemId\":\"v2\",\"sequence\":2,"
                + "\"type\":\"video\",\"title\":\"第2节\",\"challengeNumber\":1}", 0);
        call("playVideoConfig", "{\"likesNumber\":\"0\",\"discussNumber\":\"0\",\"likesStatus\":\"0\",\"allowLearn\":\"0\"}", 0);
        call("playTheVideoAtIndexPath", "{\"itemId\":\"v3\"}", 1500);
        assertNull(ShadowDialog.getLatestDialog());
        AliBigVideoPlayViewVertical held = inWindow(AliBigVideoPlayViewVertical.class);
        assertEquals("v3", held.getItemID());
        assertTrue(held.getVerticalVideoItemModel().isProhibitLearn());
        assertTrue(held.getPlayState() != 3);

        call("playTheVideoAtIndexPath", "{\"itemId\":\"v1\"}", 500);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SerialOrderLearningDialog);
    }

    @Test
    public void aSignedOutLearnerWithoutTrialMeetsThePurchaseCheck() throws Exception {
        call("learnPurchaseEventListener", "{}", 0);
        // An item with status 0 while the learner is signed out; trial watching ends up off.
        openCourseSpace(playList(item("v4", 4, "video", m3u8(1), ",\"status\":0")), ",\"userStatus\":false");
        call("playTheVideoAtIndexPath", "{\"itemId\":\"v4\"}", 1500);
        AliBigVideoPlayViewVertical player = inWindow(AliBigVideoPlayViewVertical.class);
        assertFalse(BaseConstants.isTryWatch);
        assertTrue(player.getRL_ToBuyVisibility());
        assertTrue(player.getPlayState() != 3);
        // Starting does not get past the purchase check: the position stays at 0.
        call("start", "{}", 1500);
        assertTrue(player.getRL_ToBuyVisibility());
        assertEquals(0, player.getCurrentPosition());

        call("learnPurchaseEventListener", "{}", 0);
        player.findViewById(R.id.tv_buy).performClick();
        assertNotNull(last("learnPurchaseEventListener"));
    }
}
