package com.efs.sdk.base.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric drives the real Activity lifecycle callbacks, so the manager sees each step in the
 * same order as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifeCycleManagerTest {
    public static class Splash extends Activity {
    }

    public static class Detail extends Activity {
    }

    /**
     * The manager is a shared singleton that outlives each test instance, so anything registered
     * on it must be removed in tearDown.
     */
    private final ActivityLifeCycleManager manager = ActivityLifeCycleManager.getInstance();
    private final List<String> heard = new ArrayList<>();
    private final ActivityLifeCycleManager.AppStateListener listener = new ActivityLifeCycleManager.AppStateListener() {
        @Override
        public void onForegroundStateChanged(boolean isForeground) {
            heard.add("foreground " + isForeground);
        }

        @Override
        public void onTopActivityChanged(Activity topActivity) {
            heard.add("top " + topActivity.getClass().getSimpleName());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            heard.add("destroyed " + activity.getClass().getSimpleName());
        }
    };

    @Before
    public void setUp() {
        // Splash is passed as the excluded class; anExcludedActivityDoesNotMakeTheAppForeground
        // depends on this.
        manager.init(RuntimeEnvironment.getApplication(), Splash.class);
        manager.registerAppStateListener(listener);
    }

    @After
    public void tearDown() {
        // Without this, the singleton would keep the listeners of earlier tests, and they would
        // keep writing to their own old lists.
        manager.unregisterAppStateListener(listener);
        // The debug switch is static; turning it off keeps the log test and later tests from
        // inheriting it.
        DebugBridge.setDebugMode(false);
    }

    @Test
    public void tracksTheTopActivityAndForegroundAndTellsItsListeners() {
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        assertSame(main.get(), manager.getTopActivity());
        assertTrue(manager.isForeground());
        // Pausing main, starting Detail, then stopping main follows the device order. The new
        // screen resumes before the old one stops, so the app never drops out of the foreground in
        // between.
        main.pause();
        ActivityController<Detail> detail = Robolectric.buildActivity(Detail.class).setup();
        main.stop();
        assertSame(detail.get(), manager.getTopActivity());
        detail.pause().stop();
        assertFalse(manager.isForeground());
        detail.destroy();
        main.destroy();
        // Each change is heard once: there is no second "foreground true" while switching, and
        // "foreground false" comes only after Detail stops.
        assertEquals(Arrays.asList("top Activity", "foreground true", "top Detail", "foreground false",
                "destroyed Detail", "destroyed Activity"), heard);
    }

    @Test
    public void anExcludedActivityDoesNotMakeTheAppForeground() {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
        // The listeners still hear top and foreground-true events for the excluded class, yet
        // isForeground() stays false; the list below pins both.
        splash.pause().resume();
        assertFalse(manager.isForeground());
        splash.pause().stop().destroy();
        assertEquals(Arrays.asList("top Splash", "foreground true", "top Splash", "foreground true",
                "foreground false", "destroyed Splash"), heard);
    }

    @Test
    public void theDebugSwitchTurnsOnTheSdkInformationLog() {
        DebugBridge.setDebugMode(false);
        assertFalse(DebugBridge.isDebugMode());
        ActivityController<Activity> main = Robolectric.buildActivity(Activity.class).setup();
        // Nothing is logged under this tag while debug mode is off, so get(0) below is the first
        // message after the switch.
        assertTrue(ShadowLog.getLogsForTag("WPK.ActivityLifeCycle").isEmpty());
        DebugBridge.setDebugMode(true);
        main.pause().resume();
        assertEquals("handleTopActivity:" + main.get(), ShadowLog.getLogsForTag("WPK.ActivityLifeCycle").get(0).msg);
        main.pause().stop().destroy();
    }
}
