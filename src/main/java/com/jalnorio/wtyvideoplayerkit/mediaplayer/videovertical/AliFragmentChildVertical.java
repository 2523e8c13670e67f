/*
 * Extends the vertical video fragment: after the parent's view setup it looks up a background
 * image view, and it keeps the play/pause icons in step with mPlayerState. The pause icon is shown
 * when the state equals 3 and the play icon otherwise. updatePausedOrPlay also starts or pauses
 * the ivAudioEllipse animation. The buffering and pre-toggle hooks do nothing here.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.widget.ImageView;

import com.jalnorio.wtyvideoplayerkit.R;

public class AliFragmentChildVertical extends AliFragmentVertical {
    private ImageView im_backGroup;

    @Override
    public void initViews() {
        super.initViews();

        im_backGroup = mRootView.findViewById(R.id.backgroundView);
    }

    /**
     * Sets the normal and full-screen buttons to the same icon, and does nothing while
     * mPlayPauseButton or mPlayer is null.
     */
    public void updatePausePlay() {
        if (mPlayPauseButton != null && mPlayer != null) {
            if (mPlayerState == 3) {
                mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_pause);
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_pause);
            } else {
                mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);
            }
        }
    }

    /**
     * Picks icons as updatePausePlay does; the animation calls are skipped when ivAudioEllipse is
     * null.
     */
    @Override
    public void updatePausedOrPlay() {
        if (mPlayPauseButton != null && mPlayer != null) {
            if (mPlayerState == 3) {
                mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_pause);
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_pause);

                if (ivAudioEllipse != null) {
                    ivAudioEllipse.playAnimation();
                }

            } else {
                mPlayPauseButton.setImageResource(R.mipmap.verticalvideo_play);
                mPlayPauseButtonFull.setImageResource(R.mipmap.verticalvideo_play);

                if (ivAudioEllipse != null) {
                    ivAudioEllipse.pauseAnimation();
                }

            }


        }
    }

    public void updateControlBeforeToggle() {

    }

    /**
     * Overridden with an empty body, so this class makes no buffering UI change.
     */
    @Override
    public void updateBufferingUI() {

    }

}
