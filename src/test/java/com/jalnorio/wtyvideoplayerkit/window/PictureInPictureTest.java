package com.jalnorio.wtyvideoplayerkit.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.uzmap.pkg.HostHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PictureInPictureTest {

    private static WindowManager.LayoutParams windowOf(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void theVideoFloatsWithItsCloseAndReturnButtonsAndComesBack() {
        HostHelper host = new HostHelper(new JiGuangFrameDelegate());
        // PIPWindowManager is a singleton, so the close and return buttons wired here are the ones
        // shown with every floating window.
        PIPWindowManager pip = PIPWindowManager.getInstance();
        final List<String> clicks = new ArrayList<>();
        // what APIPlayerModule wires before the player goes into the window
        pip.getIvClose().setOnClickListener(v -> clicks.add("close"));
        pip.getIvReturn().setOnClickListener(v -> clicks.add("return"));
        View player = new View(host.activity);
        host.activity.getCurWindow().addView(player);
        // the vertical fragments' showFloatingWindow: out of the page, into the window
        WindowManager.LayoutParams video = pip.getWindowLayoutParams(1);
        // Type 1 params come out 300 px wide with the application-overlay window type. Only the
        // position is set here.
        video.x = 50;
        video.y = 60;
        // A view can have only one parent, so it leaves the page before it goes into the window.
        host.activity.getCurWindow().removeView(player);
        pip.showFloatWindowView(BaseConstants.mainActivity, player, video);
        HostHelper.idle(0);
        assertTrue(player.isAttachedToWindow());
        assertEquals(300, windowOf(player).width);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, windowOf(player).type);
        // With the video at (50, 60), the close button sits at x 62 and the return button at (312,
        // 200).
        assertEquals(62, windowOf(pip.getIvClose()).x);
        assertEquals(312, windowOf(pip.getIvReturn()).x);
        assertEquals(200, windowOf(pip.getIvReturn()).y);
        pip.getIvClose().performClick();
        pip.getIvReturn().performClick();
        assertEquals("[close, return]", clicks.toString());

        // dragging moves the window
        WindowManager.LayoutParams moved = pip.getWindowLayoutParams(1);
        // Only x changes, and the window follows the params passed in.
        moved.x = 5;
        pip.updateViewLayout(player, moved);
        assertEquals(5, windowOf(player).x);

        // APIPlayerModule.PIPReturnView: out of the window, back into the page
        pip.removeViewLayout(player);
        // Removing the player also takes the buttons out of the window.
        HostHelper.idle(0);
        assertFalse(player.isAttachedToWindow());
        assertFalse(pip.getIvClose().isAttachedToWindow());
        host.activity.getCurWindow().addView(player);
        // a player that is already in the page is left there
        pip.removeViewLayout(player);
        // removeViewLayout on a player held by the page leaves it attached there.
        assertSame(host.activity.getCurWindow(), player.getParent());
    }
}
