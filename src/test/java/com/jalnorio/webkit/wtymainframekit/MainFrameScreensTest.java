package com.jalnorio.webkit.wtymainframekit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnorio.webkit.wtymainframekit.sdk.swipeback.SwipeBackActivity;
import com.jalnorio.webkit.wtymainframekit.sdk.swipeback.SwipeBackLayout;
import com.jalnorio.webkit.wtymainframekit.txad.SplashActivity;
import com.uzmap.pkg.HostHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainFrameScreensTest {

    /**
     * A concrete subclass with content set, because the base activity needs a real page before its
     * swipe layout can be checked.
     */
    public static class SwipePage extends SwipeBackActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }
    }

    @Test
    public void aSwipeBackPageIsWrappedAndSwipingItAwayFinishesIt() {
        SwipePage page = Robolectric.buildActivity(SwipePage.class).setup().get();
        SwipeBackLayout layout = page.getSwipeBackLayout();
        // The swipe layout must be the decor view's direct child, so it wraps the whole window
        // content rather than sitting inside it.
        assertTrue(layout.getParent() == page.getWindow().getDecorView());
        page.scrollToFinishActivity();
        // The swipe-away scroll runs on the looper, so it gets a second of idling before finishing
        // is checked.
        HostHelper.idle(1000);
        assertTrue(page.isFinishing());
    }

    @Test
    public void theSplashDismissesItselfAfterItsCountdownAndTellsTheModule() {
        final boolean[] dismissed = {false};
        // The callback is set on a throwaway instance yet must fire for the activity built next,
        // so the test relies on it being shared across instances.
        new SplashActivity().setSplashDismiss(() -> dismissed[0] = true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After 2000 ms the splash must still be up, and after 3500 ms it must be gone, so its
        // countdown ends between those two points.
        HostHelper.idle(2000);
        assertFalse(dismissed[0]);
        HostHelper.idle(1500);
        assertTrue(dismissed[0]);
        assertTrue(splash.isFinishing());
    }
}
