/*
 * Hosts a vertical three-split player in which fm_video_screen plays a section's video URL and
 * fm_video_ppt plays its screen URL, and both are sought and started together. Playback URLs are
 * resolved asynchronously. A video-URL request is always followed by a screen-URL request, and the
 * screen callback is what calls startNewVideo, so the video URL is in place before playback
 * begins. Once playback starts, a one-second timer reports the position to a callback and the
 * WebView, and a five-minute timer commits learning records. Records live in mCurrentPlaySection
 * and are updated from seek-bar events. Queried records are drawn on both progress bars, and the
 * last one sets the BaseConstants.LargestTime cap that playSectionModel enforces when drag control
 * is off.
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
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jalnorio.download.DownloadTaskRunner;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.baselib.utils.ColoredToast;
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
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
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
 * 竖屏三分屏播放基类
 */
public abstract class ThreeVideoBaseViewVertical extends RelativeLayout implements MCAnalyzeBackBlock {
  /**
   * Set by initCustomView to the constructor's context; removeChildFragment casts it to Activity.
   */
  public Context mContext;
  /**
   * Local path of the cached screen stream, filled by getXmlPathAndVideoUrlFromDB only for rows
   * whose origin is "3", and read by startNewVideo when isCache is true instead of the model's own
   * screen URL.
   */
  public String screenUrl;
  /**
   * Local path of the cached video stream, filled under the same origin "3" rule; both start
   * methods read it in cache mode instead of the model's video URL.
   */
  public String videoUrl;
  /**
   * Handed to fm_video_screen by both start methods before the stream is prepared.
   */
  public String subtitle;
  public List<MCImageSectionModel> imageModelList = new ArrayList<>();
  public List<com.whatyplugin.base.model.MCXmlSectionModel> tempList = new ArrayList<>();
  public List<com.whatyplugin.base.model.MCXmlSectionModel> imageList = new ArrayList<>();
  public MCImageSectionModel imageModel;
  /**
   * Element 0 is the section being resolved: its relative video and screen paths are prefixed with
   * the cloud path and then overwritten with the resolved URLs, so every URL method needs at least
   * one entry here.
   */
  protected List<com.whatyplugin.base.model.MCXmlSectionModel> modelList;
  protected List<com.whatyplugin.base.model.MCXmlSectionModel> modelList1;
  /**
   * Chooses between online preparation with a URL-decoded address and cached preparation with
   * local paths or download runners; also passed to the presentation-node request in the handler.
   */
  public boolean isCache;
  /**
   * Static, so shared by every instance; its parent id decides in playSectionModel whether a
   * tapped section belongs to the video already loaded.
   */
  protected static com.whatyplugin.base.model.MCXmlSectionModel currentModel;//当前播放的model

  protected static com.whatyplugin.base.model.MCXmlSectionModel currentThumbModel;//当前要显示的缩略图
  /**
   * Set only after a jump within the same video, never by the start methods.
   */
  protected static com.whatyplugin.base.model.MCXmlSectionModel currentSectionModel;//同一视频内最近一次跳转播放的model

  /**
   * Supplies cloud path, user name, site code, meta and dir ids, transcode type and title; most
   * URL methods dereference it without a null check, so it must be set before they run.
   */
  protected SFPItemModel sfpItemModel;
  protected String url;
  public VerticalVideoItemModel verticalVideoItemModel;
  public SubtitleView subtitleView;
  public StrokeTextView tv_subtitle;
  /**
   * Static and created lazily on first database lookup, then reused by all instances.
   */
  static DBOpenHelper openHelper;
  /**
   * Opened writable once and kept open across calls; getXmlPathAndVideoUrlFromDB reads through it.
   */
  private static SQLiteDatabase db;
  /**
   * Static, so each new instance's initCustomView replaces it and only the most recently built
   * view receives messages sent through it.
   */
  public static Handler mHandler;

  /**
   * Static listeners: setCallBackState and setCallBackTime on any instance replace them for all
   * instances.
   */
  public static CallBackState mBackState;
  public static CallBackTime mBackTime;

  /**
   * The learning record being built; start, end and total times are stored in whole seconds,
   * derived from millisecond positions by integer division.
   */
  protected MCSectionModel mCurrentPlaySection;
  protected MCCourseServiceInterface service;

  /**
   * Filled for rows whose origin is not "3" and cast to JalnorioSegDownloadTaskRunner when the
   * cached video is prepared.
   */
  DownloadTaskRunner downloadTaskRunnerVideo;
  DownloadTaskRunner downloadTaskRunnerScreen;
  /**
   * Static fragments shared across instances; most methods dereference them directly, while the
   * like, comment and alpha forwarders check for null first.
   */
  public static JalnorioMediaPlayerCommonFragmentVertical fm_video_screen;
  public static JalnorioMediaPlayerCommonFragmentVertical fm_video_ppt;

  /**
   * Stores the item model before initialization so the subclass's initView can read it; the two
   * XML constructors leave it null.
   */
  public ThreeVideoBaseViewVertical(Context context, VerticalVideoItemModel model) {
    super(context);
    this.verticalVideoItemModel = model;
    // initCustomView must run before initView so mContext and mHandler already exist when the
    // subclass builds its views.
    initCustomView(context);
    initView(context);
  }

  public ThreeVideoBaseViewVertical(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initCustomView(context);
    initView(context);
  }

  public ThreeVideoBaseViewVertical(Context context, AttributeSet attrs) {
    super(context, attrs);
    initCustomView(context);
    initView(context);
  }

  /**
   * Called from inside each constructor, so a subclass's own field initializers have not run yet
   * when it executes, while this class's fields are already initialized.
   */
  public abstract void initView(Context context);


  /**
   * The handler is created with the no-argument constructor, so it binds to the looper of the
   * thread constructing the view.
   */
  private void initCustomView(final Context context) {
    mContext = context;
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        // Message 0 requests the presentation nodes with this view as the MCAnalyzeBackBlock, so
        // service, sfpItemModel and url must be set before it is sent; message 1 plays a section.
        if (msg.what == 0) {
          //3、注册导页回调
          service.getSFPNodesFromPresentation(isCache, 0, sfpItemModel.getCloudUserName(), url, ThreeVideoBaseViewVertical.this, context);
        } else if (msg.what == 1) {
          // The sender must place the section model in the message bundle as a Serializable under
          // the key "info".
          com.whatyplugin.base.model.MCXmlSectionModel secModel = (com.whatyplugin.base.model.MCXmlSectionModel) msg.getData().getSerializable("info");
          playSectionModel(secModel);
        }
        super.handleMessage(msg);
      }
    };
  }


  public abstract void pause();

  public abstract void start();

  public abstract void seekTo(int i);

  public abstract void stop();

  /**
   * Returns null when the file does not exist; BitmapFactory.decodeStream also yields null when
   * the file cannot be decoded.
   */
  public static Bitmap getLocalBitmap(String url) {
    try {
      FileInputStream fis = new FileInputStream(url);
      Bitmap bitmap = BitmapFactory.decodeStream(fis);
      return bitmap;
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static boolean isNetUrl(String url) {
    if (TextUtils.isEmpty(url))
      return false;
    if (url.startsWith("http://") || url.startsWith("https://"))
      return true;
    return false;
  }

  /**
   * Builds the request path as cloud path, slash, relative URL, so a cloud path "a/b" and video
   * "c.mp4" give "a/b/c.mp4"; the token is user name and site code joined the same way.
   */
  public void getVideo_ImagePaths() {
    String videoPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getVideoUrl();
    String userAndSite = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
    ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl(userAndSite, videoPath, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {

      }

      @Override
      public void onResponse(String response, int id) {
        // An empty response leaves the relative URL in place and playback is not started; onError
        // likewise does nothing.
        if (!TextUtils.isEmpty(response)) {
          SFPVideoUrlModel urlModel = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
          modelList.get(0).setVideoUrl(urlModel.getVideoUrl());
          // Image mode prepares only the video fragment, so no screen URL is requested here.
          startNewVideo_Image(modelList.get(0), imageModelList);
        }
      }
    });
  }

  /**
   * 获取新的视频播放地址
   */
  public void getVideo_ImagePaths_Ali() {
    // Same flow as getVideo_ImagePaths, but the request also carries the item's meta and dir ids.
    String video_meta = sfpItemModel.getMetaId();
    String video_dir = sfpItemModel.getDirId();
    String videoPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getVideoUrl();
    String userAndSite = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
    ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl_Ali(userAndSite, video_meta, video_dir, videoPath, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {

      }

      @Override
      public void onResponse(String response, int id) {
        if (!TextUtils.isEmpty(response)) {
          // Transcode type "1" means the response carries aliyunPlayURI, a Base64 string that
          // decodes to JSON describing the stream variants; the LD entry becomes the playable URL.
          if (sfpItemModel.getTranscodeType().equals("1")) {
            SFPAliVideoUrlModel urlModel = (SFPAliVideoUrlModel) DataFactory.getInstanceByJson(SFPAliVideoUrlModel.class, response);
            // The decoded bytes are turned into a String with the platform default charset before
            // being parsed as JSON.
            byte[] bytes = android.util.Base64.decode(urlModel.getAliyunPlayURI(), android.util.Base64.DEFAULT);
            String url_new = new String(bytes);
            VideoItemModel model = new VideoItemModel();
            model.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, url_new));

            modelList.get(0).setVideoUrl(model.getM3U8Info().getLD());

            // The same decoded JSON is parsed into both the video and the screen M3U8 info, and
            // the model is handed to fm_video_screen before playback starts.
            mcXmlSectionModel.setVideoM3U8Info((MCXmlSectionModel.VideoM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.VideoM3U8Info.class, url_new));
            mcXmlSectionModel.setScreenM3U8Info((MCXmlSectionModel.ScreenM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.ScreenM3U8Info.class, url_new));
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
   * 获取视频信息
   */
  public void getVideoPaths() {
    // The screen request is issued from both callbacks, so a failed video lookup still tries the
    // screen URL; playback itself is started only by the screen callback.
    String videoPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getVideoUrl();
    String screenPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getScreenUrl();
    String videoToken = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
    String screenToken = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
    ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl(videoToken, videoPath, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        obtainScreenUrl(screenToken, screenPath);
      }

      @Override
      public void onResponse(String response, int id) {
        if (!TextUtils.isEmpty(response)) {
          // The Ali response format is expected when the transcode type is "1" or isContainType is
          // true; if that response has no aliyunPlayURI, the same body is re-read as a plain URL
          // model.
          if (sfpItemModel.getTranscodeType().equals("1") || sfpItemModel.isContainType()) {
            SFPAliVideoUrlModel urlModel = (SFPAliVideoUrlModel) DataFactory.getInstanceByJson(SFPAliVideoUrlModel.class, response);
            if (TextUtils.isEmpty(urlModel.getAliyunPlayURI())) {
              SFPVideoUrlModel videoUrlModel = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
              modelList.get(0).setVideoUrl(videoUrlModel.getVideoUrl());
            } else {
              byte[] bytes = android.util.Base64.decode(urlModel.getAliyunPlayURI(), android.util.Base64.DEFAULT);
              String url_old = new String(bytes);
              VideoItemModel model = new VideoItemModel();
              model.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, url_old));

              modelList.get(0).setVideoUrl(model.getM3U8Info().getLD());

              // Only the video M3U8 info is stored here; obtainScreenUrl adds the screen info to
              // the same mcXmlSectionModel before it reaches the fragment.
              mcXmlSectionModel.setVideoM3U8Info((MCXmlSectionModel.VideoM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.VideoM3U8Info.class, url_old));
            }
          } else {
            SFPVideoUrlModel urlModel = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
            modelList.get(0).setVideoUrl(urlModel.getVideoUrl());
          }
        }
        obtainScreenUrl(screenToken, screenPath);
      }
    });
  }

  /**
   * 通过阿里接口获取视频信息
   */
  public void getVideoPaths_Ali() {
    // Screen meta and dir ids are the same item ids used for the video request.
    String video_meta = sfpItemModel.getMetaId();
    String video_dir = sfpItemModel.getDirId();
    String screen_meta = sfpItemModel.getMetaId();
    String screen_dir = sfpItemModel.getDirId();
    String videoPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getVideoUrl();
    String screenPath = sfpItemModel.getCloudPath() + "/" + modelList.get(0).getScreenUrl();
    String videoToken = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
    String screenToken = sfpItemModel.getCloudUserName() + "/" + sfpItemModel.getCloudSiteCode();
    ObtainVideoAndScreenUrlUtil.getInstance().obtainVideoUrl_Ali(videoToken, video_meta, video_dir, videoPath, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        obtainScreenUrl_Ali(screenToken, screen_meta, screen_dir, screenPath);
      }

      @Override
      public void onResponse(String response, int id) {
        if (!TextUtils.isEmpty(response)) {
          if (sfpItemModel.getTranscodeType().equals("1") || sfpItemModel.isContainType()) {
            SFPAliVideoUrlModel urlModel = (SFPAliVideoUrlModel) DataFactory.getInstanceByJson(SFPAliVideoUrlModel.class, response);
            if (TextUtils.isEmpty(urlModel.getAliyunPlayURI())) {
              SFPVideoUrlModel videoUrlModel = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
              modelList.get(0).setVideoUrl(videoUrlModel.getVideoUrl());
            } else {
              byte[] bytes = android.util.Base64.decode(urlModel.getAliyunPlayURI(), android.util.Base64.DEFAULT);
              String url_old = new String(bytes);
              VideoItemModel model = new VideoItemModel();
              model.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, url_old));

              modelList.get(0).setVideoUrl(model.getM3U8Info().getLD());

              mcXmlSectionModel.setVideoM3U8Info((MCXmlSectionModel.VideoM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.VideoM3U8Info.class, url_old));
            }
          } else {
            SFPVideoUrlModel urlModel = (SFPVideoUrlModel) DataFactory.getInstanceByJson(SFPVideoUrlModel.class, response);
            modelList.get(0).setVideoUrl(urlModel.getVideoUrl());
          }
        }
        // Called after success or an empty body alike, keeping the video-then-screen order that
        // startNewVideo relies on.
        obtainScreenUrl_Ali(screenToken, screen_meta, screen_dir, screenPath);
      }
    });
  }

  /**
   * Last step of the URL chain: on failure it shows a centered short toast, on an empty response
   * it does nothing, and every parsed branch stores the screen URL, hands mcXmlSectionModel to
   * fm_video_screen and starts modelList[0].
   */
  private void obtainScreenUrl(String screenToken, String screenPath) {
    ObtainVideoAndScreenUrlUtil.getInstance().obtainScreenUrl(screenToken, screenPath, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort("获取视频信息失败");
      }

      @Override
      public void onResponse(String response, int id) {
        if (!TextUtils.isEmpty(response)) {
          if (sfpItemModel.getTranscodeType().equals("1") || sfpItemModel.isContainType()) {
            // Mirrors the video parsing: Base64 aliyunPlayURI decoded to variant JSON, LD entry
            // chosen, and a plain screen URL model used when that field is empty.
            SFPAliScreenUrlModel aliScreenUrlModel = (SFPAliScreenUrlModel) DataFactory.getInstanceByJson(SFPAliScreenUrlModel.class, response);
            if (TextUtils.isEmpty(aliScreenUrlModel.getAliyunPlayURI())) {
              SFPScreenUrlModel scUrlModel = (SFPScreenUrlModel) DataFactory.getInstanceByJson(SFPScreenUrlModel.class, response);
              modelList.get(0).setScreenUrl(scUrlModel.getScreenUrl());
              fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
              startNewVideo(modelList.get(0));
            } else {
              byte[] bytes = android.util.Base64.decode(aliScreenUrlModel.getAliyunPlayURI(), android.util.Base64.DEFAULT);
              String url_old = new String(bytes);
              VideoItemModel model = new VideoItemModel();
              model.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, url_old));

              modelList.get(0).setScreenUrl(model.getM3U8Info().getLD());
              mcXmlSectionModel.setScreenM3U8Info((MCXmlSectionModel.ScreenM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.ScreenM3U8Info.class, url_old));
              fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
              startNewVideo(modelList.get(0));
            }
          } else {
            SFPScreenUrlModel scUrlModel = (SFPScreenUrlModel) DataFactory.getInstanceByJson(SFPScreenUrlModel.class, response);
            modelList.get(0).setScreenUrl(scUrlModel.getScreenUrl());
            fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
            startNewVideo(modelList.get(0));
          }
        }
      }
    });
  }

  /**
   * Identical parsing to obtainScreenUrl; only the request sent to ObtainVideoAndScreenUrlUtil
   * differs, carrying meta and dir ids.
   */
  private void obtainScreenUrl_Ali(String screenToken, String screen_meta, String screen_dir, String screenPath) {
    ObtainVideoAndScreenUrlUtil.getInstance().obtainScreenUrl_Ali(screenToken, screen_meta, screen_dir, screenPath, new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort("获取视频信息失败");
      }

      @Override
      public void onResponse(String response, int id) {
        if (!TextUtils.isEmpty(response)) {
          if (sfpItemModel.getTranscodeType().equals("1") || sfpItemModel.isContainType()) {
            SFPAliScreenUrlModel aliScreenUrlModel = (SFPAliScreenUrlModel) DataFactory.getInstanceByJson(SFPAliScreenUrlModel.class, response);
            if (TextUtils.isEmpty(aliScreenUrlModel.getAliyunPlayURI())) {
              SFPScreenUrlModel scUrlModel = (SFPScreenUrlModel) DataFactory.getInstanceByJson(SFPScreenUrlModel.class, response);
              modelList.get(0).setScreenUrl(scUrlModel.getScreenUrl());
              fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
              startNewVideo(modelList.get(0));
            } else {
              byte[] bytes = android.util.Base64.decode(aliScreenUrlModel.getAliyunPlayURI(), android.util.Base64.DEFAULT);
              String url_old = new String(bytes);
              VideoItemModel model = new VideoItemModel();
              model.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, url_old));

              modelList.get(0).setScreenUrl(model.getM3U8Info().getLD());
              mcXmlSectionModel.setScreenM3U8Info((MCXmlSectionModel.ScreenM3U8Info) DataFactory.getInstanceByJson(MCXmlSectionModel.ScreenM3U8Info.class, url_old));
              fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
              startNewVideo(modelList.get(0));
            }
          } else {
            SFPScreenUrlModel scUrlModel = (SFPScreenUrlModel) DataFactory.getInstanceByJson(SFPScreenUrlModel.class, response);
            modelList.get(0).setScreenUrl(scUrlModel.getScreenUrl());
            fm_video_screen.setXmlSectionModel(mcXmlSectionModel);
            startNewVideo(modelList.get(0));
          }
        }
      }
    });
  }


  /**
   * A section whose parent id matches the loaded video only seeks both players; any other section
   * reloads through startNewVideo. With nothing loaded, the comparison uses an empty id.
   */
  public void playSectionModel(com.whatyplugin.base.model.MCXmlSectionModel model) {

    //同一个视频跳转
    String id = currentModel == null ? "" : currentModel.getParentModel().getId();
    if (id.equals(model.getParentModel().getId())) {

      // Before jumping, the current interval is closed and saved: a position of 95800 ms gives an
      // end time of 95 s.
      mCurrentPlaySection.setEndTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000);
      mCurrentPlaySection.setCourseId(mCurrentPlaySection.getCourseId());
      mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);
      // Sections whose name equals the fixed label are never written as learning records; the same
      // rule appears in every record save below.
      if (!mCurrentPlaySection.getName().equals("宣传视频")) {
        LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
      }
      // With drag control off, targets at or past LargestTime (milliseconds) are clamped: with a
      // cap of 120000 and a target of 150000 the start and seek time become 120, and a target of
      // 60000 gives 60.
      if (!BaseConstants.dragControl) {//计算是否能通过上一次学习的时间最大值 如果不开启拖盘控制该方法
        if (model.getTime() >= BaseConstants.LargestTime) { //未开启拖盘 并且 记录点大于记录点最大值时  把开播时间置为最大时间
          mCurrentPlaySection.setStartTime(BaseConstants.LargestTime / 1000);
          mCurrentPlaySection.setSeekTime(String.valueOf(BaseConstants.LargestTime / 1000));
          //同步两个播放器中的开始播放时间
          if (mCurrentPlaySection != null) {
            // Both fragments receive the seek time as a string of seconds so their starting
            // positions stay equal.
            fm_video_screen.setSeekTime(String.valueOf(BaseConstants.LargestTime / 1000));
            fm_video_ppt.setSeekTime(String.valueOf(BaseConstants.LargestTime / 1000));
          }
        } else {  //点击的记录点小于最大时间  把开始时间设置为点到的时间
          mCurrentPlaySection.setStartTime(model.getTime() / 1000);
          mCurrentPlaySection.setSeekTime(String.valueOf(model.getTime() / 1000));
          //同步两个播放器中的开始播放时间
          if (mCurrentPlaySection != null) {
            fm_video_screen.setSeekTime(String.valueOf(model.getTime() / 1000));
            fm_video_ppt.setSeekTime(String.valueOf(model.getTime() / 1000));
          }
        }
      } else {  //如果开启拖盘
        mCurrentPlaySection.setStartTime(model.getTime() / 1000);
        mCurrentPlaySection.setSeekTime(String.valueOf(model.getTime() / 1000));
        //同步两个播放器中的开始播放时间
        if (mCurrentPlaySection != null) {
          fm_video_screen.setSeekTime(String.valueOf(model.getTime() / 1000));
          fm_video_ppt.setSeekTime(String.valueOf(model.getTime() / 1000));
        }
      }

      // The same cap decides the actual seek, which takes milliseconds: a clamped target seeks
      // both players to LargestTime and shows a toast.
      if (!BaseConstants.dragControl) {
        //计算是否能通过上一次学习的时间最大值 如果不开启拖盘控制该方法
        if (model.getTime() >= BaseConstants.LargestTime) {
          //未开启拖盘 并且 记录点大于记录点最大值时  把开播时间置为最大时间
          fm_video_screen.seekTo((int) BaseConstants.LargestTime);
          fm_video_ppt.seekTo((int) BaseConstants.LargestTime);

          CustomToast.INSTANCE.showToast(BaseConstants.mainActivity, "当前视频不允许拖动呦~", true);
        } else {
          fm_video_screen.seekTo(model.getTime());//播放当前录制PPT
          fm_video_ppt.seekTo(model.getTime());
        }
      } else {
        fm_video_screen.seekTo(model.getTime());//播放当前录制PPT
        fm_video_ppt.seekTo(model.getTime());
      }
      // Both players start only after both have been sought, so video and screen resume at the
      // same position.
      fm_video_screen.start();
      fm_video_ppt.start();
      currentSectionModel = model;
    } else {//播放新视频
      startNewVideo(model);
    }


  }

  /**
   * 数据库获取本地视频地址
   *
   * @param parentid
   * @param sectionId
   */
  public String getXmlPathAndVideoUrlFromDB(String parentid, String sectionId) {
    // Looks up the download row for a parent id and section id using bound parameters. Each row
    // overwrites the results, so the last row wins; with no row the method returns "".
    String xmlTaskId = "";
    if (null == openHelper) {
      // The helper is built from BaseConstants.mainActivity, not mContext, and is kept in a static
      // field.
      openHelper = new DBOpenHelper(BaseConstants.mainActivity);
    }
    if (null == db) {
      db = openHelper.getWritableDatabase();
    }
    String xmlPath = "";
    String sql = "select xmlTaskId,videoTaskId,screenTaskId,origin,thumb,file_pic" +
        " from sfpdownloadinfo where parentid=? and sectionId=?";
    Cursor c = db.rawQuery(sql, new String[]{parentid, sectionId});
    try {
      // Any exception inside the loop is swallowed, and the method returns whatever xmlPath had
      // been set so far; the cursor is always closed in finally.
      while (c.moveToNext()) {
        xmlTaskId = c.getString(c.getColumnIndex("xmlTaskId"));
        xmlPath = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().
            getDownloadTaskById(xmlTaskId));
        String origin = c.getString(c.getColumnIndex("origin"));
        // Origin "3" resolves finished local files for video and screen; other origins keep the
        // download runners so playback can read segments through them.
        if (origin.equals("3")) {
          videoUrl = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().
              getDownloadTaskById(c.getString(c.getColumnIndex("videoTaskId"))));
          screenUrl = MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().
              getDownloadTaskById(c.getString(c.getColumnIndex("screenTaskId"))));
        } else {
          downloadTaskRunnerVideo = MCDownloadHelper.getInstance().
              getDownloadTaskRunner(MCDownloadHelper.getInstance().
                  getDownloadTaskById(c.getString(c.getColumnIndex("videoTaskId"))));
          downloadTaskRunnerScreen = MCDownloadHelper.getInstance().
              getDownloadTaskRunner(MCDownloadHelper.getInstance().
                  getDownloadTaskById(c.getString(c.getColumnIndex("screenTaskId"))));
        }
        String thumb = c.getString(c.getColumnIndex("thumb"));
        // The thumb column holds a JSON array; each entry's thumb_url is a task id resolved to a
        // local path and appended to thumbPath, which is not cleared between calls.
        List<ThumbModel> list = DataFactory.jsonToArrayList(thumb, ThumbModel.class);
        if (list != null && list.size() > 0) {
          for (int i = 0; i < list.size(); i++) {
            thumbPath.add(MCDownloadHelper.getInstance().getHttpFilePath(MCDownloadHelper.getInstance().getDownloadTaskById(list.get(i).getThumb_url())));
          }
        }
        // Single quotes are stripped from the XML path after it is resolved.
        if (xmlPath.contains("'"))
          xmlPath = xmlPath.replace("'", "");
      }
    } catch (Exception e) {
    } finally {
      c.close();
    }
    return xmlPath;
  }


  /**
   * 图片文档视频三分屏
   *
   * @param model 获取video ppt view
   */
  public void startNewVideo_Image(com.whatyplugin.base.model.MCXmlSectionModel model, List<MCImageSectionModel> imageModelList) {
    // currentModel is updated first so a later playSectionModel treats sections of this video as
    // same-video jumps.
    currentModel = model;//当前播放的model
    // Registers the total-time listener that draws records and hooks the seek bars, but only when
    // a record section already exists.
    if (null != mCurrentPlaySection)
      getSFPPlayRecord(mCurrentPlaySection);

    fm_video_screen.SetCustomSubTitle(subtitleView);
    fm_video_screen.setmTopTitle(sfpItemModel.getTitle());
    fm_video_ppt.setmTopTitle(sfpItemModel.getTitle());
    if (!TextUtils.isEmpty(model.getVideoUrl())) {
      fm_video_screen.setSubTitle(subtitle);
      fm_video_screen.setTV_SubTitle(tv_subtitle);

      // Online playback decodes the model's URL; cached playback ignores it and uses the videoUrl
      // field and video runner filled from the database.
      if (!isCache) {//加载在线视频
        fm_video_screen.preparePlay(DataFactory.toURLDecoded(model.getVideoUrl()), true);
      } else {//加载本地视频
        fm_video_screen.preparePlayisCache(videoUrl, (JalnorioSegDownloadTaskRunner) downloadTaskRunnerVideo, true);
      }

    }

    // The position reporter starts before the subclass's startedVideo hook runs.
    updateSeekbar();

    startedVideo();
  }


  /**
   * @param model 获取video ppt view
   */
  public void startNewVideo(com.whatyplugin.base.model.MCXmlSectionModel model) {
    // Unlike the image variant, this prepares both fragments; the title is set only when an item
    // model exists.
    currentModel = model;//当前播放的model
    if (null != mCurrentPlaySection)
      getSFPPlayRecord(mCurrentPlaySection);
    if (null != sfpItemModel) {
      fm_video_screen.setmTopTitle(sfpItemModel.getTitle());
      fm_video_ppt.setmTopTitle(sfpItemModel.getTitle());
    }


    if (!TextUtils.isEmpty(model.getVideoUrl())) {
      fm_video_screen.setSubTitle(subtitle);
      fm_video_screen.setTV_SubTitle(tv_subtitle);
      if (!isCache) {//加载在线视频
        // Online preparation is skipped for both streams while BaseConstants.errorInfo is
        // non-empty; cached playback does not check it.
        if (TextUtils.isEmpty(BaseConstants.errorInfo)) {
          fm_video_screen.preparePlay(DataFactory.toURLDecoded(model.getVideoUrl()), true);
        }
      } else {//加载本地视频
        fm_video_screen.preparePlayisCache(videoUrl, (JalnorioSegDownloadTaskRunner) downloadTaskRunnerVideo, true);
      }

    }
    if (!TextUtils.isEmpty(model.getScreenUrl())) {
      if (!isCache) {//加载在线视频
        if (TextUtils.isEmpty(BaseConstants.errorInfo)) {
          fm_video_ppt.preparePlay(DataFactory.toURLDecoded(model.getScreenUrl()), false);
        }
      } else {
        fm_video_ppt.preparePlayisCache(screenUrl, (JalnorioSegDownloadTaskRunner) downloadTaskRunnerScreen, false);
      }

    }

    // A pending error message is shown as a centered toast with black text on the light background
    // colour instead of playing.
    if (!TextUtils.isEmpty(BaseConstants.errorInfo)) {
      ColoredToast.Maker maker = new ColoredToast.Maker(BaseConstants.mainActivity);
      maker.setColor(Color.BLACK, BaseConstants.mainActivity.getResources().getColor(R.color.color_f3f4f5));
      maker.setGravity(Gravity.CENTER, 0, 0);
      maker.makeToast(BaseConstants.errorInfo, 1).show();
    }

    updateSeekbar();
    startedVideo();
  }

  /**
   * Hooks only the SFP total-time callback of fm_video_screen; the other two callbacks are left
   * empty.
   */
  private void getSFPPlayRecord(MCSectionModel model) {
    fm_video_screen.setMCTimeListener(new MCTimeInterface() {
      @Override
      public void getTimeTotal(long timeMills) {

      }

      @Override
      public void getJsonTimeTotal(long timeMills) {

      }

      @Override
      public void getSFPTimeTotal(long timeMills) {//获取总时间后查询学习记录
        // A zero or negative total is ignored, so seek-bar listeners and record lines are set up
        // only once a positive duration is reported.
        if (timeMills > 0) {
          // The total is stored as reported here, without the division by 1000 used when a record
          // is closed elsewhere.
          model.setTotalTime(timeMills);
          //首次开播监听滑动seekbar
          setSFPRecordListener(fm_video_screen, timeMills);
          setSFPRecordListener(fm_video_ppt, timeMills);

          // The queried records are drawn on both progress bars through showRecordLine with the
          // same total.
          LearnRecordManager.queryLearnRecord(mContext, model, new JalnorioVideoView.RecordCallBack() {
            @Override
            public void getRecord(List<QueryLearnRecordModel.DataBean> list) {
              showRecordLine(timeMills, list);
            }
          });
        }
      }
    });
  }

  /**
   * Optional listener told, in seconds, where a user drag has reached.
   */
  public void setStartSeek(ThreeStartSeek startSeek) {
    this.startSeek = startSeek;
  }

  public ThreeStartSeek startSeek;

  /**
   * Optional listener told, in seconds, where a drag was released; notified only when
   * BaseConstants.setNewStartTime is false.
   */
  public void setSeekComplete(ThreeSeekComplete complete) {
    this.complete = complete;

  }

  public ThreeSeekComplete complete;

  //首次播放监听seekBar，并及时保存录学习记录
  private void setSFPRecordListener(JalnorioMediaPlayerCommonFragmentVertical wmpf, long totalTime) {
    // Each event converts a bar position to seconds as bar progress times the progress argument
    // divided by 1000 twice: a bar at 250 with 200000 gives 250 * 200000 / 1000 / 1000 = 50,
    // truncated by integer division.
    wmpf.setSaveSFPRecordListener(new JalnorioMediaPlayerCommonFragmentVertical.SFPSaveRecordInterface() {
      @Override
      public void trackSeekBar(SeekBar seekBar, long progress) {
        LogUtil.i("==========trackSeekBar=======", String.valueOf(progress));
        // Events arriving before a record section exists are ignored.
        if (null == mCurrentPlaySection)
          return;
        if (startSeek != null) {
          startSeek.startSeek(((seekBar.getProgress() * progress) / 1000) / 1000);
        }
        // While dragging, the current interval is closed at the new position and saved, so the
        // watched span up to the drag is kept.
        mCurrentPlaySection.setEndTime(((seekBar.getProgress() * progress) / 1000) / 1000);
        mCurrentPlaySection.setTotalTime(totalTime / 1000);
        if (!mCurrentPlaySection.getName().equals("宣传视频")) {
          LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
        }
      }

      @Override
      public void afterTrackSeekbar(SeekBar seekBar, long progress) {
        LogUtil.i("==========afterTrackSeekbar=======", String.valueOf(progress));
        if (null == mCurrentPlaySection)
          return;
        // When setNewStartTime is false, the release point becomes the start of the next interval
        // and the completion listener is notified.
        if (!BaseConstants.setNewStartTime) {
          if (complete != null) {
            complete.seekCpmplete(((seekBar.getProgress() * progress) / 1000) / 1000);
          }
          mCurrentPlaySection.setStartTime(((progress * seekBar.getProgress()) / 1000) / 1000);
        }
      }

      @Override
      public void progressChanged(SeekBar seekBar, long progress, boolean fromUser) {
        LogUtil.i("==========progressChanged=======", String.valueOf(progress));
        // Only playback-driven progress moves the end time; user drags are handled by the two
        // callbacks above.
        if (!fromUser) {//非用户拖动时更新结束时间
          if (null == mCurrentPlaySection)
            return;
          mCurrentPlaySection.setEndTime(((seekBar.getProgress() * progress) / 1000) / 1000);
        }
      }
    });


  }

  /**
   * 保存上一次播放记录
   */
  public void addPreviousRecord() {
    // Closes the current interval at the player's position; records with a null name or the fixed
    // label are not saved.
    if (null == mCurrentPlaySection) {
      return;
    }
    mCurrentPlaySection.setEndTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000);//结束时间为当前播放时间
    mCurrentPlaySection.setTotalTime(fm_video_screen.getVideoView().getDuration() / 1000);
    if (mCurrentPlaySection.getName() != null && !mCurrentPlaySection.getName().equals("宣传视频")) {
      LearnRecordManager.addLearnRecord(mContext, mCurrentPlaySection);
    }
  }

  /**
   * 提交学习记录
   *
   * @param status 提交状态
   */
  public void commitLearnRecords(String status) {
    // Saves the open interval before resetting its start, so the upload includes time watched up
    // to now.
    addPreviousRecord();
    if (null == mCurrentPlaySection)
      return;
    // "complete" resets the next start to 0; any other status starts the next interval at the
    // current position in seconds.
    if (status.equals("complete")) {
      mCurrentPlaySection.setStartTime(0);//清除开始时间，下次重新从0开始记录
    } else {
      mCurrentPlaySection.setStartTime(fm_video_screen.getVideoView().getCurrentPosition() / 1000);//开始时间设为当前播放位置
    }
    // Uploads stored records for the login id and the section's course, then remembers the status
    // in ThreeVideoConfig.CommitStatus.
    LearnRecordUtils.getInstance(mContext).commitLearnRecords(VideoConfig.loginId, mCurrentPlaySection.getCourseId());//提交学习记录
    ThreeVideoConfig.CommitStatus = status;
  }

  /**
   * 提交学习时间
   */
  public void commitLearn_Time() {
    if (null == mCurrentPlaySection)
      return;
    // Sends section id, course id and the current position in whole seconds.
    LearnRecordUtils.getInstance(mContext).commitLearnTime(mCurrentPlaySection.getId(), mCurrentPlaySection.getCourseId(), String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000));//提交学习时间
  }

  /**
   * 视频播放中，定时执行任务
   */
  public void startTaskRecord() {
    // Does nothing without an item model; otherwise it cancels any existing task and timer so only
    // one schedule stays active.
    if (sfpItemModel == null)
      return;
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
        // Runs on the Timer's background thread, not the UI thread, and commits with the "default"
        // status.
        commitLearnRecords("default");
      }
    };
    if (timerRecord == null) {
      timerRecord = new Timer();
    }
    //五分钟调用一次接口
    timerRecord.schedule(taskRecord, 300000, 300000);
  }

  /**
   * Cleared by removeTask and by startTaskRecord before a new Timer is made, since a cancelled
   * Timer cannot take new tasks.
   */
  public Timer timerRecord;
  public TimerTask taskRecord;
  /**
   * End times collected by the record drawers; the last entry, in list order rather than the
   * largest value, sets BaseConstants.LargestTime.
   */
  private List<Long> largestTime = new ArrayList<>();

  /**
   * Forwards a queried record set to the progress2 bars using its own total time.
   */
  public void setRecordsListData(VUEQueryLearnRecordModel.DataBean bean) {
    showRecordLineNew(bean.getVideoTotalTimes(), bean.getRecords());
  }

  /**
   * Returns early when VideoConfig.mainActivity or the list is null; otherwise it rebuilds the
   * segment lists on both fragments' progress2 bars.
   */
  public void showRecordLineNew(long totalTime, List<VUEQueryLearnRecordModel.DataBean.RecordsBean> recordsList) {
    if(VideoConfig.mainActivity == null ) return;
    if (recordsList == null) return;
    AnnProgress wmpf_progress = (AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress2);
    AnnProgress wmpf2_progress = (AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress2);

    if (wmpf_progress != null) {
      wmpf_progress.sfpShowInfoList.clear();
      largestTime.clear();
      for (VUEQueryLearnRecordModel.DataBean.RecordsBean recordsBean : recordsList) {
        // Records of type "undo" are not drawn and do not affect the cap.
        if (recordsBean.getType().equals("undo")) {//跳过undo类型的记录
          continue;
        }

        SFPMediaLineModel showInfo = new SFPMediaLineModel();
        showInfo.startIndex = StringUtils.timeForString(recordsBean.getStartTime());
        showInfo.endIndex = StringUtils.timeForString(recordsBean.getEndTime());

        // The end time is collected before the inverted-interval check, so a record whose start
        // exceeds its end still sets the cap but is not drawn.
        largestTime.add(showInfo.endIndex);
        if (showInfo.startIndex > showInfo.endIndex) {
          continue;
        }
        showInfo.duration = totalTime;
        wmpf_progress.sfpShowInfoList.add(showInfo);
      }

      // The cap is the last collected end scaled by 1000: a last end of 95 gives 95000.
      if (largestTime.size() > 0) {
        //取最后一条学习记录的结束时间（毫秒）
        BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
      }

      // When every record was skipped, a single 0-to-0 segment with the full duration is added so
      // the bar still has one entry to draw.
      if (wmpf_progress.sfpShowInfoList.size() == 0) {
        wmpf_progress.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, totalTime));
      }
      wmpf_progress.update();
    }

    // The second bar applies the same filtering but does not touch largestTime or the cap.
    if (wmpf2_progress != null) {
      wmpf2_progress.sfpShowInfoList.clear();
      for (VUEQueryLearnRecordModel.DataBean.RecordsBean recordsBean : recordsList) {
        if (recordsBean.getType().equals("undo")) {//跳过undo类型的记录
          continue;
        }
        SFPMediaLineModel showInfo = new SFPMediaLineModel();
        showInfo.startIndex = StringUtils.timeForString(recordsBean.getStartTime());
        showInfo.endIndex = StringUtils.timeForString(recordsBean.getEndTime());
        if (showInfo.startIndex > showInfo.endIndex) {
          continue;
        }
        showInfo.duration = totalTime;
        wmpf2_progress.sfpShowInfoList.add(showInfo);
      }

      if (wmpf2_progress.sfpShowInfoList.size() == 0) {
        wmpf2_progress.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, totalTime));
      }
      wmpf2_progress.update();
    }
  }

  /**
   * Same drawing as showRecordLineNew, but on the progress_sfp bars, using the record query model
   * and fed by getSFPPlayRecord.
   */
  public void showRecordLine(long totalTime, List<QueryLearnRecordModel.DataBean> recordsList) {
    if(VideoConfig.mainActivity == null ) return;
    if (recordsList == null) return;
    AnnProgress wmpf_progress = (AnnProgress) fm_video_screen.mRootView.findViewById(R.id.progress_sfp);
    AnnProgress wmpf2_progress = (AnnProgress) fm_video_ppt.mRootView.findViewById(R.id.progress_sfp);

    if (wmpf_progress != null) {
      wmpf_progress.sfpShowInfoList.clear();
      largestTime.clear();
      for (QueryLearnRecordModel.DataBean recordsBean : recordsList) {
        if (recordsBean.getType().equals("undo")) {//跳过undo类型的记录
          continue;
        }

        // 获去开始结束时间 画到进度条上
        SFPMediaLineModel showInfo = new SFPMediaLineModel();
        showInfo.startIndex = StringUtils.timeForString(recordsBean.getStartTime());
        showInfo.endIndex = StringUtils.timeForString(recordsBean.getEndTime());

        largestTime.add(showInfo.endIndex);
        if (showInfo.startIndex > showInfo.endIndex) {
          continue;
        }
        // Each drawn segment's duration is the total divided by 1000: a total of 600000 gives 600.
        showInfo.duration = totalTime / 1000;
        wmpf_progress.sfpShowInfoList.add(showInfo);
      }

      if (largestTime.size() > 0) {
        //取最后一条学习记录的结束时间（毫秒）
        BaseConstants.LargestTime = largestTime.get(largestTime.size() - 1) * 1000;
      }

      if (wmpf_progress.sfpShowInfoList.size() == 0) {
        wmpf_progress.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, totalTime));
      }
      wmpf_progress.update();
    }

    if (wmpf2_progress != null) {
      wmpf2_progress.sfpShowInfoList.clear();
      for (QueryLearnRecordModel.DataBean recordsBean : recordsList) {
        if (recordsBean.getType().equals("undo")) {//跳过undo类型的记录
          continue;
        }
        SFPMediaLineModel showInfo = new SFPMediaLineModel();
        showInfo.startIndex = StringUtils.timeForString(recordsBean.getStartTime());
        showInfo.endIndex = StringUtils.timeForString(recordsBean.getEndTime());
        if (showInfo.startIndex > showInfo.endIndex) {
          continue;
        }
        showInfo.duration = totalTime / 1000;
        wmpf2_progress.sfpShowInfoList.add(showInfo);
      }

      if (wmpf2_progress.sfpShowInfoList.size() == 0) {
        wmpf2_progress.sfpShowInfoList.add(new SFPMediaLineModel(0, 0, totalTime));
      }
      wmpf2_progress.update();
    }
  }

  /**
   * 保存视频离开时间
   */
  public void saveVideoBreakPoint() {
    // Sends the break point only when a WebView is registered in BaseTools.
    if (BaseTools.getInstance().mWebView != null) {
      String breakJson = breakModel_VideoToJson(mCurrentPlaySection);
      // Backslashes are escaped before single quotes so the quote escapes are not doubled: it's
      // becomes it\'s inside the single-quoted JS string.
      if (breakJson != null) {
        //转义后放入单引号包裹的JS字符串
        breakJson = breakJson.replace("\\", "\\\\").replace("'", "\\'");
      }
      // With no current section the JSON is null, and the page receives the text null inside the
      // quotes.
      BaseTools.getInstance().mWebView.loadUrl("javascript:saveBreakPointKit('" + breakJson + "')");
    }
  }

  /**
   * Null course or item ids become "", and the time is the video player's position in whole
   * seconds.
   */
  private String breakModel_VideoToJson(MCSectionModel sectionModel) {
    String breakoutString = null;
    if (sectionModel != null) {
      BreakPiontModel breakPoint = new BreakPiontModel();
      breakPoint.setCourseId(sectionModel.getCourseId() == null ? "" : sectionModel.getCourseId());
      breakPoint.setItemId(sectionModel.getId() != null ? sectionModel.getId() : "");
      breakPoint.setLoginId(VideoConfig.loginId);
      breakPoint.setTime(String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000));
      breakoutString = com.jalnorio.wtyvideoplayerkit.utils.DataFactory.objToJson(breakPoint);
    }
    return breakoutString;
  }

  /**
   * Removes both player fragments by container id, executing pending transactions at once so
   * removal finishes before the view goes away; nothing is removed while VideoConfig.mainActivity
   * is null.
   */
  public void removeChildFragment() {
    FragmentManager fm;
    try {
      fm = ((Activity) mContext).getFragmentManager();
      if (null != fm) {
        Fragment top = fm.findFragmentById(R.id.fm_video_screen_vertical);
        Fragment ppt = fm.findFragmentById(R.id.fm_video_ppt_vertical);
        if (top != null && VideoConfig.mainActivity != null) {
          fm.beginTransaction().remove(top).commit();
          fm.executePendingTransactions();
        }
        if (ppt != null && VideoConfig.mainActivity != null) {
          fm.beginTransaction().remove(ppt).commit();
          fm.executePendingTransactions();
        }

      }

    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (RuntimeException e) {
      e.printStackTrace();
    }
  }

  /**
   * Hook called at the end of each start method, after the position reporter is scheduled.
   */
  public abstract void startedVideo();

  /**
   * 每秒回传当前播放时间
   */
  private Timer timer;
  /**
   * Reporter state for updateSeekbar: the task is replaced on each start while the timer is reused
   * until removeTask.
   */
  private TimerTask task;

  /**
   * Cancels the previous report task so only one runs. The first report comes after 1000 ms, then
   * one every second.
   */
  private void updateSeekbar() {
    if (task != null) task.cancel();
    task = new TimerTask() {
      @Override
      public void run() {
        // mBackTime is called on the timer thread with the item id and the position in whole
        // seconds.
        if (mBackTime != null) {
          mBackTime.call_Time(getItemID(), String.valueOf(fm_video_screen.getVideoView().getCurrentPosition() / 1000));
        }

        if (BaseTools.getInstance().mWebView != null) {
          // The WebView call is posted to the UI thread, and the position is read again there.
          ThreadManager.postTaskToUIHandler(new Runnable() {
            @Override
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
   * Cancels both timers and tasks and nulls them, so the next updateSeekbar or startTaskRecord
   * builds a fresh Timer, since a cancelled java.util.Timer cannot schedule again.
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

  public void setCallBackTime(CallBackTime backTime) {
    mBackTime = backTime;
  }

  public interface CallBackState {
    void call_state(String courseId, String state);//开始暂停相关状态回调

    void call_complete_statusOnly(String courseId, String time);//播放完成后只回调状态
  }

  public interface CallBackTime {
    void call_Time(String courseId, String time);//播放过程实时记录时间
  }

  public interface ThreeStartSeek {
    void startSeek(long startTime);
  }

  public interface ThreeSeekComplete {
    void seekCpmplete(long endTime);
  }

  /**
   * Returns "" when no item model is set; used as the first argument of each per-second time
   * callback.
   */
  public String getItemID() {
    if (sfpItemModel != null) {
      return sfpItemModel.getId();
    }
    return "";
  }

  /**
   * Reflects only fm_video_screen's player, which also supplies every position used for records.
   */
  public boolean isPlaying() {
    return fm_video_screen.getVideoView().isPlaying();
  }

  /**
   * Forwards to both fragments, skipping whichever is null; the comment and alpha forwarders below
   * follow the same pattern.
   */
  public void setLikeAndDiscuss(String isFavourite, String isAgree, String thisAgreeCount) {
    if (fm_video_ppt != null) {
      fm_video_ppt.setLikeAndDiscussNumber(isFavourite, isAgree, thisAgreeCount);
    }
    if (fm_video_screen != null) {
      fm_video_screen.setLikeAndDiscussNumber(isFavourite, isAgree, thisAgreeCount);
    }
  }

  public void setCommentUrl(String commentWebUrl) {
    if (fm_video_ppt != null) {
      fm_video_ppt.setCommentUrl(commentWebUrl);
    }
    if (fm_video_screen != null) {
      fm_video_screen.setCommentUrl(commentWebUrl);
    }
  }

  public void setCommentNumbers(String commentCount){
    if (fm_video_ppt != null) {
      fm_video_ppt.setCommentNumber(commentCount);
    }
    if (fm_video_screen != null) {
      fm_video_screen.setCommentNumber(commentCount);
    }
  }

  public void setPageScrollAlpha() {
    if (fm_video_ppt != null) {
      fm_video_ppt.setPageScrollAlpha();
    }
    if (fm_video_screen != null) {
      fm_video_screen.setPageScrollAlpha();
    }
  }

  public void setOriginalAlpha() {
    if (fm_video_ppt != null) {
      fm_video_ppt.setOriginalAlpha();
    }
    if (fm_video_screen != null) {
      fm_video_screen.setOriginalAlpha();
    }
  }

  /**
   * Download-package model, distinct from the plugin section type used in the lists; the URL
   * callbacks fill its M3U8 info before handing it to fm_video_screen.
   */
  public MCXmlSectionModel mcXmlSectionModel = new MCXmlSectionModel();
  /**
   * Local thumbnail paths appended by getXmlPathAndVideoUrlFromDB.
   */
  public List<String> thumbPath = new ArrayList<>();
  public List<String> filePath = new ArrayList<>();
}
