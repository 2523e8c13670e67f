/*
 * Plays media through a JalnorioMediaPlayer drawn onto a supplied SurfaceView, and turns the
 * player's state changes into callbacks on the inherited player-view listener. The constructor
 * builds the player, registers this object as its listener, decides once whether network loading
 * is allowed and attaches the surface holder. setVideoPath then stops the player, swaps the source
 * and subtitle, and prepares asynchronously; readiness is reported later through
 * onPlaybackStateChange. snapShot copies the surface pixels into a list shared through
 * BaseConstants; once two captures are present, it draws the first as an inset on the second and
 * hands the result to a static listener as JSON holding a Base64 PNG. Surface sizing is recomputed
 * only when setSurfaceViewSize is called, and subtitle text goes to a TextView held in a static
 * field.
 */
package com.jalnorio.wtyvideoplayerkit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class JalnorioJSONPlayerView extends JalnorioMediaPlayerView implements JalnorioMediaPlayer.Listener {
    private static final String TAG = "JalnorioJSONPlayerView_studio_studio";
    /**
     * Stays null with the no-argument constructor or if the factory throws; start, both
     * setVideoPath overloads, the size getters and setSurfaceViewSize check for null, while the
     * other delegating methods require it set.
     */
    private JalnorioMediaPlayer mPlayer;
    private Activity activity;
    private SurfaceView json_surface_view;
    /**
     * Most recent capture target, reused across snapShot calls; the copy callback reads it only to
     * confirm it is still set.
     */
    private Bitmap mBitmap;
    /**
     * Box used by changeVideoSize when viewNeedChange is true; it stays zero until
     * setSurfaceViewSize supplies values, and with viewNeedChange false the screen size is used
     * instead.
     */
    private int surfaceViewWight = 0;
    private int surfaceViewHeight = 0;
    /**
     * Static, so every instance writes subtitles into whichever TextView was registered last
     * through setTV_Sub.
     */
    static TextView tv_subtitle;
    private boolean viewNeedChange = false;

    /**
     * Leaves the player, activity and surface null; on such an instance, only the methods that
     * check mPlayer for null do nothing or return zero.
     */
    public JalnorioJSONPlayerView() {
    }

    public JalnorioJSONPlayerView(Activity activity, SurfaceView json_surface_view) {
        // Resolves the activity through ContextUtils before use; the cast assumes the resolved
        // context is an Activity.
        this.activity = (Activity) ContextUtils.getContext(activity);
        this.json_surface_view = json_surface_view;
        // Creation and network setup share one try block: an exception from the factory leaves
        // mPlayer null and skips attaching the display below, while one from a later step leaves
        // mPlayer set and the display still attached.
        try {
            mPlayer = JalnorioMediaPlayer.Factory.newInstance(this.activity);
            mPlayer.addListener(this);
            setAllowNetwork(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mPlayer != null) {
            mPlayer.setDisplay(this.json_surface_view.getHolder());
        }
    }

    @Override
    public int getVideoHeight() {
        if (mPlayer != null) {
            return mPlayer.getVideoHeight();
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        if (mPlayer != null) {
            return mPlayer.getVideoWidth();
        } else {
            return 0;
        }
    }

    @Override
    public void snapShot() {
        captureSurfaceView();
    }

    /**
     * 截取当前画面，与已有截图合成后回调
     */

    private void captureSurfaceView() {

        // The bitmap matches the surface's current pixel size, so the surface must already be laid
        // out, because Bitmap.createBitmap rejects a zero width or height.
        mBitmap = Bitmap.createBitmap(json_surface_view.getWidth(),
                json_surface_view.getHeight(), Bitmap.Config.ARGB_8888);
        // Added before the copy runs, so the shared list grows even when the copy fails or the API
        // check below returns early.
        BaseConstants.bitmaps.add(mBitmap);
        // PixelCopy exists only from API 24; below that, the blank bitmap stays in the list and no
        // callback fires.
        if (Build.VERSION.SDK_INT < 24) {
            return;
        }

        // The copy runs asynchronously and its listener is posted on a Handler bound to the
        // calling thread's Looper, so snapShot must be called from a thread that has a Looper.
        PixelCopy.request(
                json_surface_view,
                mBitmap,
                new PixelCopy.OnPixelCopyFinishedListener() {
                    @Override
                    public void onPixelCopyFinished(int copyResult) {
                        if (copyResult == PixelCopy.SUCCESS && mBitmap != null) {
                            // Merging happens only when exactly two captures are queued: entry 1
                            // is the background and entry 0, the earlier capture, becomes the
                            // inset. With one entry nothing happens until the next capture; with
                            // three or more, nothing is merged or cleared here.
                            if (BaseConstants.bitmaps.size() == 2) {
                                // A mutable copy is needed because a Canvas can only draw into a
                                // mutable bitmap.
                                Bitmap mBitmap_merge = BaseConstants.bitmaps.get(1).copy(Bitmap.Config.ARGB_8888, true);
                                Canvas canvas = new Canvas(mBitmap_merge);//创建画布对象
                                // Inset size and position depend on layout: portrait without
                                // vertical full gives a 100-pixel short side at (100,100);
                                // portrait with vertical full gives 300 at (500,800); landscape
                                // gives 300 at (100,100) whatever isVerticalFull is.
                                if (!BaseConstants.isVerticalFull && !isFullScreen()) {
                                    canvas.drawBitmap(scaleBitmap(BaseConstants.bitmaps.get(0), 100, 100), 100, 100, null);//向画布上绘制Bitmap
                                } else if (BaseConstants.isVerticalFull && !isFullScreen()) {
                                    canvas.drawBitmap(scaleBitmap(BaseConstants.bitmaps.get(0), 300, 300), 500, 800, null);//向画布上绘制Bitmap
                                } else {
                                    canvas.drawBitmap(scaleBitmap(BaseConstants.bitmaps.get(0), 300, 300), 100, 100, null);//向画布上绘制Bitmap
                                }

                                String bitmap_base64 = bitmapToBase64(mBitmap_merge);
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("file", bitmap_base64);
                                    // The time comes from BaseConstants.mCurrentPosition, not from
                                    // this player, so it is only as current as that shared field.
                                    object.put("time", BaseConstants.mCurrentPosition);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (VideoConfig.sSignFrameEventListener != null) {
                                    VideoConfig.sSignFrameEventListener.success(object, false);
                                }
                                // Clearing resets the pair for the next two captures; the inset
                                // source was already recycled by scaleBitmap.
                                BaseConstants.bitmaps.clear();
                            }
                        }
                    }
                },
                new Handler());
    }

    /**
     * bitmap缩小或放大
     */
    private Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        if (bm == null) {
            return null;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Both scale factors divide by the shorter side, so the shorter side lands on the
        // requested size, and the aspect ratio is kept only when newWidth equals newHeight.
        // Example: 1920x1080 scaled to 100x100 uses 1080, a scale of about 0.0926, giving about
        // 178x100.
        if (width >= height) {
            width = height;
        }
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, false);
        // The source is recycled, so callers must not use the passed bitmap afterwards; this makes
        // the inset entry in the shared list unusable.
        if (!bm.isRecycled()) {
            bm.recycle();
        }
        return newbmp;
    }

    public String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
            baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect; the stream needs no closing
            // because ByteArrayOutputStream holds no resources.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] bitmapBytes = baos.toByteArray();
            // Base64.DEFAULT inserts line breaks into the output, so receivers must accept wrapped
            // text.
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

        return result;
    }

    public boolean isFullScreen() {
        // Reads the orientation from BaseConstants.mainActivity rather than from this view's
        // activity; landscape counts as full screen.
        int ori = BaseConstants.mainActivity.getResources().getConfiguration().orientation; // 获取屏幕方向
        return ori == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setAllowNetwork(Activity context2) {
        ConnectivityManager cm = (ConnectivityManager) ((Activity) ContextUtils.getContext(context2)).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Network loading is allowed on Wi-Fi, or on any connection when the ALLOWSWITCH
        // preference is true (it defaults to false); with no active network and the preference
        // off, it is blocked. This runs only at construction, so later network changes are not
        // picked up.
        if ((activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                || SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, ConstantConfig.ALLOWSWITCH, false)) {
            mPlayer.setAllowNetworkLoading(true);
        } else {
            mPlayer.setAllowNetworkLoading(false);
        }
    }

    @Override
    public void release() {
        mPlayer.release();
    }

    public void setVideoPath(String path, String vid) {
        if (mPlayer != null) {
            // The current source is stopped before the new one is set; prepareAsync returns at
            // once, and readiness arrives later as a Prepared state change that is forwarded as
            // onPrepared.
            mPlayer.stop();
            mPlayer.setDataSource(path);
            mPlayer.setSubtitle(vid);
            mPlayer.prepareAsync();
        }

    }

    @Override
    public void setCurrentQuality(int quality, boolean immediateEffect) {
        // 设置分辨率
        mPlayer.setCurrentQuality(quality, immediateEffect);
    }


    @Override
    public int getCurrentQuality() {
        return mPlayer.getCurrentQuality();
    }

    @Override
    public String[] getQualityLevels() {
        return mPlayer.getQualityLevels();
    }

    @Override
    public void setPlayBackRate(double rate) {
        mPlayer.setPlayBackRate(rate);
    }


    @Override
    public void seekTo(int msec) {
        mPlayer.seekTo(msec);
    }

    @Override
    public void start() {
        if(mPlayer == null){
            return;
        }
        mPlayer.start();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void resume() {
    }

    @Override
    public void stop() {
        mPlayer.stop();
    }

    @Override
    public void suspend() {
    }

    @Override
    public SurfaceView getCurrentView() {
        return json_surface_view;
    }

    @Override
    public int getDuration() {
        return (int) mPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return (int) mPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void setPlayState(int playState) {

    }


    @Override
    public void setFormat(int type) {
        // The value is passed straight to the SurfaceHolder as a PixelFormat constant.
        json_surface_view.getHolder().setFormat(type);
    }

    @Override
    public void setZOrderOnTop(boolean onTop) {
        json_surface_view.setZOrderOnTop(onTop);
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        json_surface_view.setZOrderMediaOverlay(isMediaOverlay);
    }

    @Override
    public void setType(String type) {

    }

    @Override
    public void seekImageTime(int time) {

    }

    @Override
    public void setVideoPath(JalnorioSegDownloadTaskRunner segRunner, String path, String vid) {
        if (mPlayer != null) {
            if (segRunner != null) {
                mPlayer.stop();
                mPlayer.setDataSource(segRunner);
                mPlayer.setSubtitle(vid);
                mPlayer.prepareAsync();
            } else {
                mPlayer.stop();
                mPlayer.setDataSource(path);
                mPlayer.setSubtitle(vid);
                mPlayer.prepareAsync();
            }
        }
    }

    @Override
    public void setServers(String[] servers) {
        mPlayer.setServers(servers);
    }

    @Override
    public void setVerticalModel(VerticalVideoItemModel verticalModel) {

    }

    @Override
    public void setVerticalItemModel(VerticalVideoItemModel verticalModel) {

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
    public void setTV_Sub(TextView tv_sub) {
        tv_subtitle=tv_sub;
        // Raises the view to the top of its parent's child order; the view passed in must be
        // non-null.
        tv_subtitle.bringToFront();
    }

    @Override
    public void onPlaybackStateChange(JalnorioMediaPlayer player) {
        // The state is read from mPlayer rather than from the player argument, and each matching
        // state fires its callback only when a listener is set. Buffering and Preparing both map
        // to onBuffering, PLAYING fires onBufferComplete and then onPlaying, and any state not
        // listed fires nothing.
        Log.d(TAG, mPlayer.getPlaybackState().toString());
        if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Prepared) {
            if (mPlayerViewListener != null) {
                mPlayerViewListener.onPrepared();
            }
        }
        if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Buffering ||
                mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Preparing) {//缓冲
            if (mPlayerViewListener != null) {
                mPlayerViewListener.onBuffering();
            }
        }
        if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PlaybackCompleted) {//播放完成
            if (mPlayerViewListener != null) {
                mPlayerViewListener.onCompletion();
            }
        }
        if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PLAYING) {//开始播放
            if (mPlayerViewListener != null) {
                mPlayerViewListener.onBufferComplete();
                mPlayerViewListener.onPlaying();

            }
        }
        if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.PrepareError) {//播放错误
            if (mPlayerViewListener != null) {
                mPlayerViewListener.onError();
            }
        }
        if (mPlayer.getPlaybackState() == JalnorioMediaPlayer.PlayerState.Paused) {//暂停播放
            if (mPlayerViewListener != null) {
                mPlayerViewListener.onPause();
            }
        }

    }

    @Override
    public void onVideoSizeChanged(JalnorioMediaPlayer player) {
    }

    @Override
    public void setSurfaceViewSize(boolean viewNeedChange, int surfaceViewWight, int surfaceViewHeight) {
        // Stored even when mPlayer is null, so a later changeVideoSize call can use them.
        this.viewNeedChange = viewNeedChange;
        this.surfaceViewWight = surfaceViewWight;
        this.surfaceViewHeight = surfaceViewHeight;
        if (mPlayer != null) {
            changeVideoSize(mPlayer);
        }
    }

    public void changeVideoSize(JalnorioMediaPlayer mPlayer) {
        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeight();

        // Returns only when both dimensions are zero or below; if one dimension is positive, the
        // method goes on.
        if (videoHeight <= 0 && videoWidth <= 0) {
            return;
        }
        //控制视频显示比例，防止拉长拉宽
        int layout_width;
        int layout_height;
        DisplayMetrics dm = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int sWidth = dm.widthPixels;
        int sHeight;
        if (activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {//竖屏
            // In portrait, the usable height is taken as a 16:9 box under the full width, so 1080
            // wide gives 607; in landscape, the full display height is used.
            sHeight = (int) (dm.widthPixels * 9.0f / 16.0f);
        } else {
            sHeight = dm.heightPixels;
        }
        if (viewNeedChange) {
            // With viewNeedChange, a video taller than it is wide fills surfaceViewHeight and
            // takes its width from the aspect ratio; otherwise it fills surfaceViewWight and takes
            // its height from the ratio. Example: a 600x800 box with a 1280x720 video gives
            // 600x337.
            if ((double) videoWidth / videoHeight < 1.0) {
                layout_height = surfaceViewHeight;
                layout_width = (int) (layout_height * (mPlayer.getVideoWidth() / (double) mPlayer.getVideoHeight()));
            } else {
                layout_width = surfaceViewWight;
                layout_height = (int) (layout_width * (mPlayer.getVideoHeight() / (double) mPlayer.getVideoWidth()));
            }
        } else {
            // Without viewNeedChange, a tall video fills sHeight and takes its width from the
            // ratio, so 720x1280 on a 1080-wide portrait screen gives 341x607. A wide video takes
            // the full screen width at a fixed 16:9 height, whatever its own ratio.
            if ((double) videoWidth / videoHeight < 1.0) {
                layout_height = sHeight;
                layout_width = (int) (layout_height * (mPlayer.getVideoWidth() / (double) mPlayer.getVideoHeight()));
            } else {
                layout_width = sWidth;
                layout_height = (int) (layout_width * 9.0f / 16.0f);
            }
        }
        // The centered layout params take effect when the surface's parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                layout_width, layout_height);
        layoutParams.gravity = Gravity.CENTER;
        json_surface_view.setLayoutParams(layoutParams);//控制播放画面比例
    }

    @Override
    public void onSubtitle(JalnorioMediaPlayer player, String text) {
        // Subtitle text goes to the shared static TextView, which is raised on each call; if no
        // view is registered, the text is dropped.
        if (tv_subtitle != null) {
            tv_subtitle.bringToFront();
            tv_subtitle.setText(text);
        }
    }

}
