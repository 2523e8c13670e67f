package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.LoopbackServer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.ApiMainModule;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget.DanmakuView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view.SpannableFoldTextView;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

            view.setCommentUrl(server.url("/comment.html"));
            assertEquals(server.url("/comment.html"), shadowOf(find(view, WebView.class)).getLastLoadedUrl());
        }
    }

    @Test
    public void jsonViewHandedAnM3u8AddressTakesThePlayControlsWithoutFailing() throws Exception {
        VerticalVideoItemModel m = item("audio", "http://127.0.0.1:9/json/a.m3u8");
        BigVideoPlayViewVertical view = new BigVideoPlayViewVertical(host.activity, m.isHideBack(), m);
        host.activity.getCurWindow().addView(view, new RelativeLayout.LayoutParams(-1, 600));
        view.setData(m);
        view.startPlay();
        view.pause();
        view.seekTo(30000);
        view.start(0);
        view.stop();
        assertFalse(view.isPlaying());
    }

    private AliBigVideoPlayViewVertical playingAli() throws InterruptedException {
        String url = "http://127.0.0.1:9/course/s1.m3u8";
        media(url, 120000);
        VerticalVideoItemModel m = item("video", url);
        m.setTranscodeType("1");
        return openAli(m);
    }

    @Test
    public void chapterPopupListsTheDirectoryAndSwitchesSection() throws Exception {
        BaseConstants.currentItemId = "s2";
        AliBigVideoPlayViewVertical view = playingAli();
        view.setDirectoryModel((VerticalVideoDirectoryModel) DataFactory.getInstanceByJson(VerticalVideoDirectoryModel.class,
                "{\"itemName\":\"课程\",\"itemList\":["
                        + "{\"itemName\":\"第一章\",\"itemList\":[" + section("s1", "导言") + "," + section("s2", "概念") + "]},"
                        + "{\"itemName\":\"第二章\",\"itemList\":[]},"
                        + "{\"itemName\":\"第三章\",\"itemList\":[" + section("s3", "练习") + "]}]}"));
        final List<Integer> switched = new ArrayList<>();
        view.setCall_position(new AliJalnorioVideoViewVertical.Call_Position() {
            @Override
            public void call_position(int position) {
                switched.add(position);
            }
        });
        view.findViewById(R.id.ib_showchaper).performClick();
        HostHelper.idle(1000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("课程", text(popup.getContentView(), R.id.coursename));
        RecyclerView list = (RecyclerView) popup.getContentView().findViewById(R.id.chapter_list_menu);
        // the chapter that holds the playing section opens by itself; an empty chapter is left out
        assertEquals(Arrays.asList("第一章", "1.导言", "2.概念", "第三章"), rows(list));
        list.getChildAt(3).performClick();
        HostHelper.idle(100);
        assertEquals(Arrays.asList("第一章", "1.导言", "2.概念", "第三章", "1.练习"), rows(list));
        list.getChildAt(4).performClick();
        HostHelper.idle(100);
        assertEquals(Arrays.asList(2), switched);
        assertFalse(popup.isShowing());
    }

    private static String section(String id, String title) {
        return "{\"itemId\":\"" + id + "\",\"itemType\":\"video\",\"type\":\"video\",\"itemName\":\"" + title + "\",\"status\":1}";
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.mobile_os);
            rows.add((name != null ? name : (TextView) row.findViewById(R.id.section_name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void bulletsFromTheConfigShowOverTheVideoAndHideLikesAndCommentsReachThePage() throws Exception {
        BaseConstants.bulletSwitch = true;
        VideoConfig.barrageList.clear();
        VideoConfig.barrageList.add(bullet("开始了", 1, "u1"));
        VideoConfig.barrageList.add(bullet("后面的", 100, "u2"));
        AliBigVideoPlayViewVertical view = playingAli();
        final List<String> page = new ArrayList<>();
        view.setLikeStatus(new AliJalnorioVideoViewVertical.LikeStatus() {
            public void like_status(String status) { page.add("like " + status); }
            public void sendBarrage(String text, int time) { page.add("barrage " + text); }
            public void openComment() { page.add("openComment"); }
            public void closeComment() { page.add("closeComment"); }
        });
        view.setLikeAndDiscuss("0", "12", "3");
        view.setDanMuHasList();
        HostHelper.idle(1500);

        DanmakuView danmaku = (DanmakuView) view.findViewById(R.id.barrageView);
        List<BaseDanmaku> shown = danmaku.getCurrentVisibleDanmakus();
        assertEquals(1, shown.size());
        assertEquals("开始了", shown.get(0).text);
        assertTrue(shown.get(0).borderColor != 0); // the signed-in user's own bullet is framed
        view.findViewById(R.id.ib_barrage).performClick();
        assertEquals(View.GONE, danmaku.getVisibility());
        view.findViewById(R.id.ib_barrage).performClick();
        assertEquals(View.VISIBLE, danmaku.getVisibility());

        view.findViewById(R.id.likeButton).performClick();
        assertEquals("13", text(view, R.id.tv_like));
        view.findViewById(R.id.likeButton).performClick();
        assertEquals("12", text(view, R.id.tv_like));
        view.findViewById(R.id.ib_comment).performClick();
        view.findViewById(R.id.rl_barrage).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_barrage_input).getVisibility());
        ((TextView) view.findViewById(R.id.et_barrage_release)).setText("讲得好");
        view.findViewById(R.id.iv_send_barrage).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.rl_barrage_input).getVisibility());
        assertEquals(Arrays.asList("like 1", "like 0", "openComment", "barrage 讲得好"), page);

        view.setCommentUrl("http://127.0.0.1:9/comment.html");
        WebView comment = find(view, WebView.class);
        assertEquals("http://127.0.0.1:9/comment.html", shadowOf(comment).getLastLoadedUrl());
    }

    private static Barrage bullet(String content, int time, String loginId) {
        Barrage barrage = new Barrage("");
        barrage.setContent(content);
        barrage.setTimePoint(time);
        barrage.setLoginId(loginId);
        barrage.setCurLoginId("u1");
        return barrage;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void onMobileDataThePlayerWaitsForTheUsersConsent() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        AliBigVideoPlayViewVertical view = playingAli();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_notWifiStatu).getVisibility());
        assertEquals(0, view.getDurition()); // nothing loaded
        view.findViewById(R.id.rl_notWifiStatu).performClick();
        settle();
        assertEquals(View.GONE, view.findViewById(R.id.rl_notWifiStatu).getVisibility());
        assertEquals(120000, view.getDurition());
    }

    @Test
    public void aSkippedOpeningCanBeTurnedBackOnFromItsNotice() throws Exception {
        AliBigVideoPlayViewVertical view = playingAli();
        final List<String> states = new ArrayList<>();
        view.setObtainState(new AliJalnorioVideoViewVertical.ObtainState() {
            @Override
            public void obtainState(int type, boolean isHead) {
                states.add(type + " " + isHead);
            }
        });
        BaseConstants.isSkippedHead = true;
        view.addNotice("已为您自动跳过片头, ", true);
        view.addNotice("当前处于静音状态", false);
        RecyclerView notices = (RecyclerView) view.findViewById(R.id.rv_notices);
        assertEquals(View.GONE, notices.getChildAt(1).findViewById(R.id.tv_notice_action).getVisibility());
        notices.getChildAt(0).findViewById(R.id.tv_notice_action).performClick();
        assertEquals(Arrays.asList("1 true"), states);
        assertFalse(BaseConstants.isSkippedHead);
        assertEquals("片头开启成功", text(notices.getChildAt(2), R.id.tv_notice));
        HostHelper.idle(6000); // each notice goes after its five seconds
        assertEquals(0, notices.getChildCount());
    }

    @Test
    public void whileLearningIsNotAllowedNothingPlaysAndNothingCanBeLiked() throws Exception {
        BaseConstants.sequentialLearn = true;
        BaseConstants.allowLearn = "0";
        try {
            AliBigVideoPlayViewVertical view = playingAli();
            assertEquals(View.VISIBLE, view.findViewById(R.id.rl_allowLearn).getVisibility());
            assertEquals(0, view.getDurition());
            view.setLikeAndDiscuss("0", "12", "3");
            view.findViewById(R.id.likeButton).performClick();
            assertEquals("12", text(view, R.id.tv_like));
        } finally {
            BaseConstants.sequentialLearn = false;
            BaseConstants.allowLearn = "";
        }
    }

    @Test
    public void bulletsRideTheTimelineAndStopWithIt() {
        DanmakuView danmaku = new DanmakuView(host.activity);
        host.activity.getCurWindow().addView(danmaku);
        DanmakuContext context = DanmakuContext.create();
        assertNull(context.mDanmakuFactory.createDanmaku(7, context)); // only right-to-left bullets
        danmaku.prepare(null, context);
        BaseDanmaku bullet = context.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, context);
        bullet.text = "弹幕";
        bullet.setTime(1000);
        danmaku.addDanmaku(bullet);
        danmaku.start(0);
        HostHelper.idle(500);
        assertTrue(danmaku.getCurrentVisibleDanmakus().isEmpty());
        HostHelper.idle(1000);
        assertEquals(1, danmaku.getCurrentVisibleDanmakus().size());
        danmaku.pause();
        HostHelper.idle(10000);
        assertEquals(1, danmaku.getCurrentVisibleDanmakus().size());
        danmaku.resume();
        HostHelper.idle(4000);
        assertTrue(danmaku.getCurrentVisibleDanmakus().isEmpty());
        danmaku.seekTo(1200);
        assertEquals(1, danmaku.getCurrentVisibleDanmakus().size());
        danmaku.hide();
        assertTrue(danmaku.getCurrentVisibleDanmakus().isEmpty());
    }

    @Test
    public void aTitleTooLongForOneLineFoldsAndOpensOnClick() {
        final List<Boolean> folds = new ArrayList<>();
        SpannableFoldTextView title = new SpannableFoldTextView(host.activity);
        title.setFoldTextCompleteListener(new SpannableFoldTextView.FoldTextComplete() {
            @Override
            public void complete(boolean result) {
                folds.add(result);
            }
        });
        host.activity.getCurWindow().addView(title, new RelativeLayout.LayoutParams(1000, -2));
        title.setText("第一章");
        HostHelper.idle(100);
        title.setText("第一章 绪论\n这一章的标题有两行，要折起来，点展开才看得到");
        HostHelper.idle(100);
        assertEquals(Arrays.asList(false, true), folds);
        assertEquals(1, title.getMaxLines());
        title.setClickStatus();
        assertTrue(title.isExpand());
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
        title.setNormalStatus();
        assertFalse(title.isExpand());
    }
}
