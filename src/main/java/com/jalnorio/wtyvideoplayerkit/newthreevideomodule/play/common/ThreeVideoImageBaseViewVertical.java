/*
 * Plays one course section as two synchronised players held in static fields: fm_video_screen
 * takes the main video URL and fm_video_ppt takes the screen URL or a still image. Media URLs come
 * either from the local download table (cached mode) or from ObtainVideoAndScreenUrlUtil requests
 * whose callbacks start playback. While a section plays, a one-second timer pushes the current
 * position to mBackTime and the WebView. A five-minute timer commits learning records built in
 * mCurrentPlaySection from seek-bar callbacks. Record lines are drawn onto each fragment's
 * AnnProgress bar, and the last drawn end becomes BaseConstants.LargestTime, the drag limit.
 * Subclasses must set the fragments, sfpItemModel and modelList before any play method runs, and
 * should call removeTask when done so both Timer threads stop.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.jalnorio.webkit.wtymainframekit.bean.FilePicModel;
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
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioImageMediaPlayerCommonFragment;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.BreakPiontModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.SFPMediaLineModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.MCImageSectionModel;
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

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

/**
 * Subclasses supply the player controls and the initView layout hook. Each constructor calls
 * initView during the super-constructor chain, so a subclass's own field initializers have not yet
 * run when initView executes. The class passes itself as the MCAnalyzeBackBlock callback to
 * service.getSFPNodesFromPresentation.
 */
public abstract class ThreeVideoImageBaseViewVertical extends RelativeLayout implements MCAnalyzeBackBlock {

    /**
     * Static, so it is shared by every instance; it is written only when playSectionModel seeks
     * inside the video that is already loaded.
     */
    protected static com.whatyplugin.base.model.MCXmlSectionModel currentSectionModel;
    public String videoUrl;
    /**
     * Static and replaced by each newly constructed view, so messages posted here reach the most
     * recently built instance.
     */
    public static Handler mHandler;
    /**
     * Created lazily on first use of getXmlPathAndVideoUrlFromDB and then reused by all instances;
     * nothing in this class closes it.
     */
    static DBOpenHelper openHelper;
    private static SQLiteDatabase db;
    /**
     * Both players are static, so a second instance shares them with the first; every playback,
     * seek and record method dereferences them without a null check.
     */
    public static JalnorioImageMediaPlayerCommonFragment fm_video_screen;
    public static JalnorioImageMediaPlayerCommonFragment fm_video_ppt;
    public String screenUrl;
    public String subtitle;
    public StrokeTextView tv_subtitle;
    protected String url;
    public MCImageSectionModel imageModel;
    public List<MCImageSectionModel> imageModelList = new ArrayList<>();
    public boolean isCache;
    /**
     * Set by getXmlPathAndVideoUrlFromDB when a row's origin is not "3"; startNewVideo_Image casts
     * it to JalnorioSegDownloadTaskRunner for cached playback.
     */
    DownloadTaskRunner downloadTaskRunnerVideo;
    DownloadTaskRunner downloadTaskRunnerScreen;
    public Context mContext;
    protected List<com.whatyplugin.base.model.MCXmlSectionModel> modelList;
    protected List<com.whatyplugin.base.model.MCXmlSectionModel> modelList1;
    /**
     * Its parent id decides whether playSectionModel seeks inside the loaded video or starts a new
     * one.
     */
    protected static com.whatyplugin.base.model.MCXmlSectionModel currentModel;
    /**
     * Accumulates the start, end and total times of the stretch being watched; every record path
     * checks it for null first and does nothing when it is null.
     */
    protected MCSectionModel mCurrentPlaySection;
    protected MCCourseServiceInterface service;
    protected SFPItemModel sfpItemModel;
    protected static com.whatyplugin.base.model.MCXmlSectionModel currentThumbModel;
    public List<com.whatyplugin.base.model.MCXmlSectionModel> tempList = new ArrayList<>();
    public List<com.whatyplugin.base.model.MCXmlSectionModel> imageList = new ArrayList<>();
    /**
     * Filled by getXmlPathAndVideoUrlFromDB, which only appends and never clears, so each call
     * adds to the existing entries.
     */
    public List<String> thumbPath = new ArrayList<>();
    public List<String> filePath = new ArrayList<>();
    /**
     * Position-polling task and its Timer, rebuilt by updateSeekbar and cancelled by removeTask.
     */
    private TimerTask task;
    private Timer timer;
    public static CallBackState mBackState;
    public static CallBackTime mBackTime;
    /**
     * Five-minute learning-record commit task and its Timer, managed by startTaskRecord and
     * removeTask.
     */
    private TimerTask taskRecord;
    private Timer timerRecord;
    /**
     * Carries the M3U8 stream info decoded from the cloud responses; it is handed to
     * fm_video_screen before playback starts.
     */
    private MCXmlSectionModel mcXmlSectionModel = new MCXmlSectionModel();
    /**
     * End indexes of the records drawn on the screen bar, in list order; its last element, times
     * 1000, becomes BaseConstants.LargestTime.
     */
    private List<Long> largestTime = new ArrayList<>();
    public SubtitleView subtitleView;
    public ThreeStartSeek startSeek;
    public ThreeSeekComplete complete;

    public ThreeVideoImageBaseViewVertical(Context context) {
        super(context);
        initCustomView(context);
        initView(context);
    }

    public ThreeVideoImageBaseViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomView(context);
        initView(context);
    }

    public ThreeVideoImageBaseViewVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomView(context);
        initView(context);
    }

    private void initCustomView(Context context) {
        mContext = context;
        // The no-argument Handler binds to the looper of the thread that constructs the view.
        // Message 0 needs service, sfpItemModel and url to be set already. Message 1 expects a
        // serializable section under the key "info".
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    service.getSFPNodesFromPresentation(isCache, 0, sfpItemModel.getCloudUserName(), url, ThreeVideoImageBaseViewVertical.this, context);
                } else if (msg.what == 1) {
                    com.whatyplugin.base.model.MCXmlSectionModel model = (com.whatyplugin.base.model.MCXmlSectionModel) msg.getData().getSerializable("info");
                    playSectionModel(model);
                } else if (msg.what == 2) {
                    startNewVideo_Ali(sfpItemModel);
                }
                super.handleMessage(msg);
            }
        };
    }

    public void setStartSeek(ThreeStartSeek seek) {
        startSeek = seek;
    }

    /**
     * 拖拽结束完成接口
     *
     * @param seek
     */
    public void setSeekComplete(ThreeSeekComplete seek) {
        complete = seek;
    }

    public abstract void initView(Context context);

    public abstract void start();

    public abstract void seekTo(int msec);

    public abstract void pause();

    public abstract void stop();

    public abstract void startedVideo();

    /**
     * Reads each sfpdownloadinfo row for the parent and section pair. The returned url is
     * overwritten on every row, so the last row wins; with no rows the method returns "". Any
     * exception, such as a null origin column, is swallowed, and whatever was built up to that
     * point is kept.
     */
    public String getXmlPathAndVideoUrlFromDB(String parentId, String sectionId) {
        String url = "";
        if (openHelper == null) {
            openHelper = new DBOpenHelper(BaseConstants.mainActivity);
        }
        if (db == null) {
            db = openHelper.getWritableDatabase();
        }
        //获取下载落地数据信息
        Cursor cursor = db.rawQuery("select xmlTaskId,videoTaskId,screenTaskId,origin,thumb,file_pic from sfpdownloadinfo where parentid=? and sectionId=?", new String[]{parentId, sectionId});
        try {
            while (cursor.moveToNext()) {
                String downLoadId = cursor.getString(cursor.getColumnIndex("xmlTaskId"));
                //获取有效下载url
                url = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(downLoadId));
                String origin = cursor.getString(cursor.getColumnIndex("origin"));
                // With origin "3" the video is a plain downloaded file addressed by path. Any
                // other origin keeps the segmented download runner for preparePlayisCache.
                if (origin.equals("3")) {
                    String videoId = cursor.getString(cursor.getColumnIndex("videoTaskId"));
                    //获取视频url
                    videoUrl = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(videoId));
                } else {
                    //获取视频下载任务
                    String videoId = cursor.getString(cursor.getColumnIndex("videoTaskId"));
                    downloadTaskRunnerVideo = MCDownloadHelper.getInstance().getDownloadTaskRunner(MCDownloadHelper.getInstance().getDownloadTaskById(videoId));
                }
                // The thumb and file_pic columns hold JSON arrays whose entries name download task
                // ids, and each id is resolved to a local file path.
                List<ThumbModel> list = DataFactory.jsonToArrayList(cursor.getString(cursor.getColumnIndex("thumb")), ThumbModel.class);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        thumbPath.add(MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(list.get(i).getThumb_url())));
                    }
                }
                List<FilePicModel> list1 = DataFactory.jsonToArrayList(cursor.getString(cursor.getColumnIndex("file_pic")), FilePicModel.class);
                if (list1 != null && list1.size() > 0) {
                    for (int i = 0; i < list1.size(); i++) {
                        filePath.add(MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(list1.get(i).getFilePic_url())));
                    }
                }
                // Single quotes are removed from the path, for example "a'b.xml" becomes "ab.xml".
                if (url.contains("'")) {
                    url = url.replace("'", "");
                }
            }

        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return url;
    }

    /**
     * Joins the cloud path and the first section's video file name, for example "/course" and
     * "v.mp4" give "/course/v.mp4", and asks the service for a playable URL. A non-empty reply
     * replaces the section's videoUrl and starts image mode. Errors and empty replies are ignored,
     * so nothing starts in those cases. modelList and imageModelList must each hold at least one
     * entry.
     */
    public void getVideo_ImagePaths() {
        String videoPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getVideoUrl();
        String pathName = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
        ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl(pathName, videoPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    SFPVideoUrlModel model = DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
                    modelList.get(0).setVideoUrl(model.getVideoUrl());
                    startNewVideo_Image(modelList.get(0), imageModelList);
                }
            }
        });
    }

    /**
     * Like getVideo_ImagePaths, but the request also carries the item's meta and directory ids.
     * The transcode type must be non-null, because it is compared with "1" before any other
     * branch.
     */
    public void getVideo_ImagePaths_Ali() {
        String metaId = sfpItemModel.getMetaId();
        String dirId = sfpItemModel.getDirId();
        String videoPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getVideoUrl();
        String pathName = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
        ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl_Ali(pathName, metaId, dirId, videoPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    // For transcode type "1" the reply carries a Base64 field that decodes to JSON
                    // stream info. The LD stream becomes the video URL, and the same JSON fills
                    // mcXmlSectionModel for the screen player before playback starts.
                    if (sfpItemModel.getTranscodeType().equals("1")) {
                        SFPAliVideoUrlModel model1 = DataFactory.getInstanceByJson(SFPAliVideoUrlModel.class, response);
                        String aliyunPlayURI = new String(Base64.decode(model1.getAliyunPlayURI(), Base64.DEFAULT));
                        VideoItemModel videoItemModel = new VideoItemModel();
                        videoItemModel.setM3U8Info(DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, aliyunPlayURI));
                        modelList.get(0).setVideoUrl(videoItemModel.getM3U8Info().getLD());

                        mcXmlSectionModel.setVideoM3U8Info(DataFactory.getInstanceByJson(MCXmlSectionModel.VideoM3U8Info.class, aliyunPlayURI));
                        mcXmlSectionModel.setScreenM3U8Info(DataFactory.getInstanceByJson(MCXmlSectionModel.ScreenM3U8Info.class, aliyunPlayURI));
                        fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                        startNewVideo_Image(modelList.get(0), imageModelList);
                    } else {
                        SFPVideoUrlModel model = DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
                        modelList.get(0).setVideoUrl(model.getVideoUrl());
                        startNewVideo_Image(modelList.get(0), imageModelList);
                    }
                }
            }
        });
    }

    /**
     * Resolves the screen URL for the first section, then starts both players through
     * startNewVideo. A failed request shows a centred toast and does not start playback.
     */
    private void obtainScreenUrl(String pathName, String videoPath) {
        ObtainVideoAndScreenUrlUtil.getInstance().obtainScreenUrl(pathName, videoPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("获取视频信息失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    SFPScreenUrlModel model = DataFactory.getInstanceByJson(SFPScreenUrlModel.class, response);
                    modelList.get(0).setScreenUrl(model.getScreenUrl());
                    startNewVideo(modelList.get(0));
                }
            }
        });
    }

    /**
     * Ali variant of obtainScreenUrl: the Base64-decoded JSON supplies the LD stream as the screen
     * URL and the screen M3U8 info for fm_video_screen.
     */
    private void obtainScreenUrl_Ali(String pathName, String siteId, String userId, String videoPath) {
        ObtainVideoAndScreenUrlUtil.getInstance().obtainScreenUrl_Ali(pathName, siteId, userId, videoPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort("获取视频信息失败");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    SFPAliScreenUrlModel model1 = DataFactory.getInstanceByJson(SFPAliScreenUrlModel.class, response);
                    String aliyunPlayURI = new String(Base64.decode(model1.getAliyunPlayURI(), Base64.DEFAULT));
                    VideoItemModel videoItemModel = new VideoItemModel();
                    videoItemModel.setM3U8Info(DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, aliyunPlayURI));
                    modelList.get(0).setScreenUrl(videoItemModel.getM3U8Info().getLD());

                    mcXmlSectionModel.setScreenM3U8Info(DataFactory.getInstanceByJson(MCXmlSectionModel.ScreenM3U8Info.class, aliyunPlayURI));
                    fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                    startNewVideo(modelList.get(0));
                }
            }
        });
    }

    /**
     * When the new section belongs to the same parent as currentModel, the stretch watched so far
     * is saved as a record and both players seek to the section's time. Otherwise the whole video
     * is restarted through startNewVideo. When currentModel is null the comparison string is "".
     */
    public void playSectionModel(com.whatyplugin.base.model.MCXmlSectionModel sectionModel) {

        String lastStr = currentModel == null ? "" : currentModel.getParentModel().getId();
        // 判断是否为同一个视频，如果是同一个视频
        if (lastStr.equals(sectionModel.getParentModel().getId())) {
            // Player positions are in milliseconds and records are kept in seconds, for example
            // 95000 ms is stored as 95.
            mCurrentPlaySection.setEndTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000); //获取结束时间
            mCurrentPlaySection.setCourseId(mCurrentPlaySection.getCourseId());
            mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);

            if (!mCurrentPlaySection.getName().equals("宣传视频")) {
                LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
            }
            // With dragging disabled, a target at or beyond the furthest watched point is clamped.
            // For example, with LargestTime 120000 and a section time of 300000, the start and
            // seek times become 120 and both players seek to 120000 ms, with a toast.
            if (!BaseConstants.dragControl && sectionModel.getTime() >= BaseConstants.LargestTime) {
                mCurrentPlaySection.setStartTime(BaseConstants.LargestTime / 1000);
                mCurrentPlaySection.setSeekTime(String.valueOf(BaseConstants.LargestTime / 1000));
                if (mCurrentPlaySection != null) {
                    fm_video_screen.setSeekTime(String.valueOf(BaseConstants.LargestTime / 1000));
                    fm_video_ppt.setSeekTime(String.valueOf(BaseConstants.LargestTime / 1000));
                }
            } else {
                mCurrentPlaySection.setStartTime(sectionModel.getTime() / 1000); //设置开始时间
                mCurrentPlaySection.setSeekTime(String.valueOf(sectionModel.getTime() / 1000));
                if (mCurrentPlaySection != null) {
                    fm_video_screen.setSeekTime(String.valueOf(sectionModel.getTime() / 1000));
                    fm_video_ppt.setSeekTime(String.valueOf(sectionModel.getTime() / 1000));
                }
            }

            // The same clamp is tested again for the actual seek, so the stored start time and the
            // player position agree.
            if (!BaseConstants.dragControl && sectionModel.getTime() >= BaseConstants.LargestTime) {
                fm_video_screen.seekTo((int) BaseConstants.LargestTime);
                fm_video_ppt.seekTo((int) BaseConstants.LargestTime);
                CustomToast.INSTANCE.showToast(BaseConstants.mainActivity, "当前视频不允许拖动呦~", true);
            } else {
                fm_video_screen.seekTo(sectionModel.getTime());
                fm_video_ppt.seekTo(sectionModel.getTime());
            }
            fm_video_screen.start();
            fm_video_ppt.start();
            // Updated only on this branch; startNewVideo changes currentModel, not this field.
            currentSectionModel = sectionModel;
        } else {
            startNewVideo(sectionModel);
        }
    }

    /**
     * Sets currentModel first so the next playSectionModel call compares against this section. The
     * time listener is registered before the players are prepared. A player whose URL is empty is
     * not prepared at all.
     */
    public void startNewVideo(com.whatyplugin.base.model.MCXmlSectionModel sectionModel) {
        currentModel = sectionModel;
        if (mCurrentPlaySection != null) {
            getSFPPlayRecord(mCurrentPlaySection);
        }
        fm_video_screen.SetCustomSubTitle(subtitleView);
        fm_video_screen.setmTopTitle(sfpItemModel.getTitle());
        fm_video_ppt.setmTopTitle(sfpItemModel.getTitle());
        if (!TextUtils.isEmpty(sectionModel.getVideoUrl())) {
            fm_video_screen.preparePlay(DataFactory.toURLDecoded(sectionModel.getVideoUrl()), true);
        }
        if (!TextUtils.isEmpty(sectionModel.getScreenUrl())) {
            fm_video_ppt.preparePlay(DataFactory.toURLDecoded(sectionModel.getScreenUrl()), false);
        }
        // Restarts the one-second position poll for the new video, then lets the subclass react
        // through startedVideo.
        updateSeekbar();
        startedVideo();

    }

    // 测试阿里播放
    public void startNewVideo_Ali(SFPItemModel sfpModel) {
        // currentModel is not updated here. The URLs on sfpModel only decide whether each player
        // is prepared; both players receive the fixed path in the literal after URL decoding.
        if (mCurrentPlaySection != null) {
            getSFPPlayRecord(mCurrentPlaySection);
        }
        fm_video_screen.setmTopTitle(sfpItemModel.getTitle());
        fm_video_ppt.setmTopTitle(sfpItemModel.getTitle());
        if (!TextUtils.isEmpty(sfpModel.getVideoURL())) {
            fm_video_screen.preparePlay(DataFactory.toURLDecoded("/videoForSeg/yunPan/site01/user01/%E5%BC%80%E6%94%BE%E8%AF%BE%E7%A8%8B%E6%96%87%E4%BB%B6/20150310/%E7%AC%AC%E4%B8%80%E8%AE%B2%E7%AC%AC%E4%B8%89%E8%8A%82.mp4.VIDEOSEGMENTS/meta.json"), true);
        }
        if (!TextUtils.isEmpty(sfpModel.getScreenURL())) {
            fm_video_ppt.preparePlay(DataFactory.toURLDecoded("/videoForSeg/yunPan/site01/user01/%E5%BC%80%E6%94%BE%E8%AF%BE%E7%A8%8B%E6%96%87%E4%BB%B6/20150310/%E7%AC%AC%E4%B8%80%E8%AE%B2%E7%AC%AC%E4%B8%89%E8%8A%82.mp4.VIDEOSEGMENTS/meta.json"), false);
        }
        updateSeekbar();
        startedVideo();
    }

    // 播放图片模式的视频方法
    public void startNewVideo_Image(com.whatyplugin.base.model.MCXmlSectionModel sectionModel, List<MCImageSectionModel> imageModelList) {
        currentModel = sectionModel;
        if (mCurrentPlaySection != null) {
            getSFPPlayRecord(mCurrentPlaySection);
        }
        fm_video_screen.SetCustomSubTitle(subtitleView);
        fm_video_screen.setmTopTitle(sfpItemModel.getTitle());
        fm_video_ppt.setmTopTitle(sfpItemModel.getTitle());
        if (!TextUtils.isEmpty(sectionModel.getVideoUrl())) {
            fm_video_screen.setSubTitle(subtitle);
            fm_video_screen.setTV_SubTitle(tv_subtitle);
            if (!isCache) {
                fm_video_screen.preparePlay(DataFactory.toURLDecoded(sectionModel.getVideoUrl()), true);
            } else {
                fm_video_screen.preparePlayisCache(videoUrl, (JalnorioSegDownloadTaskRunner) downloadTaskRunnerVideo, true);
            }
        }
        fm_video_ppt.preparePlayImage(imageModelList.get(0).filePath, false);
        updateSeekbar();
        startedVideo();
    }

    public static boolean isNetUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        else if (url.startsWith("http://") || url.startsWith("https://"))
            return true;
        else
            return false;

    }

    /**
     * Returns null when the file does not exist; BitmapFactory.decodeStream also yields null for
     * data it cannot decode.
     */
    public static Bitmap getLocalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 设置播放时间
     */
    private void getSFPPlayRecord(final MCSectionModel sectionModel) {
        // Only the SFP total-time callback is acted on, and only when it is positive. It then
        // stores the total, attaches seek listeners to both players and draws the stored records
        // on both bars. The other two callbacks are ignored.
        fm_video_screen.setMCTimeListener(new MCTimeInterface() {
            @Override
            public void getSFPTimeTotal(final long timeTotal) {
                if (timeTotal > 0) {
                    sectionModel.setTotalTime(timeTotal);
                    setSFPRecordListener(fm_video_screen, timeTotal);  //用以返回播放结束时间，提交学习记录
                    setSFPRecordListener(fm_video_ppt, timeTotal);  //用以返回播放结束时间，提交学习记录
                    LearnRecordManager.queryLearnRecord(mContext, sectionModel, new JalnorioVideoView.RecordCallBack() {  //设置SeekBar中各个记录节点
                        @Override
                        public void getRecord(List<QueryLearnRecordModel.DataBean> list) {
                            showRecordLine(timeTotal, list);  //timeTotal: 视频时长
                        }
                    });
                }
            }

            @Override
            public void getJsonTimeTotal(long timeTotal) {

            }

            @Override
            public void getTimeTotal(long timeTotal) {

            }
        });
    }

    /**
     * Converts seek-bar progress to seconds as progress * duration / 1000 / 1000. For example,
     * progress 500 with duration 120000 gives 60,000,000, then 60000, then 60. The same listener
     * is installed on both players.
     */
    private void setSFPRecordListener(JalnorioImageMediaPlayerCommonFragment fm_video, final long totalTime) {
        fm_video.setSaveSFPRecordListener(new JalnorioImageMediaPlayerCommonFragment.SFPSaveRecordInterface() {
            @Override
            public void trackSeekBar(SeekBar seekBar, final long duration) {  //拖拽多次
                LogUtil.i("==========trackSeekBar=======", String.valueOf(duration));

                if (mCurrentPlaySection == null) {
                    return;
                }

                if (startSeek != null) {
                    startSeek.startSeek(seekBar.getProgress() * duration / 1000 / 1000);
                }

                // A drag closes the current stretch at the drop position and saves it immediately,
                // except for sections named "宣传视频".
                mCurrentPlaySection.setEndTime(seekBar.getProgress() * duration / 1000 / 1000);
                mCurrentPlaySection.setTotalTime(totalTime / 1000);
                if (!mCurrentPlaySection.getName().equals("宣传视频")) {
                    LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
                }

            }

            @Override
            public void afterTrackSeekbar(SeekBar seekBar, final long duration) {  //拖拽结束
                LogUtil.i("==========afterTrackSeekbar=======", String.valueOf(duration));

                if (mCurrentPlaySection == null) {
                    return;
                }
                // When BaseConstants.setNewStartTime is set, the start time is left unchanged and
                // the complete callback is not fired.
                if (!BaseConstants.setNewStartTime) {
                    if (complete != null) {
                        complete.seekCpmplete(seekBar.getProgress() * duration / 1000 / 1000);
                    }
                    mCurrentPlaySection.setStartTime(seekBar.getProgress() * duration / 1000 / 1000);
                }
            }

            @Override
            public void progressChanged(SeekBar seekBar, final long duration, boolean fromUser) {  //拖拽中
                LogUtil.i("==========progressChanged=======", String.valueOf(duration));

                // Only progress changes that do not come from the user extend the end time; user
                // drags are recorded by trackSeekBar instead.
                if (!fromUser) {
                    if (mCurrentPlaySection == null) {
                        return;
                    }
                    mCurrentPlaySection.setEndTime(seekBar.getProgress() * duration / 1000 / 1000);
                }
            }
        });
    }

    /**
     * Closes the current stretch at the main player's position and saves it locally. Sections with
     * a null name or named "宣传视频" are skipped.
     */
    public void addPreviousRecord() { //提交学习记录
        if (mCurrentPlaySection != null) {
            mCurrentPlaySection.setEndTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000);
            mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);

            if (mCurrentPlaySection.getName() != null && !mCurrentPlaySection.getName().equals("宣传视频")) {
                LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
            }
        }
    }

    /**
     * Saves the current stretch, then resets the start for the next stretch: 0 after "complete",
     * otherwise the current position in seconds. Then it commits the course's records and stores
     * type in ThreeVideoConfig.CommitStatus. type must be non-null whenever a section is set.
     */
    public void commitLearnRecords(String type) {
        addPreviousRecord();
        if (mCurrentPlaySection != null) {
            if (type.equals("complete")) {
                mCurrentPlaySection.setStartTime(0);
            } else {
                mCurrentPlaySection.setStartTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000);
            }
            //提交
            LearnRecordUtils.getInstance(mContext).commitLearnRecords(VideoConfig.loginId, mCurrentPlaySection.getCourseId());
            ThreeVideoConfig.CommitStatus = type;
        }
    }

    /**
     * Replaces any earlier record task and Timer. The first commit runs five minutes after this
     * call and then every five minutes, on the Timer's thread rather than the UI thread. Nothing
     * is scheduled when sfpItemModel is null.
     */
    public void startTaskRecord() {
        if (sfpItemModel != null) {
            if (taskRecord != null) {
                taskRecord.cancel();  //停止定时任务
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
            // timerRecord is always null here after the cancel above; a fresh Timer is needed
            // because a cancelled Timer rejects new schedules with IllegalStateException.
            if (timerRecord == null) {
                timerRecord = new Timer();
            }
            timerRecord.schedule(taskRecord, 5 * 60 * 1000, 5 * 60 * 1000);  //5分钟间隔提交学习记录
        }
    }

    /**
     * Passes the query result's total time and record list to showRecordLineNew, which draws them
     * on both progress bars.
     */
    public void setRecordsListData(VUEQueryLearnRecordModel.DataBean recordsList) {
        long viedoTimeTotal = recordsList.getVideoTotalTimes();
        List<VUEQueryLearnRecordModel.DataBean.RecordsBean> records = recordsList.getRecords();
        showRecordLineNew(viedoTimeTotal, records);
    }

    /**
     * 设置学习记录对象
     */
    public void showRecordLineNew(long viedoTimeTotal, List<VUEQueryLearnRecordModel.DataBean.RecordsBean> records) {
        /**
         * 设置学习记录List
         */
        if (VideoConfig.mainActivity != null && records != null) {
            // Both bars get the same filtered records: "undo" entries and ranges whose start is
            // after their end are dropped. Each kept entry uses viedoTimeTotal unscaled. Only the
            // screen bar updates the drag limit.
            AnnProgress sfpProgress = (AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress_sfp); //画中画
            AnnProgress sfpProgress1 = (AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress_sfp); //幻灯片

            if (sfpProgress != null) {
                sfpProgress.sfpShowInfoList.clear();
                largestTime.clear();
                for (VUEQueryLearnRecordModel.DataBean.RecordsBean record : records) {
                    if (record.getType().equals("undo"))
                        continue;
                    SFPMediaLineModel mLearnRecordModel = new SFPMediaLineModel();
                    mLearnRecordModel.startIndex = StringUtils.timeForString(record.getStartTime());
                    mLearnRecordModel.endIndex = StringUtils.timeForString(record.getEndTime());

                    if (mLearnRecordModel.startIndex > mLearnRecordModel.endIndex) {
                        continue;
                    }
                    largestTime.add(Long.valueOf(mLearnRecordModel.endIndex));

                    mLearnRecordModel.duration = viedoTimeTotal;
                    sfpProgress.sfpShowInfoList.add(mLearnRecordModel);
                }
                if (largestTime.size() > 0) {
                    // The limit comes from the last kept record, not the largest one. For example,
                    // kept ends 30, 90 and 60 give LargestTime 60000.
                    BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
                }
                if (sfpProgress.sfpShowInfoList.size() == 0) {
                    // With no usable records, a single zero-length entry carrying the total keeps
                    // the bar drawable.
                    sfpProgress.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, viedoTimeTotal));
                }
                sfpProgress.update(); //***********************更新**************************
            }
            // The slide bar applies the same filters but leaves largestTime and the drag limit
            // untouched.
            if (sfpProgress1 != null) {
                sfpProgress1.sfpShowInfoList.clear();
                for (VUEQueryLearnRecordModel.DataBean.RecordsBean record : records) {
                    if (record.getType().equals("undo")) {
                        continue;
                    }
                    SFPMediaLineModel mLearnRecordModel = new SFPMediaLineModel();
                    mLearnRecordModel.startIndex = StringUtils.timeForString(record.getStartTime());
                    mLearnRecordModel.endIndex = StringUtils.timeForString(record.getEndTime());

                    if (mLearnRecordModel.startIndex > mLearnRecordModel.endIndex) {
                        continue;
                    }

                    mLearnRecordModel.duration = viedoTimeTotal;
                    sfpProgress1.sfpShowInfoList.add(mLearnRecordModel);
                }
                if (sfpProgress1.sfpShowInfoList.size() == 0) {
                    sfpProgress1.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, viedoTimeTotal));
                }

                sfpProgress1.update();  //***********************更新**************************

            }
        }
    }

    /**
     * Same drawing as showRecordLineNew for the older record model. Here each kept entry's
     * duration is viedoTimeTotal / 1000, for example 600000 becomes 600, while the fallback entry
     * keeps the total as passed.
     */
    public void showRecordLine(long viedoTimeTotal, List<QueryLearnRecordModel.DataBean> records) {
        if (VideoConfig.mainActivity != null && records != null) {
            AnnProgress sfpProgress = (AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress_sfp);
            AnnProgress sfpProgress1 = (AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress_sfp);
            if (sfpProgress != null) {
                sfpProgress.sfpShowInfoList.clear();
                largestTime.clear();
                for (QueryLearnRecordModel.DataBean record : records) {
                    if (record.getType().equals("undo"))
                        continue;
                    SFPMediaLineModel mLearnRecordModel = new SFPMediaLineModel();
                    mLearnRecordModel.startIndex = StringUtils.timeForString(record.getStartTime()); //设置缓存线
                    mLearnRecordModel.endIndex = StringUtils.timeForString(record.getEndTime());  //设置缓存线
                    if (mLearnRecordModel.startIndex > mLearnRecordModel.endIndex) {
                        continue;
                    }
                    largestTime.add(Long.valueOf(mLearnRecordModel.endIndex));
                    mLearnRecordModel.duration = viedoTimeTotal / 1000;
                    sfpProgress.sfpShowInfoList.add(mLearnRecordModel);
                }
                if (largestTime.size() > 0) {
                    BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
                }
                if (sfpProgress.sfpShowInfoList.size() == 0) {
                    sfpProgress.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, viedoTimeTotal));
                }
                sfpProgress.update();
            }
            if (sfpProgress1 != null) {
                sfpProgress1.sfpShowInfoList.clear();
                for (QueryLearnRecordModel.DataBean record : records) {
                    if (record.getType().equals("undo")) {
                        continue;
                    }
                    SFPMediaLineModel mLearnRecordModel = new SFPMediaLineModel();
                    mLearnRecordModel.startIndex = StringUtils.timeForString(record.getStartTime());
                    mLearnRecordModel.endIndex = StringUtils.timeForString(record.getEndTime());
                    if (mLearnRecordModel.startIndex > mLearnRecordModel.endIndex) {
                        continue;
                    }
                    mLearnRecordModel.duration = viedoTimeTotal / 1000;
                    sfpProgress1.sfpShowInfoList.add(mLearnRecordModel);
                }
                if (sfpProgress1.sfpShowInfoList.size() == 0) {
                    sfpProgress1.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, viedoTimeTotal));
                }

                sfpProgress1.update();
            }
        }
    }

    public void saveVideoBreakPoint() {
        if (BaseTools.getInstance().mWebView != null) {
            // The breakpoint JSON is embedded inside single quotes in the JavaScript call. When no
            // section is set, the concatenated null becomes the text null.
            BaseTools.getInstance().mWebView.loadUrl("javascript:saveBreakPointKit(" + "'" + breakModel_VideoToJson(mCurrentPlaySection) + "'" + ")");
        }
    }

    /**
     * Null course and item ids become "", and the time is the main player's position in seconds.
     */
    private String breakModel_VideoToJson(MCSectionModel mCurrentPlaySection) {
        String module = null;
        if (mCurrentPlaySection != null) {
            BreakPiontModel breakPiontModel = new BreakPiontModel();
            breakPiontModel.setCourseId(mCurrentPlaySection.getCourseId() == null ? "" : mCurrentPlaySection.getCourseId());
            breakPiontModel.setItemId(mCurrentPlaySection.getId() == null ? "" : mCurrentPlaySection.getId());
            breakPiontModel.setLoginId(VideoConfig.loginId);
            breakPiontModel.setTime(String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000));
            module = com.jalnorio.wtyvideoplayerkit.utils.DataFactory.objToJson(breakPiontModel);
        }
        return module;
    }

    /**
     * Removes both player fragments by their container ids, and only while
     * VideoConfig.mainActivity is set. executePendingTransactions finishes each removal before the
     * method returns. If mContext is not an Activity, the ClassCastException is a RuntimeException
     * and is caught and logged.
     */
    public void removeChildFragment() {
        try {
            FragmentManager fragmentManager = ((Activity) mContext).getFragmentManager();
            if (fragmentManager != null) {
                Fragment videoFragmentById = fragmentManager.findFragmentById(R.id.fm_video_screen_);
                Fragment videoFragment = fragmentManager.findFragmentById(R.id.fm_video_ppt_);
                if (videoFragmentById != null && VideoConfig.mainActivity != null) {
                    fragmentManager.beginTransaction().remove(videoFragmentById).commit();
                    fragmentManager.executePendingTransactions();
                }
                if (videoFragment != null && VideoConfig.mainActivity != null) {
                    fragmentManager.beginTransaction().remove(videoFragment).commit();
                    fragmentManager.executePendingTransactions();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void updateSeekbar() {
        // Only the old task is cancelled; the shared Timer is kept, so at most one polling task
        // runs on one Timer thread.
        if (task != null) {  //防止当退出当前连续点击课件列表时，重复定时查询播放进度
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {

                //由于h5里面是js,所以为了统一采取js的方式拖动进度条，也提供了实时获取当前播放的进度方法
                if (mBackTime != null) {
                    // Runs on the Timer thread once a second, starting one second after
                    // scheduling, and reports the item id with the position in whole seconds.
                    mBackTime.call_Time(getItemID(), String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000));
                }
                if (BaseTools.getInstance().mWebView != null) {
                    // WebView calls must run on the UI thread, so the JavaScript update is posted
                    // there instead of being made from the Timer thread.
                    ThreadManager.postTaskToUIHandler(new Runnable() {
                        @Override
                        /**
                         * web中调用 实时查询当前播放进度
                         */
                        public void run() {
                            BaseTools.getInstance().mWebView.loadUrl("javascript:playerCurrentTimeBlock(" + fm_video_screen.getVideoView().getCurrentPosition() / 1000 + ")");
                        }
                    });
                }
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(task, 1000, 1000);
    }


    /**
     * Cancels both Timers and both tasks. Afterwards, updateSeekbar and startTaskRecord each
     * create a new Timer when called again.
     */
    public void removeTask() {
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

    public void setCallBackState(CallBackState backState) {
        mBackState = backState;
    }

    /**
     * Receives an id and a name; the listener is held statically, so the most recently set
     * listener is the one kept.
     */
    public interface CallBackState {
        void call_state(String id, String name);
    }

    public void setCallBackTime(CallBackTime backTime) {
        mBackTime = backTime;
    }

    /**
     * Receives the item id and the current position in seconds once per polling tick.
     */
    public interface CallBackTime {
        void call_Time(String id, String time);
    }

    /**
     * startSeek gets the drag position in seconds while the user drags; seekCpmplete gets the drop
     * position when the drag ends.
     */
    public interface ThreeStartSeek {
        void startSeek(long seek);
    }
    public interface ThreeSeekComplete {
        void seekCpmplete(long seek);
    }

    /**
     * Returns "" when no item model is set.
     */
    public String getItemID() {
        String id = "";
        if (sfpItemModel != null) {
            id = sfpItemModel.getId();
        }
        return id;
    }

    /**
     * Reports only the main player's state; fm_video_ppt is not consulted.
     */
    public boolean isPlaying() {
        return fm_video_screen.getVideoView().isPlaying();
    }

}
