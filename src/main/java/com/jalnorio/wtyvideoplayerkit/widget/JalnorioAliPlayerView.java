/*
 * Wraps an Aliyun AliPlayer behind the JalnorioMediaPlayerView interface, playing a URL on a
 * SurfaceView and passing player events on to mPlayerViewListener, a subtitle view and two
 * position callbacks. The three-argument constructor sets the referrer, registers every player
 * listener in initPlayer and attaches the surface callback. setVideoPath then sets the source and
 * prepares, and onPrepared starts playback, loads subtitles and applies any pending seek. Both
 * onPrepared and surfaceCreated re-check global flags in BaseConstants, the item model and a
 * stored preference, and pause after starting when any of them applies. Several fields are static,
 * so every instance shares them.
 */
package com.jalnorio.wtyvideoplayerkit.widget;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.mediaplayer.JalnorioMediaPlayer;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.wtymainframekit.config.ConstantConfig;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.common.Constant;
import com.jalnorio.wtyvideoplayerkit.download.network.MCNetwork;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesCoding;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesModel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class JalnorioAliPlayerView extends JalnorioMediaPlayerView {

    public SurfaceView ali_surfaceView;
    private Activity activity;
    public AliPlayer aliyunVodPlayer;
    private JalnorioMediaPlayer mPlayer;
    public SurfaceHolder surfaceHolder;
    /**
     * Static, so the last path passed to setVideoPath on any instance is kept here.
     */
    private static String url;
    /**
     * Static play state shared by all instances; isPlaying treats 3 as playing, and onStateChanged
     * overwrites it with whatever the player reports.
     */
    public static int mPlayerState;
    /**
     * Pending seek in whole seconds as a string, consumed and cleared by the next onPrepared; it
     * is static, so a value set on one instance is read by whichever instance prepares next.
     */
    private static String seekTime;
    /**
     * Last position in milliseconds reported through the CurrentPosition info code; it is cached
     * here rather than queried from the player.
     */
    private long mCurrentPosition;
    /**
     * Static item model whose flags (file status, lock, prohibit-learn) decide whether playback is
     * paused on prepare and surface creation.
     */
    private static VerticalVideoItemModel verticalVideoItemModel;

    private int surfaceViewWight=0;
    private int surfaceViewHeight=0;
    private boolean viewNeedChange =false;
    /**
     * Static, so a subtitle view set on one instance receives position updates from every
     * instance's info listener.
     */
    private static SubtitleView subtitleView;
    ArrayList<SubtitlesModel> list_;//中英字幕
    private int currentPos;
    public callBack_Sub callBack_sub;
    public callBack_Sub_Image callBack_sub_image;
    String type_;

    /**
     * Full setup path: this constructor is the one that registers player listeners and the surface
     * callback, so instances built with it react to prepare, info and surface events.
     */
    public JalnorioAliPlayerView(Activity activity, SurfaceView ali_surfaceView, VerticalVideoItemModel videoItemModel){
        this.verticalVideoItemModel = videoItemModel;
        this.activity = (Activity) ContextUtils.getContext(activity);
        this.ali_surfaceView = ali_surfaceView;
        this.ali_surfaceView.setKeepScreenOn(true);
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(ContextUtils.getContext(activity));
        PlayerConfig config = aliyunVodPlayer.getConfig();
        // Both header lists must be non-empty; the value list is read at the key's index, so it
        // must be at least as long as the key list.
        if (JalnorioIsHeader.header_value_list != null && JalnorioIsHeader.header_value_list.size()>0 && JalnorioIsHeader.header_key_list != null && JalnorioIsHeader.header_key_list.size()>0) {
            for (int i = 0; i < JalnorioIsHeader.header_key_list.size(); i++) {
                String key = JalnorioIsHeader.header_key_list.get(i);
                // The match is case-insensitive, and if several keys say referer, the last one
                // wins because the loop does not break.
                if (key.equalsIgnoreCase("referer")) {
                    config.mReferrer = JalnorioIsHeader.header_value_list.get(i);
                }
            }
        }
        // The config is applied back before any source is set, so the referrer is sent with the
        // first request.
        aliyunVodPlayer.setConfig(config);
        surfaceHolder = this.ali_surfaceView
                .getHolder();
        initPlayer();
        initCallBack(surfaceHolder);
    }
    /**
     * Lighter constructor: it only creates the player and does not set the referrer, register
     * listeners or attach a surface callback, so surfaceHolder stays null here.
     */
    public JalnorioAliPlayerView(Activity activity, SurfaceView ali_surfaceView) {
        this.activity = (Activity) ContextUtils.getContext(activity);
        this.ali_surfaceView = ali_surfaceView;
        this.ali_surfaceView.setKeepScreenOn(true);
        aliyunVodPlayer = AliPlayerFactory.createAliPlayer(ContextUtils.getContext(activity));//视频播放器
    }

    /**
     * Ties the player's display to the surface lifecycle: it binds on creation, redraws on resize
     * and unbinds on destruction so that the player does not render to a dead surface.
     */
    private void initCallBack(SurfaceHolder surfaceHolder) {
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // With neither try-watch nor a user status set, nothing is bound or started, so
                // the surface stays empty.
                if(!BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                    return;
                }
                aliyunVodPlayer.setDisplay(surfaceHolder);
                // While the zoom option is on, the player is paused instead of started.
                if (Constant.ZoomOp) {
                    aliyunVodPlayer.pause();
                } else {
                    if (!BaseConstants.continueStudyDialogIsShow) {
                        // Start is skipped while the continue-study dialog is showing; in that
                        // case mPlayerState is not set to 3 here.
                        aliyunVodPlayer.start();
                        mPlayerState = 3;
                        //SelfLearning提示
                        if (verticalVideoItemModel != null) {
                            if (verticalVideoItemModel.isProhibitLearn()) {
                                // Pausing right after start means the player is paused while
                                // mPlayerState may still read 3 until the state listener reports a
                                // change.
                                aliyunVodPlayer.pause();
                            }
                        }
                    }
                }
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.redraw();
                }
                // Mobile-data guard: it pauses when the video is not cached, Wi-Fi is not
                // connected, the user has not clicked play and the ALLOWSWITCH preference is false
                // (the default when unset). All four must hold for the pause.
                if(!BaseConstants.isCache && !MCNetwork.isWifiContected(BaseConstants.mainActivity) && !BaseConstants.isUserClick && !SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity,ConstantConfig.ALLOWSWITCH,false))
                {
                    aliyunVodPlayer.pause();
                }

                //控制暂停或者播放
                //FILE
                if (verticalVideoItemModel != null) {
                    // The checks below run after the start above, so any of them overrides it; a
                    // file status of "1" or a locked item leaves the player paused.
                    if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        aliyunVodPlayer.pause();
                    }
                }

                if (verticalVideoItemModel != null) {
                    //SYNC-逐集解锁
                    if (verticalVideoItemModel.isLockStatus()) {
                        aliyunVodPlayer.pause();
                    }
                    // 顺序解锁
                    if (verticalVideoItemModel.isFlag()) {
                        if (verticalVideoItemModel.getCompleteStatus().equals("incomplete")) {

                        }
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                // Redraws on size or format changes so that the current frame fits the new
                // surface.
                if (aliyunVodPlayer != null) {
                    aliyunVodPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                if (aliyunVodPlayer != null) {
                    // Detaching the display on destroy; surfaceCreated binds it again when the
                    // surface comes back.
                    aliyunVodPlayer.setDisplay(null);
                }
            }
        });
    }

    /**
     * Full screen here means only that the main activity's configuration is landscape;
     * BaseConstants.mainActivity must be set before this is called.
     */
    public boolean isFullScreen() {
        Configuration mConfiguration = BaseConstants.mainActivity.getResources().getConfiguration();
        int orientation = mConfiguration.orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Registers every player listener once; they all close over this instance, so events update
     * its cached position, state and subtitle view.
     */
    private void initPlayer() {
        aliyunVodPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (mPlayerViewListener != null) {
                    // The outer listener is told about preparation before playback starts or any
                    // seek is applied.
                    mPlayerViewListener.onPrepared();
                }
                if (aliyunVodPlayer != null) {
                    // The display is bound again here in case preparation finished after the
                    // surface was created.
                    aliyunVodPlayer.setDisplay(ali_surfaceView.getHolder());
                    if (Constant.ZoomOp) {
                        aliyunVodPlayer.pause();
                    } else {
                        if (!BaseConstants.isTryWatch && !BaseConstants.userStatus) {
                            // This early return also skips the pending seek and the mobile-data
                            // pause below, though the item-model checks after this block still
                            // run.
                            return;
                        }
                        aliyunVodPlayer.start();
                        if(list_ ==null ){
                            // Subtitles load only once across all instances because the flag is
                            // global; later prepares reuse list_ or load nothing if list_ is still
                            // null on a new instance.
                            if(!BaseConstants.isPrepard) {
                                BaseConstants.isPrepard = true;
                                list_ = SubtitlesCoding.getSubtitles();
                                if(subtitleView!=null) {
                                    subtitleView.setData(list_);
                                }
                            }
                        }

                        if(subtitleView!=null) {
                           if( subtitleView.getVisibility()==View.GONE) {
                               subtitleView.setVisibility(View.VISIBLE);
                           }
                        }

                        // Marks the view as playing so that isPlaying returns true right away,
                        // before any state callback arrives.
                        mPlayerState = 3;
                    }

                    /*
                        SEEK
                     */
                    if (mCurrentPosition != 0 && !BaseConstants.isCache) {
                        // Converts the cached position to whole seconds. For example, 65432 ms
                        // becomes "65" and the seek below lands at 65000 ms, so sub-second
                        // progress is dropped. Cached playback skips this and keeps any seekTime
                        // set through setSeekTime.
                        seekTime = String.valueOf(mCurrentPosition / 1000);
                    }
                    if (!TextUtils.isEmpty(seekTime)) {
                        // seekTime must be a plain integer string, because Integer.parseInt throws
                        // on anything else.
                        seekTo(Integer.parseInt(seekTime) * 1000);
                    } else {

                        // With no pending seek this seeks to the raw cached position, which is 0
                        // for a fresh instance.
                        seekTo((int) mCurrentPosition);
                    }
                    BaseConstants.seekTime = 0;
                    // Both the global and the local seek values are cleared, so the next prepare
                    // does not repeat this seek.
                    seekTime = null;
                    // Same mobile-data guard as in surfaceCreated, applied after the seek so that
                    // the position is set even when playback is held.
                    if(!BaseConstants.isCache && !MCNetwork.isWifiContected(BaseConstants.mainActivity) && !BaseConstants.isUserClick && !SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity,ConstantConfig.ALLOWSWITCH,false))
                    {
                        aliyunVodPlayer.pause();
                    }
                }

                //控制暂停或者播放
                //FILE
                if (verticalVideoItemModel != null) {
                    if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        aliyunVodPlayer.pause();
                    }
                    //SelfLearning提示
                    if (verticalVideoItemModel != null) {
                        if (verticalVideoItemModel.isProhibitLearn()) {
                            aliyunVodPlayer.pause();
                        }
                    }
                }

                if (verticalVideoItemModel != null) {
                    // 顺序解锁
                    if (verticalVideoItemModel.isFlag()) {
                        if (verticalVideoItemModel.getCompleteStatus().equals("incomplete")) {
                        }
                    }
                }
            }
        });

        aliyunVodPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                if (mPlayerViewListener != null) {
                    // Buffering start and end are relayed directly; the progress callback below is
                    // ignored.
                    mPlayerViewListener.onBuffering();
                }
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {

            }

            @Override
            public void onLoadingEnd() {
                if (mPlayerViewListener != null) {
                    mPlayerViewListener.onBufferComplete();
                }
            }
        });
        aliyunVodPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if (mPlayerViewListener != null) {
                    // Error details in ErrorInfo are not passed on; the listener only learns that
                    // an error occurred.
                    mPlayerViewListener.onError();
                }
            }
        });
        aliyunVodPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // The first rendered frame also marks the view as playing.
                mPlayerState = 3;
            }
        });
        aliyunVodPlayer.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int width, int height) {
                if (bitmap != null) {
                    BaseConstants.bitmaps.add(bitmap);
                    if (BaseConstants.bitmaps.size() == 2) {
                        Bitmap mixBitmap = null;
                        if (BaseConstants.bitmaps.get(1).getWidth() > BaseConstants.bitmaps.get(0).getWidth()) {
                            // A mutable ARGB_8888 copy is needed because a Canvas can only draw
                            // into a mutable bitmap.
                            mixBitmap = BaseConstants.bitmaps.get(1).copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            mixBitmap = BaseConstants.bitmaps.get(0).copy(Bitmap.Config.ARGB_8888, true);
                        }
                        Canvas canvas = new Canvas(mixBitmap);
                        if (BaseConstants.bitmaps.get(1).getWidth() > BaseConstants.bitmaps.get(0).getWidth()) {
                            // Size and offset depend on the layout: portrait, not vertical-full
                            // gives 200 px at y=100; vertical-full portrait gives 300 px at y=800;
                            // landscape gives 300 px at y=100. x is the screen width minus the
                            // narrower bitmap's width.
                            if(!BaseConstants.isVerticalFull && !isFullScreen()){
                                canvas.drawBitmap(scaleBitmap(BaseConstants.bitmaps.get(0), 200, 200), DisplayUtils.getDpiW(BaseConstants.mainActivity) - BaseConstants.bitmaps.get(0).getWidth(), 100, null);
                            }else if(BaseConstants.isVerticalFull && !isFullScreen()){
                                canvas.drawBitmap(scaleBitmap(BaseConstants.bitmaps.get(0), 300, 300), DisplayUtils.getDpiW(BaseConstants.mainActivity) - BaseConstants.bitmaps.get(0).getWidth(), 800, null);
                            } else {
                                canvas.drawBitmap(scaleBitmap(BaseConstants.bitmaps.get(0), 300, 300), DisplayUtils.getDpiW(BaseConstants.mainActivity) - BaseConstants.bitmaps.get(0).getWidth(), 100, null);
                            }
                        } else {
                            if(!BaseConstants.isVerticalFull && !isFullScreen()){
                                canvas.drawBitmap(scaleBitmap(BaseConstants.bitmaps.get(1), 200, 200), DisplayUtils.getDpiW(BaseConstants.mainActivity) - BaseConstants.bitmaps.get(1).getWidth(), 100, null);
                            }else if(BaseConstants.isVerticalFull && !isFullScreen()){
                                canvas.drawBitmap(scaleBitmap(BaseConstants.bitmaps.get(1), 300, 300), DisplayUtils.getDpiW(BaseConstants.mainActivity) - BaseConstants.bitmaps.get(1).getWidth(), 800, null);
                            } else {
                                canvas.drawBitmap(scaleBitmap(BaseConstants.bitmaps.get(1), 300, 300), DisplayUtils.getDpiW(BaseConstants.mainActivity) - BaseConstants.bitmaps.get(1).getWidth(), 100, null);
                            }

                        }

                        // The list is cleared before encoding so that the next snapshot pair
                        // starts from empty; the merged bitmap is kept in mixBitmap.
                        BaseConstants.bitmaps.clear();
                        String result = bitmapToBase64(mixBitmap);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("file", result);
                            // The payload pairs the Base64 PNG under "file" with the global
                            // position under "time", not this view's cached mCurrentPosition.
                            jsonObject.put("time", BaseConstants.mCurrentPosition);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (VideoConfig.sSignFrameEventListener != null) {
                            VideoConfig.sSignFrameEventListener.success(jsonObject,false);
                        }
                    }
                }
            }
        });

        // Global flag set after the main listeners are registered; the info listener is added
        // right after.
        BaseConstants.isinit = true;
        aliyunVodPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // The extra value of the CurrentPosition info is the playback position in
                    // milliseconds; it is narrowed to int for the subtitle view and both
                    // callbacks.
                    mCurrentPosition = infoBean.getExtraValue();

                    if(subtitleView!=null){
                        subtitleView.seekTo((int) mCurrentPosition);
                    }

                    if(callBack_sub!=null){
                        callBack_sub.call_back_sub((int) mCurrentPosition);
                    }

                    if(callBack_sub_image!=null){
                        callBack_sub_image.call_back_sub_image((int) mCurrentPosition);
                    }


                }
            }
        });

        aliyunVodPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // On completion, the global subtitle text and both subtitle lines are cleared so
                // that the last caption does not stay on screen.
                mPlayerState = 6;
                BaseConstants.sub ="";
                if(mPlayerViewListener!= null) {
                    mPlayerViewListener.onCompletion();
                }

                if(subtitleView!=null){
                    subtitleView.setItemSubtitleChina("");
                    subtitleView.setItemSubtitleEnglish("");
                }

            }
        });

        aliyunVodPlayer.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                if(mPlayerViewListener!= null) {
                    mPlayerViewListener.onSeekComplete();
                }
            }
        });
        aliyunVodPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int i) {
                // Raw player state codes replace whatever value start, render or setPlayState
                // stored earlier.
                mPlayerState = i;
            }
        });
    }

    /**
     * Scales both axes by the same factor, the target width divided by the shorter side. For
     * example, 400x300 with target 200 gives 200/300 ≈ 0.667 and about 267x200. newHeight only
     * differs when it is not equal to newWidth. The source bitmap is recycled, so callers must not
     * draw it afterwards.
     */
    private Bitmap scaleBitmap(Bitmap originBitmap, int newWidth, int newHeight) {
        if (originBitmap == null) {
            return null;
        }
        int height = originBitmap.getHeight();
        int width = originBitmap.getWidth();
        float minReference = (width >= height ? height : width);
        float scaleWidth = newWidth / minReference;
        float scaleHeight = newHeight / minReference;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(originBitmap, 0, 0, width, height, matrix, false);
        if (!originBitmap.isRecycled()) {
            originBitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * Encodes as PNG, which is lossless, so the quality argument of 100 has no effect.
     * Base64.DEFAULT inserts line breaks in long output.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] data = byteArrayOutputStream.toByteArray();
        String result = Base64.encodeToString(data, Base64.DEFAULT);
        return result;
    }

    @Override
    public int getVideoHeight() {
        if (aliyunVodPlayer != null) {
            // Returns 0 when no player exists, so callers computing aspect ratios must guard
            // against dividing by zero.
            return aliyunVodPlayer.getVideoHeight();
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        if (aliyunVodPlayer != null) {
            return aliyunVodPlayer.getVideoWidth();
        } else {
            return 0;
        }
    }

    @Override
    public void snapShot() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.snapshot();
        }

    }

    @Override
    public void release() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.release();
        }
    }

    @Override
    public void seekTo(int seektime) {
        if (aliyunVodPlayer != null) {
            // Accurate mode seeks to the exact millisecond rather than the nearest keyframe; a
            // null player makes this a no-op.
            aliyunVodPlayer.seekTo(seektime, IPlayer.SeekMode.Accurate);
        }
    }

    @Override
    public void pause() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.pause();
        }
    }

    @Override
    public void start() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.start();
        }
    }

    @Override
    public void stop() {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.stop();
        }
    }

    @Override
    public SurfaceView getCurrentView() {
        return ali_surfaceView;
    }

    @Override
    public int getDuration() {
        // Unlike the other getters this does not check for a null player, and the long duration is
        // narrowed to int.
        return (int) aliyunVodPlayer.getDuration();

    }

    @Override
    public int getCurrentPosition() {
        // Returns the last value from the info listener, not a live query, so it lags the player
        // by one report.
        return (int) mCurrentPosition;
    }

    @Override
    public boolean isPlaying() {
        // True only while the shared state equals 3, so a pause that the state listener has not
        // yet reported still counts as playing.
        return mPlayerState == 3;
    }

    @Override
    public String[] getQualityLevels() {
        // This player exposes no quality levels; switching is done by URL through
        // setAliCurrentQuality.
        return new String[0];
    }

    @Override
    public void setTV_Sub(TextView tv_sub) {

    }

    @Override
    public void setServers(String[] serverList) {

    }

    @Override
    public void setFormat(int pixelFormat) {
        // Pixel format, z-order and media overlay are passed straight to the SurfaceView and its
        // holder.
        ali_surfaceView.getHolder().setFormat(pixelFormat);
    }

    @Override
    public void setZOrderOnTop(boolean onTop) {
        ali_surfaceView.setZOrderOnTop(onTop);
    }

    @Override
    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        ali_surfaceView.setZOrderMediaOverlay(isMediaOverlay);
    }

    @Override
    public void setVideoPath(JalnorioSegDownloadTaskRunner runner, String path, String executeType) {
        // The path goes into the shared static url, and prepare is started right away; playback
        // itself begins in onPrepared.
        url = path;
        if (aliyunVodPlayer != null) {
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(path);
            aliyunVodPlayer.setDataSource(urlSource);
            aliyunVodPlayer.prepare();
        }


    }



    @Override
    public void setType(String type) {
        // Stored only; nothing in this view reads type_.
        type_ = type;
    }

    @Override
    public int getCurrentQuality() {
        return 0;
    }

    @Override
    public void setCurrentQuality(int level, boolean enable) {

    }

    @Override
    public void suspend() {

    }

    @Override
    public void resume() {

    }


    @Override
    public void seekImageTime(int time) {

    }

    @Override
    public void setPlayBackRate(double playRate) {
        // The double rate is narrowed to float for the player, and there is no null check here.
        aliyunVodPlayer.setSpeed((float) playRate);
    }

    @Override
    public void setSurfaceViewSize(boolean viewNeedChange, int surfaceViewWight, int surfaceViewHeight) {
        // Records the requested surface size and change flag in fields without resizing the view.
        this.viewNeedChange = viewNeedChange;
        this.surfaceViewWight = surfaceViewWight;
        this.surfaceViewHeight = surfaceViewHeight;
    }
    @Override
    public void setAliCurrentQuality(String videoUrl,int seekSecond) {
        // Reloads the new URL and seeks to the position cached before the switch; onPrepared later
        // seeks again from mCurrentPosition when playback is not cached.
        setVideoPath(null,videoUrl,"");
        seekTo((int) mCurrentPosition);
    }

    @Override
    public void setVerticalItemModel(VerticalVideoItemModel videoItemModel) {
        // Both setters write the static model, so the change affects the surface and prepare
        // checks of every instance.
        JalnorioAliPlayerView.verticalVideoItemModel = videoItemModel;
    }

    @Override
    public void setVerticalModel(VerticalVideoItemModel verticalModel) {
        JalnorioAliPlayerView.verticalVideoItemModel = verticalModel;
    }

    @Override
    public void setPlayState(int playState) {
        // Overrides the shared state, which changes what isPlaying reports for every instance
        // until the next state event.
        mPlayerState = playState;
    }

    @Override
    public void setSeekTime(String seekTim) {
        // Whole seconds as a string, applied on the next prepare and cleared afterwards.
        seekTime = seekTim;
    }

    @Override
    public void setAli_Subtitle(SubtitleView subtitle) {
        // Assigned to the static subtitle view, which receives position seeks and is shown and
        // cleared by the player listeners.
        subtitleView = subtitle;
    }

    /**
     * Receives the playback position in milliseconds on every CurrentPosition info event.
     */
    public interface callBack_Sub{
        void call_back_sub(int time);
    }

    public void setCallBack_sub(callBack_Sub sub) {
        this.callBack_sub = sub;
    }

    /**
     * Like callBack_Sub, it is called with the millisecond position after the subtitle callback on
     * each info event.
     */
    public interface callBack_Sub_Image{
        void call_back_sub_image(int time);
    }

    public void setCallBack_sub_image(callBack_Sub_Image sub) {
        this.callBack_sub_image = sub;
    }

}
