package com.jalnorio.wtyvideoplayerkit.utils;

import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;

import org.junit.Test;

public class ToolsTest {

    private static UZModuleListener listener() {
        return new UZModuleListener() {
            @Override
            public void onController(int commandType, Bundle bundle) {
            }

            @Override
            public void onKeyback() {
            }
        };
    }

    @Test
    public void bothNamesHoldTheOneListenerTheFirstModuleSet() {
        UZModuleListener first = listener();
        // Both Tools classes hand out one instance. The listener set first, here through the
        // newthreevideomodule class, stays, and the second call's listener is dropped.
        com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.Tools.getInstance().setUZModuleListener(first);
        Tools.getInstance().setUZModuleListener(listener());
        assertSame(first, Tools.getInstance().listener);
        assertSame(Tools.getInstance(), com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.Tools.getInstance());
    }
}
