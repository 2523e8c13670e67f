/*
 * Plays two linked player fragments inside one view: one fills the player area while the other
 * floats as a small draggable window, and zoomOpera swaps these roles. setData turns an item model
 * into a presentation XML address or a cached path and schedules the inherited handler. Parsed
 * sections return through OnAnalyzeBackBlock, which picks stream URLs and starts playback.
 * Commands go to both fragments, and player events are relayed as state codes to a callback and to
 * a web page. Orientation changes re-lay out players and root, and onDestroy commits learning data
 * before releasing everything.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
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
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ChapterDirView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThumbsView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.Tools;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.whatyplugin.base.model.MCCommonResult;
import com.whatyplugin.base.model.MCXmlSectionModel;
import com.whatyplugin.base.utils.CommonUtils;
import com.whatyplugin.imooc.logic.model.MCServiceResult;
import com.whatyplugin.imooc.logic.service_.MCCourseService;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import com.whatyplugin.imooc.logic.utils.FileUtils;
import com.whatyplugin.uikit.toast.MCToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmThreeVideoPlayView extends ThreeVideoBaseView implements View.OnClickListener, JalnorioMediaPlayerCommonFragmentVertical.FullScreenHandler, JalnorioMediaPlayerCommonFragmentVertical.SeekToHandler,
        JalnorioMediaPlayerCommonFragmentVertical.PlayNextHandler, JalnorioMediaPlayerCommonFragmentVertical.SFPbtnOnClickListener {
    private static final String TAG = "WTYThreeVideoKit." + SmThreeVideoPlayView.class.getSimpleName();
    /**
     * Orientation codes handed to ToogleScreen.toogle from onConfigurationChanged. LANDSPACE keeps
     * Java's default of 0 and PORTRAIT is 1. Both are public, non-final statics, so a change made
     * anywhere affects every instance.
     */
    public static int LANDSPACE;
    public static int PORTRAIT = 1;
    protected Map<Integer, Double> videoSizeMap = new HashMap<>();
    private RelativeLayout mRl_root;
    private RelativeLayout mRootView;
    private RelativeLayout rl_ges;
    private StrokeTextView sm_water;
    /**
     * Records which fragment currently holds the large area. When it is false, the ppt fragment is
     * large and the screen fragment is the small window, which is the layout startedVideo sets up.
     * When it is true, the roles are reversed. playNext flips it after each swap, and
     * onConfigurationChanged reads it to rebuild the same arrangement at the new size.
     */
    private boolean isLessonFullScreen = false;
    private ImageView mIvback;
    /**
     * Height taken from the item's rect and passed to both fragments. setData assigns it only for
     * non-cached items, so cached playback keeps whatever value was set earlier, or 0.0.
     */
    private double height;
    private PopupWindow thumbsPopWindow;//缩略图弹窗
    private PopupWindow chapterPopWindow;
    private RelativeLayout rl_file;
    private ImageView iv_file;
    private TextView tv_file1;
    private TextView tv_file2;
    private ImageView ivfeedback;
    /**
     * Set to true when a 90 or 270 degree rotation is handled in onConfigurationChanged.
     * hideVideoViewController clears it after taking both fragments out of full screen. It also
     * chooses the subtitle bottom margin at the next configuration change.
     */
    private boolean isFull = false;
    public FeedBack feedBack;
    private String themeColor;
    /**
     * Fallback section used by OnAnalyzeBackBlock when the analyzed list is empty but the item
     * model carries both a video and a screen URL JSON. The chosen stream URLs are written into it
     * and it is then played.
     */
    private MCXmlSectionModel mcXmlSectionModel_base = new MCXmlSectionModel();

    /**
     * Only stores the context in the superclass. Nothing is inflated or wired here, so initView
     * must be called before any other method touches the fragments or child views.
     */
    public SmThreeVideoPlayView(Context context) {
        super(context);
    }

    /**
     * The attribute-set constructors used for layout inflation run initView right away, so the
     * fragments and callbacks are ready once construction returns.
     */
    public SmThreeVideoPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SmThreeVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Because inflate is given this view as root, the layout is attached to this view and the root
     * is returned. mRootView therefore refers to this view itself, and the cast needs
     * ThreeVideoBaseView to be a RelativeLayout. The null check keeps a second call from inflating
     * the layout twice.
     */
    @Override
    public void initView(Context context) {
        mContext = context;
        if (mRootView == null) {
            mRootView = (RelativeLayout) ((LayoutInflater) mContext.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.small_three_video_play_fragment, this);
        }

        // Reads the stored theme colour. The value is null when the preference has never been
        // saved.
        themeColor = SharedPreferencesUtil.getStringData(mContext, "THEMECOLOR", null);
        initViewWithData();
    }

    public void setFeedBack(FeedBack feedBack) {
        this.feedBack = feedBack;
    }


    /**
     * Starts both fragments so the two streams run together. Each call is null-checked, so a
     * fragment missing from the layout is skipped rather than failing.
     */
    @Override
    public void start() {
        if (fm_video_ppt != null)
            fm_video_ppt.start();
        if (fm_video_screen != null)
            fm_video_screen.start();

    }

    /**
     * Pauses both fragments, skipping any that is null, so neither stream keeps running alone.
     */
    @Override
    public void pause() {
        if (fm_video_ppt != null)
            fm_video_ppt.pause();
        if (fm_video_screen != null)
            fm_video_screen.pause();

    }

    /**
     * Stops both fragments. Like start and pause, this only forwards the call and keeps no state
     * of its own.
     */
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
     * seek is in milliseconds and is stored as whole seconds by integer division, so 65500 becomes
     * "65" and 999 becomes "0". addPreviousRecord runs first, before the current section's seek
     * and start time change. Then the seek time goes to both fragments, followed by the actual
     * seekTo on each. mCurrentPlaySection must already exist, which setData ensures.
     */
    @Override
    public void seekTo(int seek) {
        addPreviousRecord();
        mCurrentPlaySection.setSeekTime(String.valueOf(seek / 1000));
        mCurrentPlaySection.setStartTime(seek / 1000);
        if (mCurrentPlaySection != null) {
            fm_video_screen.setSeekTime(String.valueOf(seek / 1000));
            fm_video_ppt.setSeekTime(String.valueOf(seek / 1000));
        }
        if (fm_video_ppt != null)
            fm_video_ppt.seekTo(seek);
        if (fm_video_screen != null)
            fm_video_screen.seekTo(seek);
    }


    /**
     * Shows the media controller on both fragments. Only one fragment has its controls enabled at
     * a time, as set by changeDoubleVideo and zoomOpera.
     */
    public void showMediaControl() {
        if (fm_video_screen != null)
            fm_video_screen.showMediaController();
        if (fm_video_ppt != null)
            fm_video_ppt.showMediaController();
    }

    public void hideMediaControl() {
        if (fm_video_screen != null)
            fm_video_screen.hideMediaController();
        if (fm_video_ppt != null)
            fm_video_ppt.hideMediaController();
    }

    /**
     * Asks the screen fragment first and falls back to the ppt fragment, using whichever has its
     * controls enabled. It returns false when neither is marked as showing controls. Both
     * fragments must be non-null.
     */
    public boolean MediaControlisShow() {
        if (fm_video_screen.isControlShow()) {
            return fm_video_screen.mediaControlIsShow();
        } else {
            if (fm_video_ppt.isControlShow()) {
                return fm_video_ppt.mediaControlIsShow();
            }
        }
        return false;

    }

    /**
     * Cancels the inherited record timer task and timer and nulls them, so a second call skips
     * that part. Both players are released afterwards.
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
     * Loads one item into the player. It stores subtitle, cache flag and model, pushes height for
     * non-cached items, and starts the record task. Double speed, including null, and autoplay are
     * sent to both fragments. The watermark is shown only when its content is non-empty and its
     * status is exactly "1". A new MCSectionModel is built for every call, so progress for the
     * previous item is not carried over.
     */
    public void setData(boolean isCache, SFPItemModel sfpItemModel, String currentVid) {
        this.subtitle = sfpItemModel.getSubtitle();
        this.isCache = isCache;
        this.sfpItemModel = sfpItemModel;
        if (!isCache) {
            this.height = this.sfpItemModel.getRect().getH();
            fm_video_ppt.setHeight(this.height);
            fm_video_screen.setHeight(this.height);
        }
        startTaskRecord();
        if (this.sfpItemModel != null) {
            if (sfpItemModel.getDoubleSpeed() != null) {
                fm_video_screen.setDoubleSpeed(sfpItemModel.getDoubleSpeed());
                fm_video_ppt.setDoubleSpeed(sfpItemModel.getDoubleSpeed());
            } else {
                fm_video_screen.setDoubleSpeed(null);
                fm_video_ppt.setDoubleSpeed(null);
            }
            fm_video_screen.setAutoStart(this.sfpItemModel.isAutoplay());
            fm_video_ppt.setAutoStart(this.sfpItemModel.isAutoplay());

        }
        if (this.sfpItemModel != null) {
            if (this.sfpItemModel.getWaterMark() != null && !TextUtils.isEmpty(this.sfpItemModel.getWaterMark().getContent()) && !TextUtils.isEmpty(this.sfpItemModel.getWaterMark().getStatus()) && this.sfpItemModel.getWaterMark().getStatus().equals("1"))
                setVisableWaterMarkText(true, this.sfpItemModel.getWaterMark().getContent());
            else
                setVisableWaterMarkText(false, "");
        }
        mCurrentPlaySection = new MCSectionModel();
        mCurrentPlaySection.setId(this.sfpItemModel.getId());
        mCurrentPlaySection.setCourseId(this.sfpItemModel.getCourseID());
        mCurrentPlaySection.setName(this.sfpItemModel.getTitle());
        // Non-cached items get a remote presentation XML address. If transcodeType is not "1" and
        // isContainType is false, or if the metaId is empty, ThreeVideoConfig.YUNPAN_PATH is used.
        // Otherwise ThreeVideoConfig.ALI_PATH is used and metaId and dirId are added. For user
        // "u", site "s" and path "/p", the YUNPAN form is YUNPAN_PATH + "u/s&path=/p/Data/" plus
        // the XML file name.
        if (!isCache) {
            if (!sfpItemModel.getTranscodeType().equals("1") && !sfpItemModel.isContainType()) {
                this.url = ThreeVideoConfig.YUNPAN_PATH + this.sfpItemModel.getCloudUserName() + "/" + this.sfpItemModel.getCloudSiteCode() + "&path=" + this.sfpItemModel.getCloudPath() + "/Data/jalnorioPresentation.xml";
            } else {
                if (!TextUtils.isEmpty(this.sfpItemModel.getMetaId())) {
                    this.url = ThreeVideoConfig.ALI_PATH + this.sfpItemModel.getCloudUserName() + "/" + this.sfpItemModel.getCloudSiteCode() + "&metaId=" + this.sfpItemModel.getMetaId() + "&dirId=" + this.sfpItemModel.getDirId() + "&path=" + this.sfpItemModel.getCloudPath() + "/Data/jalnorioPresentation.xml";
                } else {
                    this.url = ThreeVideoConfig.YUNPAN_PATH + this.sfpItemModel.getCloudUserName() + "/" + this.sfpItemModel.getCloudSiteCode() + "&path=" + this.sfpItemModel.getCloudPath() + "/Data/jalnorioPresentation.xml";
                }
            }
            // Both branches post message 0 to the inherited handler after 100 ms, so whatever
            // consumes url runs after this method has returned.
            mHandler.sendEmptyMessageDelayed(0, 100);

        } else {
            // Cached items take their XML path from the local database, keyed by item id and the
            // current video id.
            this.url = getXmlPathAndVideoUrlFromDB(this.sfpItemModel.getId(), currentVid);
            mHandler.sendEmptyMessageDelayed(0, 100);
        }

        // An empty seek time is sent to both fragments as "0" so they start from the beginning.
        fm_video_screen.setSeekTime(TextUtils.isEmpty(mCurrentPlaySection.getSeekTime()) ? "0" : mCurrentPlaySection.getSeekTime());
        fm_video_ppt.setSeekTime(TextUtils.isEmpty(mCurrentPlaySection.getSeekTime()) ? "0" : mCurrentPlaySection.getSeekTime());
        fm_video_screen.setServices(sfpItemModel.getServers());
        fm_video_ppt.setServices(sfpItemModel.getServers());
        ((AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress_sfp)).clearLines();
        ((AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress_sfp)).clearLines();
    }

    /**
     * Reads the position from the screen fragment only and converts milliseconds to whole seconds.
     * For example, 125999 ms becomes "125".
     */
    public String getCurrentTime() {
        return String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000);
    }

    /**
     * Reads the duration from the screen fragment in milliseconds and returns whole seconds as a
     * string. For example, 5400000 becomes "5400".
     */
    public String getTotalTime() {
        return String.valueOf(fm_video_screen.getVideoView().getDuration() / 1000);
    }

    /**
     * Both fragments are looked up through the Activity's fragment manager, so mContext must be an
     * Activity whose layout holds fragments with these ids. Otherwise the casts fail. Everything
     * the other methods rely on is wired here: views, controller, lock, seek and state callbacks,
     * the fragment binding and the start-time listeners.
     */
    public void initViewWithData() {
        service = new MCCourseService();
        mRl_root = (RelativeLayout) mRootView.findViewById(R.id.rl_root);
        fm_video_screen = (JalnorioMediaPlayerCommonFragmentVertical) (JalnorioMediaPlayerCommonFragmentVertical) ((Activity) mContext).getFragmentManager().findFragmentById(R.id.fm_video_screen);
        fm_video_ppt = (JalnorioMediaPlayerCommonFragmentVertical) (JalnorioMediaPlayerCommonFragmentVertical) ((Activity) mContext).getFragmentManager().findFragmentById(R.id.fm_video_ppt);
        sm_water = (StrokeTextView) mRootView.findViewById(R.id.sm_water);
        rl_file = (RelativeLayout) mRootView.findViewById(R.id.rl_file);
        iv_file = (ImageView) mRootView.findViewById(R.id.iv_file);
        tv_file1 = (TextView) mRootView.findViewById(R.id.tv_file1);
        tv_file2 = (TextView) mRootView.findViewById(R.id.tv_file2);

        rl_file.setVisibility(View.GONE);
        // The feedback icon follows the controller. It is visible only while a controller is
        // showing and the global BaseConstants.isFeedBack is true, and hidden in every other case.
        // The same rule is installed on the ppt fragment below.
        fm_video_screen.setControllerViewisShowCallBack(new JalnorioMediaPlayerCommonFragmentVertical.ControllerViewisShowCallBack() {
            @Override
            public void control_isShow(boolean controller_isShow) {
                if (controller_isShow) {
                    if (BaseConstants.isFeedBack == true) {
                        ivfeedback.setVisibility(View.VISIBLE);
                    } else {
                        ivfeedback.setVisibility(View.GONE);
                    }
                } else {
                    ivfeedback.setVisibility(View.GONE);
                }
            }
        });
        fm_video_ppt.setControllerViewisShowCallBack(new JalnorioMediaPlayerCommonFragmentVertical.ControllerViewisShowCallBack() {
            @Override
            public void control_isShow(boolean controller_isShow) {
                if (controller_isShow) {
                    if (BaseConstants.isFeedBack == true) {
                        ivfeedback.setVisibility(View.VISIBLE);
                    } else {
                        ivfeedback.setVisibility(View.GONE);
                    }
                } else {
                    ivfeedback.setVisibility(View.GONE);
                }
            }
        });
        // Seek-start and seek-complete events from either fragment are passed to the inherited
        // startSeek and complete listeners, if they are set. Both fragments report through the
        // same listener.
        fm_video_screen.setStartSeek(new JalnorioMediaPlayerCommonFragmentVertical.StartSeek() {
            @Override
            public void startSeek(long curProgress) {
                if (startSeek != null) {
                    startSeek.startSeek(curProgress);
                }
            }
        });
        fm_video_ppt.setStartSeek(new JalnorioMediaPlayerCommonFragmentVertical.StartSeek() {
            @Override
            public void startSeek(long curProgress) {
                if (startSeek != null) {
                    startSeek.startSeek(curProgress);
                }
            }
        });
        fm_video_screen.setSeekComplete(new JalnorioMediaPlayerCommonFragmentVertical.SeekComplete() {
            @Override
            public void seekComplete(long curProgress) {
                if (complete != null) {
                    complete.seekCpmplete(curProgress);
                }
            }
        });
        fm_video_ppt.setSeekComplete(new JalnorioMediaPlayerCommonFragmentVertical.SeekComplete() {
            @Override
            public void seekComplete(long curProgress) {
                if (complete != null) {
                    complete.seekCpmplete(curProgress);
                }
            }
        });
        mIvback = (ImageView) mRootView.findViewById(R.id.iv_three_back);
        ivfeedback = (ImageView) mRootView.findViewById(R.id.iv_three_feedback);
        // If the device is in landscape, the main activity is first forced to portrait and then
        // feed is called. A click does nothing when no FeedBack is set.
        ivfeedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feedBack != null) {

                    if (isFullScreen()) {
                        BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    feedBack.feed();
                }
            }
        });
        rl_ges = (RelativeLayout) mRootView.findViewById(R.id.rl_ges_);
        // This reads the global cache flag. onConfigurationChanged later decides using this view's
        // own isCache field instead.
        if (BaseConstants.isCache) {
            mIvback.setVisibility(View.GONE);
        } else {
            mIvback.setVisibility(View.VISIBLE);
        }
        // When the screen fragment locks, the back and feedback icons are hidden. When it unlocks,
        // the back icon returns and the feedback icon returns only if BaseConstants.isFeedBack is
        // true. The ppt fragment's lock callback below toggles only the back icon. Both also
        // notify smlock.
        fm_video_screen.setScreenLoackCallBack(new JalnorioMediaPlayerCommonFragmentVertical.ScreenLoackCallBack() {
            @Override
            public void lock_call(boolean isLock) {
                if (smlock != null) {
                    smlock.sm_lock(isLock);
                }
                if (mIvback != null) {
                    if (isLock) {
                        if (ivfeedback != null) {
                            ivfeedback.setVisibility(GONE);
                        }
                        mIvback.setVisibility(GONE);
                    } else {
                        if (ivfeedback != null && BaseConstants.isFeedBack) {
                            ivfeedback.setVisibility(VISIBLE);
                        }
                        mIvback.setVisibility(VISIBLE);
                    }
                }

            }
        });
        fm_video_ppt.setScreenLoackCallBack(new JalnorioMediaPlayerCommonFragmentVertical.ScreenLoackCallBack() {
            @Override
            public void lock_call(boolean isLock) {
                if (smlock != null)
                    smlock.sm_lock(isLock);
                if (mIvback != null) {
                    if (isLock) {
                        mIvback.setVisibility(GONE);
                    } else {
                        mIvback.setVisibility(VISIBLE);
                    }
                }
            }
        });
        // changeDoubleVideo and adjustVideoView set the starting arrangement, with the ppt
        // fragment large and controllable and the screen fragment small and draggable. The
        // subtitle view must be found first because later layout code brings it to the front.
        subtitleView = (SubtitleView) findViewById(R.id.ali_subtitle);
        changeDoubleVideo();
        adjustVideoView();

        // Only the screen fragment triggers saving learning time, so the time is not committed
        // twice for the two streams.
        fm_video_screen.setSavaLearnTime(new JalnorioMediaPlayerCommonFragmentVertical.SaveLearnTime() {
            @Override
            public void saveLearnTime() {
                commitLearn_Time();
            }
        });

        fm_video_screen.setFullScreenHandler(this);
        fm_video_ppt.setFullScreenHandler(this);
        mIvback.setOnClickListener(this);
        // Each fragment learns its container id and is bound to the other one.
        // afterToggleFullScreen uses getBindVideo to reach the partner. setZOrderMediaOverlay
        // places the screen fragment's surface above other surfaces in the window so it can float
        // over the ppt video.
        fm_video_screen.setParentViewId(R.id.fm_video_screen);
        fm_video_ppt.setParentViewId(R.id.fm_video_ppt);
        fm_video_screen.getVideoView().setZOrderMediaOverlay(true);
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
        // Only the screen fragment's player events are relayed. Each handler posts to the UI
        // thread and reports a code to mBackState with getItemID() and to playerStateChangeBlock
        // in the web view. The codes are: error 2, completion 7, prepared 3, seek complete 2,
        // buffering 4, playing 5, pause 6. Buffer complete sends 5 to mBackState but 2 to the
        // page.
        fm_video_screen.setSFPMediaPlayerListener(new JalnorioMediaPlayerCommonFragmentVertical.SFPMediaPlayerListener() {
            @Override
            public void onError() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "2");
                        }
                        // Error and completion reach the web page only when currentModel is also
                        // set. The other events need only a web view.
                        if (BaseTools.getInstance().mWebView != null && null != currentModel) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(2)");
                        }
                    }
                });
            }

            @Override
            public void onCompletion() {
                // The completion record is committed on the calling thread, before the state
                // report is posted to the UI thread.
                commitLearnRecords("complete");
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "7");
                        }
                        LogUtil.e("commitLearnRecords========", "三分屏视频提交学习记录--播放完成" + mCurrentPlaySection.getId());
                        if (BaseTools.getInstance().mWebView != null && null != currentModel) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(7)");
                        }
                    }
                });
            }

            @Override
            public void onPrepared() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "3");
                        }
                        // Once prepared, start() runs both fragments together. The page then gets
                        // state 3 and the duration in whole seconds, so 5400000 ms is sent as
                        // playerTotalTimeBlock(5400).
                        if (BaseTools.getInstance().mWebView != null) {
                            start();
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(3)");
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerTotalTimeBlock(" + fm_video_screen.getVideoView().getDuration() / 1000 + ")");

                        }
                    }
                });
            }

            @Override
            public void onSeekComplete() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (mBackState != null) {
                            mBackState.call_state(getItemID(), "2");
                        }
                        if (BaseTools.getInstance().mWebView != null) {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerStateChangeBlock(2)");

                        }
                    }
                });
            }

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
        });
        // An empty start time is treated as "0". The total time is refreshed from the screen
        // fragment in seconds, and a learning record is added unless the name is empty or equals
        // the fixed promotional title. The start time is then parsed with Integer.parseInt, which
        // throws NumberFormatException for a value such as "12.5".
        fm_video_screen.setSetStartTimeListener(new JalnorioMediaPlayerCommonFragmentVertical.SetStartTime() {
            @Override
            public void setStartTime(String startTime) {
                if (TextUtils.isEmpty(startTime))
                    startTime = "0";
                mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);
                if (!TextUtils.isEmpty(mCurrentPlaySection.getName()) && !mCurrentPlaySection.getName().equals("宣传视频")) {
                    LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
                }
                if (mCurrentPlaySection != null)
                    mCurrentPlaySection.setStartTime(Integer.parseInt(startTime));
            }
        });

        // This listener does the same for the ppt fragment and also reads the duration from the
        // screen fragment, so both record the same total time.
        fm_video_ppt.setSetStartTimeListener(new JalnorioMediaPlayerCommonFragmentVertical.SetStartTime() {
            @Override
            public void setStartTime(String startTime) {
                if (TextUtils.isEmpty(startTime))
                    startTime = "0";
                mCurrentPlaySection.setCourseId(mCurrentPlaySection.getCourseId());
                mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);
                if (!TextUtils.isEmpty(mCurrentPlaySection.getName()) && !mCurrentPlaySection.getName().equals("宣传视频")) {
                    LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
                }
                if (mCurrentPlaySection != null) {
                    mCurrentPlaySection.setStartTime(Integer.parseInt(startTime));
                }
            }
        });
    }


    /**
     * Showing is delayed by 2000 ms through a Handler bound to the calling thread's Looper, so
     * this must run on a thread with a Looper, such as the main thread. Hiding takes effect at
     * once. Nothing happens when the watermark view is absent.
     */
    public void setVisableWaterMarkText(final boolean isShow, final String content) {
        if (isShow) {
            if (sm_water != null) {

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sm_water.setVisibility(VISIBLE);
                        sm_water.setText(content);
                    }
                }, 2000);

            }
        } else {
            if (sm_water != null) {
                sm_water.setVisibility(GONE);
            }
        }
    }

    public sm_lock smlock;


    public void setsm_lock(sm_lock smlock) {
        this.smlock = smlock;
    }

    /**
     * The back icon works like the back key. It leaves full screen first if needed and otherwise
     * passes the event on.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_three_back) {
            fragmentOnKeyDown(true);
        }
    }

    /**
     * Handles the section list from the presentation analysis. A success result with entries is
     * used in one of three ways, chosen in order: both stream JSON strings on the item, then a
     * first entry whose video URL ends with "json", then path lookup or cached rebuild. An empty
     * success list falls back to the item's stream JSON. The other result codes only show a
     * message.
     */
    @Override
    public void OnAnalyzeBackBlock(int requestCode, MCServiceResult result, List modelList) {
        if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_SUCCESS) {
            if (null != modelList && modelList.size() > 0) {
                this.modelList = modelList;
                // Each JSON string is parsed into M3U8Info and the first non-null quality is used,
                // tried as LD, HD, then SD. For example, with LD null and HD set, HD is chosen. If
                // all three are null, the SD value (null) is stored. The parsed video info is also
                // given to the screen fragment.
                if (!TextUtils.isEmpty(sfpItemModel.getVideoURL()) && !TextUtils.isEmpty(sfpItemModel.getScreenURL())) {
                    VideoItemModel videoModel = new VideoItemModel();
                    videoModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, sfpItemModel.getVideoURL()));
                    if (videoModel.getM3U8Info().getLD() != null) {
                        this.modelList.get(0).setVideoUrl(videoModel.getM3U8Info().getLD());
                    } else if (videoModel.getM3U8Info().getHD() != null) {
                        this.modelList.get(0).setVideoUrl(videoModel.getM3U8Info().getHD());
                    } else {
                        this.modelList.get(0).setVideoUrl(videoModel.getM3U8Info().getSD());
                    }

                    VideoItemModel screenModel = new VideoItemModel();
                    screenModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, sfpItemModel.getScreenURL()));
                    if (screenModel.getM3U8Info().getLD() != null) {
                        this.modelList.get(0).setScreenUrl(screenModel.getM3U8Info().getLD());
                    } else if (screenModel.getM3U8Info().getHD() != null) {
                        this.modelList.get(0).setScreenUrl(screenModel.getM3U8Info().getHD());
                    } else {
                        this.modelList.get(0).setScreenUrl(screenModel.getM3U8Info().getSD());
                    }
                    mcXmlSectionModel.setVideoM3U8Info((com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel.VideoM3U8Info) DataFactory.getInstanceByJson(com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel.VideoM3U8Info.class, sfpItemModel.getVideoURL()));
                    fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                    startNewVideo(this.modelList.get(0));
                } else if (!TextUtils.isEmpty(this.modelList.get(0).getVideoUrl()) && this.modelList.get(0).getVideoUrl().endsWith("json")) {
                    startNewVideo(this.modelList.get(0));
                } else {
                    // For non-cached items, getVideoPaths_Ali is used only when transcodeType is
                    // "1" or isContainType is true and a metaId exists. Every other case uses
                    // getVideoPaths. The loop then sorts non-parent entries into child, thumbnail
                    // and chapter lists, which feed the popups and the button visibility.
                    if (!isCache) {
                        if (sfpItemModel.getTranscodeType().equals("1") || sfpItemModel.isContainType()) {
                            if (TextUtils.isEmpty(sfpItemModel.getMetaId())) {
                                getVideoPaths();
                            } else {
                                getVideoPaths_Ali();
                            }
                        } else {
                            getVideoPaths();
                        }
                        thumbList.clear();
                        sections.clear();
                        for (int j = 0; j < modelList.size(); j++) {
                            MCXmlSectionModel mcXmlSectionModel = (MCXmlSectionModel) this.modelList.get(j);
                            if (!mcXmlSectionModel.isParent()) {
                                childSections.add(mcXmlSectionModel);
                                if (!TextUtils.isEmpty(mcXmlSectionModel.getThumbImage())) {
                                    thumbList.add(mcXmlSectionModel);
                                }
                                if (mcXmlSectionModel.isChapter) {
                                    sections.add(mcXmlSectionModel);
                                }
                            }
                        }
                    } else {
                        // For cached items, each thumbnail entry gets its local image from
                        // thumbPath in order. x counts only entries that have a thumbnail, so it
                        // equals the index just appended. thumbPath must hold at least that many
                        // paths. The stored videoUrl and screenUrl are then placed on the first
                        // entry, which starts playing.
                        thumbList.clear();
                        sections.clear();
                        int x = 0;
                        for (int j = 0; j < modelList.size(); j++) {
                            MCXmlSectionModel mcXmlSectionModel = (MCXmlSectionModel) this.modelList.get(j);
                            if (!mcXmlSectionModel.isParent()) {
                                childSections.add(mcXmlSectionModel);
                                if (!TextUtils.isEmpty(mcXmlSectionModel.getThumbImage())) {
                                    thumbList.add(mcXmlSectionModel);
                                    mcXmlSectionModel.setThumbImage(thumbPath.get(x));
                                    thumbList.set(x, mcXmlSectionModel);
                                    x++;
                                }
                                if (mcXmlSectionModel.isChapter) {
                                    sections.add(mcXmlSectionModel);
                                }
                            }
                        }
                        this.modelList.get(0).setVideoUrl(videoUrl);
                        this.modelList.get(0).setScreenUrl(screenUrl);
                        startNewVideo(this.modelList.get(0));
                    }
                }
                // The chapter and thumbnail buttons on both fragments are shown only when the
                // matching list is non-empty.
                fm_video_screen.setVisibility(sections.size() > 0, thumbList.size() > 0);
                fm_video_ppt.setVisibility(sections.size() > 0, thumbList.size() > 0);
            } else {
                // Here the list is empty, so the visibility is based on whatever the lists
                // currently hold. The quality choice below is the same LD, HD, SD order, applied
                // to the fallback section instead of a list entry.
                fm_video_screen.setVisibility(sections.size() > 0, thumbList.size() > 0);
                fm_video_ppt.setVisibility(sections.size() > 0, thumbList.size() > 0);
                if (!TextUtils.isEmpty(sfpItemModel.getVideoURL()) && !TextUtils.isEmpty(sfpItemModel.getScreenURL())) {
                    VideoItemModel videoModel = new VideoItemModel();
                    videoModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, sfpItemModel.getVideoURL()));
                    if (videoModel.getM3U8Info().getLD() != null) {
                        mcXmlSectionModel_base.setVideoUrl(videoModel.getM3U8Info().getLD());
                    } else if (videoModel.getM3U8Info().getHD() != null) {
                        mcXmlSectionModel_base.setVideoUrl(videoModel.getM3U8Info().getHD());
                    } else {
                        mcXmlSectionModel_base.setVideoUrl(videoModel.getM3U8Info().getSD());
                    }
                    VideoItemModel screenModel = new VideoItemModel();
                    screenModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, sfpItemModel.getScreenURL()));
                    if (screenModel.getM3U8Info().getLD() != null) {
                        mcXmlSectionModel_base.setScreenUrl(screenModel.getM3U8Info().getLD());
                    } else if (screenModel.getM3U8Info().getHD() != null) {
                        mcXmlSectionModel_base.setScreenUrl(screenModel.getM3U8Info().getHD());
                    } else {
                        mcXmlSectionModel_base.setScreenUrl(screenModel.getM3U8Info().getSD());
                    }
                    mcXmlSectionModel.setVideoM3U8Info((com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel.VideoM3U8Info) DataFactory.getInstanceByJson(com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel.VideoM3U8Info.class, sfpItemModel.getVideoURL()));
                    mcXmlSectionModel.setScreenM3U8Info((com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel.ScreenM3U8Info) DataFactory.getInstanceByJson(com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel.ScreenM3U8Info.class, sfpItemModel.getScreenURL()));
                    mcXmlSectionModel_base.setVideoM3U8Info((MCXmlSectionModel.VideoM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.VideoM3U8Info.class, sfpItemModel.getVideoURL()));
                    fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                    startNewVideo(mcXmlSectionModel_base);
                } else {
                    // Without stream JSON there is nothing to play. The cache base directory is
                    // deleted, and the message shown depends on whether that deletion reports
                    // success.
                    if (FileUtils.deleteDirWihtFile(new File(CommonUtils.basePath))) {
                        MCToast.show(mContext, "节点信息获取失败,请尝试重新加载");
                    } else {
                        MCToast.show(mContext, "没有节点信息");
                    }
                }
            }
        } else if (result.getResultCode() == MCCommonResult.MCResultCode.MC_RESULT_CODE_EMPTY) {
            MCToast.show(mContext, "节点信息不存在！");
        } else {
            MCToast.show(mContext, "未知错误！");
        }
    }

    /**
     * Non-parent entries from every analysis result. Only sections and thumbList are cleared
     * before being refilled.
     */
    protected List<MCXmlSectionModel> childSections = new ArrayList<>();

    /**
     * sections holds the entries flagged as chapters and supplies ChapterDirView. thumbList holds
     * the entries with a thumbnail and supplies ThumbsView.
     */
    protected List<MCXmlSectionModel> sections = new ArrayList<>();
    protected List<MCXmlSectionModel> thumbList = new ArrayList<>();


    /**
     * After either fragment toggles full screen, both its own controller and its bound partner's
     * are hidden.
     */
    @Override
    public void afterToggleFullScreen(JalnorioMediaPlayerCommonFragmentVertical fragment) {
        fragment.hideMediaController();
        fragment.getBindVideo().hideMediaController();
    }

    /**
     * After a seek, both fragments are restarted so the two streams resume together.
     */
    @Override
    public void afterSeekTo(int seekTime) {
        fm_video_screen.start();
        fm_video_ppt.start();
    }

    /**
     * Swaps the large and small fragments, which is a picture swap rather than a move to another
     * item. When the screen fragment is large (true), the ppt fragment becomes large. Otherwise
     * the screen fragment becomes large. The flag is flipped to match.
     */
    @Override
    public void playNext() {
        // 切换大小画面
        if (isLessonFullScreen) {
            zoomOpera(fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
            isLessonFullScreen = false;
        } else {
            zoomOpera(fm_video_screen, fm_video_screen.getVideoView().getCurrentView(), fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView());
            isLessonFullScreen = true;
        }
    }

    /**
     * Sets the starting roles. The screen fragment is the small window, with its controls off,
     * dragging on, and brought to the front. The ppt fragment shows its controller and cannot be
     * dragged.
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
     * The item's seek time is in seconds and may be fractional, so "12.5" becomes seekTo(12500).
     * The ppt fragment is then made large, and the back-key handler, if present, is refreshed.
     */
    @Override
    public void startedVideo() {
        if (null != sfpItemModel && !TextUtils.isEmpty(sfpItemModel.getSeekTime()))
        seekTo((int) (Double.parseDouble(sfpItemModel.getSeekTime()) * 1000));
        zoomOpera(fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
        if (BaseTools.getInstance().keyBackEventHandler != null)
            BaseTools.getInstance().keyBackEventHandler.setOnKeyDown();
    }

    /**
     * 改变点击后的视频的大小
     *
     * @param frame1Zoom 需要变大的frame
     * @param view       变大的frame的SurfaceView
     * @param frame2Zoom 要变小的frame
     * @param viewInner  变小的frame的SurfaceView
     */
    private void zoomOpera(JalnorioMediaPlayerCommonFragmentVertical frame1Zoom, SurfaceView view, JalnorioMediaPlayerCommonFragmentVertical frame2Zoom, SurfaceView viewInner) {
        // Returns quietly if the fragment to enlarge has no view or its view is not attached.
        // Removing views and adding them back puts the large view first and the small view last,
        // so the small one is drawn above it.
        if (frame1Zoom == null)
            return;
        if (frame1Zoom.getView() == null) return;
        if (frame1Zoom.getView().getParent() == null) return;
        RelativeLayout viewParent = (RelativeLayout) frame1Zoom.getView().getParent();
        viewParent.removeView(frame1Zoom.getView());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frame1Zoom.getView().getLayoutParams();
        // In landscape the large view fills its parent and is centred (-1 is RelativeLayout.TRUE).
        // In portrait it spans the display width at 16:9, so a width of 1080 gives a height of 607
        // (607.5 truncated) and it is pinned to the top.
        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        } else {
            layoutParams.height = (int) ((DisplayUtils.getDpiW(mContext) * 9.0) / 16);
            layoutParams.width = DisplayUtils.getDpiW(mContext);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        }
        layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.mooc_0_dp);
        layoutParams.topMargin = (int) getResources().getDimension(R.dimen.mooc_0_dp);
        layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.mooc_0_dp);
        layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.mooc_0_dp);
        // The large surface is taken off the top layer and given a transparent format. The large
        // fragment then gets full-size surface, subtitles, controls and no dragging.
        view.setZOrderOnTop(false);
        view.getHolder().setFormat(PixelFormat.TRANSPARENT);
        frame1Zoom.getVideoView().setSurfaceViewSize(false, 0, 0);
        frame1Zoom.getView().setLayoutParams(layoutParams);
        frame1Zoom.showSubView();
        frame1Zoom.setControlShow(true);
        frame1Zoom.bringMediaControlToFront();
        frame1Zoom.setCanDrag(false);
        viewParent.addView(frame1Zoom.getView());
        viewParent.removeView(frame2Zoom.getView());
        RelativeLayout.LayoutParams innerParams;
        // The small window uses the mooc_180_dp × mooc_110_dp dimensions in landscape and
        // mooc_135_dp × mooc_76_dp in portrait. The same size goes to the layout params and to the
        // surface.
        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            innerParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.mooc_180_dp), (int) getResources().getDimension(R.dimen.mooc_110_dp));
            frame2Zoom.getVideoView().setSurfaceViewSize(true, (int) getResources().getDimension(R.dimen.mooc_180_dp), (int) getResources().getDimension(R.dimen.mooc_110_dp));
        } else {
            innerParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.mooc_135_dp), (int) getResources().getDimension(R.dimen.mooc_76_dp));
            frame2Zoom.getVideoView().setSurfaceViewSize(true, (int) getResources().getDimension(R.dimen.mooc_135_dp), (int) getResources().getDimension(R.dimen.mooc_76_dp));
        }
        // The left margin puts the small window near the right edge. On displays 1920 px wide or
        // more it is width − 700, so 2340 gives 1640. Otherwise portrait uses width − 380 plus a
        // mooc_15_dp top margin (1080 gives 700), and landscape uses width − 400.
        if (DisplayUtils.getScreenWidth(mContext) >= 1920) {
            innerParams.setMargins(DisplayUtils.getScreenWidth(mContext) - 700, 0, 0, 0);
        } else {
            if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                innerParams.setMargins(DisplayUtils.getScreenWidth(mContext) - 380, (int) getResources().getDimension(R.dimen.mooc_15_dp), 0, 0);
            } else
                innerParams.setMargins(DisplayUtils.getScreenWidth(mContext) - 400, 0, 0, 0);
        }
        // The small surface is put on top and marked as a media overlay so it is drawn above the
        // large surface. Its controller, replay button and subtitles are hidden, and it becomes
        // draggable.
        viewInner.setZOrderOnTop(true);
        viewInner.setZOrderMediaOverlay(true);
        viewInner.getHolder().setFormat(PixelFormat.TRANSPARENT);
        frame2Zoom.getView().setLayoutParams(innerParams);
        frame2Zoom.bringMediaControlToFront();
        frame2Zoom.hideMediaController();
        frame2Zoom.goneReplay();
        frame2Zoom.hideSubView();
        frame2Zoom.setControlShow(false);
        frame2Zoom.setCanDrag(true);
        viewParent.addView(frame2Zoom.getView());
        // Re-adding the two videos changed the drawing order. These overlays are brought back to
        // the front so they stay above both players.
        mIvback.bringToFront();
        ivfeedback.bringToFront();
        subtitleView.bringToFront();
        rl_ges.bringToFront();


    }

    /**
     * Sets the starting sizes with the ppt fragment large. In landscape it fills the display
     * (getDpiW × getDpiH) and the screen fragment is mooc_180_dp × mooc_110_dp. In portrait the
     * ppt fragment is full width at 16:9 and top-aligned, and the screen fragment is mooc_135_dp ×
     * mooc_76_dp with a mooc_15_dp top margin.
     */
    public void adjustVideoView() {
        int height = DisplayUtils.getDpiH(mContext);
        int width = DisplayUtils.getDpiW(mContext);
        ViewGroup.LayoutParams layoutParamsPPT, layoutParamsScreen;
        if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParamsPPT = (RelativeLayout.LayoutParams) fm_video_ppt.getView().getLayoutParams();
            layoutParamsScreen = (RelativeLayout.LayoutParams) fm_video_screen.getView().getLayoutParams();
            layoutParamsPPT.width = width;
            layoutParamsPPT.height = height;
            layoutParamsScreen.height = (int) getResources().getDimension(R.dimen.mooc_110_dp);
            layoutParamsScreen.width = (int) getResources().getDimension(R.dimen.mooc_180_dp);
            ((RelativeLayout.LayoutParams) layoutParamsScreen).topMargin = (int) getResources().getDimension(R.dimen.mooc_0_dp);
            fm_video_ppt.getVideoView().setSurfaceViewSize(false, 0, 0);
            fm_video_screen.getVideoView().setSurfaceViewSize(true, (int) getResources().getDimension(R.dimen.mooc_180_dp), (int) getResources().getDimension(R.dimen.mooc_110_dp));
        } else {
            layoutParamsPPT = (RelativeLayout.LayoutParams) fm_video_ppt.getView().getLayoutParams();
            layoutParamsScreen = (RelativeLayout.LayoutParams) fm_video_screen.getView().getLayoutParams();
            layoutParamsPPT.width = width;
            layoutParamsPPT.height = (int) ((DisplayUtils.getDpiW(mContext) * 9.0) / 16);
            ((RelativeLayout.LayoutParams) layoutParamsPPT).leftMargin = 0;
            ((RelativeLayout.LayoutParams) layoutParamsPPT).topMargin = 0;
            ((RelativeLayout.LayoutParams) layoutParamsPPT).rightMargin = 0;
            ((RelativeLayout.LayoutParams) layoutParamsPPT).bottomMargin = 0;
            layoutParamsScreen.height = (int) getResources().getDimension(R.dimen.mooc_76_dp);
            layoutParamsScreen.width = (int) getResources().getDimension(R.dimen.mooc_135_dp);
            ((RelativeLayout.LayoutParams) layoutParamsScreen).topMargin = (int) getResources().getDimension(R.dimen.mooc_15_dp);
            ((RelativeLayout.LayoutParams) layoutParamsPPT).addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            fm_video_ppt.getVideoView().setSurfaceViewSize(false, 0, 0);
            fm_video_screen.getVideoView().setSurfaceViewSize(true, (int) getResources().getDimension(R.dimen.mooc_135_dp), (int) getResources().getDimension(R.dimen.mooc_76_dp));
        }
        // The small window's left margin is width − 700 on displays at least 1920 px wide, width −
        // 380 in portrait, and width − 500 in landscape. For example, a 1080 px portrait display
        // gives 700.
        if (DisplayUtils.getScreenWidth(mContext) >= 1920) {
            ((RelativeLayout.LayoutParams) layoutParamsScreen).leftMargin = DisplayUtils.getScreenWidth(mContext) - 700;

        } else {
            if (ContextUtils.getContext(mContext).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ((RelativeLayout.LayoutParams) layoutParamsScreen).leftMargin = DisplayUtils.getScreenWidth(mContext) - 380;
            } else {
                ((RelativeLayout.LayoutParams) layoutParamsScreen).leftMargin = DisplayUtils.getScreenWidth(mContext) - 500;
            }
        }
        ((RelativeLayout.LayoutParams) layoutParamsPPT).leftMargin = 0;
        ((RelativeLayout.LayoutParams) layoutParamsPPT).topMargin = 0;
        ((RelativeLayout.LayoutParams) layoutParamsPPT).rightMargin = 0;
        ((RelativeLayout.LayoutParams) layoutParamsPPT).bottomMargin = 0;
        fm_video_ppt.getView().setLayoutParams(layoutParamsPPT);
        fm_video_screen.getView().setLayoutParams(layoutParamsScreen);


    }

    /**
     * Landscape counts as full screen, read from the configuration of the screen fragment's
     * activity. The result is false when that fragment is null.
     */
    public boolean isFullScreen() {
        if (fm_video_screen != null) {
            return (ContextUtils.getContext(fm_video_screen.getActivity())).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return false;
    }

    public ToogleScreen toogleScreen;

    public void setToogleScreen(ToogleScreen toogleScreen) {
        this.toogleScreen = toogleScreen;
    }


    public ScreenOrientation screenOrientation;

    public void setOrientation(ScreenOrientation screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * Runs in this order: close popups, raise the back and feedback icons, report the orientation,
     * then show the one-time gesture hint. The hint appears only in landscape while the stored
     * firstOpenPlayer flag is still true, and it hides itself after 5 s. The flag is cleared as
     * soon as it is shown.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        dismissPopWindow();
        mIvback.bringToFront();
        ivfeedback.bringToFront();
        if (screenOrientation != null) {
            screenOrientation.orientationChange(isFullScreen());
        }

        if (isFullScreen() && com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", true)) {
            com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil.saveBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", false);
            rl_ges.bringToFront();
            rl_ges.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_ges.setVisibility(View.GONE);
                }
            }, 5000);

        } else {
            rl_ges.setVisibility(View.GONE);
        }
        if (sfpItemModel == null) {
            return;
        }
        // The watermark's right margin is 220 px in landscape and 40 px in portrait. This only
        // happens when an item has been loaded.
        if (isFullScreen()) {
            if (sm_water != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sm_water.getLayoutParams();
                lp.rightMargin = 220;
                sm_water.setLayoutParams(lp);
            }


        } else {
            if (sm_water != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sm_water.getLayoutParams();
                lp.rightMargin = 40;
                sm_water.setLayoutParams(lp);
            }
        }


        if (isFullScreen() && com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil.getBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", true)) {
            com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil.saveBooleanData(BaseConstants.mainActivity, "firstOpenPlayer", false);
            rl_ges.bringToFront();
            rl_ges.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_ges.setVisibility(View.GONE);
                }
            }, 2000);

        } else {
            rl_ges.setVisibility(View.GONE);
        }
        if (sfpItemModel == null) {
            return;
        }
        // In landscape the back icon is always visible. In portrait it is visible only for
        // non-cached items. The toggle callback receives LANDSPACE or PORTRAIT.
        if (isFullScreen()) {
            if (toogleScreen != null) {
                toogleScreen.toogle(LANDSPACE);
            }
            mIvback.setVisibility(View.VISIBLE);

        } else {
            if (toogleScreen != null) {
                toogleScreen.toogle(PORTRAIT);
            }
            if (!isCache) {
                mIvback.setVisibility(View.VISIBLE);
            } else {
                mIvback.setVisibility(View.GONE);
            }
        }
        // isFull still holds its value from before the rotation handling below. The subtitle
        // bottom margin is 30 dp while it is false and 20 dp while it is true.
        if (!isFull && subtitleView != null) {
            RelativeLayout.LayoutParams layoutParms = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
            layoutParms.bottomMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 30);
            subtitleView.setLayoutParams(layoutParms);
        } else {
            RelativeLayout.LayoutParams layoutParms = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
            layoutParms.bottomMargin = DisplayUtil.dip2px(BaseConstants.mainActivity, 20);
            subtitleView.setLayoutParams(layoutParms);
        }
        // When VideoConfig.videoShow is false, the players and root keep their old layout.
        // Otherwise zoomOpera rebuilds the current large/small arrangement at the new size.
        if (!VideoConfig.videoShow) {
            return;
        }
        if (isLessonFullScreen) {
            zoomOpera(fm_video_screen, fm_video_screen.getVideoView().getCurrentView(), fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView());
        } else {
            zoomOpera(fm_video_ppt, fm_video_ppt.getVideoView().getCurrentView(), fm_video_screen, fm_video_screen.getVideoView().getCurrentView());
        }
        int frame = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();
        switch (frame) {
            // At 0° the status bar stays visible. The root height comes from the item's rect in
            // dp, with 210 dp used when the rect is missing or its height is 0 or less. X and Y
            // become the left and top margins. hideVideoViewController then leaves full screen if
            // it is still flagged.
            case Surface.ROTATION_0:
                // 设置竖屏
                ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                RelativeLayout.LayoutParams layoutParamsPortrait = new RelativeLayout.LayoutParams(
                        (ViewGroup.LayoutParams.MATCH_PARENT),
                        AppUtils.dp2px(mContext, (float) (sfpItemModel.getRect() != null && sfpItemModel.getRect().getH() > 0 ? sfpItemModel.getRect().getH() : 210))
                );
                layoutParamsPortrait.setMargins(AppUtils.dp2px(mContext, sfpItemModel.getRect() != null ? sfpItemModel.getRect().getX() : 0),
                        AppUtils.dp2px(mContext, sfpItemModel.getRect() != null ? sfpItemModel.getRect().getY() : 0),
                        0,
                        0);
                mRootView.setLayoutParams(layoutParamsPortrait);

                hideVideoViewController();
                break;
            // A 180° rotation changes nothing here.
            case Surface.ROTATION_180:

                break;
            // At 90° and 270° the status bar is hidden with sticky immersive mode and the root
            // fills its parent. isFull is set and Tools' listener receives code 30034. That
            // listener must be set, or the call throws.
            case Surface.ROTATION_90:
                // 设置横屏
                ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // hide status bar
                RelativeLayout.LayoutParams layoutParamsLandscape = new RelativeLayout.LayoutParams(
                        (ViewGroup.LayoutParams.MATCH_PARENT),
                        (ViewGroup.LayoutParams.MATCH_PARENT)
                );
                layoutParamsLandscape.setMargins(0, 0, 0, 0);
                mRootView.setLayoutParams(layoutParamsLandscape);
                isFull = true;
                Tools.getInstance().listener.onController(30034, new Bundle());
                break;
            case Surface.ROTATION_270:
                // 设置横屏
                ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                RelativeLayout.LayoutParams layoutParamsLandscape1 = new RelativeLayout.LayoutParams(
                        (ViewGroup.LayoutParams.MATCH_PARENT),
                        (ViewGroup.LayoutParams.MATCH_PARENT)
                );
                layoutParamsLandscape1.setMargins(0, 0, 0, 0);
                mRootView.setLayoutParams(layoutParamsLandscape1);
                isFull = true;
                Tools.getInstance().listener.onController(30034, new Bundle());
                break;
        }
    }

    /**
     * Acts only while isFull is true. It toggles both fragments out of full screen together, then
     * clears the flag so a second call does nothing.
     */
    private void hideVideoViewController() {
        if (isFull) {
            fm_video_screen.toggleFullScreen();
            fm_video_ppt.toggleFullScreen();
            isFull = !isFull;
        }

    }


    private ThumbsView thumbsView;
    private ChapterDirView chapterDirView;

    /**
     * Each call with true builds and shows a new thumbnail popup and keeps only the latest one in
     * thumbsPopWindow. A call with false does nothing.
     */
    @Override
    public void showThumbs(boolean isThumb) {
        if (isThumb) {
            thumbsPopWindow = ThumbsListPop();
        }
    }

    public showChapter chapter;

    public void setShowChapter(showChapter chapter) {
        this.chapter = chapter;
    }

    /**
     * Notifies the chapter callback and then always shows the right-hand chapter popup, whatever
     * the current orientation.
     */
    @Override
    public void showChapter(boolean isChapter) {
        if (isChapter) {
            if (chapter != null) {
                chapter.showChapter();
            }
            chapterPopWindow = chapterDownloadPop(true);
        }
    }

    /**
     * Resetting the status to "default" means onDestroy will commit learning records again for the
     * replayed content.
     */
    @Override
    public void replay() {
        ThreeVideoConfig.CommitStatus = "default";
    }

    /**
     * 隐藏缩略图和章节弹窗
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

    public hideChapter hide_chapter;

    public void setHideChapter(hideChapter hide_chapter) {
        this.hide_chapter = hide_chapter;
    }

    /**
     * 章节目录弹窗
     */
    private PopupWindow chapterDownloadPop(boolean isLandspace) {
        PopupWindow popT = null;
        chapterDirView = new ChapterDirView(mContext, sections);
        if (isLandspace) {
            int popupWidth = mContext.getResources().getDimensionPixelSize(R.dimen.mooc_300_dp);
            popT = new PopupWindow(chapterDirView, popupWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            popT.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (hide_chapter != null) {
                        hide_chapter.hideChapter();
                    }

                }
            });
            popT.setClippingEnabled(false);
            chapterDirView.setPop(popT, false);
            popT.setOutsideTouchable(true);
            popT.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
            // 设置背景透明，如果不设置其它地方点击，就不会dismiss菜单了
            popT.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mo_wtythreevideokit_chapter_dir_layout, null);
            popT.showAtLocation(viewGroup, Gravity.RIGHT | Gravity.TOP, 0, 0);
            popT.setFocusable(true);
            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            int popupHeight = mContext.getResources().getDimensionPixelSize(R.dimen.mooc_450_dp);
            popT = new PopupWindow(chapterDirView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);
            popT.setClippingEnabled(false);
            chapterDirView.setPop(popT, true);
            popT.setOutsideTouchable(true);
            popT.setAnimationStyle(R.style.gbanker_dialog_anim_from_bottom_to_top);
            // 设置背景透明，如果不设置其它地方点击，就不会dismiss菜单了
            popT.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mo_wtythreevideokit_chapter_dir_layout, null);
            popT.showAtLocation(viewGroup, Gravity.BOTTOM, 0, 90);
            popT.setFocusable(true);
        }
        return popT;
    }

    /**
     * 缩略图列表
     */
    private PopupWindow ThumbsListPop() {
        PopupWindow popT = null;
        thumbsView = new ThumbsView(mContext, thumbList);
        int popupWidth = mContext.getResources().getDimensionPixelSize(R.dimen.mooc_164_dp);
        popT = new PopupWindow(thumbsView, popupWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        popT.setClippingEnabled(false);
        thumbsView.setPop(popT);
        popT.setOutsideTouchable(true);
        popT.setAnimationStyle(R.style.gbanker_dialog_anim_from_right_to_left);
        // 设置背景透明，如果不设置其它地方点击，就不会dismiss菜单了
        popT.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.mo_wtythreevideokit_thumb_dir_layout, null);
        popT.showAtLocation(viewGroup, Gravity.END | Gravity.TOP, 0, 0);
        popT.setFocusable(true);
        ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return popT;
    }


    /**
     * Acts only when AndroidLiuHaiUtils.hasNotchScreen reports true. In landscape the root's top
     * margin is 0. In portrait the root is pushed down by the reported notch height and its left
     * margin is 0. Both orientations set the back icon's top margin to 25 px.
     */
    private void initLiuHaiAdapter() {
        if (AndroidLiuHaiUtils.hasNotchScreen((Activity) mContext)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRl_root.getLayoutParams();
            RelativeLayout.LayoutParams imageViewlp = (RelativeLayout.LayoutParams) mIvback.getLayoutParams();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                lp.topMargin = 0;
                imageViewlp.topMargin = 25;
            } else {
                lp.leftMargin = 0;
                lp.topMargin = AndroidLiuHaiUtils.getNotchScreenHeight((Activity) mContext);
                imageViewlp.topMargin = 25;
            }

            mRl_root.setLayoutParams(lp);
            mIvback.setLayoutParams(imageViewlp);

        }
    }


    /**
     * While the screen fragment is full screen, the activity is forced to portrait and both
     * fragments leave full screen, which uses up the event. Otherwise, only a real back key sends
     * code 30033 to Tools' listener, and a call with false does nothing.
     */
    public void fragmentOnKeyDown(boolean isBackKey) {
        if (ContextUtils.getContext(mContext) != null && fm_video_screen != null && fm_video_screen.isFullScreen()) {
            ((Activity) ContextUtils.getContext(mContext)).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            fm_video_screen.toggleFullScreen();
            fm_video_ppt.toggleFullScreen();
            return;
        }
        if (isBackKey) {
            Tools.getInstance().listener.onController(30033, new Bundle());
        }
    }


    /**
     * Receives LANDSPACE or PORTRAIT after each configuration change once an item has been loaded.
     */
    public interface ToogleScreen {
        void toogle(int orientation);
    }

    /**
     * Receives the isFullScreen result, which is true in landscape, at the start of every
     * configuration change.
     */
    public interface ScreenOrientation {
        public void orientationChange(boolean isFull);
    }

    public interface showChapter {
        public void showChapter();
    }

    /**
     * Receives the lock state reported by either fragment's lock callback.
     */
    public interface sm_lock {
        public void sm_lock(boolean islocked);
    }

    public interface FeedBack {
        public void feed();
    }

    public interface hideChapter {
        public void hideChapter();
    }

    /**
     * Clears the global init and prepared flags, saves the break point, removes the task and
     * commits learning time, in that order. Records are committed unless CommitStatus already
     * equals "complete", and the status is then reset for the next player. Child fragments and
     * both players are released last.
     */
    public void onDestroy() {
        BaseConstants.isinit = false;
        BaseConstants.isPrepard = false;
        saveVideoBreakPoint();
        removeTask();
        commitLearn_Time();
        if (!ThreeVideoConfig.CommitStatus.equals("complete")) {
            commitLearnRecords("default");
        }
        ThreeVideoConfig.CommitStatus = "default";
        removeChildFragment();
        fm_video_screen.release();
        fm_video_ppt.release();
        // Removing every pending message, including the delayed message 0 posted by setData, keeps
        // the handler from running after teardown. The handler is then set to null.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        Constant.ZoomOp = false;

    }


}
