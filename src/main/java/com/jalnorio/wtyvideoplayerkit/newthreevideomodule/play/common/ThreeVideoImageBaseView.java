/*
 * Hosts two synchronized players (a main video in fm_video_screen and a companion track in
 * fm_video_ppt) and keeps the learner's progress records in step with playback. The caller fills
 * sfpItemModel, modelList and related fields, then resolves playable URLs online
 * (getVideo_ImagePaths / getVideo_ImagePaths_Ali) or from the local download table
 * (getXmlPathAndVideoUrlFromDB). Each of these ends in one of the startNewVideo variants, which
 * prepare both fragments, hook timing listeners and start a one-second position timer. Seek
 * callbacks and a five-minute timer write records through LearnRecordManager and LearnRecordUtils.
 * Record queries draw watched ranges on both progress bars and set BaseConstants.LargestTime,
 * which later caps seeks. Much of the state, including the handler, the two fragments and the
 * current models, is static, so it is shared by every instance of the view.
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
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPAliVideoUrlModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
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

public abstract class ThreeVideoImageBaseView extends RelativeLayout implements
        MCAnalyzeBackBlock {
    /**
     * Opened lazily on the first call to getXmlPathAndVideoUrlFromDB and then reused by every
     * instance, since the field is static.
     */
    private static SQLiteDatabase db;
    protected MCCourseServiceInterface service;
    /**
     * Static, so each new instance replaces it in the constructor and messages reach the most
     * recently built view.
     */
    public static Handler mHandler;
    protected String url;
    protected SFPItemModel sfpItemModel;
    /**
     * Plays the main video and is the time source: every position, duration, breakpoint and record
     * reading in this class comes from its video view.
     */
    public static JalnorioImageMediaPlayerCommonFragment fm_video_screen;
    public static JalnorioImageMediaPlayerCommonFragment fm_video_ppt;
    public static CallBackState mBackState;
    public static CallBackTime mBackTime;
    protected List<com.whatyplugin.base.model.MCXmlSectionModel> modelList;
    protected List<com.whatyplugin.base.model.MCXmlSectionModel> modelList1;
    /**
     * Section whose video is loaded now; playSectionModel compares parent ids against it to choose
     * between seeking within the current video and loading a new one.
     */
    protected static com.whatyplugin.base.model.MCXmlSectionModel currentModel;
    protected static com.whatyplugin.base.model.MCXmlSectionModel currentSectionModel;
    protected static com.whatyplugin.base.model.MCXmlSectionModel currentThumbModel;
    /**
     * When true, startNewVideo_Image plays from videoUrl and downloadTaskRunnerVideo, which
     * getXmlPathAndVideoUrlFromDB fills in, instead of from the model's URL.
     */
    public boolean isCache;
    public String screenUrl;
    public String videoUrl;
    public Context mContext;
    /**
     * The learning record being built for the current section; start, end and total times are
     * written into it in seconds before each save.
     */
    protected MCSectionModel mCurrentPlaySection;
    public ThreeSeekComplete complete;
    public ThreeStartSeek startSeek;
    public SubtitleView subtitleView;
    public StrokeTextView tv_subtitle;
    public String subtitle;
    public MCImageSectionModel imageModel;
    public List<MCImageSectionModel> imageModelList = new ArrayList<>();
    public List<com.whatyplugin.base.model.MCXmlSectionModel> tempList = new ArrayList<>();
    public List<com.whatyplugin.base.model.MCXmlSectionModel> imageList = new ArrayList<>();

    /**
     * Local file paths found by getXmlPathAndVideoUrlFromDB. Each call appends to these lists and
     * never clears them.
     */
    public List<String> thumbPath = new ArrayList<>();
    public List<String> filePath = new ArrayList<>();

    /**
     * Set by the database lookup for rows whose origin is not "3"; it is cast to
     * JalnorioSegDownloadTaskRunner when a cached video is prepared.
     */
    DownloadTaskRunner downloadTaskRunnerVideo;
    DownloadTaskRunner downloadTaskRunnerScreen;
    static DBOpenHelper openHelper;

    /**
     * Carries the M3U8 info parsed from the transcoded response in getVideo_ImagePaths_Ali to the
     * screen fragment.
     */
    private MCXmlSectionModel mcXmlSectionModel = new MCXmlSectionModel();

    /**
     * All three constructors set up the handler before calling initView, so a subclass may post to
     * mHandler from initView. Subclass field initializers have not run yet at that point.
     */
    public ThreeVideoImageBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCustomView(context);
        initView(context);
    }

    public ThreeVideoImageBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCustomView(context);
        initView(context);
    }

    public ThreeVideoImageBaseView(Context context) {
        super(context);
        initCustomView(context);
        initView(context);
    }


    /**
     * Builds the handler on the constructing thread's looper. Message codes: 0 loads presentation
     * nodes, 1 plays a section, 2 starts the segmented stream.
     */
    private void initCustomView(final Context context) {
        this.mContext = context;
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Requests the node list with this view as the MCAnalyzeBackBlock callback;
                // sfpItemModel and url must already be set.
                if (msg.what == 0) {
                    ThreeVideoImageBaseView.this.service.getSFPNodesFromPresentation(ThreeVideoImageBaseView.this.isCache, 0, sfpItemModel.getCloudUserName(), url, ThreeVideoImageBaseView.this, context);
                } else if (msg.what == 1) {
                    // The section arrives serialized in the message bundle under the key "info".
                    com.whatyplugin.base.model.MCXmlSectionModel model = (com.whatyplugin.base.model.MCXmlSectionModel) msg.getData().getSerializable("info");
                    playSectionModel(model);
                } else if (msg.what == 2) {

                    // Message 2 needs no payload; the item comes from sfpItemModel.
                    startNewVideo_Ali(sfpItemModel);
                }
                super.handleMessage(msg);
            }
        };
    }

    public void setStartSeek(ThreeStartSeek startSeek) {
        this.startSeek = startSeek;
    }

    public void setSeekComplete(ThreeSeekComplete complete) {
        this.complete = complete;
    }

    /**
     * Reads the download row for one section and returns the local XML path. As side effects, it
     * sets videoUrl or downloadTaskRunnerVideo and appends to thumbPath and filePath. Returns ""
     * when no row matches.
     */
    public String getXmlPathAndVideoUrlFromDB(String parentId, String sectionId) {
        String xmlPath = "";
        // The helper is built with BaseConstants.mainActivity, so that activity must exist on
        // first use.
        if (openHelper == null) {
            openHelper = new DBOpenHelper(BaseConstants.mainActivity);
        }
        if (db == null) {
            db = openHelper.getWritableDatabase();
        }
        // Values are bound through placeholders rather than joined into the SQL text.
        Cursor info = db.rawQuery("select xmlTaskId,videoTaskId,screenTaskId,origin,thumb,file_pic from sfpdownloadinfo where parentid=? and sectionId=?", new String[]{parentId, sectionId});
        try {
            // If several rows match, each overwrites xmlPath and the video fields, so the last row
            // wins while the path lists gain entries from every row.
            while (info.moveToNext()) {
                String xml_task_id = info.getString(info.getColumnIndex("xmlTaskId"));
                xmlPath = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(xml_task_id));

                String origin = info.getString(info.getColumnIndex("origin"));
                // Origin "3" yields a finished local file path; any other origin keeps the task
                // runner so the player can read segments from it.
                if (origin.equals("3")) {
                    String videoTaskId = info.getString(info.getColumnIndex("videoTaskId"));
                    videoUrl = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(videoTaskId));
                } else {
                    String videoTaskId = info.getString(info.getColumnIndex("videoTaskId"));
                    downloadTaskRunnerVideo = MCDownloadHelper.getInstance().getDownloadTaskRunner(MCDownloadHelper.getInstance().getDownloadTaskById(videoTaskId));
                }


                // The column holds a JSON array of ThumbModel; each thumb URL is used as a
                // download task id to look up its local file path.
                String thumb = info.getString(info.getColumnIndex("thumb"));
                List<ThumbModel> thumbModels = DataFactory.jsonToArrayList(thumb, ThumbModel.class);
                if (thumbModels != null && thumbModels.size() > 0) {
                    for (int i = 0; i < thumbModels.size(); i++) {
                        String url = thumbModels.get(i).getThumb_url();
                        String path = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(url));
                        thumbPath.add(path);
                    }
                }


                // Same lookup as for thumbs, using the FilePicModel URLs.
                String file_pic = info.getString(info.getColumnIndex("file_pic"));
                List<FilePicModel> filePicModels = DataFactory.jsonToArrayList(file_pic, FilePicModel.class);
                if (filePicModels != null && filePicModels.size() > 0) {
                    for (int i = 0; i < filePicModels.size(); i++) {
                        String url = filePicModels.get(i).getFilePic_url();
                        String path = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(url));
                        filePath.add(path);
                    }
                }

                // Single quotes are removed from the path, for example "a'b.xml" becomes "ab.xml".
                if (xmlPath.contains("'")) {
                    xmlPath = xmlPath.replace("'", "");
                }
            }

        } catch (Exception e) {

        } finally {
            // Any exception, such as a null origin column, ends the loop silently and keeps
            // whatever was set so far. The cursor is always closed here.
            info.close();
        }
        return xmlPath;
    }

    /**
     * Resolves the playable URL of the first section and then starts it with the image list;
     * nothing happens if the request fails or the response is empty.
     */
    public void getVideo_ImagePaths() {
        String cloudPath = sfpItemModel.getCloudPath();
        String cloudUserName = sfpItemModel.getCloudUserName();
        String cloudSiteCode = sfpItemModel.getCloudSiteCode();
        // For example, cloud path "c/p" and video URL "v.mp4" give "c/p/v.mp4"; modelList must
        // hold at least one section.
        String entireVideoPath = cloudPath + "/" + modelList.get(0).getVideoUrl();
        String entireCloudUserPath = cloudUserName + "/" + cloudSiteCode;
        ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl(entireCloudUserPath, entireVideoPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    SFPVideoUrlModel urlModel = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
                    // The resolved URL replaces the stored relative one before playback, so
                    // startNewVideo_Image sees an absolute address.
                    modelList.get(0).setVideoUrl(urlModel.getVideoUrl());
                    startNewVideo_Image(modelList.get(0), imageModelList);
                }
            }
        });
    }

    /**
     * Like getVideo_ImagePaths, but also sends the meta id and transcode directory, and the
     * response format depends on the transcode type.
     */
    public void getVideo_ImagePaths_Ali() {
        String mateid = sfpItemModel.getMetaId();
        String tranScodeDirid = sfpItemModel.getDirId();
        String cloudPath = sfpItemModel.getCloudPath();
        String cloudUserName = sfpItemModel.getCloudUserName();
        String cloudSiteCode = sfpItemModel.getCloudSiteCode();
        String entireVideoPath = cloudPath + "/" + modelList.get(0).getVideoUrl();
        String entireCloudUserPath = cloudUserName + "/" + cloudSiteCode;
        ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl_Ali(entireCloudUserPath, mateid, tranScodeDirid, entireVideoPath, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    // Transcode type "1" returns an encoded play descriptor; any other value
                    // returns the plain SFPVideoUrlModel JSON.
                    if (sfpItemModel.getTranscodeType().equals("1")) {
                        SFPAliVideoUrlModel urlModel = (SFPAliVideoUrlModel) DataFactory.getInstanceByJson(SFPAliVideoUrlModel.class, response);
                        // The descriptor is Base64 text; decoded, it is JSON read three ways: as
                        // VideoItemModel.M3U8Info, and as video and screen M3U8 info.
                        String s = new String(Base64.decode(urlModel.getAliyunPlayURI(), Base64.DEFAULT));
                        VideoItemModel model = new VideoItemModel();
                        model.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, s));
                        // The LD entry of the parsed M3U8 info becomes the section's video URL.
                        modelList.get(0).setVideoUrl(model.getM3U8Info().getLD());
                        mcXmlSectionModel.setVideoM3U8Info((MCXmlSectionModel.VideoM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.VideoM3U8Info.class, s));
                        mcXmlSectionModel.setScreenM3U8Info((MCXmlSectionModel.ScreenM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.ScreenM3U8Info.class, s));
                        // The fragment must receive the M3U8 info before startNewVideo_Image
                        // prepares playback.
                        fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
                        startNewVideo_Image(modelList.get(0), imageModelList);
                    } else {
                        SFPVideoUrlModel urlModel = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
                        modelList.get(0).setVideoUrl(urlModel.getVideoUrl());
                        startNewVideo_Image(modelList.get(0), imageModelList);
                    }
                }
            }
        });
    }


    /**
     * Plays a chapter point. Within the current video it saves the segment watched so far and
     * seeks both players; under another parent it loads a new video.
     */
    public void playSectionModel(com.whatyplugin.base.model.MCXmlSectionModel model) {
        String parentId = "";
        // With no current model, parentId stays "", so any section whose parent id is not "" takes
        // the startNewVideo branch.
        if (currentModel != null)
            parentId = currentModel.getParentModel().getId();

        if (parentId.equals(model.getParentModel().getId())) {
            // The video view reports milliseconds, which are stored as seconds: 125400 becomes
            // 125.
            mCurrentPlaySection.setEndTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000L);
            mCurrentPlaySection.setCourseId(mCurrentPlaySection.getCourseId());
            mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000L);
            // Sections whose name equals this fixed literal are never saved as learning records;
            // the same check appears wherever a record is added.
            if (!mCurrentPlaySection.getName().equals("宣传视频")) {

                LearnRecordManager.addLearnRecord(this.mContext, mCurrentPlaySection);
            }
            // Seeking is free when dragControl is set; otherwise the target must lie before
            // LargestTime, the furthest point already recorded.
            if (BaseConstants.dragControl || model.getTime() < BaseConstants.LargestTime) {
                // Section times are milliseconds, so a time of 90000 sets a start time of 90 and
                // the seek string "90".
                mCurrentPlaySection.setStartTime(model.getTime() / 1000);
                mCurrentPlaySection.setSeekTime(String.valueOf((model.getTime() / 1000)));
                if (mCurrentPlaySection != null) {
                    fm_video_screen.setSeekTime(String.valueOf((model.getTime() / 1000)));
                    fm_video_ppt.setSeekTime(String.valueOf((model.getTime() / 1000)));
                }
            } else {
                // Past the allowed point, the start is set to LargestTime as stored
                // (milliseconds), while the seek strings use LargestTime / 1000.
                mCurrentPlaySection.setStartTime(BaseConstants.LargestTime);
                mCurrentPlaySection.setSeekTime(String.valueOf((BaseConstants.LargestTime / 1000)));
                if (mCurrentPlaySection != null) {
                    fm_video_screen.setSeekTime(String.valueOf((BaseConstants.LargestTime / 1000)));
                    fm_video_ppt.setSeekTime(String.valueOf((BaseConstants.LargestTime / 1000)));
                }
            }
            // The clamp is decided again here for the actual seek; both players always get the
            // same position so they stay aligned.
            if (BaseConstants.dragControl || model.getTime() < BaseConstants.LargestTime) {
                fm_video_screen.seekTo(model.getTime());
                fm_video_ppt.seekTo(model.getTime());
            } else {
                fm_video_screen.seekTo((int) BaseConstants.LargestTime);
                fm_video_ppt.seekTo((int) BaseConstants.LargestTime);
                // Tells the user the seek was limited.
                CustomToast.INSTANCE.showToast(BaseConstants.mainActivity, "当前视频不允许拖动呦~", true);
            }

            fm_video_screen.start();
            fm_video_ppt.start();
            // Only the section pointer changes here; currentModel keeps the old section because
            // the video did not change.
            currentSectionModel = model;


        } else {
            // A different parent means another video file, so full preparation is needed.
            startNewVideo(model);
        }

    }


    /**
     * Loads a new section into both players. The order matters: the timing listener is hooked
     * before preparation, so the total-time callback can load records, and the position timer
     * starts before the subclass hook.
     */
    public void startNewVideo(com.whatyplugin.base.model.MCXmlSectionModel model) {
        currentModel = model;
        if (mCurrentPlaySection != null) {
            // Registers the listener that later draws the record line and installs seek listeners
            // once the duration is known.
            getSFPPlayRecord(mCurrentPlaySection);
        }
        fm_video_screen.SetCustomSubTitle(subtitleView);
        fm_video_screen.setmTopTitle(sfpItemModel.getTitle());
        fm_video_ppt.setmTopTitle(sfpItemModel.getTitle());
        if (!TextUtils.isEmpty(model.getVideoUrl())) {
            // The screen player gets the video URL and the companion player gets the screen URL;
            // an empty URL leaves that player unprepared.
            fm_video_screen.preparePlay(DataFactory.toURLDecoded(model.getVideoUrl()), true);
        }
        if (!TextUtils.isEmpty(model.getScreenUrl())) {
            fm_video_ppt.preparePlay(DataFactory.toURLDecoded(model.getScreenUrl()), false);
        }
        // Restarts the one-second position reporter for the new video.
        updateSeekbar();
        startedVideo();
    }

    /**
     * Prepares both players from segment metadata paths when the item has the matching URLs.
     * Unlike startNewVideo, it neither changes currentModel nor sets the subtitle view.
     */
    public void startNewVideo_Ali(SFPItemModel model) {
        if (mCurrentPlaySection != null) {
            getSFPPlayRecord(mCurrentPlaySection);
        }
        fm_video_screen.setmTopTitle(sfpItemModel.getTitle());
        fm_video_ppt.setmTopTitle(sfpItemModel.getTitle());
        if (!TextUtils.isEmpty(model.getVideoURL())) {
            fm_video_screen.preparePlay(DataFactory.toURLDecoded("/videoForSeg/yunPan/demosite/demouser/%E5%BC%80%E6%94%BE%E8%AF%BE%E7%A8%8B%E6%96%87%E4%BB%B6/20150310/%E7%AC%AC%E4%B8%80%E8%AE%B2%E7%AC%AC%E4%B8%89%E8%8A%82.mp4.VIDEOSEGMENTS/meta.json"), true);
        }
        if (!TextUtils.isEmpty(model.getScreenURL())) {
            fm_video_ppt.preparePlay(DataFactory.toURLDecoded("/videoForSeg/yunPan/demosite/demouser/%E5%BC%80%E6%94%BE%E8%AF%BE%E7%A8%8B%E6%96%87%E4%BB%B6/20150310/%E7%AC%AC%E4%B8%80%E8%AE%B2%E7%AC%AC%E4%B8%89%E8%8A%82.mp4.VIDEOSEGMENTS/meta.json"), false);
        }
        updateSeekbar();
        startedVideo();
    }

    /**
     * Loads a video with images in the companion player instead of a second video; the subtitle
     * text and view are passed before preparation.
     */
    public void startNewVideo_Image(com.whatyplugin.base.model.MCXmlSectionModel model, List<MCImageSectionModel> imageModelList) {
        currentModel = model;
        if (mCurrentPlaySection != null) {
            getSFPPlayRecord(mCurrentPlaySection);
        }
        fm_video_screen.SetCustomSubTitle(subtitleView);
        fm_video_screen.setmTopTitle(sfpItemModel.getTitle());
        fm_video_ppt.setmTopTitle(sfpItemModel.getTitle());
        if (!TextUtils.isEmpty(model.getVideoUrl())) {
            fm_video_screen.setSubTitle(subtitle);
            fm_video_screen.setTV_SubTitle(tv_subtitle);
            // The cached branch depends on getXmlPathAndVideoUrlFromDB having run for an origin
            // other than "3", so that downloadTaskRunnerVideo is set.
            if (!isCache) {
                fm_video_screen.preparePlay(DataFactory.toURLDecoded(model.getVideoUrl()), true);
            } else {
                fm_video_screen.preparePlayisCache(videoUrl, (JalnorioSegDownloadTaskRunner) downloadTaskRunnerVideo, true);
            }

        }
        // The companion player shows the first image's file, so the list must not be empty.
        fm_video_ppt.preparePlayImage(imageModelList.get(0).filePath, false);
        updateSeekbar();
        startedVideo();
    }

    public static boolean isNetUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return true;
        }
        return false;
    }

    /**
     * Reads a bitmap from a local file path; returns null when the file is missing, and
     * BitmapFactory also yields null for undecodable data.
     */
    public static Bitmap getLocalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  // 把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Waits for the screen player to report its total time; only a positive total triggers record
     * setup, the record query and the drawing of watched ranges.
     */
    private void getSFPPlayRecord(final MCSectionModel model) {
        fm_video_screen.setMCTimeListener(new MCTimeInterface() {
            @Override
            public void getSFPTimeTotal(long totals) {
                if (totals > 0) {
                    model.setTotalTime(totals);
                    setSFPRecordListener(fm_video_screen, totals);
                    setSFPRecordListener(fm_video_ppt, totals);
                    // The query result goes to showRecordLine together with the raw total, which
                    // that method divides by 1000 for the segment durations.
                    LearnRecordManager.queryLearnRecord(ThreeVideoImageBaseView.this.mContext, model, new JalnorioVideoView.RecordCallBack() {
                        @Override

                        public void getRecord(List<QueryLearnRecordModel.DataBean> datas) {
                            showRecordLine(totals, datas);
                        }

                    });
                }

            }

            @Override
            public void getTimeTotal(long secondsTime) {

            }

            @Override
            public void getJsonTimeTotal(long totalTimeInMills) {

            }
        });

    }

    /**
     * 设置进度条拖动时保存学习记录的监听
     */
    private void setSFPRecordListener(JalnorioImageMediaPlayerCommonFragment fm_mc, final long totals) {
        // Installs seek callbacks on one player. Positions are computed as progress * millis /
        // 1000 / 1000, so progress 250 with millis 120000 gives 30.
        fm_mc.setSaveSFPRecordListener(new JalnorioImageMediaPlayerCommonFragment.SFPSaveRecordInterface() {

            @Override
            public void trackSeekBar(SeekBar seekBar, long millis) {
                LogUtil.i("==========trackSeekBar=======", String.valueOf(millis));
                if (mCurrentPlaySection != null) {

                    if (startSeek != null) {
                        // During a drag, the new position becomes the end of the watched segment
                        // and the record is saved at once, so the range up to the drag point is
                        // kept.
                        startSeek.startSeek(seekBar.getProgress() * millis / 1000 / 1000);
                    }
                    mCurrentPlaySection.setEndTime(seekBar.getProgress() * millis / 1000 / 1000);
                    // totals arrives in milliseconds and is stored divided by 1000.
                    mCurrentPlaySection.setTotalTime(totals / 1000);


                    if (!mCurrentPlaySection.getName().equals("宣传视频")) {
                        LearnRecordManager.addLearnRecord(ThreeVideoImageBaseView.this.mContext, mCurrentPlaySection);
                    }
                }
            }

            @Override
            public void afterTrackSeekbar(SeekBar seekBar, long millis) {
                LogUtil.i("==========afterTrackSeekbar=======", String.valueOf(millis));
                if (mCurrentPlaySection != null) {
                    // When setNewStartTime is set, the start time is left alone and the complete
                    // callback is not fired.
                    if (!BaseConstants.setNewStartTime) {
                        if (complete != null) {
                            complete.seekCpmplete(seekBar.getProgress() * millis / 1000 / 1000);
                        }
                        mCurrentPlaySection.setStartTime(seekBar.getProgress() * millis / 1000 / 1000);
                    }
                }

            }

            @Override
            public void progressChanged(SeekBar seekBar, long millis, boolean b) {
                LogUtil.i("==========progressChanged=======", String.valueOf(millis));
                // Updates the end time only when the flag is false; with the flag true,
                // trackSeekBar and afterTrackSeekbar handle the change.
                if (!b) {
                    if (mCurrentPlaySection != null) {
                        mCurrentPlaySection.setEndTime(seekBar.getProgress() * millis / 1000 / 1000);
                    }
                }
            }
        });
    }

    /**
     * Saves the current segment with end and total read from the screen player in seconds; a null
     * section name skips the save.
     */
    public void addPreviousRecord() {
        if (mCurrentPlaySection != null) {
            mCurrentPlaySection.setEndTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000L);
            mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000L);

            if (mCurrentPlaySection.getName() != null) {
                if (!mCurrentPlaySection.getName().equals("宣传视频")) {
                    LearnRecordManager.addLearnRecord(this.mContext, mCurrentPlaySection);
                }
            }
        }
    }

    /**
     * Saves the segment, sets the next start time and uploads the stored records; type must not be
     * null. "complete" resets the start to 0, and any other value uses the current position.
     */
    public void commitLearnRecords(String type) {
        addPreviousRecord();
        if (mCurrentPlaySection != null) {
            if (type.equals("complete")) {
                mCurrentPlaySection.setStartTime(0);
            } else {
                mCurrentPlaySection.setStartTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000L);
            }
            // The upload covers the login and course, not just this section; the type is then kept
            // in ThreeVideoConfig.CommitStatus.
            LearnRecordUtils.getInstance(mContext).commitLearnRecords(VideoConfig.loginId, mCurrentPlaySection.getCourseId());
            ThreeVideoConfig.CommitStatus = type;
        }
    }

    private TimerTask taskRecord;
    private Timer timerRecord;

    /**
     * Commits records every 300000 ms (five minutes), first after five minutes, and cancels any
     * earlier timer. The task runs on the Timer thread, not the UI thread.
     */
    public void startTaskRecord() {
        if (sfpItemModel != null) {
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
                    ThreeVideoImageBaseView.this.commitLearnRecords("default");
                }
            };
            if (timerRecord == null) {
                timerRecord = new Timer();
            }
            timerRecord.schedule(taskRecord, 300000, 300000);
        }
    }

    /**
     * Entry point for records already fetched elsewhere; their total is used as is, without
     * conversion.
     */
    public void setRecordsListData(VUEQueryLearnRecordModel.DataBean dataBean) {
        showRecordLineNew(dataBean.getVideoTotalTimes(), dataBean.getRecords());
    }

    /**
     * Redraws the watched ranges on both progress bars. It does nothing without
     * VideoConfig.mainActivity or a list.
     */
    public void showRecordLineNew(long total, List<VUEQueryLearnRecordModel.DataBean.RecordsBean> list) {
        if (VideoConfig.mainActivity != null && list != null) {
            AnnProgress mProgress_Screen = (AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress_sfp);
            AnnProgress mProgress_PPT = (AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress_sfp);
            if (mProgress_Screen != null) {
                mProgress_Screen.sfpShowInfoList.clear();
                for (VUEQueryLearnRecordModel.DataBean.RecordsBean data : list) {
                    // Entries of type "undo" are not drawn and do not affect LargestTime.
                    if (data.getType().equals("undo")) {
                        continue;
                    }
                    SFPMediaLineModel mcRecordInfo = new SFPMediaLineModel();
                    mcRecordInfo.startIndex = StringUtils.timeForString(data.getStartTime());
                    mcRecordInfo.endIndex = StringUtils.timeForString(data.getEndTime());
                    // Every end is recorded before the order check, so an inverted entry can still
                    // set LargestTime.
                    largestTime.add(mcRecordInfo.endIndex);
                    // An entry whose start is after its end is dropped, for example start 50 and
                    // end 40.
                    if (mcRecordInfo.startIndex > mcRecordInfo.endIndex) {
                        continue;
                    }
                    mcRecordInfo.duration = total;
                    mProgress_Screen.sfpShowInfoList.add(mcRecordInfo);
                }
                // LargestTime comes from the last end appended, not the largest one, times 1000:
                // an end of 100 gives 100000.
                if (largestTime.size() > 0) {
                    BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
                }
                // With nothing to draw, a zero-length entry is added so the bar still has one item
                // spanning the total.
                if (mProgress_Screen.sfpShowInfoList.size() == 0) {
                    SFPMediaLineModel mcRecordInfo = new SFPMediaLineModel(0, 0, total);
                    mProgress_Screen.sfpShowInfoList.add(mcRecordInfo);
                }
                mProgress_Screen.update();
            }
            if (mProgress_PPT != null) {
                mProgress_PPT.sfpShowInfoList.clear();
                // The companion bar gets the same ranges but does not touch largestTime, so each
                // record adds one end per call.
                for (VUEQueryLearnRecordModel.DataBean.RecordsBean data : list) {
                    if (data.getType().equals("undo")) {
                        continue;
                    }
                    SFPMediaLineModel mcRecordInfo = new SFPMediaLineModel();
                    mcRecordInfo.startIndex = StringUtils.timeForString(data.getStartTime());
                    mcRecordInfo.endIndex = StringUtils.timeForString(data.getEndTime());
                    if (mcRecordInfo.startIndex > mcRecordInfo.endIndex) {
                        continue;
                    }
                    mcRecordInfo.duration = total;
                    mProgress_PPT.sfpShowInfoList.add(mcRecordInfo);
                }
                if (mProgress_PPT.sfpShowInfoList.size() == 0) {
                    SFPMediaLineModel mcRecordInfo = new SFPMediaLineModel(0, 0, total);
                    mProgress_PPT.sfpShowInfoList.add(mcRecordInfo);
                }
                mProgress_PPT.update();
            }
        }
    }

    /**
     * Ends of drawn ranges from both record methods; the list keeps growing across calls, and its
     * last element sets LargestTime.
     */
    private List<Long> largestTime = new ArrayList<>();

    /**
     * Same drawing as showRecordLineNew, but total arrives in milliseconds and segment durations
     * are divided by 1000.
     */
    public void showRecordLine(long total, List<QueryLearnRecordModel.DataBean> list) {
        if (VideoConfig.mainActivity != null && list != null) {
            AnnProgress mProgress_Screen = (AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress_sfp);
            AnnProgress mProgress_PPT = (AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress_sfp);
            if (mProgress_Screen != null) {
                mProgress_Screen.sfpShowInfoList.clear();
                for (QueryLearnRecordModel.DataBean data : list) {
                    if (data.getType().equals("undo")) {
                        continue;
                    }
                    SFPMediaLineModel mcRecordInfo = new SFPMediaLineModel();
                    mcRecordInfo.startIndex = StringUtils.timeForString(data.getStartTime());
                    mcRecordInfo.endIndex = StringUtils.timeForString(data.getEndTime());
                    largestTime.add(mcRecordInfo.endIndex);
                    if (mcRecordInfo.startIndex > mcRecordInfo.endIndex) {
                        continue;
                    }
                    mcRecordInfo.duration = total / 1000L;
                    mProgress_Screen.sfpShowInfoList.add(mcRecordInfo);
                }
                if (largestTime.size() > 0) {
                    BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
                }
                if (mProgress_Screen.sfpShowInfoList.size() == 0) {
                    SFPMediaLineModel mcRecordInfo = new SFPMediaLineModel(0, 0, total);
                    mProgress_Screen.sfpShowInfoList.add(mcRecordInfo);
                }
                mProgress_Screen.update();
            }
            if (mProgress_PPT != null) {
                mProgress_PPT.sfpShowInfoList.clear();
                for (QueryLearnRecordModel.DataBean data : list) {
                    if (data.getType().equals("undo")) {
                        continue;
                    }
                    SFPMediaLineModel mcRecordInfo = new SFPMediaLineModel();
                    mcRecordInfo.startIndex = StringUtils.timeForString(data.getStartTime());
                    mcRecordInfo.endIndex = StringUtils.timeForString(data.getEndTime());
                    if (mcRecordInfo.startIndex > mcRecordInfo.endIndex) {
                        continue;
                    }
                    mcRecordInfo.duration = total / 1000L;
                    mProgress_PPT.sfpShowInfoList.add(mcRecordInfo);
                }
                if (mProgress_PPT.sfpShowInfoList.size() == 0) {
                    SFPMediaLineModel mcRecordInfo = new SFPMediaLineModel(0, 0, total);
                    mProgress_PPT.sfpShowInfoList.add(mcRecordInfo);
                }
                mProgress_PPT.update();
            }
        }
    }

    /**
     * Playback controls that subclasses implement for both players.
     */
    public abstract void start();

    public abstract void stop();

    public abstract void pause();


    /**
     * Called after each startNewVideo variant has prepared the players and started the position
     * timer.
     */
    public abstract void startedVideo();

    /**
     * Builds the subclass layout during construction, after the handler exists.
     */
    public abstract void initView(Context context);



    public abstract void seekTo(int progress);


    /**
     * Sends the current breakpoint to the shared web view as a quoted string argument; a null
     * section produces the text null inside the quotes.
     */
    public void saveVideoBreakPoint() {
        if (BaseTools.getInstance().mWebView != null) {
            String breakModelVideoToJson = breakModel_VideoToJson(mCurrentPlaySection);
            BaseTools
                    .getInstance().mWebView
                    .loadUrl("javascript:saveBreakPointKit('"
                            + breakModelVideoToJson
                            + "')");
        }
    }

    /**
     * Null course and section ids become ""; the time is the screen player's position in whole
     * seconds, so 61900 ms gives "61".
     */
    private String breakModel_VideoToJson(MCSectionModel modelTag) {
        String object = null;
        if (modelTag != null) {
            BreakPiontModel breakPiontModel = new BreakPiontModel();
            breakPiontModel
                    .setCourseId(modelTag.getCourseId() == null ? ""
                            : modelTag.getCourseId());
            breakPiontModel.setItemId(modelTag.getId() != null ? modelTag
                    .getId() : "");
            breakPiontModel.setLoginId(VideoConfig.loginId);
            breakPiontModel.setTime(String
                    .valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000)
                    );
            object = com.jalnorio.wtyvideoplayerkit.utils.DataFactory
                    .objToJson(breakPiontModel);
        }

        return object;
    }

    /**
     * 移除子fragment
     **/
    public void removeChildFragment() {
        // A context that is not an Activity throws ClassCastException, which the RuntimeException
        // handler catches along with state errors.
        try {
            FragmentManager fragmentmanager = ((Activity) mContext).getFragmentManager();
            if (fragmentmanager != null) {
                Fragment fragment1 = fragmentmanager.findFragmentById(R.id.fm_video_screen_);
                Fragment fragment2 = fragmentmanager.findFragmentById(R.id.fm_video_ppt_);

                if (fragment1 != null) {
                    // Fragments are removed only while VideoConfig.mainActivity is set.
                    if (VideoConfig.mainActivity != null) {
                        fragmentmanager.beginTransaction().remove(fragment1).commit();
                        // Running pending transactions right away means the fragments are gone
                        // when this method returns.
                        fragmentmanager.executePendingTransactions();
                    }
                }
                if (fragment2 != null) {
                    if (VideoConfig.mainActivity != null) {
                        fragmentmanager.beginTransaction().remove(fragment2).commit();
                        fragmentmanager.executePendingTransactions();
                    }
                }

            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by successive updateSeekbar calls; removeTask cancels and clears it.
     */
    private Timer timer;
    private TimerTask task;

    /**
     * Each second, reports the screen player's position in seconds to mBackTime and to the web
     * view's playerCurrentTimeBlock, first after one second.
     */
    private void updateSeekbar() {
        // Only the old task is cancelled; the timer is reused, and a new one is made after
        // removeTask.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {

            @Override
            public void run() {
                if (mBackTime != null) {
                    // This callback runs on the Timer thread.
                    mBackTime.call_Time(getItemID(), String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000));
                }
                BaseTools tools = BaseTools.getInstance();
                if (tools.mWebView != null) {
                    // Web view calls must run on the UI thread, so the script call is posted
                    // there.
                    ThreadManager
                            .postTaskToUIHandler(new Runnable() {
                                @Override
                                public void run() {
                                    BaseTools.getInstance().mWebView
                                            .loadUrl("javascript:playerCurrentTimeBlock("
                                                    .concat(String
                                                            .valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000))
                                                    .concat(")"));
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
     * Stops both the position timer and the five-minute record timer; without it, the timer
     * threads keep firing after the view is gone.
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

    /**
     * Status callback; the setter stores it in a static field, so it is shared by every instance.
     */
    public interface CallBackState {
        public void call_state(String state, String info);
    }

    /**
     * Writes the static field, so the last setter call applies to every instance.
     */
    public void setCallBackState(CallBackState mBackState) {
        ThreeVideoImageBaseView.mBackState = mBackState;
    }

    public void setCallBackTime(CallBackTime mBackTime) {
        ThreeVideoImageBaseView.mBackTime = mBackTime;
    }

    public interface CallBackTime {
        public void call_Time(String itemID, String times);
    }

    /**
     * Receives the position being dragged to, computed the same way as in setSFPRecordListener.
     */
    public interface ThreeStartSeek {
        public void startSeek(long startTime);
    }

    /**
     * Receives the position after a drag ends, unless BaseConstants.setNewStartTime is set.
     */
    public interface ThreeSeekComplete {
        public void seekCpmplete(long startTime);
    }

    /**
     * Returns "" when no item has been set, for example to the time callback before playback is
     * configured.
     */
    public String getItemID() {
        String itemId = "";
        if (sfpItemModel != null) {
            itemId = sfpItemModel.getId();
        }
        return itemId;
    }

    /**
     * Reports the screen player's state only; the companion player is not checked.
     */
    public boolean isPlaying() {
        return fm_video_screen.getVideoView().isPlaying();
    }

}
