/*
 * Shows a still image in a supplied ImageView while handing playback queries and controls to a
 * second player view given at construction. setVideoPath(path, vid) loads the path as a URI into
 * the image. Seeking, pausing, position, duration, playing state, z-order, stopping and release
 * all go to the wrapped view, so their timing reflects that player and not the image. Quality,
 * subtitle, format, rate and model setters do nothing, and the size and quality getters return
 * zero or an empty array.
 */
package com.jalnorio.wtyvideoplayerkit.widget;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;

public class JalnorioImageViewPlayerView extends JalnorioMediaPlayerView {


    /**
     * Target for setVideoPath; its background is set to white at construction, so any area the
     * image does not cover shows white.
     */
    private ImageView mImageView;
    /**
     * Player view that receives every delegated control; the constructor stores it without a null
     * check, so each delegating method needs it non-null.
     */
    private JalnorioMediaPlayerView mp4_surface_view;

    public JalnorioImageViewPlayerView(Activity activity, JalnorioMediaPlayerView json_surface_view, ImageView mImageView) {
        super(activity);
        this.mImageView = mImageView;
        this.mp4_surface_view = json_surface_view;
        initVideoViewListener();
    }

    private void initVideoViewListener() {
        mImageView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void release() {
        mp4_surface_view.release();
    }

    public void setVideoPath(String path, String vid) {
        // The path is parsed as-is into a URI, so it must be in a form ImageView can resolve, such
        // as a file or content URI; vid is ignored.
        mImageView.setImageURI(Uri.parse(path));
    }

    @Override
    public void snapShot() {

    }

    @Override
    public void setServers(String[] servers) {

    }

    @Override
    public boolean isVideoType() {
        // Marks this view as one that does not play video.
        return false;
    }

    @Override
    public int getCurrentQuality() {
        return 0;
    }

    @Override
    public void setCurrentQuality(int quality, boolean flag) {

    }

    @Override
    public void setVerticalModel(VerticalVideoItemModel verticalModel) {

    }

    @Override
    public void setVideoPath(JalnorioSegDownloadTaskRunner runner, String path, String vid) {

    }

    @Override
    public void setVerticalItemModel(VerticalVideoItemModel model) {

    }

    @Override
    public void setAli_Subtitle(SubtitleView dibu_sub) {

    }

    @Override
    public void setAliCurrentQuality(String definition, int definition_time) {

    }

    @Override
    public void setSeekTime(String seekTime) {

    }

    @Override
    public void setSurfaceViewSize(boolean viewNeedChange, int surfaceViewWight, int surfaceViewHeight) {
        // Sizing is not applied here; the call only writes a log entry.
        LogUtil.e(":SSD", "-----");
    }

    @Override
    public void seekTo(int msec) {
        mp4_surface_view.seekTo(msec);
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {
        mp4_surface_view.pause();
    }

    @Override
    public void resume() {
        mp4_surface_view.suspend();
    }

    @Override
    public void stop() {
        // Replaces the wrapped player's source with a null segment runner, the "CLEAR_URL" path
        // and an empty vid, then releases that player.
        mp4_surface_view.setVideoPath(null, "CLEAR_URL", "");
        mp4_surface_view.release();
    }

    @Override
    public void suspend() {
        mp4_surface_view.suspend();
    }

    @Override
    public int getDuration() {
        return mp4_surface_view.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mp4_surface_view.getCurrentPosition();
    }

    @Override
    public SurfaceView getCurrentView() {
        // This view draws into an ImageView, so there is no SurfaceView to return, and callers
        // must handle null.
        return null;
    }

    @Override
    public boolean isPlaying() {
        return mp4_surface_view.isPlaying();
    }

    @Override
    public void setPlayState(int playState) {

    }

    @Override
    public void setFormat(int format) {

    }

    @Override
    public void setZOrderOnTop(boolean isOnTop) {
        mp4_surface_view.setZOrderOnTop(isOnTop);
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        mp4_surface_view.setZOrderMediaOverlay(isMediaOverlay);
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public String[] getQualityLevels() {
        // Returns an empty array rather than null, so callers can loop over it without a null
        // check.
        return new String[0];
    }

    @Override
    public void setPlayBackRate(double rate) {

    }

    @Override
    public void setType(String type) {

    }

    @Override
    public void seekImageTime(int time) {

    }

    @Override
    public void setTV_Sub(TextView tv_subtitle) {

    }
}
