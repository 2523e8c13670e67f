package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalnorio.LoopbackServer;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliJalnorioVideoViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.JalnorioVideoViewTitle;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.uzmap.pkg.HostHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通模式与片头的播放器，按 APIPlayerModule 的 insertVideoView / insertVideoViewTitle 的顺序驱动
 */
@RunWith(RobolectricTestRunner.class)
public class NormalPlayersTest {
    private HostHelper host;
    private final List<String> states = new ArrayList<>();

    @Before
    public void setUp() {
        host = new HostHelper(new JiGuangFrameDelegate());
        network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * The credits test sets this static flag; resetting it keeps the main players in other tests
     * from waiting.
     */
    @After
    public void tearDown() {
        BaseConstants.isPlayingVideoHead = false;
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void media(String url, int duration) {
        // The second MediaInfo argument is a 100 ms preparation delay, so settle() is needed
        // before playing starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(duration, 100));
    }

    private static VideoItemModel model(String json) {
        return DataFactory.getInstanceByJson(VideoItemModel.class, json);
    }

    private <T extends View> T insert(T view) {
        ((ViewGroup) host.activity.findViewById(android.R.id.content)).addView(view);
        return view;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            HostHelper.idle(200);
        }
    }

    private void landscape() {
        // Full screen is only requested below; the test has to put the configuration into
        // landscape itself.
        RuntimeEnvironment.setQualifiers("+land");
    }

    @Test
    public void aliPlayerOpensPlaysPausesSeeksReportsAndTogglesFullScreen() throws Exception {
        String url = "http://127.0.0.1:9/course/lesson.m3u8";
        media(url, 120000);
        final List<Integer> modes = new ArrayList<>();
        AliBigVideoPlayView view = insert(new AliBigVideoPlayView(host.activity, false));
        view.setBigVideoView(view);
        view.setToogleScreen(new AliBigVideoPlayView.toogleScreen() {
            @Override
            public void toogleScreen(int type) {
                modes.add(type);
            }
        });
        view.setCallBackState(new AliJalnorioVideoView.CallBackState() {
            @Override
            public void call_back_state(String id, String state) {
                states.add(state);
            }
        });
        final List<String> times = new ArrayList<>();
        view.setCallBackTime(new AliJalnorioVideoView.CallBackTime() {
            @Override
            public void call_back_time(String id, String time) {
                times.add(time);
            }
        });
        // seekTime is in seconds: "20" makes playback start at 20000 ms or later.
        view.setData(model("{\"itemID\":\"s1\",\"courseID\":\"c1\",\"title\":\"第一节\",\"resourceUrl\":\"" + url + "\",\"seekTime\":\"20\"}"));
        settle();
        assertTrue(states.toString(), states.contains("3"));
        assertTrue(view.isPlaying());
        assertEquals("s1", view.getItemID());
        assertEquals(120000, view.getDurition());
        assertTrue(view.getCurrentPosition() >= 20000);

        // Pausing reports state "6" last.
        view.pause();
        assertFalse(view.isPlaying());
        assertEquals("6", states.get(states.size() - 1));
        // seekTo takes milliseconds and leaves the player playing.
        view.seekTo(60000);
        settle();
        assertTrue(view.isPlaying());
        assertTrue(view.getCurrentPosition() >= 60000);

        // 拖动进度条：开始与结束的位置（秒）报告给页面
        final List<Long> drags = new ArrayList<>();
        view.setmStartSeek(new AliJalnorioVideoView.AliStartSeek() {
            @Override
            public void startSeek(long position) {
                drags.add(position);
            }
        });
        view.setSeekState(new AliJalnorioVideoView.AliseekComplete() {
            @Override
            public void seekComplete(long position) {
                drags.add(position);
            }
        });
        android.widget.SeekBar bar = (android.widget.SeekBar) view.findViewById(R.id.seekbar);
        // With the 120 s video, progress 750 reports 90 s, which is 750/1000 of the length. The
        // bar is expected to have 1000 steps.
        shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        bar.setProgress(750);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        settle();
        assertEquals(Long.valueOf(90), drags.get(drags.size() - 1));
        assertTrue(view.getCurrentPosition() >= 90000);
        // 在画面上向左滑 50 像素：退后 10 秒
        View video = (View) view.findViewById(R.id.ali_sur).getParent();
        // drags[before] is the start-seek position of the swipe and drags[before + 1] its
        // completion.
        int before = drags.size();
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 100, 0));
        assertEquals(drags.get(before) - 10, (long) drags.get(before + 1));
        // 播放中每秒报告当前时间（秒）
        for (int i = 0; i < 40 && times.isEmpty(); i++) {
            Thread.sleep(50);
            HostHelper.idle(0);
        }
        // Reported times are whole seconds in a string.
        assertTrue(times.toString(), Integer.parseInt(times.get(times.size() - 1)) >= 20);

        host.activity.findViewById(R.id.iv_full_screen).performClick();
        // Only the orientation request is checked here; isFullScreen() reads the configuration set
        // by landscape().
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.activity.getRequestedOrientation());
        landscape();
        assertTrue(view.isFullScreen());
        view.adjustVideoView();
        // adjustVideoView() reports full-screen mode to the page as 1.
        assertEquals(Integer.valueOf(1), modes.get(modes.size() - 1));
        view.onDestroy();
    }

    @Test
    public void aliPlayerOnMobileDataWaitsForTheUsersTap() throws Exception {
        // The network is set before the view exists, so the prompt decides what happens at
        // setData.
        network(ConnectivityManager.TYPE_MOBILE);
        String url = "http://127.0.0.1:9/course/mobile.mp4";
        media(url, 60000);
        AliBigVideoPlayView view = insert(new AliBigVideoPlayView(host.activity, true));
        view.setData(model("{\"itemID\":\"s2\",\"title\":\"第二节\",\"resourceUrl\":\"" + url + "\"}"));
        settle();
        View prompt = view.findViewById(R.id.rl_notWifiStatu);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertFalse(view.isPlaying());
        // The fixed back control stays hidden while the prompt is showing.
        assertEquals(View.GONE, view.getFixed_back_to().getVisibility());

        prompt.performClick();
        settle();
        assertEquals(View.GONE, prompt.getVisibility());
        assertTrue(view.isPlaying());
        view.onDestroy();
    }

    @Test
    public void jsonPlayerOpensPlaysPausesSeeksReportsAndTogglesFullScreen() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            // The JSON lists qualities with addresses relative to itself, so "sd.mp4" resolves to
            // /c/sd.mp4, which is registered below.
            server.answer("/c/video.json", 200, "{\"qualities\":[{\"name\":\"标清\",\"url\":\"sd.mp4\"}]}");
            media(server.url("/c/sd.mp4"), 90000);
            BigVideoPlayView view = insert(new BigVideoPlayView(host.activity, false));
            view.setBigVideoView(view);
            view.setCallBackState(new JalnorioVideoView.CallBackState() {
                @Override
                public void call_back_state(String id, String state) {
                    states.add(id + ":" + state);
                }
            });
            view.setCallBackTime(new JalnorioVideoView.CallBackTime() {
                @Override
                public void call_back_time(String id, String time) {
                    states.add("time " + time);
                }
            });
            final List<Long> seeks = new ArrayList<>();
            view.setSeekState(new JalnorioVideoView.BigseekState() {
                @Override
                public void seekComplete(long position) {
                    seeks.add(position);
                }
            });
            view.setData(model("{\"itemID\":\"j1\",\"title\":\"JSON\",\"resourceUrl\":\"" + server.url("/c/video.json") + "\"}"));
            settle();
            // Both states 3 and 5 and a first time report of "0" arrive during settle().
            assertTrue(states.toString(), states.contains("j1:3"));
            assertTrue(states.contains("j1:5"));
            assertTrue(view.isPlaying());
            assertEquals(90000, view.getDurition());
            assertTrue(states.contains("time 0"));

            view.pause();
            assertEquals("j1:6", states.get(states.size() - 1));
            android.widget.SeekBar bar = (android.widget.SeekBar) view.findViewById(R.id.seekbar);
            // No start-tracking call here: stopping alone seeks. 500 of 1000 steps on 90 s is 45
            // s.
            bar.setProgress(500);
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            HostHelper.idle(100);
            assertEquals(Long.valueOf(45), seeks.get(0));
            assertTrue(view.getCurrentPosition() >= 45000);

            view.findViewById(R.id.iv_full_screen).performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.activity.getRequestedOrientation());
            view.onDestroy();
        }
    }

    @Test
    public void aliCreditsPlayBeforeTheMainVideoAndHandOverWhenTheyEnd() throws Exception {
        String main = "http://127.0.0.1:9/course/main.m3u8";
        String head = "http://127.0.0.1:9/course/head.mp4";
        media(main, 120000);
        media(head, 3000);
        // APIPlayerModule.setPlayerCredits: 正片在片头播放时等待
        BaseConstants.isPlayingVideoHead = true;
        // The main view gets its data while the flag is set, so it prepares but does not play.
        final AliBigVideoPlayView mainView = insert(new AliBigVideoPlayView(host.activity, false));
        mainView.setData(model("{\"itemID\":\"m\",\"title\":\"正片\",\"resourceUrl\":\"" + main + "\"}"));
        final AliBigVideoPlayViewTitle title = insert(new AliBigVideoPlayViewTitle(host.activity, false));
        title.setBigVideoView(title);
        title.setCallBackState(new AliJalnorioVideoViewTitle.CallBackState() {
            @Override
            public void call_back_state(String id, String state) {
                states.add(state);
                // State "8" marks the end of the credits; this copies what the module does then,
                // and the order matters: stop, remove, start the main video, then clear the flag.
                if (state.equals("8")) {
                    // APIPlayerModule.playerTitleEventListener
                    title.stop();
                    title.removeFragment();
                    mainView.startPlay();
                    BaseConstants.isPlayingVideoHead = false;
                }
            }
        });
        title.setData(model("{\"itemID\":\"m\",\"title\":\"片头\",\"videoHeaderURL\":\"" + head + "\"}"));
        settle();
        assertTrue(states.toString(), states.contains("5"));
        assertFalse(mainView.isPlaying());

        // 4000 ms passes the 3000 ms credits length, so they end.
        HostHelper.idle(4000);
        settle();
        assertTrue(states.toString(), states.contains("8"));
        assertTrue(mainView.isPlaying());
        mainView.onDestroy();
    }

    @Test
    public void jsonCreditsReportTheirOwnStatesAndHandOverWhenTheyEnd() throws Exception {
        String head = "http://127.0.0.1:9/course/head.mp4";
        media(head, 3000);
        final List<String> mainStates = new ArrayList<>();
        BigVideoPlayView mainView = insert(new BigVideoPlayView(host.activity, false));
        mainView.setCallBackState(new JalnorioVideoView.CallBackState() {
            @Override
            public void call_back_state(String id, String state) {
                mainStates.add(state);
            }
        });
        mainView.setCallBackTime(new JalnorioVideoView.CallBackTime() {
            @Override
            public void call_back_time(String id, String time) {
                mainStates.add("time " + time);
            }
        });
        BigVideoPlayViewTitle title = insert(new BigVideoPlayViewTitle(host.activity, false));
        title.setCallBackState(new JalnorioVideoViewTitle.CallBackState() {
            @Override
            public void call_back_state(String id, String state) {
                states.add(state);
            }
        });
        title.setData(model("{\"title\":\"片头\",\"videoHeaderURL\":\"" + head + "\"}"));
        settle();
        HostHelper.idle(4000);
        settle();
        assertTrue(states.toString(), states.contains("5"));
        assertEquals("8", states.get(states.size() - 1));
        // The credits report only through their own callback; the main view, which never got data,
        // reports nothing.
        assertTrue(mainStates.isEmpty());
        title.onDestroy();
    }
}
