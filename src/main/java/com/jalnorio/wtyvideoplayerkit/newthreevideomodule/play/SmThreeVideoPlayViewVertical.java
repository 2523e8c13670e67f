/*
 * Hosts two vertical-layout player fragments, fm_video_screen and fm_video_ppt, in one view. One
 * is kept full-width as the main player and the other as a small draggable floating window; they
 * are swapped on demand and again after each orientation change. setData takes an SFPItemModel,
 * configures both fragments, builds the presentation XML URL and posts to mHandler.
 * OnAnalyzeBackBlock then receives the parsed section list and starts either two videos
 * ("video_video") or one video with time-keyed slide images. Player events from both fragments are
 * relayed as state codes to mBackState and to a shared web view through JavaScript, while many
 * flags live in static BaseConstants fields.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.baselib.utils.ContextUtils;
import com.jalnorio.webkit.baselib.utils.DataFactory;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.baselib.utils.SharedPreferencesUtil;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.common.Constant;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordManager;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioMediaPlayerCommonFragmentVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.MCImageSectionModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ChapterDirViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThumbsViewVertical;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.Tools;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ImageLoaderUtil;
import com.jalnorio.wtyvideoplayerkit.widget.WaterMarkStrokeTextView;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.whatyplugin.base.model.MCCommonResult;
import com.whatyplugin.base.model.MCXmlSectionModel;
import com.whatyplugin.imooc.logic.model.MCServiceResult;
import com.whatyplugin.imooc.logic.service_.MCCourseService;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import com.whatyplugin.uikit.toast.MCToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements the fragments' full-screen, seek, play-next and button callbacks, so both fragments
 * report back into this view. isLessonFullScreen records which fragment is the main one. The order
 * in which the zoomOpera methods re-add the fragment views decides which one draws on top.
 */
public class SmThreeVideoPlayViewVertical extends ThreeVideoBaseViewVertical
        implements View.OnClickListener, JalnorioMediaPlayerCommonFragmentVertical.FullScreenHandler,
        JalnorioMediaPlayerCommonFragmentVertical.SeekToHandler, JalnorioMediaPlayerCommonFragmentVertical.PlayNextHandler, JalnorioMediaPlayerCommonFragmentVertical.SFPbtnOnClickListener {

    private static final String TAG = "WTYThreeVideoKit.SmThreeVideoPlayView";
    private RelativeLayout mRl_root;
    /**
     * Public, mutable statics; LANDSPACE is never assigned here, so it keeps the default int value
     * 0.
     */
    public static int PORTRAIT = 1;
    public static int LANDSPACE;
    private GestureDetector gestureDetector;
    /**
     * Gesture direction codes passed to doResult: RIGHT (0) is chosen when a fling moves rightward
     * and steps back one image, LEFT (1) when it moves leftward and steps forward one image.
     */
    final int RIGHT = 0;
    final int LEFT = 1;
    private RelativeLayout mRootView;
    private String themeColor;
    private ImageView ivfeedback;
    private ImageView mIvback;
    private WaterMarkStrokeTextView sm_water;
    /**
     * Index into imageModelList of the slide last picked by afterSeekTo, and the base from which
     * doResult steps to the previous or next slide.
     */
    private int loaction;
    /**
     * Height from the item's rect, copied into both fragments by setData, but only when the item
     * is not played from cache.
     */
    private double height;
    protected Map<Integer, Double> videoSizeMap = new HashMap<>();
    /**
     * True when fm_video_screen is the main full-width player and fm_video_ppt is the floating
     * window. playNext flips it, and onConfigurationChanged and initSmWaterLayout read it to
     * rebuild or position the layout.
     */
    public boolean isLessonFullScreen = false;
    /**
     * Read by onConfigurationChanged to pick the subtitle bottom margin (false gives 30 dp, true
     * gives 20 dp) and by hideVideoViewController.
     */
    private boolean isFull = false;
    /**
     * Every non-parent section from each successful analysis is appended here; OnAnalyzeBackBlock
     * later splits it into tempList (chapters) and imageList (others) in image mode.
     */
    protected List<MCXmlSectionModel> childSections = new ArrayList<>();
    /**
     * Chapter sections only; passed to the chapter popup, and whether it is empty decides one of
     * the visibility flags sent to the fragments.
     */
    protected List<MCXmlSectionModel> sections = new ArrayList<>();
    /**
     * Sections that carry a thumbnail image; source for the thumbs popup and for the second
     * visibility flag sent to the fragments.
     */
    protected List<MCXmlSectionModel> thumbList = new ArrayList<>();
    /**
     * Holds the video and screen URLs resolved from the item's own JSON when the analysed section
     * list comes back empty in "video_video" mode.
     */
    private MCXmlSectionModel mcXmlSectionModel_base = new MCXmlSectionModel();

    /**
     * Inflation constructor; builds the whole view hierarchy at once through initView.
     */
    public SmThreeVideoPlayViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmThreeVideoPlayViewVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Unlike the two XML constructors, this one does not call initView itself.
     */
    public SmThreeVideoPlayViewVertical(Context context, VerticalVideoItemModel model) {
        super(context, model);
    }

    /**
     * Inflates the layout into this view only on the first call (guarded by mRootView), then binds
     * views and wires every fragment callback through initViewWithData.
     */
    @Override
    public void initView(Context context) {
        mContext = context;
        if (mRootView == null) {
            // The layout is attached to this view as its parent, so mRootView is the inflated root
            // and later findViewById calls on it reach every child.
            mRootView = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.small_three_video_play_fragment_vertical, this);

        }
        // Stored preference under the key "THEMECOLOR"; null when it was never saved.
        themeColor = SharedPreferencesUtil.getStringData(mContext, "THEMECOLOR", null);
        initViewWithData();
    }

    public void setFeedBack(FeedBack feedBack) {
        this.feedBack = feedBack;
    }

    /**
     * Every touch on this view is handed to gestureDetector, and its return value decides whether
     * the event counts as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * Steps to the neighbouring slide in image mode by seeking fm_video_screen to that slide's
     * start time. For example, with slide times [0, 30000, 60000] ms and loaction 2, RIGHT seeks
     * to 30000 while LEFT clamps to the last slide and seeks to 60000. imageModelList must hold at
     * least one entry, or get() throws.
     */
    public void doResult(int action) {
        switch (action) {

            case RIGHT:

                // loaction values 0 and 1 both map to the first slide, because afterSeekTo stores
                // 1 when the first slide is shown.
                if (loaction <= 1) {
                    fm_video_screen.seekTo(imageModelList.get(0).time);
                } else {
                    fm_video_screen.seekTo(imageModelList.get(loaction - 1).time);
                }

                break;
            case LEFT:


                // At or past the last index the seek stays on the final slide instead of running
                // past the end of the list.
                if (loaction >= imageModelList.size() - 1) {

                    fm_video_screen.seekTo(imageModelList.get(imageModelList.size() - 1).time);
                } else {
                    fm_video_screen.seekTo(imageModelList.get(loaction + 1).time);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks both fragments, when present, to capture a screenshot; what is captured is decided
     * inside each fragment.
     */
    public void screenShot() {
        if (fm_video_ppt != null) {
            fm_video_ppt.screenShot();
        }
        if (fm_video_screen != null) {
            fm_video_screen.screenShot();
        }
    }

    /**
     * Forwards the play state to both fragments, skipping any that are null.
     */
    public void playerSubject(boolean isPlay) {
        if (fm_video_ppt != null) {
            fm_video_ppt.playSubject(isPlay);
        }
        if (fm_video_screen != null) {
            fm_video_screen.playSubject(isPlay);
        }
    }

    /**
     * Start, pause and stop all act on both fragments together, so the two players never get out
     * of step through these calls.
     */
    @Override
    public void start() {
        if (fm_video_ppt != null) {
            fm_video_ppt.start();
        }
        if (fm_video_screen != null) {
            fm_video_screen.start();
        }
    }

    @Override
    public void pause() {
        if (fm_video_ppt != null) {
            fm_video_ppt.pause();
        }
        if (fm_video_screen != null) {
            fm_video_screen.pause();
        }
    }

    @Override
    public void stop() {
        if (fm_video_ppt != null) {
            fm_video_ppt.stop();
        }
        if (fm_video_screen != null) {
            fm_video_screen.stop();
        }
    }

    /**
     * Seeks both players to a time given in milliseconds. The previous position is recorded first,
     * then the new time is stored in whole seconds by integer division: 65432 ms becomes "65" as
     * the seek time and 65 as the start time. Both fragments get that seek time before each seeks
     * in milliseconds.
     */
    @Override
    public void seekTo(int time) {
        addPreviousRecord();
        mCurrentPlaySection.setSeekTime(String.valueOf(time / 1000));
        mCurrentPlaySection.setStartTime(time / 1000);
        if (mCurrentPlaySection != null) {
            fm_video_screen.setSeekTime(String.valueOf(time / 1000));
            fm_video_ppt.setSeekTime(String.valueOf(time / 1000));
        }
        if (fm_video_ppt != null) {
            fm_video_ppt.seekTo(time);
        }
        if (fm_video_screen != null) {
            fm_video_screen.seekTo(time);
        }
    }

    /**
     * 设置弹幕关闭和开启
     */
    public void setDanmuDisplay(boolean isShow, String color, String hasList) {
        if (fm_video_ppt != null) {
            fm_video_ppt.setDanmuDisplay(isShow, color, hasList);
        }
        if (fm_video_screen != null) {
            fm_video_screen.setDanmuDisplay(isShow, color, hasList);
        }
    }

    /**
     * Shows or hides the media controllers of both fragments together.
     */
    public void showMediaControl() {
        if (fm_video_screen != null) {
            fm_video_screen.showMediaController();
        }
        if (fm_video_ppt != null) {
            fm_video_ppt.showMediaController();
        }
    }

    public void hideMediaControl() {
        if (fm_video_screen != null) {
            fm_video_screen.hideMediaController();
        }
        if (fm_video_ppt != null) {
            fm_video_ppt.hideMediaController();
        }
    }

    /**
     * Checks fm_video_screen first: the first fragment whose control flag is on answers whether
     * its controller is visible, and false is returned when neither has controls enabled. Both
     * fragments must be non-null.
     */
    public boolean MediaControlisShow() {
        if (fm_video_screen.isControlShow()) {
            return fm_video_screen.mediaControlIsShow();
        } else if (fm_video_ppt.isControlShow()) {
            return fm_video_ppt.mediaControlIsShow();
        }
        return false;
    }

    /**
     * Cancels the learn-record timer and task and nulls them so they cannot fire again, then
     * releases both players.
     */
    public void release() {
        if (taskRecord != null) {
            taskRecord.cancel();
            taskRecord = null;
        }
        if (timerRecord != null) {
            timerRecord.cancel();
            timerRecord = null;
        }
        if (fm_video_screen != null) {
            fm_video_screen.release();
        }
        if (fm_video_ppt != null) {
            fm_video_ppt.release();
        }
    }

    /**
     * Replaces the item's rect with a fresh one holding the given size and position; sfpItemModel
     * must already be set.
     */
    public void setRect(int w, int h, int x, int y) {
        sfpItemModel.setRect(new SFPItemModel.RectBean());
        sfpItemModel.getRect().setH(h);
        sfpItemModel.getRect().setW(w);
        sfpItemModel.getRect().setX(x);
        sfpItemModel.getRect().setY(y);
    }

    /**
     * Returns the item's transcode type, or "" when there is no item or its type is empty, so
     * callers can compare without null checks.
     */
    public String getSFPType() {
        if (sfpItemModel != null && !TextUtils.isEmpty(sfpItemModel.getTranscodeType())) {
            return sfpItemModel.getTranscodeType();
        }
        return "";
    }

    /**
     * Stops the three-minute timer started by setFileVideo and hides the file-video overlay and
     * back button. The timer is nulled so setFileVideo can start a new one later.
     */
    public void cancelTimerAndGoneFile() {
        if (mFileTimer != null) {
            mFileTimer.cancel();
            mFileTimer = null;
        }
        if (rl_file != null) {
            rl_file.setVisibility(GONE);
        }
        if (mIvback != null) {
            mIvback.setVisibility(GONE);
        }
    }

    /**
     * Loads one item into both players. It copies playback options, decides the watermark and sets
     * the current section's identity. It then builds or looks up the presentation XML URL and
     * posts message 0 to mHandler after 100 ms, and finally sets the seek time, servers and speed
     * options. The item must be non-null, and when isCache is false its rect and transcode type
     * must be set.
     */
    public void setData(boolean isCache, SFPItemModel sfpItemModel, String cacheKey) {
        // Shared static state: the largest-time value is reset to 0 for the new item, and the
        // item's drag-control flag becomes the global one.
        BaseConstants.LargestTime = 0L;
        BaseConstants.dragControl = sfpItemModel.isDragControl();
        subtitle = sfpItemModel.getSubtitle();
        this.isCache = isCache;
        this.sfpItemModel = sfpItemModel;
        if (!isCache) {
            height = this.sfpItemModel.getRect().getH();
            fm_video_ppt.setHeight(height);
            fm_video_screen.setHeight(height);
        }
        // Sequential-learning gate: when learning is not allowed, ppt is laid out as the main
        // player first. The method then returns early, with no record task and no URL, if the
        // vertical model is null. It also returns early, after showing the allow-learn overlay on
        // ppt, unless rushLevel is on and the item prohibits learning; in that one case loading
        // continues normally.
        if (BaseConstants.sequentialLearn && BaseConstants.allowLearn.equals("0")) {
            zoomOpera(fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
            if (sfpItemModel.getVerticalVideoItemModel() == null) {
                return;
            }
            if (!BaseConstants.rushLevel || !sfpItemModel.getVerticalVideoItemModel().isProhibitLearn()) {
                fm_video_ppt.showRlAllowLearn(true);
                return;
            }
        }
        // The learn-record task starts only for items that pass the gate above.
        startTaskRecord();
        if (this.sfpItemModel != null) {
            // A missing speed list is sent as null, which resets any list left in the fragments by
            // a previous item.
            if (sfpItemModel.getDoubleSpeed() != null) {
                fm_video_screen.setDoubleSpeed(sfpItemModel.getDoubleSpeed());
                fm_video_ppt.setDoubleSpeed(sfpItemModel.getDoubleSpeed());
            } else {
                fm_video_screen.setDoubleSpeed(null);
                fm_video_ppt.setDoubleSpeed(null);
            }
            mcXmlSectionModel.setSectionTitle(sfpItemModel.getSectionTitle());
            mcXmlSectionModel.setChapterTitle(sfpItemModel.getChapterTitle());
            fm_video_screen.setAutoStart(this.sfpItemModel.isAutoplay());
            fm_video_ppt.setAutoStart(this.sfpItemModel.isAutoplay());
            fm_video_ppt.setVideoType(this.sfpItemModel.getType());
            fm_video_screen.setVideoType(this.sfpItemModel.getType());
            fm_video_ppt.setVerticalItemModel(this.sfpItemModel.getVerticalVideoItemModel());
            fm_video_screen.setVerticalItemModel(this.sfpItemModel.getVerticalVideoItemModel());
            fm_video_screen.setCurrentVerticalModel(this.sfpItemModel.getVerticalVideoItemModel());
            fm_video_ppt.setCurrentVerticalModel(this.sfpItemModel.getVerticalVideoItemModel());
        }
        // Watermark rule. A non-empty global BaseConstants.WaterMark is shown when the item's
        // status is empty or "1". Otherwise the item's own watermark content is shown when it is
        // non-empty and its own status is "1", under the same empty-or-"1" item status test.
        // Example: item status "0" hides it in both paths. Because && binds tighter than ||, the
        // test reads (non-empty and "1") or empty.
        if (this.sfpItemModel != null && sfpItemModel != null && !sfpItemModel.isProhibitLearn()) {
            if (!TextUtils.isEmpty(BaseConstants.WaterMark)) {
                if (!TextUtils.isEmpty(this.sfpItemModel.getWaterMarkStatus()) && this.sfpItemModel.getWaterMarkStatus().equals("1") || TextUtils.isEmpty(this.sfpItemModel.getWaterMarkStatus())) {
                    setVisableWaterMarkText(true, BaseConstants.WaterMark);
                } else {
                    setVisableWaterMarkText(false, "");
                }
            } else {
                if (this.sfpItemModel.getWaterMark() != null && !TextUtils.isEmpty(this.sfpItemModel.getWaterMark().getContent()) && !TextUtils.isEmpty(this.sfpItemModel.getWaterMark().getStatus()) && this.sfpItemModel.getWaterMark().getStatus().equals("1")) {
                    if (!TextUtils.isEmpty(this.sfpItemModel.getWaterMarkStatus()) && this.sfpItemModel.getWaterMarkStatus().equals("1") || TextUtils.isEmpty(this.sfpItemModel.getWaterMarkStatus())) {
                        setVisableWaterMarkText(true, this.sfpItemModel.getWaterMark().getContent());
                    } else {
                        setVisableWaterMarkText(false, "");
                    }
                } else {
                    setVisableWaterMarkText(false, "");
                }
            }
        }
        // These identifiers feed the learn-record calls made later from the start-time listeners
        // and on completion.
        mCurrentPlaySection.setId(this.sfpItemModel.getId());
        mCurrentPlaySection.setCourseId(this.sfpItemModel.getCourseID());
        mCurrentPlaySection.setName(this.sfpItemModel.getSectionTitle());
        mCurrentPlaySection.setSectionTitle(this.sfpItemModel.getSectionTitle());
        mCurrentPlaySection.setChapterTitle(this.sfpItemModel.getChapterTitle());
        if (!isCache) {
            // URL choice: the YUNPAN path is used when the transcode type is not "1" and the item
            // is not marked as containing a type. The ALI path, with metaId and dirId, is used
            // when a metaId is present. Every other case falls back to YUNPAN; for example, type
            // "1" with an empty metaId takes the last branch.
            if (!sfpItemModel.getTranscodeType().equals("1") && !sfpItemModel.isContainType()) {
                url = ThreeVideoConfig.YUNPAN_PATH + this.sfpItemModel.getCloudUserName() + "/"
                        + this.sfpItemModel.getCloudSiteCode() + "&path=" + this.sfpItemModel.getCloudPath()
                        + "/Data/jalnorioPresentation.xml";
            } else if (!TextUtils.isEmpty(this.sfpItemModel.getMetaId())) {
                url = ThreeVideoConfig.ALI_PATH + this.sfpItemModel.getCloudUserName() + "/"
                        + this.sfpItemModel.getCloudSiteCode() + "&metaId=" + this.sfpItemModel.getMetaId() + "&dirId="
                        + this.sfpItemModel.getDirId() + "&path=" + this.sfpItemModel.getCloudPath()
                        + "/Data/jalnorioPresentation.xml";
            } else {
                url = ThreeVideoConfig.YUNPAN_PATH + this.sfpItemModel.getCloudUserName() + "/"
                        + this.sfpItemModel.getCloudSiteCode() + "&path=" + this.sfpItemModel.getCloudPath()
                        + "/Data/jalnorioPresentation.xml";
            }
            mHandler.sendEmptyMessageDelayed(0, 100L);
        } else {
            // A cached item reads its XML path from the local database by id and cacheKey instead
            // of building a network URL.
            url = getXmlPathAndVideoUrlFromDB(this.sfpItemModel.getId(), cacheKey);
            mHandler.sendEmptyMessageDelayed(0, 100L);
        }
        // The section's own seek time wins; when it is empty the global BaseConstants.seekTime is
        // sent, as a string.
        fm_video_screen.setSeekTime(TextUtils.isEmpty(mCurrentPlaySection.getSeekTime())
                ? String.valueOf(BaseConstants.seekTime) : mCurrentPlaySection.getSeekTime());
        fm_video_ppt.setSeekTime(TextUtils.isEmpty(mCurrentPlaySection.getSeekTime())
                ? String.valueOf(BaseConstants.seekTime) : mCurrentPlaySection.getSeekTime());
        fm_video_screen.setServices(sfpItemModel.getServers());
        fm_video_ppt.setServices(sfpItemModel.getServers());
        // An empty or missing speed configuration defaults to "1" for both fragments.
        if (sfpItemModel.getSpeed_config() != null && !TextUtils.isEmpty(sfpItemModel.getSpeed_config())) {
            fm_video_screen.setIsShowSpeed(sfpItemModel.getSpeed_config());
            fm_video_ppt.setIsShowSpeed(sfpItemModel.getSpeed_config());
        } else {
            fm_video_screen.setIsShowSpeed("1");
            fm_video_ppt.setIsShowSpeed("1");
        }
        ((AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress2)).clearLines();
        ((AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress2)).clearLines();
    }

    /**
     * Position of fm_video_screen in whole seconds as a string, truncated: 90500 ms gives "90".
     */
    public String getCurrentTime() {
        return String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000);
    }

    /**
     * Duration of fm_video_screen in whole seconds as a string, truncated like getCurrentTime.
     */
    public String getTotalTime() {
        return String.valueOf(fm_video_screen.getVideoView().getDuration() / 1000);
    }

    /**
     * Binds child views, looks up both fragments from the Activity's FragmentManager and wires
     * every relay callback. The order matters: later calls such as changeDoubleVideo and
     * adjustVideoView read the views bound earlier. mContext must be an Activity, or the casts
     * fail.
     */
    public void initViewWithData() {
        mCurrentPlaySection = new MCSectionModel();
        service = new MCCourseService();
        mRl_root = mRootView.findViewById(R.id.rl_root);
        // Fragments come from the hosting Activity by id, not from this view's children, so the
        // Activity layout must declare both ids.
        fm_video_screen = (JalnorioMediaPlayerCommonFragmentVertical) ((Activity) mContext).getFragmentManager().findFragmentById(R.id.fm_video_screen_vertical);

        // The screen fragment's view is hidden only when BaseConstants.userStatus and isTryWatch
        // are both false.
        if (!BaseConstants.userStatus) {
            if (!BaseConstants.isTryWatch) {
                fm_video_screen.getView().setVisibility(GONE);
            }
        }

        fm_video_ppt = (JalnorioMediaPlayerCommonFragmentVertical) ((Activity) mContext).getFragmentManager().findFragmentById(R.id.fm_video_ppt_vertical);
        fm_video_screen.setFileBackView(mIvback);
        // Only "video_image" items react to flings. The sign of the horizontal distance picks the
        // direction, and a purely vertical fling (distance 0) does nothing. The listener always
        // reports the fling as handled.
        gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {

                float x = e2.getX() - e1.getX();

                if (sfpItemModel != null) {
                    if (sfpItemModel.getType().

                            equals("video_image")) {
                        if (x > 0) {
                            doResult(RIGHT);
                        } else if (x < 0) {
                            doResult(LEFT);
                        }
                    }

                }
                return true;
            }
        });
        // The file-video overlay is handed to both fragments only when the layout contains it.
        rl_file = mRootView.findViewById(R.id.rl_file);
        if (rl_file != null) {
            fm_video_screen.setRlFileView(rl_file);
        }
        if (rl_file != null) {
            fm_video_ppt.setRlFileView(rl_file);
        }
        fm_video_screen.setFileBackView(mIvback);
        fm_video_ppt.setFileBackView(mIvback);
        iv_file = mRootView.findViewById(R.id.iv_file);
        tv_file1 = mRootView.findViewById(R.id.tv_file1);
        tv_file2 = mRootView.findViewById(R.id.tv_file2);
        tv_file3 = mRootView.findViewById(R.id.tv_file3);
        // The theme colour is applied only in the seven-character "#RRGGBB" form, so parseColor
        // never receives shorter or ARGB strings from this check.
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") &&
                BaseConstants.THEMECOLOR_STRING.length() == 7) {
            tv_file3.setTextColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
        }
        // Tapping the overlay's third text reports {"id": item id} with false to
        // VideoConfig.sArchiveRetryEventListener, the same event the file timer sends. A JSON
        // error is ignored and the object is still sent.
        tv_file3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("id", getItemID());
                } catch (Exception e) {


                }
                VideoConfig.sArchiveRetryEventListener.success(jsonObject, false);

            }
        });
        // For file-video items ("1") the overlay is shown and both players are paused at once. The
        // exception is rushLevel combined with a prohibited item, which leaves everything as is.
        if (

                verticalVideoItemModel != null) {
            if (verticalVideoItemModel.getFileVideoStatus().

                    equals("1")) {
                if (BaseConstants.rushLevel && verticalVideoItemModel.isProhibitLearn()) {

                } else {
                    setFileVideo();
                    if (fm_video_ppt != null && fm_video_screen != null) {
                        fm_video_ppt.pause();
                        fm_video_screen.pause();
                    }
                }

            }
        }
        // Purchase taps in either fragment are relayed to buyStatus when one is set.
        fm_video_screen.setBuy_status(new JalnorioMediaPlayerCommonFragmentVertical.buyStatus() {
            @Override
            public void buy() {
                if (buyStatus != null) {
                    buyStatus.buy();
                }
            }

        });
        fm_video_ppt.setBuy_status(new JalnorioMediaPlayerCommonFragmentVertical.buyStatus() {
            @Override
            public void buy() {
                if (buyStatus != null) {
                    buyStatus.buy();
                }
            }

        });


        // Registers this view and the current vertical-full flag with both fragments;
        // setBigVideoView later re-registers them with another view.
        fm_video_ppt.setVideoPlayerView(SmThreeVideoPlayViewVertical.this, BaseConstants.isVerticalFull);

        fm_video_screen.setVideoPlayerView(SmThreeVideoPlayViewVertical.this, BaseConstants.isVerticalFull);

        sm_water = mRootView.findViewById(R.id.sm_water);

        // Each branch here sets the feedback icon to GONE, so controller visibility never shows
        // it.
        fm_video_screen.setControllerViewisShowCallBack(new JalnorioMediaPlayerCommonFragmentVertical.ControllerViewisShowCallBack() {
            @Override
            public void control_isShow(boolean show) {
                if (show) {
                    if (BaseConstants.isFeedBack) {
                        ivfeedback.setVisibility(GONE);
                    } else {
                        ivfeedback.setVisibility(GONE);

                    }

                } else {
                    ivfeedback.setVisibility(GONE);
                }
            }
        });
        fm_video_ppt.setControllerViewisShowCallBack(new JalnorioMediaPlayerCommonFragmentVertical.ControllerViewisShowCallBack() {
            @Override
            public void control_isShow(boolean show) {
                if (show) {
                    if (BaseConstants.isFeedBack) {
                        ivfeedback.setVisibility(GONE);
                    } else {
                        ivfeedback.setVisibility(GONE);
                    }

                } else {
                    ivfeedback.setVisibility(GONE);
                }
            }
        });


        // Seek start and seek completion from either fragment are relayed to the startSeek and
        // complete listeners, when set, with the progress unchanged.
        fm_video_screen.setStartSeek(new JalnorioMediaPlayerCommonFragmentVertical.StartSeek() {
            @Override
            public void startSeek(long progress) {
                if (startSeek != null) {
                    startSeek.startSeek(progress);
                }
            }

        });
        fm_video_ppt.setStartSeek(new JalnorioMediaPlayerCommonFragmentVertical.StartSeek() {
            @Override
            public void startSeek(long progress) {
                if (startSeek != null) {
                    startSeek.startSeek(progress);
                }
            }

        });

        fm_video_screen.setSeekComplete(new JalnorioMediaPlayerCommonFragmentVertical.SeekComplete() {
            @Override
            public void seekComplete(long progress) {
                if (complete != null) {
                    complete.seekCpmplete(progress);

                }
            }
        });

        fm_video_ppt.setSeekComplete(new JalnorioMediaPlayerCommonFragmentVertical.SeekComplete() {
            @Override
            public void seekComplete(long progress) {
                if (complete != null) {
                    complete.seekCpmplete(progress);

                }
            }
        });
        // mIvback and ivfeedback are bound here, so calls made earlier in this method receive
        // whatever these fields held before this point.
        mIvback = mRootView.findViewById(R.id.iv_three_back);
        ivfeedback = mRootView.findViewById(R.id.iv_three_feedback);
        // Feedback first forces portrait when the device is in landscape, then calls feed, and
        // does nothing when no feedBack listener is set.
        ivfeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (feedBack != null) {
                    //如果是全屏则切换回竖屏
                    if (isFullScreen()) {
                        BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    feedBack.feed();
                }
            }
        });

        // Gesture-hint overlay: a tap hides it, and onConfigurationChanged shows it once on the
        // first landscape opening.
        rl_ges = mRootView.findViewById(R.id.rl_ges_);

        rl_ges.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_ges.setVisibility(GONE);

            }
        });
        // The back button starts hidden for cached playback. Otherwise it is visible only for
        // file-video items ("1"), and the two isVerticalFull branches apply the same rule.
        if (BaseConstants.isCache) {
            mIvback.setVisibility(GONE);
        } else {
            if (!BaseConstants.isVerticalFull) {
                if (verticalVideoItemModel != null) {
                    if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        mIvback.setVisibility(VISIBLE);
                    } else {
                        mIvback.setVisibility(GONE);
                    }
                } else {
                    mIvback.setVisibility(GONE);
                }
            } else {
                if (verticalVideoItemModel != null) {
                    if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        mIvback.setVisibility(VISIBLE);
                    } else {
                        mIvback.setVisibility(GONE);
                    }
                } else {
                    mIvback.setVisibility(GONE);
                }
            }
        }

        // Screen-lock changes are relayed to smlock. The back button is hidden both when locking
        // and when unlocking, and the feedback icon is hidden as well on lock.
        fm_video_screen.setScreenLoackCallBack(new JalnorioMediaPlayerCommonFragmentVertical.ScreenLoackCallBack() {
            @Override
            public void lock_call(boolean isScreenLock) {
                if (smlock != null) {
                    smlock.sm_lock(isScreenLock);
                }
                if (mIvback != null) {
                    if (isScreenLock) {
                        if (ivfeedback != null) {
                            ivfeedback.setVisibility(GONE);
                        }

                        mIvback.setVisibility(GONE);

                    } else {

                        if (ivfeedback != null && BaseConstants.isFeedBack) {
                            ivfeedback.setVisibility(GONE);
                        }
                        if (!BaseConstants.isVerticalFull) {
                            mIvback.setVisibility(GONE);
                        } else {
                            mIvback.setVisibility(GONE);
                        }
                    }
                }

            }


        });
        fm_video_ppt.setScreenLoackCallBack(new JalnorioMediaPlayerCommonFragmentVertical.ScreenLoackCallBack() {

            @Override
            public void lock_call(boolean isScreenLock) {
                if (smlock != null) {
                    smlock.sm_lock(isScreenLock);
                }
                if (mIvback != null) {
                    if (isScreenLock) {
                        mIvback.setVisibility(GONE);
                    } else {
                        if (!BaseConstants.isVerticalFull) {
                            mIvback.setVisibility(GONE);
                        } else {
                            mIvback.setVisibility(GONE);
                        }
                    }
                }

            }

        });

        // Subtitle view found on this view, and later brought to front after each layout swap.
        subtitleView = (SubtitleView) findViewById(R.id.ali_subtitle);

        // Initial roles: ppt gets the controller and cannot be dragged, while screen is draggable,
        // controller-less and brought to front.
        changeDoubleVideo();

        // Sizes both fragment views for the current orientation before any item is loaded.
        adjustVideoView();

        // Learn time is committed only from fm_video_screen's save callback.
        fm_video_screen.setSavaLearnTime(new JalnorioMediaPlayerCommonFragmentVertical.SaveLearnTime() {
            @Override
            public void saveLearnTime() {
                commitLearn_Time();
            }
        });
        fm_video_screen.setFullScreenHandler(this);
        fm_video_ppt.setFullScreenHandler(this);

        mIvback.setOnClickListener(this);

        fm_video_screen.setParentViewId(R.id.fm_video_screen_vertical);

        fm_video_ppt.setParentViewId(R.id.fm_video_ppt_vertical);

        // Marks the screen surface as a media overlay, so it is composed above the ppt surface
        // beneath it.
        fm_video_screen.getVideoView().setZOrderMediaOverlay(true);
        // Each fragment holds the other, so afterToggleFullScreen can reach the partner through
        // getBindVideo.
        fm_video_screen.setBindVideo(fm_video_ppt);
        fm_video_ppt.setBindVideo(fm_video_screen);
        fm_video_screen.setSeekToHandler(this);
        fm_video_ppt.setSeekToHandler(this);

        fm_video_screen.setFullScreenHandler(this);
        fm_video_ppt.setFullScreenHandler(this);

        fm_video_screen.setPlayNextHandler(this);
        fm_video_ppt.setPlayNextHandler(this);
        fm_video_screen.setSFPbtnOnClickListener(this);
        fm_video_ppt.setSFPbtnOnClickListener(this);
        // Each ppt player event is posted to the UI thread and reported twice, to mBackState as a
        // string code and to the web page through playerStateChangeBlock. The codes are 3
        // prepared, 6 paused, 5 playing, 4 buffering, 7 completed and 2 error.
        fm_video_ppt.setSFPMediaPlayerListener(new JalnorioMediaPlayerCommonFragmentVertical.SFPMediaPlayerListener() {

            // 视频准备完毕
            @Override
            public void onPrepared() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "3");
                        }
                        initSmWaterLayout();
                        if (BaseTools.getInstance().mWebView != null) {
                            start();
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(3)");
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerTotalTimeBlock(" + (fm_video_screen.getVideoView().getDuration()) / 1000 + ")");
                        }
                    }
                });
            }

            // 播放器暂停
            @Override
            public void onPause() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "6");
                        }
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(6)");
                        }
                    }
                });
            }

            // 播放器正在播放
            @Override
            public void onPlaying() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "5");
                        }
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(5)");
                        }
                    }
                });
            }

            // 播放器正在缓冲
            @Override
            public void onBuffering() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "4");
                        }
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(4)");
                        }
                    }
                });
            }

            // 播放器缓冲完毕
            @Override
            public void onBufferComplete() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "5");
                        }
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(2)");
                        }
                    }
                });
            }

            // 播放器拖动完成
            @Override
            public void onSeekComplete() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(2)");
                        }
                    }
                });
            }

            // 播放结束
            @Override
            public void onCompletion() {
                commitLearnRecords("complete");
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "7");
                        }
                        LogUtil.e("commitLearnRecords========", "三分屏视频提交学习记录--播放完成" + mCurrentPlaySection.getId());
                        if (BaseTools.getInstance().mWebView != null && currentModel != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(" + 7 + ")");
                        }
                    }
                });

            }

            // 播放器发生错误
            @Override
            public void onError() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "2");
                        }
                        if (BaseTools.getInstance().mWebView != null && currentModel != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(2)");
                        }
                    }
                });
            }

            // Completion status only: sent directly to mBackState with code 7, without a UI-thread
            // post or a web call.
            @Override
            public void completestatusOnly() {
                if (mBackState != null) {
                    mBackState.call_complete_statusOnly(getItemID(), "7");
                }
            }

        });
        // Same relays as the ppt listener, except that prepared and error on this fragment also
        // re-check file-video mode and show the overlay through setFileVideo.
        fm_video_screen.setSFPMediaPlayerListener(new JalnorioMediaPlayerCommonFragmentVertical.SFPMediaPlayerListener() {

            // 视频准备完毕
            @Override
            public void onPrepared() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (verticalVideoItemModel != null) {
                            if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                if (BaseConstants.rushLevel && verticalVideoItemModel.isProhibitLearn()) {

                                } else {
                                    setFileVideo();
                                }
                            }
                        }
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "3");
                        }
                        initSmWaterLayout();

                        if (BaseTools.getInstance().mWebView != null) {
                            start();
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(3)");
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerTotalTimeBlock(" + (fm_video_screen.getVideoView().getDuration()) / 1000 + ")");
                        }
                    }
                });
            }

            // 播放器暂停
            @Override
            public void onPause() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "6");
                        }
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(6)");
                        }
                    }
                });
            }

            // 播放器正在播放
            @Override
            public void onPlaying() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "5");
                        }
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(5)");
                        }
                    }
                });
            }

            // 播放器正在缓冲
            @Override
            public void onBuffering() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "4");
                        }
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(4)");
                        }
                    }
                });
            }

            // 播放器缓冲完毕
            @Override
            public void onBufferComplete() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "5");
                        }
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(2)");
                        }
                    }
                });
            }

            // 播放器拖动完成
            @Override
            public void onSeekComplete() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(2)");
                        }
                    }
                });
            }

            // 播放结束
            @Override
            public void onCompletion() {
                commitLearnRecords("complete");
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "7");
                        }
                        LogUtil.e("commitLearnRecords========", "三分屏视频提交学习记录--播放完成" + mCurrentPlaySection.getId());
                        if (BaseTools.getInstance().mWebView != null && currentModel != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(" + 7 + ")");
                        }
                    }
                });
            }

            // 播放器发生错误
            @Override
            public void onError() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (verticalVideoItemModel != null) {
                            if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                if (BaseConstants.rushLevel && verticalVideoItemModel.isProhibitLearn()) {

                                } else {
                                    setFileVideo();
                                }
                            }
                        }
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "2");
                        }
                        if (BaseTools.getInstance().mWebView != null && currentModel != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(2)");
                        }
                    }
                });
            }

            @Override
            public void completestatusOnly() {
                if (mBackState != null) {
                    mBackState.call_complete_statusOnly(getItemID(), "7");
                }
            }

        });


        // Runs when the screen player reports a start time. An empty time becomes "0". The
        // section's total time is set from the screen duration in seconds, and a learn record is
        // added unless the name is empty or equals the fixed title checked here. The start time is
        // then parsed, so it must be an integer string, because Integer.parseInt rejects "12.5".
        fm_video_screen.setSetStartTimeListener(new JalnorioMediaPlayerCommonFragmentVertical.SetStartTime() {
            @Override
            public void setStartTime(String currentTime) {
                if (TextUtils.isEmpty(currentTime)) {
                    currentTime = "0";
                }
                mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);
                if (!TextUtils.isEmpty(mCurrentPlaySection.getName()) && !mCurrentPlaySection.getName().equals("宣传视频")) {
                    LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
                }
                if (mCurrentPlaySection != null) {
                    mCurrentPlaySection.setStartTime(Integer.parseInt(currentTime));

                }

            }
        });


        // Same learn-record step for the ppt fragment; the total time is still read from
        // fm_video_screen's duration.
        fm_video_ppt.setSetStartTimeListener(new JalnorioMediaPlayerCommonFragmentVertical.SetStartTime() {
            @Override
            public void setStartTime(String currentTime) {
                if (TextUtils.isEmpty(currentTime)) {
                    currentTime = "0";
                }
                mCurrentPlaySection.setCourseId(mCurrentPlaySection.getCourseId());
                mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);
                if (!TextUtils.isEmpty(mCurrentPlaySection.getName()) && !mCurrentPlaySection.getName().equals("宣传视频")) {
                    LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
                }
                if (mCurrentPlaySection != null) {
                    mCurrentPlaySection.setStartTime(Integer.parseInt(currentTime));

                }

            }
        });

    }

    /**
     * Places the watermark by pixel margins. In landscape it gets right 220 and top 60. In
     * portrait vertical-full it gets right 40, and its top margin centres it against the main
     * player: screen height 2000 and video height 600 give (2000 - 600) / 2 = 700. In ordinary
     * portrait it gets right 40 and top 30.
     */
    private void initSmWaterLayout() {
        if (isFullScreen()) {
            if (sm_water != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sm_water.getLayoutParams();
                layoutParams.rightMargin = 220;
                layoutParams.topMargin = 60;
                sm_water.setLayoutParams(layoutParams);
            }
        } else {
            if (sm_water != null) {
                if (BaseConstants.isVerticalFull) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sm_water.getLayoutParams();
                    layoutParams.rightMargin = 40;
                    if (isLessonFullScreen) {
                        // The height used is that of whichever fragment is currently main, chosen
                        // by isLessonFullScreen.
                        layoutParams.topMargin = (DisplayUtils.getDpiH(BaseConstants.mainActivity) - fm_video_screen.getVideoHeight()) / 2;
                    } else {
                        layoutParams.topMargin = (DisplayUtils.getDpiH(BaseConstants.mainActivity) - fm_video_ppt.getVideoHeight()) / 2;
                    }
                    sm_water.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sm_water.getLayoutParams();
                    layoutParams.rightMargin = 40;
                    layoutParams.topMargin = 30;
                    sm_water.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * 设置点播水印是否可见/不可见
     */
    public void setVisableWaterMarkText(boolean isVisibility, final String content) {
        if (isVisibility) {
            if (sm_water != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (verticalVideoItemModel != null) {
                            if (!verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                                sm_water.setVisibility(VISIBLE);
                                sm_water.setText(content);
                            }
                        }
                    }
                }, 2000);
            }
        } else {
            if (sm_water != null) {
                sm_water.setVisibility(GONE);
            }
        }
    }

    /**
     * Receives layout mode codes from adjustVideoViewSm and onConfigurationChanged: 1 for ordinary
     * or landscape mode, 2 when returning to portrait in vertical-full mode.
     */
    public interface ToogleScreen {

        void toogle(int type);

    }

    public void setsm_lock(sm_lock smlock_) {
        this.smlock = smlock_;
    }

    /**
     * Receives screen-lock changes from either fragment through the lock callbacks set in
     * initViewWithData.
     */
    public interface sm_lock {
        void sm_lock(boolean lock);
    }

    public sm_lock smlock;


    public void setDanmuHasList() {
        if (fm_video_screen != null) {
            fm_video_screen.setDanmuHasList();
        }
        if (fm_video_ppt != null) {
            fm_video_ppt.setDanmuHasList();
        }
    }

    public VerticalVideoItemModel getVerticalVideoItemModel() {
        return verticalVideoItemModel;

    }

    /**
     * For file-video items ("1") it shows the overlay and back button and starts a repeating
     * report. Any other status, or no model at all, hides both.
     */
    public void setFileVideo() {
        if (verticalVideoItemModel != null) {
            if (verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                // Only one timer is created; later calls reuse it. It first fires after 180000 ms
                // and then every 180000 ms, that is every three minutes, on the Timer's own
                // background thread, sending the same id report as tapping the overlay text.
                if (mFileTimer == null) {
                    mFileTimer = new Timer();
                    mFileTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject();
                                jsonObject.put("id", getItemID());
                            } catch (Exception e) {


                            }
                            VideoConfig.sArchiveRetryEventListener.success(jsonObject, false);
                        }
                    }, 180000, 180000);
                }
                rl_file.setVisibility(VISIBLE);
                if (mIvback != null) {
                    mIvback.setVisibility(VISIBLE);
                }

                // The icon is picked by a substring of the theme colour. The default "#21c761"
                // contains "21c" and selects file_green_orgin; a colour matching none of the
                // substrings leaves the current icon unchanged.
                String temp_color = "";
                if (BaseConstants.THEMECOLOR_STRING.startsWith("#") &&
                        BaseConstants.THEMECOLOR_STRING.length() == 7) {
                    temp_color = BaseConstants.THEMECOLOR_STRING;
                } else {
                    temp_color = "#21c761";
                }

                if (temp_color.contains("0e9")) {
                    iv_file.setImageResource(R.mipmap.file_blue_orgin);
                } else if (temp_color.contains("12a")) {
                    iv_file.setImageResource(R.mipmap.file_green_china);
                } else if (temp_color.contains("21c")) {
                    iv_file.setImageResource(R.mipmap.file_green_orgin);
                } else if (temp_color.contains("509")) {
                    iv_file.setImageResource(R.mipmap.file_blue_china);
                } else if (temp_color.contains("bd1")) {
                    iv_file.setImageResource(R.mipmap.file_red_orgin);
                } else if (temp_color.contains("f01")) {
                    iv_file.setImageResource(R.mipmap.file_red_orgin);
                }

            } else {
                rl_file.setVisibility(GONE);
                if (mIvback != null) {
                    mIvback.setVisibility(GONE);
                }

            }
        } else {
            rl_file.setVisibility(GONE);
            if (mIvback != null) {
                mIvback.setVisibility(GONE);
            }
        }

    }


    /**
     * Only the back button is handled; it leaves full screen or asks the host to go back through
     * fragmentOnKeyDown(true).
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_three_back) {
            fragmentOnKeyDown(true);
        }

    }

    /**
     * File-video overlay views: rl_file is the container shared with both fragments, iv_file its
     * icon, and tv_file3 the tappable text.
     */
    private RelativeLayout rl_file;
    private ImageView iv_file;
    private TextView tv_file1;
    private TextView tv_file2;
    private TextView tv_file3;
    private RelativeLayout rl_ges;

    /**
     * Three-minute report timer; created by setFileVideo and cancelled by cancelTimerAndGoneFile
     * and onDestroy.
     */
    public Timer mFileTimer;


    /**
     * Receives the parsed section list. For "video_video" it resolves both stream URLs and starts
     * two videos. For other types it builds time-keyed slides in imageModelList and starts image
     * mode. Failure codes only show a toast. sfpItemModel must be set before this runs.
     */
    @Override
    public void OnAnalyzeBackBlock(int code, MCServiceResult result,
                                   List modelList) {
        com.jalnorio.wtyvideoplayerkit.utils.LogUtil.e("SDFG", "OnAnalyzeBackBlock   " + sfpItemModel.getType());
        // j is fixed at 0, so only the first section's URLs are set and only it is started.
        if (sfpItemModel.getType().equals("video_video")) {
            if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {
                if (modelList != null && modelList.size() > 0) {
                    int j = 0;
                    this.modelList = modelList;
                    // When the item carries both URL JSONs, each is parsed into M3U8Info and the
                    // first non-null of LD, HD, SD is taken. For example, LD null and HD "h.m3u8"
                    // gives HD. In this branch the section lists are not filled.
                    if (!(TextUtils.isEmpty(sfpItemModel.getVideoURL()) || TextUtils.isEmpty(sfpItemModel.getScreenURL()))) {
                        VideoItemModel videoItemModel = new VideoItemModel();
                        videoItemModel.setM3U8Info(DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, sfpItemModel.getVideoURL()));
                        if (videoItemModel.getM3U8Info().getLD() != null) {
                            this.modelList.get(j).setVideoUrl(videoItemModel.getM3U8Info().getLD());
                        } else if (videoItemModel.getM3U8Info().getHD() != null) {
                            this.modelList.get(j).setVideoUrl(videoItemModel.getM3U8Info().getHD());
                        } else {
                            this.modelList.get(j).setVideoUrl(videoItemModel.getM3U8Info().getSD());
                        }
                        VideoItemModel videoItemModel1 = new VideoItemModel();
                        videoItemModel1.setM3U8Info(
                                DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, sfpItemModel.getScreenURL()));
                        if (videoItemModel1.getM3U8Info().getLD() != null) {
                            this.modelList.get(j).setScreenUrl(videoItemModel1.getM3U8Info().getLD());
                        } else if (videoItemModel1.getM3U8Info().getHD() != null) {
                            this.modelList.get(j).setScreenUrl(videoItemModel1.getM3U8Info().getHD());
                        } else {
                            this.modelList.get(j).setScreenUrl(videoItemModel1.getM3U8Info().getSD());
                        }
                        mcXmlSectionModel.setVideoM3U8Info(DataFactory.getInstanceByJson(com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel.VideoM3U8Info.class,
                                sfpItemModel.getVideoURL()));
                        fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                        startNewVideo(this.modelList.get(j));
                    } else if (!TextUtils.isEmpty(this.modelList.get(j).getVideoUrl())
                            && this.modelList.get(j).getVideoUrl().endsWith("json")) {
                        startNewVideo(this.modelList.get(j));
                    } else {
                        // For network items the path request follows the same YUNPAN/ALI rule as
                        // setData, and the chapter and thumbnail lists are rebuilt from non-parent
                        // sections.
                        if (!isCache) {
                            if (!sfpItemModel.getTranscodeType().equals("1") && !sfpItemModel.isContainType()) {
                                getVideoPaths();
                            } else if (TextUtils.isEmpty(sfpItemModel.getMetaId())) {
                                getVideoPaths();
                            } else {
                                getVideoPaths_Ali();
                            }
                            thumbList.clear();
                            sections.clear();
                            for (MCXmlSectionModel sectionModel : this.modelList) {
                                if (!sectionModel.isParent()) {
                                    childSections.add(sectionModel);
                                    if (!TextUtils.isEmpty(sectionModel.getThumbImage())) {
                                        thumbList.add(sectionModel);
                                    }
                                    if (sectionModel.isChapter) {
                                        sections.add(sectionModel);
                                    }
                                }
                            }
                        } else {
                            thumbList.clear();
                            sections.clear();
                            int index = 0;
                            for (MCXmlSectionModel sectionModel : this.modelList) {
                                if (!sectionModel.isParent()) {
                                    childSections.add(sectionModel);
                                    if (!TextUtils.isEmpty(sectionModel.getThumbImage())) {
                                        thumbList.add(sectionModel);
                                        sectionModel.setThumbImage(thumbPath.get(index));
                                        thumbList.set(index, sectionModel);
                                        index++;
                                    }
                                    if (sectionModel.isChapter) {
                                        sections.add(sectionModel);
                                    }
                                }
                            }
                            this.modelList.get(j).setVideoUrl(videoUrl);
                            this.modelList.get(j).setScreenUrl(screenUrl);
                            startNewVideo(this.modelList.get(j));
                        }
                    }
                    // Tells both fragments whether chapters and thumbnails exist, so their list
                    // buttons can follow.
                    fm_video_screen.setVisibility(sections.size() > 0, thumbList.size() > 0);
                    fm_video_ppt.setVisibility(sections.size() > 0, thumbList.size() > 0);
                } else {
                    fm_video_screen.setVisibility(sections.size() > 0, thumbList.size() > 0);
                    fm_video_ppt.setVisibility(sections.size() > 0, thumbList.size() > 0);
                    if (!(TextUtils.isEmpty(sfpItemModel.getVideoURL()) || TextUtils.isEmpty(sfpItemModel.getScreenURL()))) {
                        VideoItemModel videoItemModel = new VideoItemModel();
                        videoItemModel.setM3U8Info(DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, sfpItemModel.getVideoURL()));
                        if (videoItemModel.getM3U8Info().getLD() != null) {
                            mcXmlSectionModel_base.setVideoUrl(videoItemModel.getM3U8Info().getLD());
                        } else if (videoItemModel.getM3U8Info().getHD() != null) {
                            mcXmlSectionModel_base.setVideoUrl(videoItemModel.getM3U8Info().getHD());
                        } else {
                            mcXmlSectionModel_base.setVideoUrl(videoItemModel.getM3U8Info().getSD());
                        }
                        VideoItemModel videoItemModel1 = new VideoItemModel();
                        videoItemModel1.setM3U8Info(
                                DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, sfpItemModel.getScreenURL()));
                        if (videoItemModel1.getM3U8Info().getLD() != null) {
                            mcXmlSectionModel_base.setScreenUrl(videoItemModel1.getM3U8Info().getLD());
                        } else if (videoItemModel1.getM3U8Info().getHD() != null) {
                            mcXmlSectionModel_base.setScreenUrl(videoItemModel1.getM3U8Info().getHD());
                        } else {
                            mcXmlSectionModel_base.setScreenUrl(videoItemModel1.getM3U8Info().getSD());
                        }
                        mcXmlSectionModel.setVideoM3U8Info(DataFactory.getInstanceByJson(com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel.VideoM3U8Info.class,
                                sfpItemModel.getVideoURL()));
                        mcXmlSectionModel.setScreenM3U8Info(DataFactory.getInstanceByJson(com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel.ScreenM3U8Info.class,
                                sfpItemModel.getScreenURL()));
                        mcXmlSectionModel_base.setVideoM3U8Info(DataFactory.getInstanceByJson(MCXmlSectionModel.VideoM3U8Info.class,
                                sfpItemModel.getVideoURL()));
                        fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                        startNewVideo(mcXmlSectionModel_base);
                    } else {
                        MCToast.show(mContext, "节点信息获取失败,请尝试重新加载");
                    }
                }
            } else if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_EMPTY) {
                MCToast.show(mContext, "节点信息不存在！");
            } else {
                MCToast.show(mContext, "未知错误！");
            }
        } else {
            if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {
                if (modelList != null && modelList.size() > 0) {
                    this.modelList = modelList;
                    int index = 0;
                    if (!isCache) {
                        for (index = 0; index < this.modelList.size(); index++) {
                            if (this.modelList.get(index).file != null) {
                                imageModel = new MCImageSectionModel();
                                imageModel.filePath = this.modelList.get(index).file;
                                imageModel.time = this.modelList.get(index).getTime();
                                imageModelList.add(imageModel);
                            }
                        }
                    } else {
                        for (index = 0; index < this.modelList.size(); index++) {
                            if (this.modelList.get(index).file != null) {
                                imageModel = new MCImageSectionModel();
                                imageModel.filePath = this.modelList.get(index).file;
                                imageModel.time = this.modelList.get(index).getTime();
                                imageModelList.add(imageModel);
                            }
                        }
                        // Cached slides have their paths replaced by the local filePath list by
                        // position, so filePath needs at least as many entries as imageModelList.
                        index = 0;
                        Iterator<MCImageSectionModel> itr = imageModelList.iterator();
                        while (itr.hasNext()) {
                            itr.next().filePath = filePath.get(index);
                            index++;
                        }
                    }
                    // Without both item URLs, a "json" URL on the first section starts image mode
                    // at once. Otherwise the lists are built, and then either the paths are
                    // requested (network) or the stored videoUrl is used to start (cache). With
                    // both URLs present, the item's raw video URL string is set on the first
                    // section unparsed.
                    if (TextUtils.isEmpty(sfpItemModel.getVideoURL()) || TextUtils.isEmpty(sfpItemModel.getScreenURL())) {
                        if (!TextUtils.isEmpty(this.modelList.get(0).getVideoUrl())
                                && this.modelList.get(0).getVideoUrl().endsWith("json")) {
                            startNewVideo_Image(this.modelList.get(0), imageModelList);
                        } else {
                            if (!isCache) {
                                thumbList.clear();
                                sections.clear();
                                for (MCXmlSectionModel sectionModel : this.modelList) {
                                    if (!sectionModel.isParent()) {
                                        childSections.add(sectionModel);
                                        if (!TextUtils.isEmpty(sectionModel.getThumbImage())) {
                                            thumbList.add(sectionModel);
                                        }
                                        if (sectionModel.isChapter) {
                                            sections.add(sectionModel);
                                        }
                                    }
                                }
                            } else {
                                thumbList.clear();
                                sections.clear();
                                index = 0;
                                for (MCXmlSectionModel sectionModel : this.modelList) {
                                    if (!sectionModel.isParent()) {
                                        childSections.add(sectionModel);
                                        if (!TextUtils.isEmpty(sectionModel.getThumbImage())) {
                                            thumbList.add(sectionModel);
                                            sectionModel.setThumbImage(thumbPath.get(index));
                                            thumbList.set(index, sectionModel);
                                            index++;
                                        }
                                        if (sectionModel.isChapter) {
                                            sections.add(sectionModel);
                                        }
                                    }
                                }
                            }

                            if (!isCache) {
                                if (!sfpItemModel.getTranscodeType().equals("1") && !sfpItemModel.isContainType()) {
                                    getVideo_ImagePaths();
                                } else if (TextUtils.isEmpty(sfpItemModel.getMetaId())) {
                                    getVideo_ImagePaths();
                                } else {
                                    getVideo_ImagePaths_Ali();
                                }

                            } else {
                                this.modelList.get(0).setVideoUrl(videoUrl);
                                startNewVideo_Image(this.modelList.get(0), imageModelList);
                            }
                        }
                    } else {
                        this.modelList.get(0).setVideoUrl(sfpItemModel.getVideoURL());
                        startNewVideo_Image(this.modelList.get(0), imageModelList);
                    }
                    // Splits all collected child sections into tempList (chapters) and imageList
                    // (the rest).
                    for (index = 0; index < childSections.size(); index++) {
                        if (childSections.get(index).isChapter) {
                            tempList.add(childSections.get(index));
                        } else {
                            imageList.add(childSections.get(index));
                        }
                    }
                    // In image mode only fm_video_screen receives the chapter and thumbnail flags.
                    fm_video_screen.setVisibility(sections.size() > 0, thumbList.size() > 0);


                } else {
                    MCToast.show(mContext, "没有节点信息");
                }
            } else if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_EMPTY) {
                MCToast.show(mContext, "节点信息不存在！");
            } else {
                MCToast.show(mContext, "未知错误！");
            }
        }
    }


    /**
     * Called after a fragment toggles full screen. Both controllers are hidden, the partner
     * through getBindVideo, then the layout is redone with notification of toogleScreen.
     */
    @Override
    public void afterToggleFullScreen(JalnorioMediaPlayerCommonFragmentVertical jalnorioMediaPlayer) {
        jalnorioMediaPlayer.hideMediaController();
        jalnorioMediaPlayer.getBindVideo().hideMediaController();

        adjustVideoViewSm(true);
    }

    /**
     * Waits 1000 ms before re-laying out, and this path does not notify toogleScreen.
     */
    @Override
    public void configurationChangedFullScreen() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adjustVideoViewSm(false);
            }
        }, 1000);
    }

    /**
     * Lays out for the current orientation. fromChangeScreen true means a user toggle, and only
     * then is toogleScreen notified and, in portrait, are the players re-arranged. Outside
     * vertical-full mode, landscape sizes the root to the whole screen, while portrait resets the
     * watermark to 40/20 px and restores the 16:9 height.
     */
    public void adjustVideoViewSm(boolean fromChangeScreen) {
        if (isFullScreen()) {
            if (toogleScreen != null && fromChangeScreen) {
                toogleScreen.toogle(1);
            }

            if (!BaseConstants.isVerticalFull) {
                if (BaseConstants.isSnapInited) {
                    FloatWindowManager.getInstance().snapToogleScreen(1, true);
                }
                setFullScreen();
            }

        } else {
            if (toogleScreen != null && fromChangeScreen) {
                // In portrait after a toggle, two-video items put ppt as main, while image items
                // put the screen video as main with the ppt image floating.
                if (sfpItemModel.getType().equals("video_video")) {
                    zoomOpera(fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
                } else {
                    zoomOpera1(fm_video_screen, fm_video_screen.getVideoView().getCurrentView(), fm_video_ppt, fm_video_ppt.getImageView());
                }
                if (BaseConstants.isVerticalFull) {
                    toogleScreen.toogle(2);
                } else {
                    toogleScreen.toogle(1);
                }
            }

            if (!BaseConstants.isVerticalFull) {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sm_water.getLayoutParams();
                layoutParams.rightMargin = 40;
                layoutParams.topMargin = 20;
                sm_water.setLayoutParams(layoutParams);

                setVerticalScreen();
            }
        }
    }

    /**
     * Posted to the UI thread: the root takes the full display height and width with a zero top
     * margin. Plain LayoutParams are wrapped in MarginLayoutParams so the margin can be set.
     */
    private void setFullScreen() {
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
                DisplayUtils.getInstance(mContext);
                lp.height = DisplayUtils.getDpiH(mContext);
                DisplayUtils.getInstance(mContext);
                lp.width = DisplayUtils.getDpiW(mContext);
                mRootView.setLayoutParams(lp);
                ViewGroup.MarginLayoutParams marginLayoutParams;
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                } else {
                    marginLayoutParams = new ViewGroup.MarginLayoutParams(lp);
                }


                marginLayoutParams.setMargins(0, AppUtils.dp2px(mContext, 0), 0, 0);

                mRootView.setLayoutParams(marginLayoutParams);
            }
        });


    }

    /**
     * Orientation is re-checked inside the posted task, because it may have changed before the
     * task runs. Height is the system display width × 9 / 16, so 1080 px gives 607. The top margin
     * is the notch height on notched screens and the status-bar height otherwise.
     */
    private void setVerticalScreen() {
        ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
            public void run() {
                if (!isFullScreen()) {
                    if (!BaseConstants.isVerticalFull) {

                        ViewGroup.LayoutParams lp = mRootView.getLayoutParams();
                        lp.height = Resources.getSystem().getDisplayMetrics().widthPixels * 9 / 16;
                        DisplayUtils.getInstance(mContext);
                        lp.width = DisplayUtils.getDpiW(mContext);
                        mRootView.setLayoutParams(lp);
                        ViewGroup.MarginLayoutParams marginLayoutParams;
                        if (lp instanceof ViewGroup.MarginLayoutParams) {
                            marginLayoutParams = (ViewGroup.MarginLayoutParams) lp;
                        } else {
                            marginLayoutParams = new ViewGroup.MarginLayoutParams(lp);
                        }
                        if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                            marginLayoutParams.setMargins(0, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity), 0, 0);
                        } else {
                            marginLayoutParams.setMargins(0, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity), 0, 0);
                        }

                        mRootView.setLayoutParams(marginLayoutParams);
                    }
                }
            }
        });

    }

    /**
     * After a seek, two-video items restart both players, while image items choose the slide for
     * the new progress in milliseconds. It returns with no change when mContext is null or there
     * are no slides, and a single slide is always the one shown.
     */
    @Override
    public void afterSeekTo(int progress) {
        if (sfpItemModel.getType().equals("video_video")) {
            fm_video_screen.start();
            fm_video_ppt.start();
        } else {
            if (mContext == null) {
                return;
            }
            if (imageModelList.size() < 1) {
                return;
            }
            if (imageModelList.size() == 1) {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoaderUtil.showImage((Activity) mContext, fm_video_ppt.getImageView(), imageModelList.get(0).filePath, R.drawable.jalnorio_mediaplayer_default_bg);
                    }
                });
            } else {
                // The first checks compare against slide 1 and the last slide on every pass, so
                // only the interval test depends on i. For example, with times [0, 10000, 20000,
                // 30000] and progress 15000, pass i = 2 matches 10000 < 15000 < 20000, shows slide
                // 1 and sets loaction to 1. A progress exactly equal to an inner start time
                // matches no strict interval, so the shown slide stays.
                for (int i = 1; i < imageModelList.size(); i++) {
                    if (progress < imageModelList.get(1).time) {

                        if (!isNetUrl(imageModelList.get(0).filePath)) {
                            ThreadManager.postTaskToUIHandler(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroy((Activity) mContext)) {
                                        ImageLoaderUtil.showImage((Activity) mContext, fm_video_ppt.getImageView(), imageModelList.get(0).filePath, R.drawable.jalnorio_mediaplayer_default_bg);

                                    }
                                }
                            });
                        } else {
                            ThreadManager.postTaskToUIHandler(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroy((Activity) mContext)) {
                                        ImageLoaderUtil.showImage((Activity) mContext, fm_video_ppt.getImageView(), imageModelList.get(0).filePath, R.drawable.jalnorio_mediaplayer_default_bg);

                                    }
                                }
                            });
                        }
                        // Before the second slide's time the first slide is shown but loaction
                        // becomes 1, which doResult treats like 0.
                        loaction = 1;
                        return;
                    } else if (progress >= imageModelList.get(imageModelList.size() - 1).time) {

                        if (!isNetUrl(imageModelList.get(imageModelList.size() - 1).filePath)) {
                            ThreadManager.postTaskToUIHandler(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroy((Activity) mContext)) {
                                        ImageLoaderUtil.showImage((Activity) mContext, fm_video_ppt.getImageView(), imageModelList.get(imageModelList.size() - 1).filePath, R.drawable.jalnorio_mediaplayer_default_bg);

                                    }
                                }
                            });
                        } else {
                            ThreadManager.postTaskToUIHandler(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroy((Activity) mContext)) {
                                        ImageLoaderUtil.showImage((Activity) mContext, fm_video_ppt.getImageView(), imageModelList.get(imageModelList.size() - 1).filePath, R.drawable.jalnorio_mediaplayer_default_bg);
                                    }
                                }
                            });

                        }
                        loaction = imageModelList.size() - 1;

                        return;
                    } else {
                        if (progress > imageModelList.get(i - 1).time && progress < imageModelList.get(i).time) {
                            if (!isNetUrl(imageModelList.get(i - 1).filePath)) {
                                // A local path is first passed to getLocalBitmap; the image itself
                                // is then loaded on the UI thread like a network one.
                                getLocalBitmap(imageModelList.get(i - 1).filePath);

                                final int finalI = i;
                                ThreadManager.postTaskToUIHandler(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isDestroy((Activity) mContext)) {
                                            ImageLoaderUtil.showImage((Activity) mContext, fm_video_ppt.getImageView(), imageModelList.get(finalI - 1).filePath, R.drawable.jalnorio_mediaplayer_default_bg);
                                        }
                                    }
                                });
                            } else {

                                final int finalI = i;
                                ThreadManager.postTaskToUIHandler(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isDestroy((Activity) mContext)) {
                                            ImageLoaderUtil.showImage((Activity) mContext, fm_video_ppt.getImageView(), imageModelList.get(finalI - 1).filePath, R.drawable.jalnorio_mediaplayer_default_bg);
                                        }
                                    }
                                });
                            }
                            loaction = i - 1;
                            return;
                        }
                    }
                }
            }


        }

    }

    /**
     * 判断Activity是否Destroy
     *
     * @return true:已销毁    false:没有销毁
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Swaps the main and floating players. When the screen fragment is main, ppt becomes main
     * again; otherwise screen becomes main. The overload is chosen by item type: two videos use
     * zoomOpera, image items use zoomOpera1. isLessonFullScreen is flipped to match, and the
     * watermark is repositioned for the new main player.
     */
    @Override
    public void playNext() {

        if (isLessonFullScreen) {
            if (sfpItemModel != null && sfpItemModel.getType().equals("video_video")) {
                zoomOpera(fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
            } else {
                zoomOpera1(fm_video_ppt, fm_video_ppt.getImageView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
            }

            isLessonFullScreen = false;
        } else {
            if (sfpItemModel != null && sfpItemModel.getType().equals("video_video")) {
                zoomOpera(fm_video_screen, fm_video_screen.getVideoView().getCurrentView(), fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView());
            } else {
                zoomOpera1(fm_video_screen, fm_video_screen.getVideoView().getCurrentView(), fm_video_ppt, fm_video_ppt.getImageView());
            }
            isLessonFullScreen = true;
        }

        initSmWaterLayout();
    }


    /**
     * Initial role setup before layout: ppt is the controller-bearing main player, and the screen
     * view is draggable, without a controller, and in front.
     */
    private void changeDoubleVideo() {
        fm_video_screen.hideSubView();
        fm_video_screen.hideMediaController();
        fm_video_screen.setControlShow(false);
        fm_video_screen.setCanDrag(true);
        fm_video_screen.getView().bringToFront();
        fm_video_ppt.showMediaController();
        fm_video_ppt.setControlShow(true);
        fm_video_ppt.setCanDrag(false);
    }

    /**
     * Runs once playback starts. The item's seek time, in seconds and possibly fractional, is
     * applied in milliseconds: "12.5" becomes 12500. The players are then arranged with ppt as
     * main, and the back-key handler is re-enabled.
     */
    @Override
    public void startedVideo() {
        if (sfpItemModel != null) {
            if (!TextUtils.isEmpty(sfpItemModel.getSeekTime())) {
                seekTo((int) (Double.parseDouble(sfpItemModel.getSeekTime()) * 1000));
            }
        }
        if (sfpItemModel != null && sfpItemModel.getType().equals("video_video")) {
            zoomOpera(fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
        } else {
            zoomOpera_First(fm_video_ppt, fm_video_ppt.getImageView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
        }

        if (BaseTools.getInstance().keyBackEventHandler != null) {
            //启用返回键监听
            BaseTools.getInstance().keyBackEventHandler.setOnKeyDown();
        }
    }

    /**
     * First arrangement for image mode; the method has the same skeleton as the other zoomOpera
     * methods. The first fragment is removed, made full-width (match-parent centred in landscape;
     * portrait width × screen height in vertical-full, else width × width × 9/16, e.g. 1080 →
     * 607), then re-added. The second fragment is then removed and re-added as the floating
     * window. Removing and re-adding puts each view last among its siblings, so the floating one
     * draws on top.
     */
    private void zoomOpera_First(JalnorioMediaPlayerCommonFragmentVertical jalnorioMediaPlayerSmall, ImageView small, JalnorioMediaPlayerCommonFragmentVertical jalnorioMediaPlayerLarge, SurfaceView surfaceView) {
        if (jalnorioMediaPlayerSmall == null) {
            return;
        }
        if (jalnorioMediaPlayerSmall.getView() == null) {
            return;
        }
        // Layout params survive removeView, so they can be read and edited after the view is
        // detached.
        RelativeLayout rootView = (RelativeLayout) jalnorioMediaPlayerSmall.getView().getParent();
        rootView.removeView(jalnorioMediaPlayerSmall.getView());
        RelativeLayout.LayoutParams layoutParamsSmall = (RelativeLayout.LayoutParams) jalnorioMediaPlayerSmall.getView().getLayoutParams();
        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            layoutParamsSmall = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParamsSmall.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        } else {
            if (BaseConstants.isVerticalFull) {
                layoutParamsSmall.height = DisplayUtils.getDpiH(mContext);
            } else {
                layoutParamsSmall.height = (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0);

            }
            layoutParamsSmall.width = DisplayUtils.getDpiW(mContext);
            layoutParamsSmall.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }

        layoutParamsSmall.leftMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
        layoutParamsSmall.topMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
        layoutParamsSmall.rightMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
        layoutParamsSmall.bottomMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));

        // The ppt image is resized to the main area, while the main fragment's surface is sized
        // with (false, 0, 0).
        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams = small.getLayoutParams();
            layoutParams.height = DisplayUtils.getDpiH(mContext);
            layoutParams.width = DisplayUtils.getDpiW(mContext);

            small.setLayoutParams(layoutParams);
            jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false,
                    0, 0);
        } else {
            if (BaseConstants.isVerticalFull) {
                ViewGroup.LayoutParams layoutParams = small.getLayoutParams();
                layoutParams.height = (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0);
                layoutParams.width = DisplayUtils.getDpiW(mContext);
                small.setLayoutParams(layoutParams);
                jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false,
                        0, 0);
            } else {
                jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false, 0, 0);

            }

        }
        small.bringToFront();

        jalnorioMediaPlayerSmall.getView().setLayoutParams(layoutParamsSmall);
        jalnorioMediaPlayerSmall.setControlShow(true);
        jalnorioMediaPlayerSmall.setCanDrag(false);
        jalnorioMediaPlayerSmall.bringMediaControlToFront();
        jalnorioMediaPlayerSmall.toFrontForImage();
        jalnorioMediaPlayerSmall.setIbBigplayVisible(true);
        jalnorioMediaPlayerSmall.setRlRootViewVisible(true);
        jalnorioMediaPlayerSmall.setChapterAndSectionNameVisable();

        rootView.addView(jalnorioMediaPlayerSmall.getView());
        rootView.removeView(jalnorioMediaPlayerLarge.getView());

        // Floating size: 180 × 110 dp in landscape or vertical-full portrait, otherwise 135 × 76
        // dp, matched by the surface size given to the video view.
        RelativeLayout.LayoutParams layoutParamsLarge;

        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            layoutParamsLarge = new
                    RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                    (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
            jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                    (int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                    (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
        } else {
            if (BaseConstants.isVerticalFull) {
                layoutParamsLarge = new
                        RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
                jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                        (int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
            } else {
                layoutParamsLarge = new
                        RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_135_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_76_dp)));
                jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                        (int) (getResources().getDimension(R.dimen.mooc_135_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_76_dp)));
            }
        }

        // Floating left margin: screens 1920 px or wider use width − 700. Portrait uses width −
        // 380 with a 15 dp top, e.g. 1080 → 700. Vertical-full portrait uses width − 500 with a
        // top of (height − main height) / 2 − 150 dp. Landscape uses width − 400.
        if (DisplayUtils.getScreenWidth(ContextUtils.getContext(mContext)) >= 1920) {
            layoutParamsLarge.setMargins(DisplayUtils.getScreenWidth(mContext) - 700, 0, 0, 0);
        } else if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {

            int rightMarg = DisplayUtils.getScreenWidth(mContext) - 380;
            if (!BaseConstants.isVerticalFull) {
                layoutParamsLarge.setMargins(rightMarg, (int) (getResources().getDimension(R.dimen.mooc_15_dp)), 0, 0);
            } else {
                layoutParamsLarge.setMargins(DisplayUtils.getDpiW(BaseConstants.mainActivity) - 500, (DisplayUtils.getDpiH(BaseConstants.mainActivity) - jalnorioMediaPlayerSmall.getVideoHeight()) / 2 - DisplayUtil.dip2px(BaseConstants.mainActivity, 150), 0, 0);
            }

        } else {
            layoutParamsLarge.setMargins(DisplayUtils.getScreenWidth(mContext) - 400, 0, 0, 0);
        }

        // The floating surface is put on top, as a media overlay with a transparent format, so it
        // shows above the main player's surface.
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

        jalnorioMediaPlayerLarge.getView().setLayoutParams(layoutParamsLarge);
        jalnorioMediaPlayerLarge.hideMediaController();
        jalnorioMediaPlayerLarge.hideSubView();
        jalnorioMediaPlayerLarge.hideEtBarrageInput();
        jalnorioMediaPlayerLarge.setIbBigplayVisible(false);
        jalnorioMediaPlayerLarge.setRlRootViewVisible(false);
        jalnorioMediaPlayerLarge.hideVerticalImage();
        jalnorioMediaPlayerLarge.hideBackOrForward();
        jalnorioMediaPlayerLarge.setChapterAndSectionNameVisable();
        jalnorioMediaPlayerLarge.hideBackAndFeedBack();
        jalnorioMediaPlayerLarge.setControlShow(false);
        jalnorioMediaPlayerLarge.setCanDrag(true);

        rootView.addView(jalnorioMediaPlayerLarge.getView());
        jalnorioMediaPlayerLarge.setTvName();
        jalnorioMediaPlayerLarge.setDanmakuViewPosition();

        jalnorioMediaPlayerSmall.setZoomOperaView();

        jalnorioMediaPlayerSmall.setThreeType(true);
        jalnorioMediaPlayerLarge.setThreeType(false);
        // When sequential learning disallows study, only the main player shows the allow-learn
        // overlay.
        if (BaseConstants.sequentialLearn) {
            if (BaseConstants.allowLearn.equals("0")) {
                jalnorioMediaPlayerSmall.showRlAllowLearn(true);
                jalnorioMediaPlayerLarge.showRlAllowLearn(false);
            }
        }
        // The back and feedback buttons, subtitles and gesture hint are raised last so the
        // re-added player views do not cover them.
        mIvback.bringToFront();
        ivfeedback.bringToFront();
        subtitleView.bringToFront();
        rl_ges.bringToFront();

    }

    /**
     * Overload used when an image player becomes main and a video floats. It follows the
     * zoomOpera_First skeleton, but in landscape the floating left margin is width − 500. In
     * portrait the image height is always width × 9/16.
     */
    private void zoomOpera1(JalnorioMediaPlayerCommonFragmentVertical jalnorioMediaPlayerSmall, ImageView small, JalnorioMediaPlayerCommonFragmentVertical jalnorioMediaPlayerLarge, SurfaceView surfaceView) {

        if (jalnorioMediaPlayerSmall == null) {
            return;
        }
        if (jalnorioMediaPlayerSmall.getView() == null) {
            return;
        }

        RelativeLayout rootView = (RelativeLayout) jalnorioMediaPlayerSmall.getView().getParent();
        rootView.removeView(jalnorioMediaPlayerSmall.getView());
        RelativeLayout.LayoutParams layoutParamsSmall = (RelativeLayout.LayoutParams) jalnorioMediaPlayerSmall.getView().getLayoutParams();
        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            layoutParamsSmall = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParamsSmall.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else {
            if (BaseConstants.isVerticalFull) {
                layoutParamsSmall.height = DisplayUtils.getDpiH(mContext);
            } else {
                layoutParamsSmall.height = (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0);
            }
            layoutParamsSmall.width = DisplayUtils.getDpiW(mContext);

            layoutParamsSmall.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }

        layoutParamsSmall.leftMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
        layoutParamsSmall.topMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
        layoutParamsSmall.rightMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
        layoutParamsSmall.bottomMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));

        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {

            ViewGroup.LayoutParams layoutParams = small.getLayoutParams();
            layoutParams.height = DisplayUtils.getDpiH(mContext);
            layoutParams.width = DisplayUtils.getDpiW(mContext);
            small.setLayoutParams(layoutParams);

            jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false,
                    0, 0);
        } else {
            if (BaseConstants.isVerticalFull) {

                ViewGroup.LayoutParams layoutParams = small.getLayoutParams();
                layoutParams.height = (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0);
                layoutParams.width = DisplayUtils.getDpiW(mContext);
                small.setLayoutParams(layoutParams);

                jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false,
                        0, 0);


            } else {
                ViewGroup.LayoutParams layoutParams = small.getLayoutParams();
                layoutParams.height = (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0);
                layoutParams.width = DisplayUtils.getDpiW(mContext);
                small.setLayoutParams(layoutParams);
                jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false,
                        0, 0);
            }
        }

        small.bringToFront();

        jalnorioMediaPlayerSmall.getView().setLayoutParams(layoutParamsSmall);
        jalnorioMediaPlayerSmall.setControlShow(true);
        jalnorioMediaPlayerSmall.setCanDrag(false);
        jalnorioMediaPlayerSmall.bringMediaControlToFront();
        jalnorioMediaPlayerSmall.toFrontForImage();
        jalnorioMediaPlayerSmall.setIbBigplayVisible(true);
        jalnorioMediaPlayerSmall.setRlRootViewVisible(true);
        jalnorioMediaPlayerSmall.setChapterAndSectionNameVisable();

        rootView.addView(jalnorioMediaPlayerSmall.getView());
        rootView.removeView(jalnorioMediaPlayerLarge.getView());

        RelativeLayout.LayoutParams layoutParamsLarge;

        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            layoutParamsLarge = new
                    RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                    (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
            jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                    (int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                    (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
        } else {
            if (BaseConstants.isVerticalFull) {
                layoutParamsLarge = new
                        RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
                jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                        (int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
            } else {
                layoutParamsLarge = new
                        RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_135_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_76_dp)));
                jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                        (int) (getResources().getDimension(R.dimen.mooc_135_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_76_dp)));

            }
        }

        if (DisplayUtils.getScreenWidth(ContextUtils.getContext(mContext)) >= 1920) {
            layoutParamsLarge.setMargins(DisplayUtils.getScreenWidth(mContext) - 700, 0, 0, 0);
        } else if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {

            int rightMarg = DisplayUtils.getScreenWidth(mContext) - 380;
            if (!BaseConstants.isVerticalFull) {
                layoutParamsLarge.setMargins(rightMarg, (int) (getResources().getDimension(R.dimen.mooc_15_dp)), 0, 0);
            } else {
                layoutParamsLarge.setMargins(DisplayUtils.getDpiW(BaseConstants.mainActivity) - 500, (DisplayUtils.getDpiH(BaseConstants.mainActivity) - jalnorioMediaPlayerSmall.getVideoHeight()) / 2 - DisplayUtil.dip2px(BaseConstants.mainActivity, 150), 0, 0);
            }
        } else {
            layoutParamsLarge.setMargins(DisplayUtils.getScreenWidth(mContext) - 500, 0, 0, 0);
        }

        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

        jalnorioMediaPlayerLarge.getView().setLayoutParams(layoutParamsLarge);
        jalnorioMediaPlayerLarge.hideMediaController();
        jalnorioMediaPlayerLarge.hideSubView();
        jalnorioMediaPlayerLarge.hideEtBarrageInput();
        jalnorioMediaPlayerLarge.setIbBigplayVisible(false);
        jalnorioMediaPlayerLarge.setRlRootViewVisible(false);
        jalnorioMediaPlayerLarge.hideVerticalImage();
        jalnorioMediaPlayerLarge.hideBackOrForward();
        jalnorioMediaPlayerLarge.setChapterAndSectionNameVisable();
        jalnorioMediaPlayerLarge.hideBackAndFeedBack();
        jalnorioMediaPlayerLarge.setControlShow(false);
        jalnorioMediaPlayerLarge.setCanDrag(true);
        rootView.addView(jalnorioMediaPlayerLarge.getView());
        jalnorioMediaPlayerLarge.setTvName();
        jalnorioMediaPlayerLarge.setDanmakuViewPosition();
        jalnorioMediaPlayerSmall.setZoomOperaView();

        jalnorioMediaPlayerSmall.setThreeType(true);
        jalnorioMediaPlayerLarge.setThreeType(false);
        if (BaseConstants.sequentialLearn) {
            if (BaseConstants.allowLearn.equals("0")) {
                jalnorioMediaPlayerSmall.showRlAllowLearn(true);
                jalnorioMediaPlayerLarge.showRlAllowLearn(false);
            }
        }
        mIvback.bringToFront();
        ivfeedback.bringToFront();
        subtitleView.bringToFront();
        rl_ges.bringToFront();

    }

    /**
     * Overload used when a video becomes main and the ppt image floats. The main surface is taken
     * off the top layer, and the floating fragment's image is resized to the floating size (180 ×
     * 110 dp or 135 × 76 dp) before being re-added on top.
     */
    private void zoomOpera1(JalnorioMediaPlayerCommonFragmentVertical jalnorioMediaPlayerSmall, SurfaceView surfaceSmall, JalnorioMediaPlayerCommonFragmentVertical jalnorioMediaPlayerLarge, ImageView large) {

        if (jalnorioMediaPlayerSmall == null) {
            return;
        }
        if (jalnorioMediaPlayerSmall.getView() == null) {
            return;
        }

        RelativeLayout rootView = (RelativeLayout) jalnorioMediaPlayerSmall.getView().getParent();
        rootView.removeView(jalnorioMediaPlayerSmall.getView());
        RelativeLayout.LayoutParams layoutParamsSmall = (RelativeLayout.LayoutParams) jalnorioMediaPlayerSmall.getView().getLayoutParams();
        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            layoutParamsSmall = new
                    RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParamsSmall.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        } else {
            if (BaseConstants.isVerticalFull) {
                layoutParamsSmall.height = DisplayUtils.getDpiH(mContext);
            } else {
                layoutParamsSmall.height = (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0);
            }
            layoutParamsSmall.width = DisplayUtils.getDpiW(mContext);

            layoutParamsSmall.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }

        layoutParamsSmall.leftMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
        layoutParamsSmall.topMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
        layoutParamsSmall.rightMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
        layoutParamsSmall.bottomMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));

        // Clearing the top and overlay flags lets the floating image and the overlays draw above
        // this surface.
        surfaceSmall.setZOrderOnTop(false);
        surfaceSmall.setZOrderMediaOverlay(false);
        surfaceSmall.getHolder().setFormat(PixelFormat.TRANSPARENT);
        jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false, 0, 0);

        jalnorioMediaPlayerSmall.getView().setLayoutParams(layoutParamsSmall);
        jalnorioMediaPlayerSmall.setChapterAndSectionNameVisable();
        jalnorioMediaPlayerSmall.setIbBigplayVisible(true);
        jalnorioMediaPlayerSmall.setRlRootViewVisible(true);
        jalnorioMediaPlayerSmall.setControlShow(true);
        jalnorioMediaPlayerSmall.setCanDrag(false);

        rootView.addView(jalnorioMediaPlayerSmall.getView());
        rootView.removeView(jalnorioMediaPlayerLarge.getView());

        RelativeLayout.LayoutParams layoutParamsLarge;

        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams layoutParams1 = large.getLayoutParams();
            layoutParams1.height = (int) (getResources().getDimension(R.dimen.mooc_110_dp));
            layoutParams1.width = (int) (getResources().getDimension(R.dimen.mooc_180_dp));
            large.setLayoutParams(layoutParams1);
            layoutParamsLarge = new
                    RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                    (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
            jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                    (int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                    (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
        } else {
            if (BaseConstants.isVerticalFull) {
                layoutParamsLarge = new
                        RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
                jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                        (int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
                ViewGroup.LayoutParams layoutParams1 = large.getLayoutParams();
                layoutParams1.height = (int) (getResources().getDimension(R.dimen.mooc_110_dp));
                layoutParams1.width = (int) (getResources().getDimension(R.dimen.mooc_180_dp));
                large.setLayoutParams(layoutParams1);
            } else {
                ViewGroup.LayoutParams layoutParams1 = large.getLayoutParams();
                layoutParams1.height = (int) (getResources().getDimension(R.dimen.mooc_76_dp));
                layoutParams1.width = (int) (getResources().getDimension(R.dimen.mooc_135_dp));
                large.setLayoutParams(layoutParams1);
                layoutParamsLarge = new
                        RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_135_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_76_dp)));
                jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                        (int) (getResources().getDimension(R.dimen.mooc_135_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_76_dp)));

            }
        }

        if (DisplayUtils.getScreenWidth(mContext) >= 1920) {
            layoutParamsLarge.setMargins(DisplayUtils.getScreenWidth(mContext) - 700, 0, 0, 0);
        } else if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {

            int rightMarg = DisplayUtils.getScreenWidth(mContext) - 380;
            if (!BaseConstants.isVerticalFull) {
                layoutParamsLarge.setMargins(rightMarg, (int) (getResources().getDimension(R.dimen.mooc_15_dp)), 0, 0);
            } else {
                layoutParamsLarge.setMargins(DisplayUtils.getDpiW(BaseConstants.mainActivity) - 500, (DisplayUtils.getDpiH(BaseConstants.mainActivity) - jalnorioMediaPlayerSmall.getVideoHeight()) / 2 - DisplayUtil.dip2px(BaseConstants.mainActivity, 150), 0, 0);
            }
        } else {
            layoutParamsLarge.setMargins(DisplayUtils.getScreenWidth(mContext) - 500, 0, 0, 0);
        }

        jalnorioMediaPlayerLarge.getView().setLayoutParams(layoutParamsLarge);
        jalnorioMediaPlayerLarge.hideMediaController();
        jalnorioMediaPlayerLarge.setControlShow(false);
        jalnorioMediaPlayerLarge.setCanDrag(true);
        jalnorioMediaPlayerLarge.bringMediaControlToFront();
        jalnorioMediaPlayerLarge.toFrontForImage();
        jalnorioMediaPlayerLarge.hideSubView();
        jalnorioMediaPlayerLarge.hideEtBarrageInput();
        jalnorioMediaPlayerLarge.setIbBigplayVisible(false);
        jalnorioMediaPlayerLarge.setRlRootViewVisible(false);
        jalnorioMediaPlayerLarge.hideVerticalImage();
        jalnorioMediaPlayerLarge.hideBackOrForward();
        jalnorioMediaPlayerLarge.setChapterAndSectionNameVisable();
        jalnorioMediaPlayerLarge.hideBackAndFeedBack();
        rootView.addView(jalnorioMediaPlayerLarge.getView());
        jalnorioMediaPlayerLarge.setTvName();
        jalnorioMediaPlayerLarge.setDanmakuViewPosition();
        jalnorioMediaPlayerSmall.setZoomOperaView();

        jalnorioMediaPlayerSmall.setThreeType(true);
        jalnorioMediaPlayerLarge.setThreeType(false);
        if (BaseConstants.sequentialLearn) {
            if (BaseConstants.allowLearn.equals("0")) {
                jalnorioMediaPlayerSmall.showRlAllowLearn(true);
                jalnorioMediaPlayerLarge.showRlAllowLearn(false);
            }
        }
        mIvback.bringToFront();
        ivfeedback.bringToFront();
        subtitleView.bringToFront();
        rl_ges.bringToFront();

    }

    /**
     * Two-video arrangement. The method does nothing unless the first fragment's view is attached.
     * Its main surface is taken off the top layer, and in vertical-full portrait it is sized to
     * width × 9/16 in height. The second surface becomes the top media overlay in a floating
     * window sized and placed like the others, with a landscape left margin of width − 400, and
     * the watermark is raised last.
     */
    private void zoomOpera(JalnorioMediaPlayerCommonFragmentVertical jalnorioMediaPlayerSmall, SurfaceView surfaceSmall, JalnorioMediaPlayerCommonFragmentVertical jalnorioMediaPlayerLarge, SurfaceView surfaceLarge) {

        if (jalnorioMediaPlayerSmall == null) {
            return;
        }
        if (jalnorioMediaPlayerSmall.getView() == null) {
            return;
        }
        if (jalnorioMediaPlayerSmall.getView().getParent() != null) {
            RelativeLayout rootView = (RelativeLayout) jalnorioMediaPlayerSmall.getView().getParent();
            rootView.removeView(jalnorioMediaPlayerSmall.getView());
            RelativeLayout.LayoutParams layoutParamsSmall = (RelativeLayout.LayoutParams) jalnorioMediaPlayerSmall.getView().getLayoutParams();
            if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                layoutParamsSmall = new
                        RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParamsSmall.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            } else {
                if (BaseConstants.isVerticalFull) {
                    layoutParamsSmall.height = DisplayUtils.getDpiH(mContext);
                } else {
                    layoutParamsSmall.height = (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0);
                }
                layoutParamsSmall.width = DisplayUtils.getDpiW(mContext);
                layoutParamsSmall.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            }

            layoutParamsSmall.leftMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
            layoutParamsSmall.topMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
            layoutParamsSmall.rightMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
            layoutParamsSmall.bottomMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));

            surfaceSmall.setZOrderOnTop(false);
            surfaceSmall.getHolder().setFormat(PixelFormat.TRANSPARENT);

            if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false,
                        0, 0);


            } else {

                if (BaseConstants.isVerticalFull) {
                    jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false,
                            0, (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0));
                } else {
                    jalnorioMediaPlayerSmall.getVideoView().setSurfaceViewSize(false, 0, 0);
                }

            }

            jalnorioMediaPlayerSmall.getView().setLayoutParams(layoutParamsSmall);
            jalnorioMediaPlayerSmall.showSubView();
            jalnorioMediaPlayerSmall.setIbBigplayVisible(true);
            jalnorioMediaPlayerSmall.setRlRootViewVisible(true);
            jalnorioMediaPlayerSmall.setControlShow(true);
            jalnorioMediaPlayerSmall.hideMediaController();
            jalnorioMediaPlayerSmall.bringMediaControlToFront();
            jalnorioMediaPlayerSmall.setChapterAndSectionNameVisable();
            jalnorioMediaPlayerSmall.setCanDrag(false);

            rootView.addView(jalnorioMediaPlayerSmall.getView());
            rootView.removeView(jalnorioMediaPlayerLarge.getView());

            RelativeLayout.LayoutParams layoutParamsLarge;

            if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                layoutParamsLarge = new
                        RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
                jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                        (int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                        (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
            } else {
                if (BaseConstants.isVerticalFull) {
                    layoutParamsLarge = new
                            RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                            (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
                    jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                            (int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                            (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
                } else {
                    layoutParamsLarge = new
                            RelativeLayout.LayoutParams((int) (getResources().getDimension(R.dimen.mooc_135_dp)),
                            (int) (getResources().getDimension(R.dimen.mooc_76_dp)));
                    jalnorioMediaPlayerLarge.getVideoView().setSurfaceViewSize(true,
                            (int) (getResources().getDimension(R.dimen.mooc_135_dp)),
                            (int) (getResources().getDimension(R.dimen.mooc_76_dp)));

                }
            }
            if (DisplayUtils.getScreenWidth(mContext) >= 1920) {
                layoutParamsLarge.setMargins(DisplayUtils.getScreenWidth(mContext) - 700, 0, 0, 0);
            } else if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT) {

                int rightMarg = DisplayUtils.getScreenWidth(mContext) - 380;
                if (!BaseConstants.isVerticalFull) {
                    layoutParamsLarge.setMargins(rightMarg, (int) (getResources().getDimension(R.dimen.mooc_15_dp)), 0, 0);
                } else {
                    layoutParamsLarge.setMargins(DisplayUtils.getDpiW(BaseConstants.mainActivity) - 500, (DisplayUtils.getDpiH(BaseConstants.mainActivity) - jalnorioMediaPlayerSmall.getVideoHeight()) / 2 - DisplayUtil.dip2px(BaseConstants.mainActivity, 150), 0, 0);
                }

            } else {
                layoutParamsLarge.setMargins(DisplayUtils.getScreenWidth(mContext) - 400, 0, 0, 0);
            }

            surfaceLarge.setZOrderOnTop(true);
            surfaceLarge.setZOrderMediaOverlay(true);
            surfaceLarge.getHolder().setFormat(PixelFormat.TRANSPARENT);

            jalnorioMediaPlayerLarge.getView().setLayoutParams(layoutParamsLarge);
            jalnorioMediaPlayerLarge.bringMediaControlToFront();
            jalnorioMediaPlayerLarge.hideSubView();
            jalnorioMediaPlayerLarge.hideEtBarrageInput();
            jalnorioMediaPlayerLarge.setIbBigplayVisible(false);
            jalnorioMediaPlayerLarge.setRlRootViewVisible(false);
            jalnorioMediaPlayerLarge.hideVerticalImage();
            jalnorioMediaPlayerLarge.hideBackOrForward();
            jalnorioMediaPlayerLarge.setChapterAndSectionNameVisable();
            jalnorioMediaPlayerLarge.hideBackAndFeedBack();
            jalnorioMediaPlayerLarge.setControlShow(false);
            jalnorioMediaPlayerLarge.setCanDrag(true);


            rootView.addView(jalnorioMediaPlayerLarge.getView());

            jalnorioMediaPlayerLarge.setTvName();

            jalnorioMediaPlayerLarge.setDanmakuViewPosition();

            jalnorioMediaPlayerSmall.setZoomOperaView();

            jalnorioMediaPlayerSmall.setThreeType(true);
            jalnorioMediaPlayerLarge.setThreeType(false);
            if (BaseConstants.sequentialLearn) {
                if (BaseConstants.allowLearn.equals("0")) {
                    jalnorioMediaPlayerSmall.showRlAllowLearn(true);
                    jalnorioMediaPlayerLarge.showRlAllowLearn(false);
                }
            }
            mIvback.bringToFront();
            ivfeedback.bringToFront();
            subtitleView.bringToFront();
            rl_ges.bringToFront();
            sm_water.bringToFront();
        }
    }

    /**
     * Initial sizing of both fragment views. In landscape, ppt fills the display and screen is 180
     * × 110 dp at top 0. In portrait, ppt is width × width × 9/16 at the top and screen is 135 ×
     * 76 dp 15 dp down. Screen's left margin uses width − 700, − 380 or − 500 by width and
     * orientation, and ppt's margins are all zeroed.
     */
    public void adjustVideoView() {

        int screenHeightForPpt = DisplayUtils.getDpiH(mContext);
        int screenWidthForPpt = DisplayUtils.getDpiW(mContext);
        RelativeLayout.LayoutParams layoutParamsForPpt;
        RelativeLayout.LayoutParams layoutParamsForScreen;
        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            layoutParamsForPpt = (RelativeLayout.LayoutParams) fm_video_ppt.getView().getLayoutParams();
            layoutParamsForScreen = (RelativeLayout.LayoutParams) fm_video_screen.getView().getLayoutParams();
            layoutParamsForPpt.width = screenWidthForPpt;
            layoutParamsForPpt.height = screenHeightForPpt;
            layoutParamsForScreen.height = (int) (getResources().getDimension(R.dimen.mooc_110_dp));
            layoutParamsForScreen.width = (int) (getResources().getDimension(R.dimen.mooc_180_dp));
            layoutParamsForScreen.topMargin = (int) (getResources().getDimension(R.dimen.mooc_0_dp));
            fm_video_ppt.getVideoView().setSurfaceViewSize(false,
                    0, 0);
            fm_video_screen.getVideoView().setSurfaceViewSize(true,
                    (int) (getResources().getDimension(R.dimen.mooc_180_dp)),
                    (int) (getResources().getDimension(R.dimen.mooc_110_dp)));
        } else {

            layoutParamsForPpt = (RelativeLayout.LayoutParams) fm_video_ppt.getView().getLayoutParams();
            layoutParamsForScreen = (RelativeLayout.LayoutParams) fm_video_screen.getView().getLayoutParams();
            layoutParamsForPpt.width = screenWidthForPpt;
            layoutParamsForPpt.height = (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0);
            layoutParamsForPpt.leftMargin = 0;
            layoutParamsForPpt.topMargin = 0;
            layoutParamsForPpt.rightMargin = 0;
            layoutParamsForPpt.bottomMargin = 0;
            layoutParamsForScreen.height = (int) (getResources().getDimension(R.dimen.mooc_76_dp));
            layoutParamsForScreen.width = (int) (getResources().getDimension(R.dimen.mooc_135_dp));
            layoutParamsForScreen.topMargin = (int) (getResources().getDimension(R.dimen.mooc_15_dp));
            layoutParamsForPpt.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            if (BaseConstants.isVerticalFull) {
                fm_video_ppt.getVideoView().setSurfaceViewSize(false,
                        0, (int) (DisplayUtils.getDpiW(mContext) * 9.0 / 16.0));
            } else {
                fm_video_ppt.getVideoView().setSurfaceViewSize(false, 0, 0);
            }
            fm_video_screen.getVideoView().setSurfaceViewSize(true,
                    (int) (getResources().getDimension(R.dimen.mooc_135_dp)),
                    (int) (getResources().getDimension(R.dimen.mooc_76_dp)));
        }

        if (DisplayUtils.getScreenWidth(mContext) >= 1920) {
            layoutParamsForScreen.leftMargin = (DisplayUtils.getScreenWidth(mContext) - 700);
        } else if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            layoutParamsForScreen.leftMargin = (DisplayUtils.getScreenWidth(mContext) - 380);
        } else {
            layoutParamsForScreen.leftMargin = (DisplayUtils.getScreenWidth(mContext) - 500);
        }

        layoutParamsForPpt.leftMargin = 0;
        layoutParamsForPpt.topMargin = 0;
        layoutParamsForPpt.rightMargin = 0;
        layoutParamsForPpt.bottomMargin = 0;

        fm_video_ppt.getView().setLayoutParams(layoutParamsForPpt);
        fm_video_screen.getView().setLayoutParams(layoutParamsForScreen);
    }


    /**
     * Full screen means only that fm_video_screen's Activity is in landscape; it is false whenever
     * that fragment is null.
     */
    public boolean isFullScreen() {
        boolean isVideoFullScreen = false;
        if (fm_video_screen != null) {
            if (ContextUtils.getContext(fm_video_screen.getActivity()).getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                isVideoFullScreen = true;
            }
        }
        return isVideoFullScreen;
    }

    public void setToogleScreen(ToogleScreen toogleScreen) {
        this.toogleScreen = toogleScreen;
    }

    public void setOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Re-lays out after rotation. Popups are closed because they were sized for the old
     * orientation, and the orientation listener is told before anything else. Nothing further
     * happens without an item. Otherwise the first landscape opening shows the gesture hint for
     * 5000 ms and saves the flag so it shows once. The root, subtitle margin and player
     * arrangement are then rebuilt for the current roles.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismissPopWindow();
        sm_water.bringToFront();
        mIvback.bringToFront();
        if (screenOrientation != null) {
            screenOrientation.orientationChange(isFullScreen());
        }

        if(sfpItemModel == null){
            return;
        }
        initSmWaterLayout();
        // The "firstOpenPlayer" preference defaults to true and is saved as false right away, so
        // the hint appears on one rotation only.
        if (isFullScreen() && com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity,
                "firstOpenPlayer", true)) {
            com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil.saveBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", false);
            rl_ges.bringToFront();
            rl_ges.setVisibility(VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_ges.setVisibility(GONE);
                }
            }, 5000);
        } else {
            rl_ges.setVisibility(GONE);
        }

        // 校验数据
        if(sfpItemModel == null){
            return;
        }

        // In landscape or portrait the back button is hidden for items not in file-video mode. The
        // root is resized only outside vertical-full mode.
        if (isFullScreen()) {
            if ((verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1"))) {
                mIvback.setVisibility(View.GONE);
            }
            if (!BaseConstants.isVerticalFull) {

                setFullScreen();
            }
        } else {
            if (!isCache) {
                if (verticalVideoItemModel != null && !verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                    if (!BaseConstants.isVerticalFull) {
                        mIvback.setVisibility(View.GONE);
                    } else {
                        mIvback.setVisibility(View.GONE);
                    }
                }

            } else {
                if (verticalVideoItemModel != null) {
                    if (!verticalVideoItemModel.getFileVideoStatus().equals("1")) {
                        mIvback.setVisibility(View.GONE);
                    }
                }
            }
            if (!BaseConstants.isVerticalFull) {

                setVerticalScreen();
            }
        }

        if (!isFull && subtitleView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
            params.bottomMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 30);//单位dp
            subtitleView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
            params.bottomMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 20);//单位dp
            subtitleView.setLayoutParams(params);
        }


        com.jalnorio.wtyvideoplayerkit.utils.LogUtil.e("SDFG","onConfigurationChanged   "+sfpItemModel.getType());
        if (sfpItemModel != null) {
            // The arrangement is re-applied with the roles unchanged, because each layout method
            // reads the new orientation to choose sizes and margins.
            if (sfpItemModel.getType().equals("video_video")) {
                if (isLessonFullScreen) {
                    zoomOpera(fm_video_screen, fm_video_screen.getVideoView().getCurrentView(), fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView());
                } else {
                    zoomOpera(fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
                }
            } else {
                if (isLessonFullScreen) {
                    zoomOpera1(fm_video_screen, fm_video_screen.getVideoView().getCurrentView(), fm_video_ppt, fm_video_ppt.getImageView());
                } else {
                    zoomOpera1(fm_video_ppt, fm_video_ppt.getImageView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
                }
            }
        }

        // One-shot flag: when set, it is cleared. If the device is now in portrait and
        // vertical-full mode is on, toogleScreen is sent code 2, so a listener must be set then.
        if(BaseConstants.isClickBackFullPlay){
            BaseConstants.isClickBackFullPlay = false;
            if(!isFullScreen() && BaseConstants.isVerticalFull){
                toogleScreen.toogle(2);
            }

        }

    }

    /**
     * When isFull is true, both fragments leave full screen together and the flag flips back.
     */
    private void hideVideoViewController() {
        if (isFull) {
            fm_video_screen.toggleFullScreen();
            fm_video_ppt.toggleFullScreen();
            isFull = !isFull;
        }
    }

    /**
     * The thumbnail popup opens only in landscape and is kept in thumbsPopWindow so rotation can
     * dismiss it.
     */
    @Override
    public void showThumbs(boolean isLandscape) {
        if (isLandscape) {
            thumbsPopWindow = ThumbsListPop();
        }
    }

    public interface showChapter {
        void showChapter();
    }

    public showChapter chapter;

    public void setShowChapter(showChapter showChapter1) {
        chapter = showChapter1;
    }

    /**
     * In landscape the chapter listener is notified and the right-side chapter popup opens;
     * nothing happens in portrait.
     */
    @Override
    public void showChapter(boolean isLandscape) {
        if (isLandscape) {
            if (chapter != null) {
                chapter.showChapter();
            }
            chapterPopWindow = chapterDownloadPop(true);

        }


    }


    /**
     * Resetting CommitStatus to "default" makes onDestroy commit a learn record again after a
     * replay.
     */
    @Override
    public void replay() {
        ThreeVideoConfig.CommitStatus = "default";
    }


    /**
     * Closes both popups if open and clears the references, so repeated calls do nothing.
     */
    private void dismissPopWindow() {
        if (thumbsPopWindow != null) {
            thumbsPopWindow.dismiss();
        }
        thumbsPopWindow = null;
        if (chapterPopWindow != null) {

            chapterPopWindow.dismiss();
            chapterPopWindow = null;
        }
    }

    private PopupWindow chapterPopWindow;
    private PopupWindow thumbsPopWindow;


    public interface hideChapter {
        void hideChapter();
    }

    public hideChapter hide_chapter;

    public void setHideChapter(hideChapter hide_chapter) {
        this.hide_chapter = hide_chapter;
    }

    /**
     * Builds the chapter list from sections. Landscape gives a 300 dp wide, full-height popup at
     * the top right that slides in from the right and notifies hide_chapter on dismiss. Portrait
     * gives a full-width, 450 dp high popup at the bottom, 90 px up, that slides up. A transparent
     * background lets outside touches dismiss it.
     */
    private PopupWindow chapterDownloadPop(boolean isLandscape) {
        chapterDirView = new ChapterDirViewVertical(mContext, sections);
        PopupWindow popupWindow_left;
        if (isLandscape) {
            int hui_width = mContext.getResources().getDimensionPixelSize(R.dimen.mooc_300_dp);
            popupWindow_left = new PopupWindow(chapterDirView, hui_width, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow_left.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (hide_chapter != null) {
                        hide_chapter.hideChapter();
                    }

                }
            });
            popupWindow_left.setClippingEnabled(false);
            chapterDirView.setPop(popupWindow_left, false);
            popupWindow_left.setOutsideTouchable(true);
            popupWindow_left.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
            popupWindow_left.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
            popupWindow_left.showAtLocation(LayoutInflater.from(mContext).
                    inflate(R.layout.mo_wtythreevideokit_vertical_chapter_dir_layout, null), Gravity.RIGHT | Gravity.TOP, 0, 0);
            popupWindow_left.setFocusable(true);
        } else {
            int hui_height = mContext.getResources().getDimensionPixelSize(R.dimen.mooc_450_dp);
            popupWindow_left = new PopupWindow(chapterDirView, ViewGroup.LayoutParams.MATCH_PARENT, hui_height);

            popupWindow_left.setClippingEnabled(false);
            chapterDirView.setPop(popupWindow_left, true);
            popupWindow_left.setOutsideTouchable(true);
            popupWindow_left.setAnimationStyle(R.style.gbanker_dialog_anim_from_bottom_to_top);
            popupWindow_left.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
            popupWindow_left.showAtLocation(LayoutInflater.from(mContext).
                    inflate(R.layout.mo_wtythreevideokit_vertical_chapter_dir_layout, null), Gravity.BOTTOM, 0, 90);
            popupWindow_left.setFocusable(true);
        }
        return popupWindow_left;
    }

    private ChapterDirViewVertical chapterDirView;

    private ThumbsViewVertical thumbsView;

    /**
     * Thumbnail list popup from thumbList, 164 dp wide and full height, shown at the top end and
     * sliding in from the right; outside touches dismiss it.
     */
    private PopupWindow ThumbsListPop() {
        thumbsView = new ThumbsViewVertical(mContext, thumbList);
        int hui_width = mContext.getResources().getDimensionPixelSize(R.dimen.mooc_164_dp);
        PopupWindow popupWindow_left = new PopupWindow(thumbsView, hui_width, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow_left.setClippingEnabled(false);
        thumbsView.setPop(popupWindow_left);
        popupWindow_left.setOutsideTouchable(true);
        popupWindow_left.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
        popupWindow_left.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        popupWindow_left.showAtLocation(LayoutInflater.from(mContext).
                inflate(R.layout.mo_wtythreevideokit_vertical_thumb_dir_layout, null), Gravity.END | Gravity.TOP, 0, 0);
        popupWindow_left.setFocusable(true);
        return popupWindow_left;
    }


    public interface ScreenOrientation {
        void orientationChange(boolean isFullScreen);
    }

    public interface buyStatus {
        void buy();
    }

    public interface FeedBack {
        void feed();
    }

    public FeedBack feedBack;


    public buyStatus buyStatus;


    /**
     * On notched screens, landscape gives the root a 0 top margin and the back button 25 px.
     * Portrait pushes the root down by the notch height and also sets the back button to 25 px.
     */
    private void initLiuHaiAdapter() {
        if (AndroidLiuHaiUtils.hasNotchScreen((Activity) mContext)) {
            RelativeLayout.LayoutParams layoutParams_root = (RelativeLayout.LayoutParams) mRl_root.getLayoutParams();
            RelativeLayout.LayoutParams layoutParams_ivBack = (RelativeLayout.LayoutParams) mIvback.getLayoutParams();
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams_root.topMargin = 0;
                layoutParams_ivBack.topMargin = 25;
            } else {
                layoutParams_root.leftMargin = 0;
                layoutParams_root.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight((Activity) mContext);
                layoutParams_ivBack.topMargin = 25;
            }
            mRl_root.setLayoutParams(layoutParams_root);
            mIvback.setLayoutParams(layoutParams_ivBack);
        }
    }

    /**
     * When fm_video_screen is full screen, this forces portrait and toggles both fragments out.
     * Otherwise, only when called from the back button, it sends controller code 30033 with an
     * empty Bundle through the Tools listener if one is set.
     */
    public void fragmentOnKeyDown(boolean isBackEventKit) {
        if (ContextUtils.getContext(mContext) != null && fm_video_screen != null && fm_video_screen.isFullScreen()) {
            ((Activity) ContextUtils.getContext(mContext)).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fm_video_screen.toggleFullScreen();
            fm_video_ppt.toggleFullScreen();


        } else {
            if (isBackEventKit) {
                if (Tools.getInstance().listener != null) {
                    Tools.getInstance().listener.onController(30033, new Bundle());
                }
            }
        }
    }


    /**
     * Relay target for like, barrage, and comment open and close events, forwarded from both
     * fragments by setBigVideoView.
     */
    public interface LikeStatus {
        void like_status(String url);

        void sendBarrage(String data, int num);

        void openComment();

        void closeComment();
    }

    public ToogleScreen toogleScreen;
    public ScreenOrientation screenOrientation;
    public LikeStatus like_status;

    public void setLikeStatus(LikeStatus like_status) {
        this.like_status = like_status;
    }

    public void dismissChapterPopwindow() {
        if (fm_video_ppt != null) {
            fm_video_ppt.dismissChapterPopwindow();
        }
        if (fm_video_screen != null) {
            fm_video_screen.dismissChapterPopwindow();
        }
    }

    /**
     * Position callbacks from the fragments, forwarded by the relays set in setBigVideoView.
     */
    public Call_Position call_position;

    public void setCall_position(Call_Position callPosition1) {
        call_position = callPosition1;
    }

    public interface Call_Position {
        void call_position(int position);
    }


    public Call_PositionRush call_positionrush;

    /**
     * Overload of setCall_position told apart by parameter type; this one stores the rush-level
     * position listener.
     */
    public void setCall_position(Call_PositionRush callPositionrush) {
        call_positionrush = callPositionrush;
    }

    public interface Call_PositionRush {
        void call_position(int position);
    }


    /**
     * Teardown order matters. Static init flags are cleared, the breakpoint saved, tasks removed
     * and learn time committed while the players still exist. The file timer is stopped, and a
     * record is committed unless completion already did so. Child fragments are removed and both
     * players released. Pending handler messages are dropped and mHandler is nulled, so setData
     * must not run on this view afterwards.
     */
    public void onDestroy() {
        BaseConstants.isinit = false;
        BaseConstants.isPrepard = false;
        saveVideoBreakPoint();
        removeTask();
        commitLearn_Time();
        if (mFileTimer != null) {
            mFileTimer.cancel();
            mFileTimer = null;
        }
        if (!ThreeVideoConfig.CommitStatus.equals("complete")) {
            commitLearnRecords("default");
        }
        ThreeVideoConfig.CommitStatus = "default";
        this.removeChildFragment();
        fm_video_screen.release();
        fm_video_ppt.release();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        Constant.ZoomOp = false;

    }

    public SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;

    /**
     * Stores the given view, sets the static vertical-full flag, and points both fragments at that
     * view with relays to this view's listeners. Position and feedback relays are set on both
     * fragments only when fm_video_ppt exists, while fm_video_screen gets its like relays whenever
     * it exists.
     */
    public void setBigVideoView(SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical1, boolean isVerticalFull) {
        smThreeVideoPlayViewVertical = smThreeVideoPlayViewVertical1;
        BaseConstants.isVerticalFull = isVerticalFull;
        if (fm_video_ppt != null) {
            fm_video_ppt.setVideoPlayerView(smThreeVideoPlayViewVertical, BaseConstants.isVerticalFull);
            fm_video_ppt.setLikeStatus(new JalnorioMediaPlayerCommonFragmentVertical.LikeStatus() {
                @Override
                public void like(String url) {
                    if (like_status != null) {
                        like_status.like_status(url);
                    }
                }

                @Override
                public void sendBarrage(String data, int num) {
                    if (like_status != null) {
                        like_status.sendBarrage(data, num);
                    }
                }

                @Override
                public void openComment() {
                    if (like_status != null) {
                        like_status.openComment();
                    }
                }

                @Override
                public void closeComment() {
                    if (like_status != null) {
                        like_status.closeComment();
                    }
                }
            });
            fm_video_ppt.setCallPosition(new JalnorioMediaPlayerCommonFragmentVertical.CallPosition() {
                @Override
                public void call_position(int position) {
                    if (call_position != null) {
                        call_position.call_position(position);
                    }
                }
            });
            // setCallPosition is overloaded by listener type, so the plain and rush position
            // relays are both kept.
            fm_video_ppt.setCallPosition(new JalnorioMediaPlayerCommonFragmentVertical.CallPositionRush() {
                @Override
                public void call_position(int position) {
                    if (call_positionrush != null) {
                        call_positionrush.call_position(position);

                    }
                }
            });
            fm_video_ppt.setLin_feedback(new JalnorioMediaPlayerCommonFragmentVertical.FeedBackCallBack() {
                @Override
                public void feedback() {
                    if (feedBack != null) {
                        feedBack.feed();
                    }
                }
            });

            fm_video_screen.setCallPosition(new JalnorioMediaPlayerCommonFragmentVertical.CallPosition() {
                @Override
                public void call_position(int position) {
                    if (call_position != null) {
                        call_position.call_position(position);
                    }
                }
            });
            fm_video_screen.setCallPosition(new JalnorioMediaPlayerCommonFragmentVertical.CallPositionRush() {
                @Override
                public void call_position(int position) {
                    if (call_positionrush != null) {
                        call_positionrush.call_position(position);
                    }
                }
            });
            fm_video_screen.setLin_feedback(new JalnorioMediaPlayerCommonFragmentVertical.FeedBackCallBack() {
                @Override
                public void feedback() {
                    if (feedBack != null) {
                        feedBack.feed();
                    }
                }
            });

        }
        if (fm_video_screen != null) {
            fm_video_screen.setVideoPlayerView(smThreeVideoPlayViewVertical, BaseConstants.isVerticalFull);
            fm_video_screen.setLikeStatus(new JalnorioMediaPlayerCommonFragmentVertical.LikeStatus() {
                @Override
                public void like(String url) {
                    if (like_status != null) {
                        like_status.like_status(url);
                    }
                }

                @Override
                public void sendBarrage(String data, int num) {
                    if (like_status != null) {
                        like_status.sendBarrage(data, num);
                    }
                }

                @Override
                public void openComment() {
                    if (like_status != null) {
                        like_status.openComment();
                    }
                }

                @Override
                public void closeComment() {
                    if (like_status != null) {
                        like_status.closeComment();

                    }
                }
            });
        }
    }

    /**
     * Hands the directory model to both fragments; both must be non-null.
     */
    public void setDirectoryModel(VerticalVideoDirectoryModel itemsModel) {
        fm_video_screen.setDirectoryModel(itemsModel);
        fm_video_ppt.setDirectoryModel(itemsModel);
    }

    public void setBuyStatus(SmThreeVideoPlayViewVertical.buyStatus buyStatus1) {
        buyStatus = buyStatus1;
    }


    /**
     * True when either fragment shows its to-buy layout.
     */
    public boolean getRL_ToBuyVisibility() {
        return fm_video_screen.getRL_ToBuyVisibility() || fm_video_ppt.getRL_ToBuyVisibility();
    }


}
