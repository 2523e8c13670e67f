/*
 * Plays a course item's video stream and screen stream side by side in two player fragments, and
 * keeps the learning record for that playback. Stream URLs are resolved over the network in a
 * fixed chain: the video request runs first and the screen request second. In that chain,
 * startNewVideo runs only from a screen response with a non-empty body. It prepares both
 * fragments, starts a one-second position timer and hands control to the subclass through
 * startedVideo. Seek bar listeners move the start and end times of mCurrentPlaySection, while past
 * records are drawn onto both progress bars and also set the global limit that blocks forward
 * seeks. The fragments, handler and callbacks are static, so every instance shares them.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jalnorio.download.DownloadTaskRunner;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.baselib.utils.CustomToast;
import com.jalnorio.webkit.baselib.utils.DataFactory;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.baselib.utils.ToastUtils;
import com.jalnorio.webkit.wtymainframekit.bean.ThumbModel;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBOpenHelper;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.download.model.MCXmlSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordManager;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordUtils;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.VUEQueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AnnProgress;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.MCTimeInterface;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioMediaPlayerCommonFragmentVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.BreakPiontModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.SFPMediaLineModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPAliScreenUrlModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPAliVideoUrlModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPScreenUrlModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPVideoUrlModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.ObtainVideoAndScreenUrlUtil;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitleView;
import com.jalnorio.wtyvideoplayerkit.utils.StringUtils;
import com.jalnorio.wtyvideoplayerkit.widget.StrokeTextView;
import com.whatyplugin.imooc.logic.service_.MCAnalyzeBackBlock;
import com.whatyplugin.imooc.logic.service_.MCCourseServiceInterface;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Subclasses supply initView, the play controls and startedVideo; URL resolution, record keeping
 * and timers are shared here.
 */
public abstract class ThreeVideoBaseView extends RelativeLayout implements MCAnalyzeBackBlock {

    //动态课件（ppt+录屏)
    public static JalnorioMediaPlayerCommonFragmentVertical fm_video_ppt, fm_video_screen;
    /**
     * Set by playSectionModel to the last model it seeked to within the already loaded video.
     */
    protected static com.whatyplugin.base.model.MCXmlSectionModel currentSectionModel;
    /**
     * Last model passed to startNewVideo; playSectionModel compares its parent id with the
     * requested model's to choose between seeking and loading a new video.
     */
    protected static com.whatyplugin.base.model.MCXmlSectionModel currentModel;
    protected static com.whatyplugin.base.model.MCXmlSectionModel currentThumbModel;
    /**
     * Must be set before message 0 reaches mHandler, which calls it to load the presentation
     * nodes.
     */
    protected MCCourseServiceInterface service;
    /**
     * Static, so setCallBackState on any instance replaces the callback for all of them.
     */
    public static CallBackState mBackState;
    /**
     * Static like mBackState; the position timer calls it once a second with the item id and
     * fm_video_screen's position in seconds.
     */
    public static CallBackTime mBackTime;
    public Context mContext;
    /**
     * Chooses local downloads over network URLs in startNewVideo and is passed along with the node
     * request.
     */
    public boolean isCache;
    /**
     * Entries are only ever appended in this class, one per thumbnail, on each
     * getXmlPathAndVideoUrlFromDB call.
     */
    public List<String> thumbPath = new ArrayList<>();
    /**
     * Filled by getXmlPathAndVideoUrlFromDB for rows whose origin is "3"; in cache mode
     * startNewVideo plays these instead of the model's URLs.
     */
    public String videoUrl, screenUrl;
    DownloadTaskRunner downloadTaskRunnerVideo, downloadTaskRunnerScreen;
    /**
     * The learning-record segment being played, with start and end times kept in seconds; the seek
     * listeners and commit methods return early while it is null.
     */
    protected MCSectionModel mCurrentPlaySection;
    /**
     * Collects the decoded M3U8 info from the stream responses and is handed to fm_video_screen
     * before playback starts.
     */
    public MCXmlSectionModel mcXmlSectionModel = new MCXmlSectionModel();
    /**
     * Static and replaced in every constructor, so messages always reach the most recently
     * constructed view.
     */
    public static Handler mHandler;
    /**
     * Position-report task and its timer, scheduled once a second by updateSeekbar and cancelled
     * by removeTask.
     */
    private TimerTask task;
    private Timer timer;
    /**
     * Periodic commit timer and task set up by startTaskRecord.
     */
    public Timer timerRecord;
    public TimerTask taskRecord;
    /**
     * Supplies the cloud path, user name, site code, transcode type and ids used to build every
     * stream request; startTaskRecord does nothing while it is null.
     */
    protected SFPItemModel sfpItemModel;
    /**
     * Presentation address sent with the message 0 node request.
     */
    protected String url;
    /**
     * Only element 0 is used here: its video and screen paths are read, replaced in place by the
     * resolved URLs, and it is the model that starts playback.
     */
    protected List<com.whatyplugin.base.model.MCXmlSectionModel> modelList;
    protected List<com.whatyplugin.base.model.MCXmlSectionModel> modelList1;
    public SubtitleView subtitleView;
    public StrokeTextView tv_subtitle;
    /**
     * Handed, together with tv_subtitle, only to fm_video_screen in startNewVideo.
     */
    public String subtitle;
    /**
     * Database and helper for the download table, opened lazily on the first lookup and reused by
     * all instances afterwards.
     */
    private static SQLiteDatabase db;
    static DBOpenHelper openHelper;

    /**
     * Optional listeners told the position computed from the seek bar when a drag starts and when
     * it ends; see setSFPRecordListener.
     */
    public ThreeStartSeek startSeek;
    public ThreeSeekComplete complete;
    /**
     * End indexes of the records drawn by the latest showRecordLine or showRecordLineNew call; its
     * last element sets BaseConstants.LargestTime.
     */
    private List<Long> largestTime = new ArrayList<>();
    /**
     * Each constructor runs initCustomView before the abstract initView, so the handler exists
     * during subclass setup. initView also runs before the subclass's own field initializers, so
     * it must not depend on them.
     */
    public ThreeVideoBaseView(Context context) {
        super(context);
        initCustomView(context);
        initView(context);
    }

    public ThreeVideoBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomView(context);
        initView(context);
    }

    public ThreeVideoBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomView(context);
        initView(context);
    }

    /**
     * Subclass view setup, called from every constructor.
     */
    public abstract void initView(Context context);

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void seekTo(int position);

    /**
     * Called at the end of startNewVideo, after both fragments were prepared and the position
     * timer was started.
     */
    public abstract void startedVideo();

    /**
     * Builds the handler that lets other code ask this view, by message, to load nodes or jump to
     * a section.
     */
    private void initCustomView(final Context context) {
        mContext = context;
        // Created without a Looper argument, the Handler binds to the constructing thread's
        // looper, normally the UI thread, so the node request and playSectionModel run there.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Message 0 requests the presentation nodes; the results come back through
                    // this view as the MCAnalyzeBackBlock.
                    service.getSFPNodesFromPresentation(isCache, 0, sfpItemModel.getCloudUserName(),
                            url, ThreeVideoBaseView.this, context);
                } else if (msg.what == 1) {
                    // Message 1 must carry a serializable section model under the key "info";
                    // message 2 is accepted but does nothing.
                    com.whatyplugin.base.model.MCXmlSectionModel info = (com.whatyplugin.base.model.MCXmlSectionModel) msg.getData().getSerializable("info");
                    playSectionModel(info);
                } else if(msg.what == 2) {
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Resolves playable URLs for the video stream and then the screen stream of modelList's first
     * item. Both paths are the cloud path joined to the item's stored path with "/", and the token
     * is the user name and site code joined the same way. Both callbacks issue the screen request,
     * so it always follows the video request; a failed video request leaves the stored path in
     * place.
     */
    public void getVideoPaths() {
        String videoPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getVideoUrl();
        String screenPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getScreenUrl();
        String siteToken = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
        final String screenToken = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
        ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl(siteToken, videoPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                obtainScreenUrl(screenToken, screenPath);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    // Transcode type "1" or a contained type means the response may carry a Base64
                    // aliyunPlayURI; when that is empty, the plain videoUrl field is read from the
                    // same JSON instead.
                    if (sfpItemModel.getTranscodeType().equals("1") || sfpItemModel.isContainType()) {
                        SFPAliVideoUrlModel videoUrlModel = (SFPAliVideoUrlModel) DataFactory.getInstanceByJson(SFPAliVideoUrlModel.class, response);
                        if (TextUtils.isEmpty(videoUrlModel.getAliyunPlayURI())) {
                            SFPVideoUrlModel videoUrlModel1 = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
                            modelList.get(0).setVideoUrl(videoUrlModel1.getVideoUrl());
                        } else {
                            // The decoded URI is JSON: its LD entry becomes the played URL, and
                            // the whole object is kept in mcXmlSectionModel for fm_video_screen.
                            String str = new String(Base64.decode(videoUrlModel.getAliyunPlayURI(), Base64.DEFAULT));
                            VideoItemModel videoItemModel = new VideoItemModel();
                            videoItemModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, str));
                            modelList.get(0).setVideoUrl(videoItemModel.getM3U8Info().getLD());
                            mcXmlSectionModel.setVideoM3U8Info((MCXmlSectionModel.VideoM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.VideoM3U8Info.class, str));
                        }
                    } else {
                        SFPVideoUrlModel videoUrlModel = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
                        modelList.get(0).setVideoUrl(videoUrlModel.getVideoUrl());
                    }
                }
                obtainScreenUrl(screenToken, screenPath);
            }
        });
    }

    /**
     * Same chain as getVideoPaths, but through the meta and dir id endpoints; the screen request
     * reuses the item's metaId and dirId.
     */
    public void getVideoPaths_Ali() {
        String metaId      = sfpItemModel.getMetaId();
        String dirId       = sfpItemModel.getDirId();
        String screenMetaId = sfpItemModel.getMetaId();
        String screenDirId = sfpItemModel.getDirId();
        String videoPath   = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getVideoUrl();
        String screenPath  = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getScreenUrl();
        String siteToken   = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
        final String screenToken = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
        ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl_Ali(siteToken, metaId,dirId,videoPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                obtainScreenUrl_Ali(screenToken, screenMetaId,screenDirId,screenPath);
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    if (sfpItemModel.getTranscodeType().equals("1") || sfpItemModel.isContainType()) {
                        SFPAliVideoUrlModel videoUrlModel = (SFPAliVideoUrlModel) DataFactory.getInstanceByJson(SFPAliVideoUrlModel.class, response);
                        // A missing model or URI falls back to the plain field. An empty fallback
                        // URL shows a failure toast and returns, so the screen request is never
                        // made and nothing starts.
                        if (videoUrlModel == null || videoUrlModel.getAliyunPlayURI() == null) {
                            SFPVideoUrlModel videoUrlModel1 = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
                            modelList.get(0).setVideoUrl(videoUrlModel1.getVideoUrl());
                            if (TextUtils.isEmpty(videoUrlModel1.getVideoUrl())) {
                                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                ToastUtils.showShort("获取视频信息失败");
                                return;
                            }
                        } else {
                            String str = new String(Base64.decode(videoUrlModel.getAliyunPlayURI(), Base64.DEFAULT));
                            VideoItemModel videoItemModel = new VideoItemModel();
                            videoItemModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, str));
                            modelList.get(0).setVideoUrl(videoItemModel.getM3U8Info().getLD());
                            mcXmlSectionModel.setVideoM3U8Info((MCXmlSectionModel.VideoM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.VideoM3U8Info.class,str));
                        }
                    } else {
                        SFPVideoUrlModel videoUrlModel = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
                        modelList.get(0).setVideoUrl(videoUrlModel.getVideoUrl());
                    }
                }
                obtainScreenUrl_Ali(screenToken, screenMetaId,screenDirId,screenPath);
            }
        });
    }

    /**
     * Second step of the chain: it resolves the screen URL, hands mcXmlSectionModel to
     * fm_video_screen and starts playback of modelList's first item. A request error only shows a
     * failure toast, and an empty body neither updates the URL nor starts playback.
     */
    private void obtainScreenUrl(String token, String screenPath) {
        ObtainVideoAndScreenUrlUtil.getInstance().obtainScreenUrl(token, screenPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("获取视频信息失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    if (sfpItemModel.getTranscodeType().equals("1") || sfpItemModel.isContainType()) {
                        SFPAliScreenUrlModel screenUrlModel = (SFPAliScreenUrlModel) DataFactory.getInstanceByJson(SFPAliScreenUrlModel.class, response);
                        if (TextUtils.isEmpty(screenUrlModel.getAliyunPlayURI())) {
                            SFPScreenUrlModel screenUrlModel1 = (SFPScreenUrlModel) DataFactory.getInstanceByJson(SFPScreenUrlModel.class, response);
                            modelList.get(0).setScreenUrl(screenUrlModel1.getScreenUrl());
                            fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                            startNewVideo(modelList.get(0));
                        } else {
                            // Same decoding as the video step, except the LD URL becomes the
                            // screen URL and the info fills the screen M3U8 slot.
                            String str = new String(Base64.decode(screenUrlModel.getAliyunPlayURI(), Base64.DEFAULT));
                            VideoItemModel videoItemModel = new VideoItemModel();
                            videoItemModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, str));
                            modelList.get(0).setScreenUrl(videoItemModel.getM3U8Info().getLD());
                            mcXmlSectionModel.setScreenM3U8Info((MCXmlSectionModel.ScreenM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.ScreenM3U8Info.class, str));
                            fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                            startNewVideo(modelList.get(0));
                        }
                    } else {
                        SFPScreenUrlModel screenUrlModel = (SFPScreenUrlModel) DataFactory.getInstanceByJson(SFPScreenUrlModel.class, response);
                        modelList.get(0).setScreenUrl(screenUrlModel.getScreenUrl());
                        fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                        startNewVideo(modelList.get(0));
                    }
                }
            }
        });
    }


    /**
     * Meta and dir id variant of obtainScreenUrl; unlike it, the plain-URL branches start playback
     * without first handing mcXmlSectionModel to fm_video_screen.
     */
    private void obtainScreenUrl_Ali(String token,String metaId, String dirId, String screenPath) {
        ObtainVideoAndScreenUrlUtil.getInstance().obtainScreenUrl_Ali(token,metaId,dirId, screenPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("获取视频信息失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    if (sfpItemModel.getTranscodeType().equals("1") || sfpItemModel.isContainType()) {
                        SFPAliScreenUrlModel screenUrlModel = (SFPAliScreenUrlModel) DataFactory.getInstanceByJson(SFPAliScreenUrlModel.class, response);

                        if (screenUrlModel != null && !TextUtils.isEmpty(screenUrlModel.getAliyunPlayURI())) {
                            String str = new String(Base64.decode(screenUrlModel.getAliyunPlayURI(), Base64.DEFAULT));

                            VideoItemModel videoItemModel = new VideoItemModel();
                            videoItemModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, str));
                            modelList.get(0).setScreenUrl(videoItemModel.getM3U8Info().getLD());
                            mcXmlSectionModel.setScreenM3U8Info((MCXmlSectionModel.ScreenM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.ScreenM3U8Info.class, str));
                            fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                            startNewVideo(modelList.get(0));
                        } else {//ali接口没有返回数据
                            SFPScreenUrlModel screenUrlModel1 = (SFPScreenUrlModel) DataFactory.getInstanceByJson(SFPScreenUrlModel.class, response);
                            modelList.get(0).setScreenUrl(screenUrlModel1.getScreenUrl());
                            startNewVideo(modelList.get(0));


                        }
                    } else {
                        SFPScreenUrlModel screenUrlModel = (SFPScreenUrlModel) DataFactory.getInstanceByJson(SFPScreenUrlModel.class, response);
                        modelList.get(0).setScreenUrl(screenUrlModel.getScreenUrl());
                        startNewVideo(modelList.get(0));
                    }
                }
            }
        });
    }


    /**
     * Jumps to a section. When the section shares its parent id with the current model, the loaded
     * video is reused: the running segment is closed and saved at the current position, then both
     * fragments seek to the section's time in milliseconds and resume. Any other parent loads a
     * new video through startNewVideo; with no current model, the comparison is against an empty
     * string.
     */
    public void playSectionModel(com.whatyplugin.base.model.MCXmlSectionModel model) {

        String previousId = currentModel == null ? "" : currentModel.getParentModel().getId();
        if (previousId.equals(model.getParentModel().getId())) {
            //结束当前播放的记录 需要根据当前播放的时间初始化
            mCurrentPlaySection.setEndTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000l);
            // Position and duration are divided by 1000 because segment times are stored in
            // seconds; a segment with the excluded section name is never saved.
            mCurrentPlaySection.setCourseId(mCurrentPlaySection.getCourseId());
            mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);

            if (!mCurrentPlaySection.getName().equals("宣传视频")) {
                LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
            }


            // With dragging restricted, a target at or beyond BaseConstants.LargestTime is clamped
            // to it. For LargestTime 120000 and a target of 300000, the new segment starts at 120
            // and both fragments seek to 120000 with a warning toast. A target of 60000 starts at
            // 60 and seeks to 60000.
            if (!BaseConstants.dragControl && model.getTime() >= BaseConstants.LargestTime) {//拖动被控制
                mCurrentPlaySection.setStartTime(BaseConstants.LargestTime / 1000);
                mCurrentPlaySection.setSeekTime(String.valueOf(BaseConstants.LargestTime / 1000));
                if (mCurrentPlaySection != null) {
                    fm_video_screen.setSeekTime(String.valueOf(BaseConstants.LargestTime / 1000));
                    fm_video_ppt.setSeekTime(String.valueOf(BaseConstants.LargestTime / 1000));
                }
            } else {
                mCurrentPlaySection.setStartTime(model.getTime() / 1000);
                mCurrentPlaySection.setSeekTime(String.valueOf(model.getTime() / 1000));
                if (mCurrentPlaySection != null) {
                    fm_video_screen.setSeekTime(String.valueOf(model.getTime() / 1000));
                    fm_video_ppt.setSeekTime(String.valueOf(model.getTime() / 1000));
                }
            }

            // Uses the same condition as the start-time branch above, so the segment start and the
            // playback position agree.
            if (!BaseConstants.dragControl && model.getTime() >= BaseConstants.LargestTime) {
                fm_video_screen.seekTo((int) BaseConstants.LargestTime);
                fm_video_ppt.seekTo((int) BaseConstants.LargestTime);
                CustomToast.INSTANCE.showToast(BaseConstants.mainActivity, "当前视频不允许拖动呦~", true);
            } else {
                fm_video_screen.seekTo(model.getTime());
                fm_video_ppt.seekTo(model.getTime());
            }

            // Both fragments resume after the seek, whether or not they were paused before the
            // jump.
            fm_video_screen.start();
            fm_video_ppt.start();
            currentSectionModel = model;
        } else {
            startNewVideo(model);
        }
    }

    /**
     * Looks up a downloaded section by parent id and section id and returns its local XML path, or
     * "" when no row matches. As side effects it fills videoUrl and screenUrl, or the segment
     * download runners, and appends thumbnail paths. startNewVideo needs all of these in cache
     * mode, so this lookup must run first.
     */
    public String getXmlPathAndVideoUrlFromDB(String sfpResId, String id) {
        // The helper and database are static, opened with BaseConstants.mainActivity on first use
        // and shared afterwards.
        if (openHelper == null) {
            openHelper = new DBOpenHelper(BaseConstants.mainActivity);
        }
        if (db == null) {
            db = openHelper.getWritableDatabase();
        }
        String sql = "select xmlTaskId,videoTaskId,screenTaskId,origin,thumb,file_pic from sfpdownloadinfo where parentid=? and sectionId=?";
        Cursor cursor = db.rawQuery(sql, new String[]{sfpResId, id});
        String xmlPath = "";
        try {
            // With several matching rows, each row overwrites the fields so the last one wins,
            // while thumbnail paths from every row accumulate.
            while (cursor.moveToNext()) {
                String xmlDownloadTaskId = cursor.getString(cursor.getColumnIndex("xmlTaskId"));
                xmlPath = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(xmlDownloadTaskId));
                String origin = cursor.getString(cursor.getColumnIndex("origin"));
                // Origin "3" rows yield direct paths from getHttpFilePath; any other origin yields
                // runners that startNewVideo casts for segmented playback.
                if (origin.equals("3")) {
                    videoUrl = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(cursor.getString(cursor.getColumnIndex("videoTaskId"))));
                    screenUrl = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(cursor.getString(cursor.getColumnIndex("screenTaskId"))));
                } else {
                    downloadTaskRunnerVideo = MCDownloadHelper.getInstance().getDownloadTaskRunner(MCDownloadHelper.getInstance().getDownloadTaskById(cursor.getString(cursor.getColumnIndex("videoTaskId"))));
                    downloadTaskRunnerScreen = MCDownloadHelper.getInstance().getDownloadTaskRunner(MCDownloadHelper.getInstance().getDownloadTaskById(cursor.getString(cursor.getColumnIndex("screenTaskId"))));
                }
                // The thumb column holds a JSON list whose thumb_url values are download task ids,
                // each of which is turned into a path.
                List<ThumbModel> thumb = DataFactory.jsonToArrayList(cursor.getString(cursor.getColumnIndex("thumb")), ThumbModel.class);
                if (thumb != null && thumb.size() > 0) {
                    for (int i = 0; i < thumb.size(); i++) {
                        thumbPath.add(MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(thumb.get(i).getThumb_url())));
                    }
                }
                if (xmlPath.contains("'")) {
                    xmlPath = xmlPath.replace("'", "");
                }
            }
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            cursor.close();
        }
        return xmlPath;
    }

    /**
     * Loads a model into both fragments and starts reporting. The model's URLs decide whether each
     * fragment is prepared at all. In cache mode the source is the videoUrl, screenUrl and runners
     * filled by getXmlPathAndVideoUrlFromDB; otherwise it is the model's URL after URL decoding.
     * fm_video_screen gets the video stream and subtitles, and fm_video_ppt gets the screen
     * stream.
     */
    public void startNewVideo(com.whatyplugin.base.model.MCXmlSectionModel model) {
        currentModel = model;
        // The record listener is installed only when a segment already exists, so a segment must
        // be assigned before this call for past records to load.
        if (mCurrentPlaySection != null) {
            getSFPPlayRecord(mCurrentPlaySection);
        }
        if (sfpItemModel != null) {
            fm_video_screen.setmTopTitle(sfpItemModel.getTitle());
            fm_video_ppt.setmTopTitle(sfpItemModel.getTitle());
        }
        if (!TextUtils.isEmpty(model.getVideoUrl())) {
            fm_video_screen.setSubTitle(subtitle);
            fm_video_screen.setTV_SubTitle(tv_subtitle);
            if (!isCache) {
                // This local shadows the field, so the field stays untouched in network mode.
                String videoUrl = DataFactory.toURLDecoded(model.getVideoUrl());
                fm_video_screen.preparePlay(videoUrl, true);
            } else {
                fm_video_screen.preparePlayisCache(videoUrl, (JalnorioSegDownloadTaskRunner) downloadTaskRunnerVideo, true);
            }
        }
        if (!TextUtils.isEmpty(model.getScreenUrl())) {
            if (!isCache) {
                String screenUrl = DataFactory.toURLDecoded(model.getScreenUrl());
                fm_video_ppt.preparePlay(screenUrl, false);
            } else {
                fm_video_ppt.preparePlayisCache(screenUrl, (JalnorioSegDownloadTaskRunner) downloadTaskRunnerScreen, false);
            }
        }
        // Restarts the one-second position timer for the new video before the subclass hook runs.
        updateSeekbar();
        startedVideo();
    }


    /**
     * @param model 开始播放某个视频 加载该视频学习记录
     */
    @SuppressWarnings("StatementWithEmptyBody")
    private void getSFPPlayRecord(final MCSectionModel model) {
        // Waits for the player's SFP total. Only a positive total sets the segment's total time,
        // attaches record listeners to both fragments and queries the stored records, which
        // showRecordLine then draws. A zero total and the other two time callbacks are ignored.
        fm_video_screen.setMCTimeListener(new MCTimeInterface() {
            @Override
            public void getTimeTotal(long total) {
            }

            @Override
            public void getSFPTimeTotal(final long total) {
                if (total > 0) {
                    model.setTotalTime(total);
                    setSFPRecordListener(fm_video_screen, total);
                    setSFPRecordListener(fm_video_ppt, total);
                    LearnRecordManager.queryLearnRecord(mContext, model, new JalnorioVideoView.RecordCallBack() {
                        @Override
                        public void getRecord(List<QueryLearnRecordModel.DataBean> dataList) {
                            showRecordLine(total, dataList);
                        }
                    });
                }
            }

            @Override
            public void getJsonTimeTotal(long total) {
            }
        });

    }

    public void setStartSeek(ThreeStartSeek startSeek) {
        this.startSeek = startSeek;
    }

    public void setSeekComplete(ThreeSeekComplete complete) {
        this.complete = complete;
    }

    /**
     * Turns seek bar events into segment boundaries. Each position is progress times duration
     * divided by one million in truncating long arithmetic; for example, progress 250 and duration
     * 600000 give 150. trackSeekBar closes and saves the running segment at that position,
     * afterTrackSeekbar opens a new one there, and ordinary progress keeps moving the end time.
     */
    private void setSFPRecordListener(JalnorioMediaPlayerCommonFragmentVertical fragment, final long total) {
        fragment.setSaveSFPRecordListener(new JalnorioMediaPlayerCommonFragmentVertical.SFPSaveRecordInterface() {
            @Override
            public void trackSeekBar(SeekBar seekBar, long duration) {
                LogUtil.i("==========trackSeekBar=======", String.valueOf(duration));
                if (mCurrentPlaySection == null) {
                    return;
                }
                if (startSeek != null) {
                    // startSeek receives the same value that becomes the segment's end time.
                    startSeek.startSeek(seekBar.getProgress() * duration / 1000 / 1000);
                }
                mCurrentPlaySection.setEndTime(seekBar.getProgress() * duration / 1000 / 1000);
                mCurrentPlaySection.setTotalTime(total / 1000);
                if (!mCurrentPlaySection.getName().equals("宣传视频")) {
                    LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
                }
            }

            @Override
            public void afterTrackSeekbar(SeekBar seekBar, long duration) {
                LogUtil.i("==========afterTrackSeekbar=======", String.valueOf(duration));
                if (mCurrentPlaySection == null) {
                    return;
                }
                // When BaseConstants.setNewStartTime is set, the start time is left alone and
                // complete is not notified.
                if (!BaseConstants.setNewStartTime) {
                    if (complete != null) {
                        complete.seekCpmplete(seekBar.getProgress() * duration / 1000 / 1000);
                    }
                    mCurrentPlaySection.setStartTime((duration * seekBar.getProgress()) / 1000 / 1000);
                }
            }

            @Override
            public void progressChanged(SeekBar seekBar, long duration, boolean fromUser) {
                LogUtil.i("==========progressChanged=======", String.valueOf(duration));
                // User-driven changes are skipped here, so a drag is recorded only through
                // trackSeekBar and afterTrackSeekbar, while playback progress extends the end
                // time.
                if (fromUser) {

                } else {
                    if (mCurrentPlaySection == null) {
                        return;
                    }
                    mCurrentPlaySection.setEndTime(seekBar.getProgress() * duration / 1000 / 1000);
                }
            }
        });
    }


    //添加上一个正在播放的片段的学习记录
    public void addPreviousRecord() {
        // Position and duration come from fm_video_screen in milliseconds and are stored in
        // seconds; a segment without a name is not saved.
        if (mCurrentPlaySection != null) {
            mCurrentPlaySection.setEndTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000);
            mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);

            if (mCurrentPlaySection.getName() != null) {
                if (!mCurrentPlaySection.getName().equals("宣传视频")) {
                LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
                }
            }

        }

    }

    /**
     * 提交日志的方法
     */
    public void commitLearnRecords(String status) {
        // Closes and saves the running segment first, then reopens it at the current position, or
        // at 0 when the status is "complete", before uploading the stored records for the
        // logged-in user and course. The status is kept in ThreeVideoConfig.CommitStatus; with no
        // segment, nothing is uploaded and the status is unchanged.
        addPreviousRecord();
        if (mCurrentPlaySection != null) {
            if (status.equals("complete")) {
                mCurrentPlaySection.setStartTime(0);
            } else {
                mCurrentPlaySection.setStartTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000);
            }

            LearnRecordUtils.getInstance(mContext).commitLearnRecords(VideoConfig.loginId, mCurrentPlaySection.getCourseId());
            ThreeVideoConfig.CommitStatus = status;
        }
    }

    //提交日志的方法（时间处理）
    public void commitLearn_Time() {
        // Sends only the current position in seconds, with the segment's id and course, without
        // closing or saving the segment.
        if (mCurrentPlaySection != null) {
            LearnRecordUtils.getInstance(mContext).commitLearnTime(mCurrentPlaySection.getId(), mCurrentPlaySection.getCourseId(), String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000));
        }
    }

    /**
     * Replaces any earlier schedule with one that calls commitLearnRecords("default") on the
     * Timer's background thread. Without an item model nothing is scheduled, and an existing
     * schedule keeps running.
     */
    public void startTaskRecord() {
        if (sfpItemModel != null) { // 可以播放
            if (taskRecord != null) {
                taskRecord.cancel();
                taskRecord = null;
            }
            if (timerRecord != null) {
                timerRecord.cancel();
                timerRecord = null;
            }
            taskRecord = new TimerTask() {
                @Override
                public void run() {
                    commitLearnRecords("default");
                }
            };
            if (timerRecord == null) {
                timerRecord = new Timer();
            }
            // 5 * 60 * 1000 = 300000 ms is used for both the first delay and the period.
            timerRecord.schedule(taskRecord, 5 * 60 * 1000, 5 * 60 * 1000);
        }
    }


    /**
     * The record list's own total is passed unchanged, so showRecordLineNew uses it as each line's
     * duration without the division that showRecordLine applies.
     */
    public void setRecordsListData(VUEQueryLearnRecordModel.DataBean data) {
            long time = data.getVideoTotalTimes();
            showRecordLineNew(time, data.getRecords());
    }

    /**
     * Redraws the learned ranges on both fragments' progress bars from newer-format records and
     * updates BaseConstants.LargestTime. Nothing happens without VideoConfig.mainActivity or a
     * list, and a bar that is not found is skipped.
     */
    public void showRecordLineNew(long total, List<VUEQueryLearnRecordModel.DataBean.RecordsBean> list) {
        if (null == VideoConfig.mainActivity || null == list) {
            return;
        }

        AnnProgress sfpProgress = (AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress_sfp);
        AnnProgress sfpProgress_ppt = (AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress_sfp);
        if (null != sfpProgress) {
            sfpProgress.sfpShowInfoList.clear();
            largestTime.clear();
            for (VUEQueryLearnRecordModel.DataBean.RecordsBean dataBean : list) {
                // Records of type "undo" are skipped entirely and do not affect LargestTime.
                if (dataBean.getType().equals("undo")) {
                    continue;
                }
                SFPMediaLineModel tempModel = new SFPMediaLineModel();
                tempModel.startIndex = StringUtils.timeForString(dataBean.getStartTime());
                tempModel.endIndex = StringUtils.timeForString(dataBean.getEndTime());
                // The end is stored before the order check, so a record whose start exceeds its
                // end still counts toward LargestTime even though it is not drawn.
                largestTime.add(Long.valueOf(tempModel.endIndex));
                if (tempModel.startIndex > tempModel.endIndex) {
                    continue;
                }
                tempModel.duration = total;
                sfpProgress.sfpShowInfoList.add(tempModel);
            }
            // LargestTime takes the end of the last kept record in list order, not the biggest
            // one, times 1000: ends 30, 90 and 60 give 60000. An empty list of ends leaves the
            // previous value.
            if (largestTime.size() > 0) {
                BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
            }

            // An empty bar gets one placeholder SFPMediaLineModel(0, 0, total), so update always
            // has an entry.
            if (sfpProgress.sfpShowInfoList.size() == 0) {
                sfpProgress.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, total));
            }
            sfpProgress.update();
        }

        // The second bar repeats the same filtering but leaves largestTime and LargestTime alone.
        if (null != sfpProgress_ppt) {
            sfpProgress_ppt.sfpShowInfoList.clear();
            for (VUEQueryLearnRecordModel.DataBean.RecordsBean dataBean : list) {
                if (dataBean.getType().equals("undo")) {
                    continue;
                }
                SFPMediaLineModel tempModel = new SFPMediaLineModel();
                tempModel.startIndex = StringUtils.timeForString(dataBean.getStartTime());
                tempModel.endIndex = StringUtils.timeForString(dataBean.getEndTime());
                if (tempModel.startIndex > tempModel.endIndex) {
                    continue;
                }
                tempModel.duration = total;
                sfpProgress_ppt.sfpShowInfoList.add(tempModel);
            }
            if (sfpProgress_ppt.sfpShowInfoList.size() == 0) {
                sfpProgress_ppt.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, total));
            }
            sfpProgress_ppt.update();
        }

    }

    /**
     * Older-format twin of showRecordLineNew, called from getSFPPlayRecord. Each drawn line's
     * duration here is total divided by 1000, while the placeholder for an empty bar gets the
     * undivided total.
     */
    public void showRecordLine(long total, List<QueryLearnRecordModel.DataBean> list) {
        if (null == VideoConfig.mainActivity || null == list) {
            return;
        }
        AnnProgress sfpProgress = (AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress_sfp);
        AnnProgress sfpProgress_ppt = (AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress_sfp);
        if (null != sfpProgress) {
            sfpProgress.sfpShowInfoList.clear();
            largestTime.clear();
            for (QueryLearnRecordModel.DataBean dataBean : list) {
                if (dataBean.getType().equals("undo")) {
                    continue;
                }
                SFPMediaLineModel tempModel = new SFPMediaLineModel();
                tempModel.startIndex = StringUtils.timeForString(dataBean.getStartTime());
                tempModel.endIndex = StringUtils.timeForString(dataBean.getEndTime());
                largestTime.add(Long.valueOf(tempModel.endIndex));
                if (tempModel.startIndex > tempModel.endIndex) {
                    continue;
                }
                tempModel.duration = total / 1000;
                sfpProgress.sfpShowInfoList.add(tempModel);
            }
            if (largestTime.size() > 0) {
                // Same rule as in showRecordLineNew: the last kept end, times 1000.
                BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
            }

            if (sfpProgress.sfpShowInfoList.size() == 0) {
                sfpProgress.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, total));
            }
            sfpProgress.update();
        }

        if (null != sfpProgress_ppt) {
            sfpProgress_ppt.sfpShowInfoList.clear();
            for (QueryLearnRecordModel.DataBean dataBean : list) {
                if (dataBean.getType().equals("undo")) {
                    continue;
                }
                SFPMediaLineModel tempModel = new SFPMediaLineModel();
                tempModel.startIndex = StringUtils.timeForString(dataBean.getStartTime());
                tempModel.endIndex = StringUtils.timeForString(dataBean.getEndTime());
                if (tempModel.startIndex > tempModel.endIndex) {
                    continue;
                }
                tempModel.duration = total / 1000;
                sfpProgress_ppt.sfpShowInfoList.add(tempModel);
            }
            if (sfpProgress_ppt.sfpShowInfoList.size() == 0) {
                sfpProgress_ppt.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, total));
            }
            sfpProgress_ppt.update();
        }
    }

    /**
     * Receives the seek bar position from trackSeekBar, before the running segment is saved.
     */
    public interface ThreeStartSeek {
        public void startSeek(long value);
    }

    /**
     * Receives the seek bar position from afterTrackSeekbar, unless BaseConstants.setNewStartTime
     * is set.
     */
    public interface ThreeSeekComplete {
        public void seekCpmplete(long value);
    }

    /**
     * 存储播放到某个地点
     */
    public void saveVideoBreakPoint() {
        // Runs only while BaseTools holds a WebView, passing the break point JSON to the page
        // wrapped in single quotes; with no segment, the argument becomes the literal text null.
        if (BaseTools.getInstance().mWebView != null) {
            BaseTools.getInstance().mWebView.loadUrl("javascript:saveBreakPointKit('" + breakModel_VideoToJson(mCurrentPlaySection) +  "')");
        }
    }

    /**
     * Builds the JSON from the segment's course id and item id (each empty when null), the login
     * id and fm_video_screen's position in whole seconds; returns null without a segment.
     */
    private String breakModel_VideoToJson(MCSectionModel mcSectionModel) {
        String arg = null;
        if (mcSectionModel != null) {
            BreakPiontModel breakModel = new BreakPiontModel();
            breakModel.setCourseId(mcSectionModel.getCourseId() == null ? "" : mcSectionModel.getCourseId());
            breakModel.setItemId(mcSectionModel.getId() == null ? "" : mcSectionModel.getId());
            breakModel.setLoginId(VideoConfig.loginId);
            breakModel.setTime(String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000));
            arg = com.jalnorio.wtyvideoplayerkit.utils.DataFactory.objToJson(breakModel);
        }
        return arg;
    }

    /**
     * Removes both player fragments from the hosting Activity, each only while
     * VideoConfig.mainActivity is set. mContext must be an Activity; IllegalStateException, or any
     * other RuntimeException including a failed cast, is printed and swallowed.
     */
    public void removeChildFragment() {
        try {
            FragmentManager supportFragmentManager = ((Activity) mContext).getFragmentManager();
            if (supportFragmentManager != null) {
                Fragment fmVideoScreen = supportFragmentManager.findFragmentById(R.id.fm_video_screen);
                Fragment fmVideoPpt = supportFragmentManager.findFragmentById(R.id.fm_video_ppt);
                if (fmVideoScreen != null&&VideoConfig.mainActivity!=null) {
                    supportFragmentManager.beginTransaction().remove(fmVideoScreen).commit();
                    // executePendingTransactions makes each removal finish now rather than later
                    // on the main thread.
                    supportFragmentManager.executePendingTransactions();
                }
                if (fmVideoPpt != null&&VideoConfig.mainActivity!=null) {
                    supportFragmentManager.beginTransaction().remove(fmVideoPpt).commit();
                    supportFragmentManager.executePendingTransactions();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the previous position task and schedules a new one on the shared timer, first after
     * one second and then every second.
     */
    private void updateSeekbar() {
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer thread, so mBackTime is called there, not on the UI
                // thread.
                if (mBackTime != null) {
                    mBackTime.call_Time(getItemID(), String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000));
                }
                if (BaseTools.getInstance().mWebView != null) {
                    // WebView calls must happen on the UI thread, so the JavaScript position
                    // update is posted there.
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        public void run() {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerCurrentTimeBlock(" + fm_video_screen.getVideoView().getCurrentPosition() / 1000 + ")");
                        }
                    });
                }
            }
        };
        // The timer is reused across videos; only removeTask cancels and drops it.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 1000, 1000);
    }

    // 停止所有的定时器任务
    public void removeTask() {
        // A cancelled Timer cannot schedule again, so both timers are nulled here and later
        // recreated by updateSeekbar and startTaskRecord.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timerRecord != null) {
            timerRecord.cancel();
            timerRecord = null;
        }
        if (taskRecord != null) {
            taskRecord.cancel();
            taskRecord = null;
        }
    }

    public void setCallBackState(CallBackState mBackState) {
        // Writes the static field, so the callback is shared by every instance.
        this.mBackState = mBackState;
    }

    public void setCallBackTime(CallBackTime mBackTime) {
        this.mBackTime = mBackTime;
    }

    /**
     * Set through setCallBackState, for state changes keyed by item id.
     */
    public interface CallBackState {
        public void call_state(String state, String itemId);
    }

    /**
     * Receives the item id and the playback position in seconds once a second from the position
     * timer.
     */
    public interface CallBackTime {
        public void call_Time(String itemId, String time);
    }

    /**
     * Returns the current item's id, or "" before sfpItemModel is set.
     */
    public String getItemID() {
        String id = "";
        if (sfpItemModel != null) {
            id = sfpItemModel.getId();
        }
        return id;
    }

    /**
     * Reflects fm_video_screen only; the other fragment's state is not consulted.
     */
    public boolean isPlaying() {
        boolean playing = fm_video_screen.getVideoView().isPlaying();
        return playing;
    }
}
