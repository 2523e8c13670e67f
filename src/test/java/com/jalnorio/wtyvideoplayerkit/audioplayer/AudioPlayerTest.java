package com.jalnorio.wtyvideoplayerkit.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.fragment.AudioPlayerFragment;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.uzmap.pkg.HostHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    /**
     * Only this address is registered with the shadow player; the other addresses used here fail
     * to prepare.
     */
    private static final String URL = "http://127.0.0.1/course/lesson1.mp3";
    private HostHelper host;
    private ServiceController<AudioPlayService> service;
    private final List<String> states = new ArrayList<>();
    private final List<Integer> commands = new ArrayList<>();

    @Before
    public void setUp() {
        host = new HostHelper(new JiGuangFrameDelegate());
        // Preparation delay 0 lets a Preparing command finish within idle(0). The 60000 ms
        // duration is reported as 60 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the engine starts the service that APIPlayerModule asks for (action com.jalnorio.audio.PLAY_ACTION)
        service = Robolectric.buildService(AudioPlayService.class, new Intent("com.jalnorio.audio.PLAY_ACTION")).create().startCommand(0, 1);
        // States are recorded as "itemID:state", in the order the service reports them.
        AudioPlayService.setCallBackState((id, state) -> states.add(id + ":" + state));
        // Records the command types the mini bar sends to the module.
        Tools.getInstance().listener = new UZModuleListener() {
            @Override
            public void onController(int commandType, Bundle bundle) {
                commands.add(commandType);
            }

            @Override
            public void onKeyback() {
            }
        };
    }

    @After
    public void tearDown() {
        // These static and singleton fields would otherwise carry into the next test.
        service.destroy();
        Const.isDestory = false;
        AudioPlayService.setCallBackState(null);
        Tools.getInstance().listener = null;
    }

    /** What APIPlayerModule.openNormalPlayer hands the service for an audio item. */
    private static void command(OnMusicListener.MusicPlayState state, String key, java.io.Serializable value) {
        Bundle bundle = new Bundle();
        // A null key sends an empty bundle, as Play/Stop commands do. idle(0) then runs what the
        // state change posts.
        if (key != null) {
            bundle.putSerializable(key, value);
        }
        Tools.getInstance().musicListener.changedState(state, bundle);
        HostHelper.idle(0);
    }

    private static AudioPlayBean.DataBean item(String url, boolean autoplay) {
        AudioPlayBean.DataBean bean = new AudioPlayBean.DataBean();
        bean.setResourceURL(url);
        bean.setItemID("item-1");
        bean.setTitle("Lesson 1");
        bean.setAutoplay(autoplay);
        return bean;
    }

    /**
     * Compares icons by the resource id their drawable was created from.
     */
    private static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theServicePlaysAnItemAndTheMiniPlayerFollowsItsCommands() {
        JalnorioAudioView bar = new JalnorioAudioView(host.activity);
        Bundle info = new Bundle();
        info.putSerializable("play_info", item(URL, true));
        bar.setBundleInfo(info);
        host.activity.getCurWindow().addView(bar);
        assertEquals("Lesson 1", ((TextView) bar.findViewById(R.id.tv_audio_title)).getText().toString());

        command(OnMusicListener.MusicPlayState.Preparing, "INFO", item(URL, true));
        assertTrue(AudioPlayService.getPlayStatus());
        assertEquals("item-1", AudioPlayService.getItemID());
        assertEquals(60, AudioPlayService.getPlayDuration());
        assertEquals(R.mipmap.verticalvideo_pause, imageOf(bar.findViewById(R.id.iv_audio_play)));

        // Progress is sent as milliseconds in a string: "30000" is 30 s.
        command(OnMusicListener.MusicPlayState.Seekbar, "progress", "30000");
        assertEquals(30, AudioPlayService.getPlayCurrentPostion());
        command(OnMusicListener.MusicPlayState.Speed, "speed", "1.5");

        // Tapping play while playing pauses and switches the icon back to play.
        bar.findViewById(R.id.iv_audio_play).performClick();
        HostHelper.idle(0);
        assertFalse(AudioPlayService.getPlayStatus());
        assertEquals(R.mipmap.verticalvideo_play, imageOf(bar.findViewById(R.id.iv_audio_play)));
        bar.findViewById(R.id.ll_audio_bar).performClick();
        bar.findViewById(R.id.iv_audio_close).performClick();
        // Only two of the three taps reach the module listener, in this order.
        assertEquals("[20006, 20004]", commands.toString());

        // APIPlayerModule.close: isDestory, then Stop ends the foreground service
        Const.isDestory = true;
        command(OnMusicListener.MusicPlayState.Stop, null, null);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Both the close command and the Stop command end up in the reported states, after the
        // preparing and playing ones.
        assertEquals("[item-1:3, item-1:5, item-1:6, item-1:7]", states.toString());
        bar.release();
        // release() detaches the bar from the shared Tools listener.
        assertNull(Tools.getInstance().musicCallViewListener);
    }

    @Test
    public void theAudioPageOpensPlaysItsAddressAndClosesOnBack() {
        // ScreenManager pushes pages through this fragment manager.
        BaseConstants.fragmentManager = host.activity.getFragmentManager();
        Bundle args = new Bundle();
        args.putString("Play_info", URL);
        args.putString("courseId", "c1");
        AudioPlayerFragment page = (AudioPlayerFragment) ScreenManager.pushScreen(AudioPlayerFragment.class, args);
        HostHelper.idle(0);
        assertTrue(page.isResumed());
        assertSame(page, Tools.getInstance().musicCallViewListener);
        assertTrue(AudioPlayService.getPlayStatus());
        // 2.5 s played shows as "00:02" (whole seconds), out of 60 s shown as "01:00".
        HostHelper.idle(2500);
        assertEquals("00:02/01:00", ((TextView) page.getView().findViewById(R.id.tv_audio_time)).getText().toString());

        page.getView().findViewById(R.id.iv_audio_back).performClick();
        HostHelper.idle(0);
        assertFalse(page.isAdded());
        assertNull(Tools.getInstance().musicCallViewListener);
    }

    @Test
    public void anItemThatCannotPlayReportsAnErrorAndIgnoresPlay() {
        // This address is not registered, so preparation fails and the following Play is ignored.
        command(OnMusicListener.MusicPlayState.Preparing, "INFO", item("http://127.0.0.1/missing.mp3", true));
        command(OnMusicListener.MusicPlayState.Playing, null, null);
        assertFalse(AudioPlayService.getPlayStatus());
        assertEquals(0, AudioPlayService.getPlayDuration());

        command(OnMusicListener.MusicPlayState.Preparing, "INFO", item("", true));
        // Both failures, the unknown address and the empty one, report state 2 under the same item
        // id.
        assertEquals("[item-1:2, item-1:2]", states.toString());
    }

    @Test
    public void withoutAutoplayTheItemWaitsAndAStopKeepsTheService() {
        // Without autoplay the item is prepared (its duration is known) but not started.
        command(OnMusicListener.MusicPlayState.Preparing, "INFO", item(URL, false));
        assertFalse(AudioPlayService.getPlayStatus());
        assertEquals(60, AudioPlayService.getPlayDuration());
        // With isDestory still false, Stop leaves the service running.
        command(OnMusicListener.MusicPlayState.Stop, null, null);
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        assertEquals("[item-1:3, item-1:7]", states.toString());
    }
}
