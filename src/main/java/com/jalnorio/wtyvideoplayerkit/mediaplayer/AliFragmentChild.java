/*
 * Subclass of AliFragment that only sets the play/pause icon: player state value 3 shows the pause
 * image, any other state the play image.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import com.jalnorio.wtyvideoplayerkit.R;

/**
 * ali_video_control_layout 中的播放 Fragment：播放/暂停图标随状态变化
 */
public class AliFragmentChild extends AliFragment {

    @Override
    public void updatePausePlay() {
        if (mPlayPauseButton != null) {
            mPlayPauseButton.setImageResource(mPlayerState == 3 ? R.mipmap.verticalvideo_pause : R.mipmap.verticalvideo_play);
        }
    }
}
