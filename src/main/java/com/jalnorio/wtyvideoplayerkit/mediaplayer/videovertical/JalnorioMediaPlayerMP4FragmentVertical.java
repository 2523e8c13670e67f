/*
 * Fragment with no behavior of its own that declares a callback receiving the fragment after a
 * full-screen toggle.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.app.Fragment;

/**
 * 竖屏 MP4 播放器 Fragment
 */
public class JalnorioMediaPlayerMP4FragmentVertical extends Fragment {

    public interface FullScreenHandler {
        void afterToggleFullScreen(JalnorioMediaPlayerMP4FragmentVertical fragment);
    }
}
