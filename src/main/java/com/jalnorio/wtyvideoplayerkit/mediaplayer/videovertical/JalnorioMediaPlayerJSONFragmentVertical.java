package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

/**
 * 竖屏 JSON 播放器 Fragment(verticalvideo_control_layout 里的 fragment)：全部行为在 JalnorioJsonPlayPlayerFragmentVertical
 */
public class JalnorioMediaPlayerJSONFragmentVertical extends JalnorioJsonPlayPlayerFragmentVertical {
}
