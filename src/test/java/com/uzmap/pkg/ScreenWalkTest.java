/*
 * Runs the app under Robolectric through four entries: the main frame's tab bar, a course video
 * player, the physical booth activity and one-tap sign-in. Each control is reached by a real tap
 * sent from the window root at the control's centre, never by calling its handler. Modules are
 * fetched and called through HostHelper, and their answers are read back from host.page by last().
 * The network, media and SIM are faked with Robolectric shadows before the parts that read them.
 * All steps share one host and run in this order in a single test.
 */
package com.uzmap.pkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorio.webkit.wtymainframekit.ApiMainModule;
import com.jalnorio.webkit.wtymainframekit.view.Camera2.MedioRecorderCamera2Activity;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyjverificationkit.ApiVerificationModule;
import com.jalnorio.wtyjverificationkit.VerficationDelegate;
import com.jalnorio.wtyvideoplayerkit.APIPlayerModule;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

/** The ways in from the app's start on a 360 by 740 dp phone, each control reached by a touch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    private static final String VIDEO = "http://127.0.0.1:9/course/v1.m3u8";

    /** Touches the centre of a control, which must be shown, have a size, lie on the screen and take the touch. */
    static void touch(View control, String name) {
        assertTrue(name + " is shown", control.isShown());
        int[] at = new int[2];
        control.getLocationOnScreen(at);
        int width = control.getWidth();
        int height = control.getHeight();
        assertTrue(name + " has a size", width > 0 && height > 0);
        int screenWidth = control.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = control.getResources().getDisplayMetrics().heightPixels;
        // The whole control must fit inside the display, so a 100 px wide control whose left edge
        // is at x = 300 fails on a 360 px wide screen, because 300 + 100 > 360.
        assertTrue(name + " lies on the screen", at[0] >= 0 && at[1] >= 0
                && at[0] + width <= screenWidth && at[1] + height <= screenHeight);
        View root = control.getRootView();
        int[] rootAt = new int[2];
        root.getLocationOnScreen(rootAt);
        // dispatchTouchEvent on the root takes coordinates in the root's own space, so the root's
        // screen offset is subtracted. A control at screen (40, 600) sized 80 × 40, with the root
        // at (0, 24), is tapped at (80, 596).
        float x = at[0] - rootAt[0] + width / 2f;
        float y = at[1] - rootAt[1] + height / 2f;
        final boolean[] reached = {false};
        // The listener only records that the touch got through. If a view lying over the control
        // takes the DOWN, this listener never runs. Returning false lets the control's own
        // onTouchEvent still handle the events, so its click still happens.
        control.setOnTouchListener((v, event) -> {
            reached[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart make one tap; View.onTouchEvent turns the
        // UP into the click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Removed straight away, so the probe does not stay on the control for later touches.
        control.setOnTouchListener(null);
        assertTrue(name + " takes the touch", reached[0]);
        HostHelper.idle(300);
    }

    @Test
    public void eachWayInFromTheStartIsReachedByTouch() throws Exception {
        HostHelper host = new HostHelper(new JiGuangFrameDelegate(), new VerficationDelegate());
        ApiMainModule main = host.module(ApiMainModule.class);
        host.call(main, "setAppAttr", "{\"themeColor\":\"#21c761\"}");

        // the main frame's tab bar: the second tab answers its index
        host.call(main, "openTabbar", "{\"defaultSelect\":\"0\",\"data\":[{\"tabName\":\"首页\",\"tabIcon\":\"a\","
                + "\"tabSelectIcon\":\"b\"},{\"tabName\":\"我的\",\"tabIcon\":\"c\",\"tabSelectIcon\":\"d\"}]}");
        // The tabs are the children of ll_rbtn_contain, in order, so child 1 is the second tab.
        ViewGroup tabs = host.activity.findViewById(R.id.ll_rbtn_contain);
        touch(tabs.getChildAt(1), "the second tab");
        // last() gives the newest openTabbar answer, which is the one the tap produced.
        assertEquals(1, last(host, "openTabbar").getInt("index"));
        host.call(main, "closeTabbar", "{}");

        // a course's player on WiFi: pause, then a speed picked from its list
        shadowOf((ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // Robolectric's MediaPlayer refuses a data source that has no registered info. This
        // registers the URL as a 60000 ms clip that finishes preparing after 100 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(60000, 100));
        APIPlayerModule player = host.module(APIPlayerModule.class);
        host.call(player, "playVideoConfig", "{\"likesNumber\":\"0\",\"discussNumber\":\"0\",\"likesStatus\":\"0\",\"allowLearn\":\"1\"}");
        // The play list has one section, sec1, holding one video, v1. Its videoUrl is itself a
        // JSON string mapping LD to VIDEO, which is why its quotes are escaped twice.
        host.call(player, "openPlayer", new JSONObject().put("type", "video").put("userStatus", true).put("playList",
                "{\"itemList\":[{\"itemName\":\"第一章\",\"itemId\":\"sec1\",\"itemList\":[{\"itemId\":\"v1\","
                + "\"itemName\":\"第1节\",\"itemParentId\":\"sec1\",\"itemType\":\"video\",\"sequence\":1,"
                + "\"completeStatus\":\"incomplete\",\"resInfo\":{\"videoInfo\":{\"videoUrl\":\"{\\\"LD\\\":\\\"" + VIDEO
                + "\\\"}\"},\"videoConfig\":{\"video_begin_end\":\"1\",\"seek_forward_forbidden\":\"0\",\"watermark\":\"0\"}}}]}]}"), 0);
        host.call(player, "playTheVideoAtIndexPath", new JSONObject("{\"itemId\":\"v1\"}"), 1500);
        ViewGroup window = host.activity.getCurWindow();
        touch(window.findViewById(R.id.mediacontroller_play_pause), "the play button");
        // The player view is taken as the last child added to the current window.
        assertEquals(4, ((AliBigVideoPlayViewVertical) window.getChildAt(window.getChildCount() - 1)).getPlayState());
        touch(window.findViewById(R.id.tv_ratio_full), "the speed button");
        // The speed list is a PopupWindow, so it is found as the latest popup the application
        // showed, not inside the window.
        View speeds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        touch(button(speeds, "1.5"), "a speed");
        // The speed button's own label shows the speed that was picked, with an X after it.
        assertEquals("1.5X", ((TextView) window.findViewById(R.id.tv_ratio_full)).getText().toString());
        host.call(player, "close", "{}");

        // the physical booth: its back button closes it
        host.call(main, "openPhysicalBooth", "{\"time\":30}");
        // Robolectric does not launch a started activity, so the booth is built from the intent
        // that openPhysicalBooth started and taken through setup.
        Activity booth = Robolectric.buildActivity(MedioRecorderCamera2Activity.class,
                shadowOf(host.activity).getNextStartedActivity()).setup().get();
        touch(booth.findViewById(R.id.iv_back), "the booth's back button");
        // isFinishing proves that the back button called finish on the booth.
        assertTrue(booth.isFinishing());

        // one-tap sign-in: the login button answers a token once the privacy box is ticked
        shadowOf((TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("CMCC");
        ApiVerificationModule verification = host.module(ApiVerificationModule.class);
        host.call(verification, "init", "{}");
        host.call(verification, "setCustomUIWithConfig", "{\"type\": 0, \"privacyState\": true,"
                + " \"appPrivacyOne\": [\"用户协议\", \"https://example.com/terms\"],"
                + " \"appPrivacyTwo\": [\"隐私政策\", \"https://example.com/privacy\"]}");
        host.call(verification, "loginAuth", "{\"timeout\": 5000, \"autoFinish\": true}");
        // The stub's login page is a Dialog, so its views are searched from the latest dialog's
        // decor view.
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        touch(button(page, "一键登录"), "the login button");
        // The box is already ticked because privacyState is true, so the tap answers the success
        // code and no cancel.
        assertEquals(6000, last(host, "loginAuth").getInt("code"));
    }

    /**
     * Gives the first view in tree order whose text contains the given string, ignoring case. If
     * nothing matches, get(0) throws IndexOutOfBoundsException.
     */
    static View button(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * Walks host.page from the end, so if a method answered more than once, its latest "ret"
     * object is returned. A method that never answered fails the test.
     */
    static JSONObject last(HostHelper host, String method) throws Exception {
        for (int i = host.page.size() - 1; i >= 0; i--) {
            if (method.equals(host.page.get(i).optString("method"))) {
                return host.page.get(i).getJSONObject("ret");
            }
        }
        throw new AssertionError(method + " answered nothing");
    }
}
