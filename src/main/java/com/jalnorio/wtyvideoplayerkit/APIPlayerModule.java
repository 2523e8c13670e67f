package com.jalnorio.wtyvideoplayerkit;

import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayBean;
import com.jalnorio.wtyvideoplayerkit.audioplayer.JalnorioAudioView;
import com.jalnorio.wtyvideoplayerkit.dialog.ContinueStudyDialog;
import com.jalnorio.wtyvideoplayerkit.dialog.SerialOrderLearningDialog;
import com.jalnorio.wtyvideoplayerkit.fragment.AudioPlayerFragment;
import com.jalnorio.wtyvideoplayerkit.fragment.MediaAndWebFragment;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliBigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.BigVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.LoginInfoModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoDirectoryModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel.M3U8Info;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel.RectBean;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliBigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.BigVideoPlayViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliBigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.BigVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.CourseWareView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayViewVertical;
import com.jalnorio.wtyvideoplayerkit.quantity.RequestUrl;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import com.jalnorio.wtyvideoplayerkit.widget.DetectCameraView;
import com.jalnorio.wtyvideoplayerkit.widget.RoundImageView;
import com.jalnorio.wtyvideoplayerkit.widget.VerticalViewPager2;
import com.whatyplugin.base.utils.DensityUtil;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import org.json.JSONArray;
import org.json.JSONException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.wtyvideoplayerkit.audioplayer.Const;
import com.jalnorio.wtyvideoplayerkit.audioplayer.OnMusicListener;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesCoding;
import java.util.ArrayList;
import java.util.Iterator;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoSectionListModel;
import android.content.res.Configuration;
import com.jalnorio.webkit.baselib.utils.HiddenAnimUtils;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.LearnRecordManager;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseViewVertical;
import android.annotation.SuppressLint;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.AliJalnorioVideoViewTitle;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videotitle.JalnorioVideoViewTitle;
import android.view.animation.AnimationUtils;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.AliJalnorioVideoViewVertical;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.JalnorioVideoViewVertical;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import android.content.ComponentName;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import com.uzmap.pkg.EntranceActivity;
import com.jalnorio.webkit.baselib.utils.AndroidLiuHaiUtils;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.PIPWindowManager;
import com.whatyplugin.imooc.logic.utils.DisplayUtil;
import android.view.animation.TranslateAnimation;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.utils.ResolutionUtil;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.graphics.Color;
import android.widget.Toast;
import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.utils.CookieUtil;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadHelper;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.wtyvideoplayerkit.activity.AliMediaOfflineActivity;
import com.jalnorio.wtyvideoplayerkit.activity.MediaOfflineActivity;
import com.jalnorio.wtyvideoplayerkit.download.model.ResDownloadBean;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.VUEQueryLearnRecordModel;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.util.FileUtil;
import com.jalnorio.wtyvideoplayerkit.utils.ImageLoaderUtil;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.jalnorio.wtyvideoplayerkit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.utils.ToastUtils;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.wtyvideoplayerkit.dialog.DialogOnClickListener;
import com.jalnorio.wtyvideoplayerkit.dialog.OnTwoBtnOnClickListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.widget.Button;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Wires up the player callbacks for each player type and forwards their
 * state changes to the JavaScript side.
 * 播放器插件
 * 播放控制器
 */
public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {

    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;//标题视频播放
    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;//标题视频播放
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;//竖屏视频播放
    // Global params
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;//竖屏视频播放
    private UZModuleContext mUZModuleContext;
    private DetectCameraView mCameraView;
    private int mSeconds;//seekTo 时间
    private Handler mCompleteCircleProgressHandler;
    private RoundImageView mIvDefault;
    public PlaceMentModel placeMentModel;
    private boolean mCanCloseContent = false;
    //刘海屏左边距
    private int leftInfo;
    //刘海屏上边距
    private int topInfo;
    /**
     * 播放器宽度
     */
    private int w;
    /**
     * 播放器高度
     */
    /**
     * 当前window的大小
     */
    private int h;
    private static UZModuleContext sRotateScreenModuleContext;
    /**
     * 播放列表选中事件 上下文
     */
    private static UZModuleContext sSelectIndexPathEventListener;
    /**
     * 播放器事件 上下文--用来通信
     */
    private static UZModuleContext sPlayerEventModuleContext;//播放状态
    private static UZModuleContext sCurrentTimeEventModuleContext;
    private static UZModuleContext sStartDragListenerModuleContext;
    private static UZModuleContext sEndDragListenerModuleContext;
    /**
     * 播放模块窗口事件 上下文
     */
    private static UZModuleContext sWindowSizeListenerModuleContext;
    private static UZModuleContext sCommentEventModuleContext;
    private static UZModuleContext sCommentNumberEventListener;
    private static UZModuleContext sGotishiOrbijiEventListener;
    private static UZModuleContext sFeedbackEventModuleContext;
    private static UZModuleContext sPipStatusEventListener;
    private static UZModuleContext sArchiveRetryEventListener;
    /**
     * 关于竖版视频播放器-------start-----------------------------------------------------
     * ====================================================================================
     */
    //1. 先初始化信息
    private RelativeLayout videoVerticalViewPagerLayout;//竖版容器
    private static UZModuleContext sPlayVideoConfigListener;
    private static VideoItemModel mPlayerCreditsModel;
    private static JSONObject closeEventResult;

    private static AudioPlayBean playBean;
    private static AudioPlayBean.DataBean dataBean;//当前播放条目
    public MediaAndWebFragment mediaAndWebFragment;
    public AudioPlayerFragment audioPlayerFragment;

    private List<View> mViewPagerViews;//view集合
    private PagerAdapter mPagerAdapter;//适配器
    /**
     * 竖屏的viewpager滚动的对象
     */
    private VerticalViewPager2 mVerticalViewPager;//竖版播放器
    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel = null;//竖屏播放Model
    private List<VerticalVideoItemModel> mModelList;//集合
    /**
     * 视频对象指针
     */
    /**
     * 播放器 组件
     */
    private BigVideoPlayView mBigVideoPlayView;//视频播放
    private AliBigVideoPlayView mAliBigVideoPlayView;//视频播放
    private int currentVideoType;// 0 json大播放器,  1阿里云的大播放器,  2三视角的竖版视频
    private VerticalVideoItemModel currentVideoItemModel;//当前选中的竖版的model
    /**
     * 原始高度
     */
    private int originalHeight;//播放器原始高度
    private boolean isSetCurrentItem;//是否有自动切换
    private static int seekTime = 0;

    private JalnorioAudioView jalnorioAudioView;//音频播放
    private boolean isViewPagerInit = false;// 初始化VerticalViewPager辅助变量
    private int mViewPagerLastPosition = 0;//滑动后上一个位置
    private SerialOrderLearningDialog mSerialOrderLearningDialog;
    private boolean isShowSerialOrderLearningDialog = false;
    /**
      *当前选中的文档view
      */
    private CourseWareView coursewareView;//课件竖版
    private static final int VIEWPAGER_SEQUENTIAL_LEARN_DELAY = 10001;
    private static UZModuleContext sLearnPurchaseEventListener;
    private boolean isShowContinueStudyDialog = false;
    private ContinueStudyDialog mContinueStudyDialog;
    // 播放类型：video视频,audio音频
    /**
     * 视屏类型
     */
    private static String type;//视频类型
    private UZModuleContext static_moduleContext;
    private InfoReceiver infoReceiver;

    private RelativeLayout rl_bottom_zhuapai;
    private ImageView iv_point;
    private ImageView iv_arrow;
    private TextView contentText;
    private LinearLayout mLlContent;
    private Timer mFaceDetectionTimer;
    private TimerTask mFaceDetectionTask;
    private static UZModuleContext mFaceDetectionInitModuleContext;
    private Timer mSnapTimer;
    private TimerTask mSnapTask;
    //三分屏竖屏播放器
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;//竖屏视频播放
    /*********************************************垂直课程空间视频播放布局*****************************************************/
    private VideoItemModel mCurrentModel;//视频当前播放条目模块

    public APIPlayerModule(UZWebView webView) {
        super(webView);
        VideoConfig.mainActivity = BaseConstants.mainActivity;
    }

    /* 初始化SDK */
    public String initParams(UZModuleContext moduleContext) {
        mUZModuleContext = moduleContext;
        BaseConstants.mainActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        BaseConstants.mainActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        // 全局变量
        VideoConfig.isFirstBoot = true;
        VideoConfig.fragmentManager = BaseConstants.mainActivity.getFragmentManager();
        VideoConfig.INFLATER = BaseConstants.mainActivity.getLayoutInflater();
        if (TextUtils.isEmpty(VideoConfig.packageName)) {
            VideoConfig.packageName = moduleContext.getContext().getApplicationContext().getPackageName();
            LogUtil.i("========appId====2===", moduleContext.getContext().getApplicationContext().getPackageName());
        }

        VideoConfig.THEMECOLOR_STRING = SharedPreferencesUtil.getStringData(context(), "THEMECOLOR", null);// 获取主题色
        String loginString = SharedPreferencesUtil.getStringData(context(), "login_id", "");
        LoginInfoModel loginInfoModel = (LoginInfoModel) DataFactory.getInstanceByJson(
                LoginInfoModel.class, loginString);//登录信息
        if (loginInfoModel != null && !TextUtils.isEmpty(loginInfoModel.getDomainURL()) && !TextUtils.isEmpty(loginInfoModel.getLoginID())) {
            VideoConfig.loginId = loginInfoModel.getLoginID();
            RequestUrl.WEBTRN_TEST_LOCAL_URL = loginInfoModel.getDomainURL();
            RequestUrl.updataUrl();
        } else {
            VideoConfig.loginId = SharedPreferencesUtil.getStringData(context(), "LoginId",
                    "");// 获取用户ID
            RequestUrl.WEBTRN_TEST_LOCAL_URL = SharedPreferencesUtil.getStringData(context(), "LEARNSPACE",
                    "");
            if (TextUtils.isEmpty(RequestUrl.WEBTRN_TEST_LOCAL_URL)) {
                RequestUrl.WEBTRN_TEST_LOCAL_URL = BaseConstants.learnspaceAddress;
            }
            RequestUrl.updataUrl();
        }
        return moduleContext.optString("value");
    }

    /* APP 暂存自己的凭证信息（播放器使用的凭证信息在此）*/
    public void jsmethod_setPlayerCredits(UZModuleContext moduleContext) {
        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        type = "video";
        static_moduleContext = moduleContext;
        if (infoReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("module_method_broadcast");
            //实例化广播对象
            infoReceiver = new InfoReceiver();
            //注册广播
            context().registerReceiver(infoReceiver, intentFilter);
        }
        VideoItemModel creditsModel = new VideoItemModel();// 凭证信息
        RectBean rectBean = (RectBean)
                DataFactory.getInstanceByJson(RectBean.class, moduleContext.optString("rect"));
        creditsModel.setRect(rectBean);// 占位View大小
        creditsModel.setAllowSkip(moduleContext.optInt("isAllowSkip"));
        if (moduleContext.optInt("isAllowSkip") == 1) {
            BaseConstants.isAllowSikp = true;// 首尾可否拖动（1可以 0不可以）
        } else {
            BaseConstants.isAllowSikp = false;
        }
        creditsModel.setIsSkippedHead(moduleContext.optInt("isSkippedHead"));
        if (moduleContext.optInt("isSkippedHead") == 1) {
            BaseConstants.isSkippedHead = false;
        } else {
            BaseConstants.isSkippedHead = true;
        }
        //是否归档片头
        if (moduleContext.optInt("isArchivedHead") == 1) {
            BaseConstants.isArchiveHead = 1;
            BaseConstants.isSkippedHead = true;
        } else {
            BaseConstants.isArchiveHead = 0;
            if (moduleContext.optInt("isSkippedHead") == 1) {
                BaseConstants.isSkippedHead = false;
            } else {
                BaseConstants.isSkippedHead = true;
            }
        }

        creditsModel.setIsSkippedFoot(moduleContext.optInt("isSkippedFoot"));
        if (moduleContext.optInt("isSkippedFoot") == 1) {
            BaseConstants.isSkippedFoot = false;
        } else {
            BaseConstants.isSkippedFoot = true;
        }
        //是否归档片尾
        if (moduleContext.optInt("isArchivedFoot") == 1) {
            BaseConstants.isArchivedFoot = 1;
            BaseConstants.isSkippedFoot = true;
        } else {
            BaseConstants.isArchivedFoot = 0;
            if (moduleContext.optInt("isSkippedFoot") == 1) {
                BaseConstants.isSkippedFoot = false;
            } else {
                BaseConstants.isSkippedFoot = true;
            }
        }
        // 地址可以是普通URL，也可以是包含多个清晰度的JSON
        if (!TextUtils.isEmpty(moduleContext.optString("videoHeaderURL")) && moduleContext.optString("videoHeaderURL").contains("{")) {
            M3U8Info headerLinksBean = (M3U8Info)
                    DataFactory.getInstanceByJson(M3U8Info.class, moduleContext.optString("videoHeaderURL"));
            creditsModel.setM3U8Info(headerLinksBean);
            M3U8Info m3U8Info = creditsModel.getM3U8Info();
            if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                creditsModel.setVideoHeaderURL(m3U8Info.getLD());// 片头的URL地址
            } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                creditsModel.setVideoHeaderURL(m3U8Info.getHD());
            } else {
                creditsModel.setVideoHeaderURL(m3U8Info.getSD());
            }
        } else {
            creditsModel.setVideoHeaderURL(moduleContext.optString("videoHeaderURL"));// 片头的URL地址
        }
        if (!TextUtils.isEmpty(moduleContext.optString("videoFootURL")) && moduleContext.optString("videoFootURL").contains("{")) {
            M3U8Info headerLinksBean = (M3U8Info)
                    DataFactory.getInstanceByJson(M3U8Info.class, moduleContext.optString("videoFootURL"));
            creditsModel.setM3U8Info(headerLinksBean);
            M3U8Info m3U8Info = creditsModel.getM3U8Info();
            if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                creditsModel.setVideoFootURL(m3U8Info.getLD());// 片尾的URL地址
            } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                creditsModel.setVideoFootURL(m3U8Info.getHD());
            } else {
                creditsModel.setVideoFootURL(m3U8Info.getSD());
            }
        } else {
            creditsModel.setVideoFootURL(moduleContext.optString("videoFootURL"));// 片尾的URL地址
        }

        BaseConstants.hasVideoHead = TextUtils.isEmpty(moduleContext.optString("videoHeaderURL")) ? false : true;// 是否片头
        BaseConstants.hasVideoFoot = TextUtils.isEmpty(moduleContext.optString("videoFootURL")) ? false : true;// 是否片尾
        // Model中有了凭证数据后，插入片头视图并传递此数据
        mPlayerCreditsModel = creditsModel;
        boolean hasVideoHead = BaseConstants.hasVideoHead;// 是否有片头
        if (hasVideoHead) {//判断片头状态
            if (BaseConstants.isSkippedHead) {//跳过片头
                return;
            } else {//不跳过片头
                BaseConstants.isPlayingVideoHead = true;
                insertVideoViewTitle(creditsModel, moduleContext, true);
            }
        }
    }

    /* APP 暂存自己的凭证信息（竖版视频播放器追加片头片尾凭证视频）*/
    public void setVerticalPlayerCredits(final VerticalVideoItemModel videoItemModel, VerticalVideoDirectoryModel.CourseAdVideo courseAdVideo, String allowSkip) {
        if (BaseConstants.sequentialLearn) {//学习计划开启时
            if (BaseConstants.allowLearn.equals("0")) {//不允许学习
                return;
            }
        }
        if (courseAdVideo == null) return;
        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        VideoItemModel creditsModel = new VideoItemModel();// 凭证信息
        int height;
        if (BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            height = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
        } else {
            height = -1;
        }
        int width = -1;
        int x = 0;
        int y = 20;
        String json = "{x:" + x + ",y:" + y + ",w:" + width + ",h:" + height + "}";
        // 横屏时height为-1
        RectBean rectBean = (RectBean) DataFactory.getInstanceByJson(RectBean.class, json);
        creditsModel.setRect(rectBean);// 占位View大小
        if (!TextUtils.isEmpty(allowSkip)) {
            BaseConstants.isAllowSikp = allowSkip.equals("1") ? true : false;
        }
        //true 跳过，false 不跳过
        BaseConstants.isSkippedHead = mVerticalVideoDirectoryModel.getSkipStatusMap().getBeginStatus().equals("1") ? false : true;
        BaseConstants.isSkippedFoot = mVerticalVideoDirectoryModel.getSkipStatusMap().getEndStatus().equals("1") ? false : true;

        if (mModelList != null && mModelList.size() > 1) {
            for (int i = 0; i < mModelList.size(); i++) {
                if (mModelList.get(i).getFileVideoStatus().equals("1")) {
                    //归档
                    BaseConstants.isSkippedHead = true;
                    BaseConstants.isSkippedFoot = true;
                }
                if (mModelList.get(i).getHeadVideoStatus().equals("1")) {
                    //片头归档
                    BaseConstants.isSkippedHead = true;
                }
                if (mModelList.get(i).getFootVideoStatus().equals("1")) {
                    //片尾归档
                    BaseConstants.isSkippedFoot = true;
                }
            }
        }

        String headerLinks = courseAdVideo.getOpeningVideo();
        String footLinks = courseAdVideo.getEndingVideo();
        if (!TextUtils.isEmpty(headerLinks) && headerLinks.contains("{")) {
            M3U8Info headerLinksBean = (M3U8Info)
                    DataFactory.getInstanceByJson(M3U8Info.class, headerLinks);
            creditsModel.setM3U8Info(headerLinksBean);
            M3U8Info m3U8Info = creditsModel.getM3U8Info();
            if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                creditsModel.setVideoHeaderURL(m3U8Info.getLD());// 片头的URL地址
            } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                creditsModel.setVideoHeaderURL(m3U8Info.getHD());
            } else {
                creditsModel.setVideoHeaderURL(m3U8Info.getSD());
            }
        } else {
            creditsModel.setVideoHeaderURL(headerLinks);// 片头的URL地址
        }
        if (!TextUtils.isEmpty(footLinks) && footLinks.contains("{")) {
            M3U8Info headerLinksBean = (M3U8Info)
                    DataFactory.getInstanceByJson(M3U8Info.class, footLinks);
            creditsModel.setM3U8Info(headerLinksBean);
            M3U8Info m3U8Info = creditsModel.getM3U8Info();
            if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                creditsModel.setVideoFootURL(m3U8Info.getLD());// 片尾的URL地址
            } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                creditsModel.setVideoFootURL(m3U8Info.getHD());
            } else {
                creditsModel.setVideoFootURL(m3U8Info.getSD());
            }
        } else {
            creditsModel.setVideoFootURL(footLinks);// 片尾的URL地址
        }

        BaseConstants.hasVideoHead = TextUtils.isEmpty(headerLinks) ? false : true;// 是否片头
        BaseConstants.hasVideoFoot = TextUtils.isEmpty(footLinks) ? false : true;// 是否片尾
        LogUtil.e("ASXC", "有没有片头 " + BaseConstants.hasVideoHead + "     有没有片尾 " + BaseConstants.hasVideoFoot);
        // Model中有了凭证数据后，插入片头视图并传递此数据
        mPlayerCreditsModel = creditsModel;
        boolean hasVideoHead = BaseConstants.hasVideoHead;// 是否有片头
        if (hasVideoHead) {//判断片头状态
            if (BaseConstants.isSkippedHead || videoItemModel.isProhibitLearn()) {//禁止学习时也跳过片头
                BaseConstants.isPlayingVideoHead = false;
                return;
            } else {//不跳过片头
                BaseConstants.isPlayingVideoHead = true;// 是否正在播放片头
                insertVideoViewTitle(creditsModel, null, true);// 插入一个片头的视图，并传递相关数据给此视图
            }
        }
    }

    /* APP 更新归档重试状态*/
    public void jsmethod_updateArchiveRetryStatus(final UZModuleContext politicsRetry) {
        LogUtil.e("ASXC", "正文是否归档    " + politicsRetry.optString("isArchive"));
        LogUtil.e("ASXC", "片头是否归档    " + politicsRetry.optString("isArchivedHead"));
        LogUtil.e("ASXC", "片尾是否归档    " + politicsRetry.optString("isArchivedFoot"));
        if (mModelList != null && mModelList.size() > 1) {
            for (int i = 0; i < mModelList.size(); i++) {
                if (politicsRetry.optString("itemId").equals(mModelList.get(i).getItemId())) {
                    mModelList.get(i).setFileVideoStatus(politicsRetry.optString("isArchive"));
                    mModelList.get(i).setHeadVideoStatus(politicsRetry.optString("isArchivedHead"));
                    mModelList.get(i).setFootVideoStatus(politicsRetry.optString("isArchivedFoot"));
                    if (mModelList.get(i).getFileVideoStatus().equals("1")) {
                        //归档
                        mModelList.get(i).setHeadVideoStatus("1");
                        mModelList.get(i).setFootVideoStatus("1");
                        BaseConstants.isSkippedHead = true;
                        BaseConstants.isSkippedFoot = true;
                        if (mAliBigVideoPlayViewTitle != null) {
                            removeTitle();
                        }
                        if (mBigVideoPlayViewTitle != null) {
                            removeTitle();
                        }
                    }
                    if (mModelList.get(i).getHeadVideoStatus().equals("1")) {
                        //片头归档
                        BaseConstants.isSkippedHead = true;
                        if (mAliBigVideoPlayViewTitle != null) {
                            removeTitle();
                        }
                        if (mBigVideoPlayViewTitle != null) {
                            removeTitle();
                        }
                    }
                    if (mModelList.get(i).getFootVideoStatus().equals("1")) {
                        //片尾归档
                        BaseConstants.isSkippedFoot = true;
                        if (mAliBigVideoPlayViewTitle != null) {
                            removeTitle();
                        }
                        if (mBigVideoPlayViewTitle != null) {
                            removeTitle();
                        }
                    }

                }
            }
        }
        if (!politicsRetry.optString("isArchive").equals("1")) { //正文未归档时，恢复当前视频的播放
            if (mAliBigVideoPlayViewVertical != null) {
                mAliBigVideoPlayViewVertical.cancelTimerAndGoneFile();
                if (BaseConstants.currentItemId.equals(politicsRetry.optString("itemId"))) {
                    mAliBigVideoPlayViewVertical.startPlay();
                }
            }
            if (mBigVideoPlayViewVertical != null) {
                mBigVideoPlayViewVertical.cancelTimerAndGoneFile();
                if (BaseConstants.currentItemId.equals(politicsRetry.optString("itemId"))) {
                    mBigVideoPlayViewVertical.startPlay();
                }
            }
            if (smThreeVideoPlayViewVertical != null) {
                smThreeVideoPlayViewVertical.cancelTimerAndGoneFile();
                if (BaseConstants.currentItemId.equals(politicsRetry.optString("itemId"))) {
                    smThreeVideoPlayViewVertical.start();
                }
            }
        }
    }

    public void removeTitle() {
        if (mBigVideoPlayViewTitle != null) {
            mBigVideoPlayViewTitle.stop();
            removeViewFromCurWindow(mBigVideoPlayViewTitle);
            mBigVideoPlayViewTitle.setVisibility(View.GONE);
            mBigVideoPlayViewTitle.removeFragment();
        }

        if (mAliBigVideoPlayViewTitle != null) {
            mAliBigVideoPlayViewTitle.stop();
            removeViewFromCurWindow(mAliBigVideoPlayViewTitle);
            mAliBigVideoPlayViewTitle.setVisibility(View.GONE);
            mAliBigVideoPlayViewTitle.removeFragment();
        }

        if (mAliBigVideoPlayViewVertical != null) {
            if (BaseConstants.isVerticalFull) {
                mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                mViewPagerViews.set(BaseConstants.viewPagerPosition, mAliBigVideoPlayViewVertical);
                mPagerAdapter.notifyDataSetChanged();
            }
            mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
            if (BaseConstants.isPlayingVideoHead) {
                mAliBigVideoPlayViewVertical.startPlay();
                BaseConstants.isPlayingVideoHead = false;
            }
            mBigVideoPlayViewTitle = null;
        }
        if (mBigVideoPlayViewVertical != null) {
            if (BaseConstants.isVerticalFull) {
                mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                mViewPagerViews.set(BaseConstants.viewPagerPosition, mBigVideoPlayViewVertical);
                mPagerAdapter.notifyDataSetChanged();
            }
            mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
            if (BaseConstants.isPlayingVideoHead) {
                mBigVideoPlayViewVertical.startPlay();
                BaseConstants.isPlayingVideoHead = false;
            }
            mBigVideoPlayViewTitle = null;
        }
    }

    /**
     * 录播播放重试监听
     */
    public void jsmethod_archiveRetryEventListener(UZModuleContext moduleContext) {
        sArchiveRetryEventListener = moduleContext;
        VideoConfig.sArchiveRetryEventListener = moduleContext;
    }

    /**
     * 自定义事件监听
     */
    public void jsmethod_customEventListener(UZModuleContext uzModuleContext) {
        sGotishiOrbijiEventListener = uzModuleContext;
    }

    /**
     * 下一课推荐
     */
    public void jsmethod_updateFlagPlacementPosition(UZModuleContext moduleContext) {
        if (moduleContext.optString("challengeModeOpen").equals("0")) {
            BaseConstants.rushLevel = false;
        } else {
            BaseConstants.rushLevel = true;
        }
        placeMentModel = new PlaceMentModel();
        placeMentModel.setChallengeNumber(moduleContext.optInt("challengeNumber"));
        placeMentModel.setItemId(moduleContext.optString("itemId"));
        placeMentModel.setLearnStatus(moduleContext.optString("learnStatus"));
        placeMentModel.setTitle(moduleContext.optString("title"));
        placeMentModel.setType(moduleContext.optString("type"));
        placeMentModel.setWareType(moduleContext.optString("wareType"));
        placeMentModel.setSequence(moduleContext.optInt("sequence"));

        VideoConfig.placeMentModel = placeMentModel;
        if (mModelList != null && mModelList.size() > 1) {
            String pushItemTitle = "";
            boolean isOnceLearnFinisFlag = true;
            for (int i = 0; i < mModelList.size(); i++) {
                if (VideoConfig.placeMentModel != null) {
                    if (mModelList.get(i).getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                        for (int j = 0; j < mModelList.size(); j++) {
                            mModelList.get(j).setItemPosition(i);
                        }
                    }
                    if (!mModelList.get(i).getItemId().equals(VideoConfig.placeMentModel.getItemId()) &&
                            mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) &&
                            mModelList.get(i).getCompleteStatus().equals("incomplete")) {
                        if (isOnceLearnFinisFlag) {
                            for (int j = 0; j < mModelList.size(); j++) {
                                mModelList.get(j).setItemPosition(i);
                            }
                            isOnceLearnFinisFlag = false;
                        }
                    }
                    mModelList.get(i).setPushItemId(VideoConfig.placeMentModel.getItemId());
                    mModelList.get(i).setPushItemType(VideoConfig.placeMentModel.getType());

                    if (!mModelList.get(i).getItemType().equals("audio") && !mModelList.get(i).getItemType().equals("video")) { //课件
                        if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                            mModelList.get(i).setNumber(VideoConfig.placeMentModel.getChallengeNumber());
                        } else {
                            mModelList.get(i).setNumber(mModelList.get(i).getChallengeNumber());
                        }
                    } else {  //视频
                        mModelList.get(i).setNumber(mModelList.get(i).getChallengeNumber());
                    }
                    if (VideoConfig.placeMentModel.getType().equals("courseware") && mModelList.get(i).getItemParentId().
                            equals(VideoConfig.placeMentModel.getItemId())) {  //推荐课件
                        if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) &&
                                mModelList.get(i).getCompleteStatus().equals("incomplete") && TextUtils.isEmpty(pushItemTitle)) {
                            pushItemTitle = mModelList.get(i).getItemName();
                        }
                        mModelList.get(i).setPushItemTitle(pushItemTitle);
                    } else {
                        if (TextUtils.isEmpty(pushItemTitle)) {
                            mModelList.get(i).setPushItemTitle(VideoConfig.placeMentModel.getTitle());  //推荐视频
                        } else {
                            mModelList.get(i).setPushItemTitle(pushItemTitle);
                        }

                    }
                    mModelList.get(i).setPushItemChallengeNum(VideoConfig.placeMentModel.getChallengeNumber());
                    //从头学 || 继续学下一个也是从头开始
                    if (TextUtils.isEmpty(VideoConfig.placeMentModel.getItemId())) {
                        mModelList.get(i).setLockStatus(false);
                        mModelList.get(i).setProhibitLearn(false);
                        if (mModelList.get(i).getChallengeMode() == 1) {
                            mModelList.get(i).setFlag(true); //闯关模式
                        } else {
                            mModelList.get(i).setFlag(false); //非闯关模式
                        }
                    } else {
                        if (mModelList.get(i).getSequence() < VideoConfig.placeMentModel.getSequence()) {  //已完成
                            mModelList.get(i).setLockStatus(false);
                            mModelList.get(i).setProhibitLearn(false);
                            mModelList.get(i).setFlag(mModelList.get(i).getChallengeMode() == 1);
                        } else if (mModelList.get(i).getSequence() > VideoConfig.placeMentModel.getSequence()) {  // 推荐item-->未学习到
                            if (mModelList.get(i).getChallengeMode() == 1) {  //闯关模式--不加锁
                                mModelList.get(i).setLockStatus(false);
                                mModelList.get(i).setFlag(true);
                            } else {                                          //非闯关模式--加锁
                                mModelList.get(i).setLockStatus(true);
                                mModelList.get(i).setFlag(false);
                            }
                            mModelList.get(i).setProhibitLearn(true);
                        } else {   // 推荐item
                            mModelList.get(i).setFlag(mModelList.get(i).getChallengeMode() == 1);
                            mModelList.get(i).setLockStatus(false);
                            mModelList.get(i).setProhibitLearn(false);
                        }
                        if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                            mModelList.get(i).setLockStatus(false);
                            mModelList.get(i).setFlag(true);  //在多集父category item 中，只要是多集子item列表 都开放
                            mModelList.get(i).setProhibitLearn(false);
                            mModelList.get(i).setMultiNode(true);
                            if (mModelList.get(i).getCompleteStatus().equals("incomplete")) {  //未完成的子item作为推荐项
                                mModelList.get(i).setPushItemId(mModelList.get(i).getItemId());
                                mModelList.get(i).setPushItemType(mModelList.get(i).getItemType());
                                mModelList.get(i).setPushItemTitle(mModelList.get(i).getItemName());
                                mModelList.get(i).setPushItemChallengeNum(mModelList.get(i).getChallengeNumber());
                            }
                        }
                    }
                }
            }
        }
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.setPlaceMentModel(placeMentModel);
        }
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.setPlaceMentModel(placeMentModel);
        }
    }

    /**
     * 开始学习监听
     */
    public void jsmethod_levelToLearnEventListener(UZModuleContext moduleContext) {
        VideoConfig.sLevelToLearnEventListener = moduleContext;
    }

    /**
     * 点赞 || 吐槽属性
     */
    public void jsmethod_playVideoConfig(UZModuleContext moduleContext) {
        if (VideoConfig.barrageList != null && VideoConfig.barrageList.size() > 0) {
            VideoConfig.barrageList.clear();
        }
        sPlayVideoConfigListener = moduleContext;
        BaseConstants.likeNumber = moduleContext.optString("likesNumber");
        BaseConstants.discussNumber = moduleContext.optString("discussNumber");

        if (moduleContext.optString("likesStatus").equals("1")) {
            BaseConstants.likeStatus = "1"; //  点赞
        } else {
            BaseConstants.likeStatus = "0"; //  没有点赞
        }
        BaseConstants.commentUrl = moduleContext.optString("commentUrl");
        BaseConstants.bulletSwitch = moduleContext.optBoolean("bulletSwitch");
        BaseConstants.allowLearn = moduleContext.optString("allowLearn");

        if (!TextUtils.isEmpty(moduleContext.optString("errorInfo"))) {
            BaseConstants.errorInfo = moduleContext.optString("errorInfo");
        } else {
            BaseConstants.errorInfo = "";
        }
        JSONArray jsonArray = moduleContext.optJSONArray("bulletList");
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    Barrage barrage = new Barrage("");
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    barrage.setContent(jsonObject.getString("content"));
                    barrage.setCurLoginId(jsonObject.getString("curLoginId"));
                    barrage.setLoginId(jsonObject.getString("loginId"));
                    barrage.setTimePoint(jsonObject.getInt("timePoint"));
                    VideoConfig.barrageList.add(barrage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.setDanMuHasList();
            mAliBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus,
                    BaseConstants.likeNumber, BaseConstants.discussNumber);
        } else if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.setDanMuHasList();
            mBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus,
                    BaseConstants.likeNumber, BaseConstants.discussNumber);
        } else if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.setDanmuHasList();
            smThreeVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus,
                    BaseConstants.likeNumber, BaseConstants.discussNumber);
        }
    }

    public void jsmethod_playLearnDurationReminder(UZModuleContext moduleContext) {
        execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
        if (BaseConstants.isInPip) {
            moduleContext.success(new JSONObject(), true);
            BaseConstants.continueStudyDialogIsShow = false;
            return;
        }

        final int durationTime = moduleContext.optInt("durationTime");
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.pause();
        }
        if (mBigVideoPlayView != null) {
            mBigVideoPlayView.pause();
        }
        if (mBigVideoPlayViewTitle != null) {
            mBigVideoPlayViewTitle.pause();
        }
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.pause();
        }
        if (mAliBigVideoPlayView != null) {
            mAliBigVideoPlayView.pause();
        }
        if (mAliBigVideoPlayViewTitle != null) {
            mAliBigVideoPlayViewTitle.pause();
        }
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.pause();
        }

        if (mAliBigVideoPlayViewVertical != null) {
            if (!mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                mAliBigVideoPlayViewVertical.setDanmuAndSpeedAndDefitionGone();
                showDialogContinueStudy(String.valueOf(durationTime), moduleContext);
            }
        }
        if (mBigVideoPlayViewVertical != null) {
            if (!mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                mBigVideoPlayViewVertical.setDanmuAndSpeedAndDefitionGone();
                showDialogContinueStudy(String.valueOf(durationTime), moduleContext);
            }
        }
        if (smThreeVideoPlayViewVertical != null) {
            if (!smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                showDialogContinueStudy(String.valueOf(durationTime), moduleContext);
            }
        }
    }


    public void jsmethod_playBulletSensitiveState(UZModuleContext moduleContext) {
        boolean state = moduleContext.optBoolean("state");
        String content = moduleContext.optString("content");
        String message = moduleContext.optString("message");
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.setDanmuDisplay(state, content, message);
        }
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.setDanmuDisplay(state, content, message);
        }
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.setDanmuDisplay(state, content, message);
        }
    }

    public void jsmethod_playVideoLearnProgress(UZModuleContext moduleContext) {
        BaseConstants.completeStatusList.clear();
        BaseConstants.itemIdList.clear();
        if (TextUtils.isEmpty(moduleContext.optString("itemID"))) {
            return;
        } else {
            BaseConstants.itemID = moduleContext.optString("itemID");
        }

        if (!TextUtils.isEmpty(moduleContext.optString("completeStatus"))) {
            BaseConstants.completeStatus = moduleContext.optString("completeStatus");
            BaseConstants.itemIdList.add(moduleContext.optString("itemID"));
            BaseConstants.completeStatusList.add(moduleContext.optString("completeStatus"));
            if (mModelList != null && mModelList.size() > 1) {
                for (int i = 0; i < mModelList.size(); i++) {
                    if (mModelList.get(i).getItemId().equals(moduleContext.optString("itemID"))) {
                        mModelList.get(i).setCompleteStatus(moduleContext.optString("completeStatus"));
                    }
                }
            }
        }

        BaseConstants.progress = moduleContext.optString("progress");
        if (TextUtils.isEmpty(BaseConstants.progress)) {
            BaseConstants.progress = "0.0";
        }
        if (!BaseConstants.progress.contains(".")) {
            BaseConstants.progress = BaseConstants.progress + ".0";
        }
    }

    private void initOpenPlayerModuleContext(UZModuleContext moduleContext) {
        if (TextUtils.isEmpty(moduleContext.optString("errorInfo"))) {
            BaseConstants.errorInfo = "";
        } else {
            BaseConstants.errorInfo = moduleContext.optString("errorInfo");
        }
        BaseConstants.isFeedBack = moduleContext.optBoolean("isFeedBack");
        BaseConstants.isPaused = false;
        BaseConstants.LargestTime = 0;
        BaseConstants.setNewStartTime = false;
        if (TextUtils.isEmpty(moduleContext.optString("playList"))) {
            BaseConstants.dragControl = moduleContext.optString("dragControl") == null || !moduleContext.optString("dragControl").equals("false");
        }
        if (!moduleContext.optBoolean("supportPIP")) {
            BaseConstants.isSupportPIP = false;
        } else if (Build.VERSION.SDK_INT < 26) {
            BaseConstants.isSupportPIP = false;
        } else {
            BaseConstants.isSupportPIP = true;
        }
        BaseConstants.watchFromCache = false;
        com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil.saveBooleanData(BaseConstants.mainActivity, "firstStart", false);
        BaseConstants.is_sfp = false;
        BaseConstants.sub = "";
        if (!TextUtils.isEmpty(moduleContext.optString("resourceSubtitle"))) {
            SubtitlesCoding.code_srt(moduleContext.optString("resourceSubtitle"));
        }
        JalnorioIsHeader.header_key_list = new ArrayList<>();
        JalnorioIsHeader.header_value_list = new ArrayList<>();
        String httpHeadersJson = moduleContext.optString("httpHeaders");
        JSONObject httpHeadersJsonObject;
        if (TextUtils.isEmpty(httpHeadersJson)) {
            JalnorioIsHeader.header_key_list = null;
            JalnorioIsHeader.header_value_list = null;
        } else {
            try {
                httpHeadersJsonObject = new JSONObject(httpHeadersJson);
                Iterator<String> keys = httpHeadersJsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JalnorioIsHeader.header_key_list.add(key);
                    JalnorioIsHeader.header_value_list.add(httpHeadersJsonObject.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        type = moduleContext.optString("type");
        BaseConstants.sequentialLearn = moduleContext.optBoolean("sequentialLearn");
    }

    public void jsmethod_openNormalPlayer(final UZModuleContext moduleContext) {
        initOpenPlayerModuleContext(moduleContext);
        Intent intent;
        if (TextUtils.equals(type, "video")) {
            if (this.infoReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("module_method_broadcast");
                this.infoReceiver = new InfoReceiver();
                context().registerReceiver(this.infoReceiver, filter);
            }
            VideoItemModel model = new VideoItemModel();
            if (TextUtils.isEmpty(moduleContext.optString("isCustomButton"))) {
                BaseConstants.isCustomButton = false;
            } else {
                BaseConstants.isCustomButton = true;
            }
            if (!TextUtils.isEmpty(moduleContext.optString("watermark"))) {
                model.setWaterMarkModel((VideoItemModel.WaterMark) DataFactory.getInstanceByJson(VideoItemModel.WaterMark.class, moduleContext.optString("watermark")));
            }
            try {
                if (moduleContext.optBoolean("isHorizontalScreen")) {
                    BaseConstants.isHorizontalScreen = true;
                } else {
                    BaseConstants.isHorizontalScreen = false;
                }
                model.setRect((VideoItemModel.RectBean) DataFactory.getInstanceByJson(VideoItemModel.RectBean.class, moduleContext.optString("rect")));
                if (moduleContext.optString("resourceAddress").contains("m3u8")) {
                    model.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, moduleContext.optString("resourceAddress")));
                    VideoItemModel.M3U8Info m3U8Info = model.getM3U8Info();
                    model.setM3U8Info(m3U8Info);
                    if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                        model.setResourceUrl(m3U8Info.getLD());
                    } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                        model.setResourceUrl(m3U8Info.getHD());
                    } else if (!TextUtils.isEmpty(m3U8Info.getSD())) {
                        model.setResourceUrl(m3U8Info.getSD());
                    } else if (!TextUtils.isEmpty(m3U8Info.getFHD())) {
                        model.setResourceUrl(m3U8Info.getFHD());
                    }
                } else if (!moduleContext.optString("resourceAddress").contains("m3u8") && (moduleContext.optString("resourceAddress").contains("LD") || moduleContext.optString("resourceAddress").contains("HD") || moduleContext.optString("resourceAddress").contains("SD") || moduleContext.optString("resourceAddress").contains("FHD"))) {
                    model.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, moduleContext.optString("resourceAddress")));
                    VideoItemModel.M3U8Info m3U8Info = model.getM3U8Info();
                    model.setM3U8Info(m3U8Info);
                    if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                        model.setResourceUrl(m3U8Info.getLD());
                    } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                        model.setResourceUrl(m3U8Info.getHD());
                    } else if (!TextUtils.isEmpty(m3U8Info.getSD())) {
                        model.setResourceUrl(m3U8Info.getSD());
                    } else if (!TextUtils.isEmpty(m3U8Info.getFHD())) {
                        model.setResourceUrl(m3U8Info.getFHD());
                    }
                } else {
                    model.setResourceUrl(moduleContext.optString("resourceAddress"));
                }
                if (TextUtils.isEmpty(model.getResourceUrl()) || !(model.getResourceUrl().endsWith("MP4") || model.getResourceUrl().endsWith("mp4"))) {
                    model.setTranscodeType(moduleContext.optString("transcodeType"));
                } else {
                    model.setTranscodeType("1");
                }
                model.setResourceSubtitle(moduleContext.optString("resourceSubtitle"));
                model.setCourseID(moduleContext.optString("courseID"));
                model.setId(moduleContext.optString("itemID"));
                model.setTitle(moduleContext.optString("title"));
                if (!TextUtils.isEmpty(moduleContext.optString("seekTime"))) {
                    if (moduleContext.optString("seekTime").contains(".")) {
                        seekTime = Integer.parseInt(moduleContext.optString("seekTime").split("\\.")[0]);
                    } else {
                        seekTime = Integer.parseInt(moduleContext.optString("seekTime"));
                    }
                }
                model.setSeekTime(moduleContext.optString("seekTime"));
                model.setType(moduleContext.optString("type"));
                model.setAutoplay(moduleContext.optBoolean("autoplay"));
                model.setServers(moduleContext.optArray("servers") == null ? null : moduleContext.optArray("servers").toArray(new String[0]));
                if (moduleContext.opt("doubleSpeed") != null) {
                    JSONArray jsonArray = new JSONArray(moduleContext.opt("doubleSpeed").toString());
                    String[] string = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        string[i] = (String) jsonArray.get(i);
                        string[i] = string[i].replace("X", "");
                        string[i] = string[i].replace("x", "");
                    }
                    model.setDoubleSpeed(string);
                } else {
                    model.setDoubleSpeed(null);
                }
                if (moduleContext.optString("hideBack") == null || !moduleContext.optString("hideBack").equals("true")) {
                    model.setHideBack(false);
                } else {
                    model.setHideBack(true);
                }
                this.mCurrentModel = model;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            insertVideoView(model, moduleContext);
        } else if (TextUtils.equals(type, "audio")) {
            if (this.infoReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("module_method_broadcast");
                this.infoReceiver = new InfoReceiver();
                context().registerReceiver(this.infoReceiver, filter);
            }
            intent = new Intent("com.jalnorio.audio.PLAY_ACTION");
            intent.setComponent(VideoConfig.getComponent());
            if (Build.VERSION.SDK_INT >= 26) {
                BaseConstants.mainActivity.startForegroundService(intent);
            } else {
                BaseConstants.mainActivity.startService(intent);
            }
            AudioPlayBean.DataBean bean = new AudioPlayBean.DataBean();
            String resourceUrl;
            AudioPlayBean.DataBean.AudioM3U8Info m3U8Info;
            try {
                JSONObject resource;
                if (moduleContext.optString("resourceAddress").contains("m3u8")) {
                    try {
                        Const.isAli = true;
                        resource = new JSONObject(moduleContext.optString("resourceAddress"));
                        if (moduleContext.optString("resourceAddress").contains("160")) {
                            resourceUrl = resource.optString("160");
                        } else if (moduleContext.optString("resourceAddress").contains("LD")) {
                            resourceUrl = resource.optString("LD");
                        } else if (moduleContext.optString("resourceAddress").contains("HD")) {
                            resourceUrl = resource.optString("HD");
                        } else {
                            resourceUrl = resource.optString("SD");
                        }
                        bean.setAudioM3U8Info((AudioPlayBean.DataBean.AudioM3U8Info) DataFactory.getInstanceByJson(AudioPlayBean.DataBean.AudioM3U8Info.class, moduleContext.optString("resourceAddress")));
                        m3U8Info = bean.getAudioM3U8Info();
                        bean.setAudioM3U8Info(m3U8Info);
                        bean.setResourceURL(resourceUrl);
                    } catch (Exception e3) {
                        // an unparsable address leaves the bean without a resource URL
                    }
                } else if (!moduleContext.optString("resourceAddress").contains("m3u8") && (moduleContext.optString("resourceAddress").contains("160") || moduleContext.optString("resourceAddress").contains("HD") || moduleContext.optString("resourceAddress").contains("LD") || moduleContext.optString("resourceAddress").contains("SD"))) {
                    try {
                        Const.isAli = true;
                        resource = new JSONObject(moduleContext.optString("resourceAddress"));
                        if (moduleContext.optString("resourceAddress").contains("HD")) {
                            resourceUrl = resource.optString("HD");
                        } else if (moduleContext.optString("resourceAddress").contains("LD")) {
                            resourceUrl = resource.optString("LD");
                        } else if (moduleContext.optString("resourceAddress").contains("SD")) {
                            resourceUrl = resource.optString("SD");
                        } else {
                            resourceUrl = resource.optString("160");
                        }
                        bean.setAudioM3U8Info((AudioPlayBean.DataBean.AudioM3U8Info) DataFactory.getInstanceByJson(AudioPlayBean.DataBean.AudioM3U8Info.class, moduleContext.optString("resourceAddress")));
                        m3U8Info = bean.getAudioM3U8Info();
                        bean.setAudioM3U8Info(m3U8Info);
                        bean.setResourceURL(resourceUrl);
                    } catch (Exception e4) {
                        // an unparsable address leaves the bean without a resource URL
                    }
                } else {
                    Const.isAli = true;
                    bean.setResourceURL(moduleContext.optString("resourceAddress"));
                }
                bean.setCourseID(moduleContext.optString("courseID"));
                bean.setItemID(moduleContext.optString("itemID"));
                bean.setTitle(moduleContext.optString("title"));
                bean.setImageURL(moduleContext.optString("imageURL"));
                bean.setType(moduleContext.optString("type"));
                bean.setAutoplay(moduleContext.optBoolean("autoplay"));
                dataBean = bean;
            } catch (Exception e6) {
                e6.printStackTrace();
            }
            if (Const.isAli) {
                addEventListener(1);
            } else {
                addEventListener(0);
            }
            final Bundle mbundle = new Bundle();
            mbundle.putSerializable("INFO", dataBean);
            mbundle.putInt("index", 0);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Preparing, mbundle);
                }
            }, 600);
        }

    }

    /**
     * 视频播放器
     */
    public void jsmethod_openPlayer(UZModuleContext moduleContext) {

        if (!TextUtils.isEmpty(moduleContext.optString("playList"))) {
            BaseConstants.isVerticalCourseSpace = true;//垂直课程空间
        } else {
            BaseConstants.isVerticalCourseSpace = false;//非垂直课程空间
        }
        if (!TextUtils.isEmpty(moduleContext.optString("waterMark"))) {
            //有配置水印
            BaseConstants.WaterMark = moduleContext.optString("waterMark");
        } else {
            //没有配置水印
            BaseConstants.WaterMark = "";
        }
        if (moduleContext.optBoolean("userStatus")) {
            BaseConstants.userStatus = true;
        } else if (moduleContext.isNull("userStatus")) {
            BaseConstants.userStatus = true;//默认登录状态
        } else {
            BaseConstants.userStatus = false;
        }
        if (com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.Tools.getInstance().listener == null) {
            com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.Tools.getInstance().setUZModuleListener(this);
        }
        if (!TextUtils.isEmpty(moduleContext.optString("domainURL"))) {
            VideoConfig.SFP_DOMAIN_URL = moduleContext.optString("domainURL");
        }
        /**************************************垂直课程空间视频播放***************************************************/
        if (!TextUtils.isEmpty(moduleContext.optString("playList"))) {
            if (moduleContext.optBoolean("signStatus")) {
                BaseConstants.signStatus = true;
            } else {
                BaseConstants.signStatus = false;
            }
            /**********************将json字符串转化成对象*********************************/
            mVerticalVideoDirectoryModel = (VerticalVideoDirectoryModel) DataFactory.getInstanceByJson(VerticalVideoDirectoryModel.class, moduleContext.optString("playList"));
            BaseConstants.isDirectoryFail = mVerticalVideoDirectoryModel.isDirectoryFail();
            /**********************播放视频源数据过滤*************************************/
            mModelList = new ArrayList<>();
            if (mViewPagerViews != null && mViewPagerViews.size() > 0) {
                mViewPagerViews.clear();
            }
            List<VerticalVideoSectionListModel> itemList = mVerticalVideoDirectoryModel.getItemList();
            for (int i = 0; i < itemList.size(); i++) {
                VerticalVideoSectionListModel verticalVideoSectionListModel = itemList.get(i);
                List<VerticalVideoItemModel> item = verticalVideoSectionListModel.getItemList();
                for (int j = 0; j < item.size(); j++) {
                    VerticalVideoItemModel verticalVideoItemModel = item.get(j);
                    initVerticalVideoList(verticalVideoItemModel, verticalVideoSectionListModel.getItemName());
                }
            }
            /**********************数据过滤之后处理*************************************/
            String name = "";
            int position = -1;
            if (mModelList != null && mModelList.size() > 1) {
                for (int i = 0; i < mModelList.size(); i++) {
                    /**********************if地图  当前用户参与排期的总任务地图信息  点击解锁按钮传递的数据*************************************/
                    if (VideoConfig.placeMentModel != null) {
                        //判断锁所在的节点型id是否一致
                        if (mModelList.get(i).getItemId().equals(VideoConfig.placeMentModel.getItemId())) {
                            for (int j = 0; j < mModelList.size(); j++) {
                                mModelList.get(j).setItemPosition(i);
                            }
                        }
                        if (!mModelList.get(i).getItemId().equals(VideoConfig.placeMentModel.getItemId())) {//过滤掉锁节点所在的当前模型数据
                            //判断多个数据中是否有节点 用来判断是否是多节点播放
                            if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {//判断是否有父节点并且未完成
                                if (mModelList.get(i).getCompleteStatus().equals("incomplete") && position == -1) {
                                    for (int j = 0; j < mModelList.size(); j++) {
                                        mModelList.get(j).setItemPosition(i);
                                    }
                                    position = 0;
                                }
                            }
                        }
                        mModelList.get(i).setPushItemId(VideoConfig.placeMentModel.getItemId());//真实锁的id
                        mModelList.get(i).setPushItemType(VideoConfig.placeMentModel.getType());
                        /*****************************if地图 学习结束之后 传递新的数据  点击解锁按钮传递的数据***************************************/
                        if (mModelList.get(i).getItemType().equals("audio") ||
                                mModelList.get(i).getItemType().equals("video")) {
                            mModelList.get(i).setNumber(mModelList.get(i).getChallengeNumber());
                        } else {
                            if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                                mModelList.get(i).setNumber(VideoConfig.placeMentModel.getChallengeNumber());
                            } else {
                                mModelList.get(i).setNumber(mModelList.get(i).getChallengeNumber());
                            }
                        }
                        /*****************************ELSE地图   学习结束之后 传递新的数据  点击解锁按钮传递的数据***************************************/
                        //设置id对应的title
                        if (VideoConfig.placeMentModel.getType().equals("courseware") &&
                                mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {//判断多个数据中是否有节点 用来判断是否是多节点播放
                            if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId()) &&
                                    mModelList.get(i).getCompleteStatus().equals("incomplete")) {//判断是否有父节点并且未完成
                                if (TextUtils.isEmpty(name)) {
                                    name = mModelList.get(i).getItemName();
                                }
                            }
                            mModelList.get(i).setPushItemTitle(name);
                        } else {//设置不变的name
                            if (TextUtils.isEmpty(name)) {
                                mModelList.get(i).setPushItemTitle(VideoConfig.placeMentModel.getTitle());
                            } else {
                                mModelList.get(i).setPushItemTitle(name);
                            }
                        }
                        mModelList.get(i).setPushItemChallengeNum(VideoConfig.placeMentModel.getChallengeNumber());
                        /*****************************if地图  是否弹窗数据处理  点击学习模式处理是否学习状态***************************************/
                        if (TextUtils.isEmpty(VideoConfig.placeMentModel.getItemId())) {//说明学习模式不需要处理
                            mModelList.get(i).setLockStatus(false);
                            mModelList.get(i).setProhibitLearn(false);
                            if (mModelList.get(i).getChallengeMode() == 1) {//1为顺序学习 需要打开学习记录
                                mModelList.get(i).setFlag(true);
                            } else {
                                mModelList.get(i).setFlag(false);
                            }
                        } else {
                            /*****************************ELSE地图  是否弹窗数据处理  点击学习模式处理是否学习状态***********************************/
                            if (mModelList.get(i).getSequence() < VideoConfig.placeMentModel.getSequence()) {//打开已学习的
                                mModelList.get(i).setLockStatus(false);
                                mModelList.get(i).setProhibitLearn(false);
                                if (mModelList.get(i).getChallengeMode() == 1) {
                                    mModelList.get(i).setFlag(true);
                                } else {
                                    mModelList.get(i).setFlag(false);
                                }
                            } else if (mModelList.get(i).getSequence() > VideoConfig.placeMentModel.getSequence()) {
                                if (mModelList.get(i).getChallengeMode() == 1) {
                                    mModelList.get(i).setLockStatus(false);
                                    mModelList.get(i).setFlag(true);
                                } else {
                                    mModelList.get(i).setLockStatus(true);//锁住后面的自由学习
                                    mModelList.get(i).setFlag(false);
                                }
                                mModelList.get(i).setProhibitLearn(true);
                            } else {
                                //当前节点为解锁节点
                                if (mModelList.get(i).getChallengeMode() == 1) {//1为顺序学习 需要打开学习记录
                                    mModelList.get(i).setFlag(true);
                                } else {
                                    mModelList.get(i).setFlag(false);
                                }
                                mModelList.get(i).setLockStatus(false);
                                mModelList.get(i).setProhibitLearn(false);
                            }
                            //多节点处理
                            if (mModelList.get(i).getItemParentId().equals(VideoConfig.placeMentModel.getItemId())) {
                                mModelList.get(i).setLockStatus(false);
                                mModelList.get(i).setFlag(true);
                                mModelList.get(i).setProhibitLearn(false);
                                mModelList.get(i).setMultiNode(true);
                                if (mModelList.get(i).getCompleteStatus().equals("incomplete")) {//判断是否未完成
                                    mModelList.get(i).setPushItemId(mModelList.get(i).getItemId());
                                    mModelList.get(i).setPushItemType(mModelList.get(i).getItemType());
                                    mModelList.get(i).setPushItemTitle(mModelList.get(i).getItemName());
                                    mModelList.get(i).setPushItemChallengeNum(mModelList.get(i).getChallengeNumber());
                                }
                            }
                        }
                    }
                }
            }
            initOpenPlayerModuleContext(moduleContext);
            if (!BaseConstants.isDirectoryFail) {
                if (mAliBigVideoPlayViewVertical != null) {
                    mAliBigVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                }
                if (mBigVideoPlayViewVertical != null) {
                    mBigVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                }
                if (smThreeVideoPlayViewVertical != null) {
                    smThreeVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                }
                BaseConstants.viewPagerVideoSize = mModelList.size();//获取VideoView个数
                mViewPagerViews = new ArrayList<>();
                for (int i = 0; i < mModelList.size(); i++) {
                    if (!TextUtils.isEmpty(BaseConstants.currentItemId) &&
                            BaseConstants.currentItemId.equals(mModelList.get(i).getItemId())) {
                        BaseConstants.viewPagerPosition = i;
                        if (mAliBigVideoPlayViewVertical != null) {
                            mViewPagerViews.add(mAliBigVideoPlayViewVertical);
                        }
                        if (mBigVideoPlayViewVertical != null) {
                            mViewPagerViews.add(mBigVideoPlayViewVertical);
                        }
                        if (smThreeVideoPlayViewVertical != null) {
                            mViewPagerViews.add(smThreeVideoPlayViewVertical);
                        }
                    } else {
                        mViewPagerViews.add(getVideoJpgImg(i));
                    }
                }
                if (mPagerAdapter != null) {
                    mPagerAdapter.notifyDataSetChanged();
                }
                if (mVerticalViewPager != null) {
                    mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition);
                }
            }
            if (infoReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("module_method_broadcast");
                infoReceiver = new InfoReceiver();
                context().registerReceiver(infoReceiver, filter);
            }
        }
        /*************************************非课程空间视频播放***************************************************/
        else {
            jsmethod_openNormalPlayer(moduleContext);

        }
    }
    private void initVerticalVideoList(VerticalVideoItemModel itemListModel, String itemName) {
        final VerticalVideoItemModel mItemListModel = itemListModel;
        VerticalVideoItemModel.ResInfo resInfo = mItemListModel.getResInfo();
        if (mItemListModel.getItemType().equals("courseware") && mItemListModel.getIsLocal() == 1) {
            mItemListModel.setType(mItemListModel.getItemType());//模型类型
            mItemListModel.setId(mItemListModel.getItemId());//模型id
            mModelList.add(mItemListModel);
        } else {
            if (mItemListModel.getItemType().equals("courseware")) {
                mItemListModel.setItemType("video_video");
                mItemListModel.setType("video_video");
            }
            VerticalVideoItemModel.ResInfo.VideoConfg videoConfg = resInfo.getVideoConfig();
            if (videoConfg != null) {
                if (videoConfg.getSeek_forward_forbidden() != null) {
                    if (!TextUtils.isEmpty(videoConfg.getSeek_forward_forbidden())) {
                        if (videoConfg.getSeek_forward_forbidden().equals("1")) {
                            //禁止拖拽
                            if (mItemListModel.getItemType().equals("video")) {//非流媒体  控制播放器 是否可以拖动
                                mItemListModel.setDragControl(false);
                            } else if (mItemListModel.getItemType().equals("video_video") ||
                                    mItemListModel.getItemType().equals("video_image")) {//判断是否是流媒体
                                mItemListModel.setDragControl(false);
                            } else {
                                //此时 不禁止拖拽
                                mItemListModel.setDragControl(true);
                            }
                        } else {
                            //此时 不禁止拖拽
                            mItemListModel.setDragControl(true);
                        }
                    } else {
                        //此时 不禁止拖拽
                        mItemListModel.setDragControl(true);
                    }
                } else {
                    //此时 不禁止拖拽
                    mItemListModel.setDragControl(true);
                }
            } else {
                //此时 不禁止拖拽
                mItemListModel.setDragControl(true);
            }
            VerticalVideoItemModel.ResInfo.VideoInfo videoInfo = resInfo.getVideoInfo();
            try {
                String videoUrl = videoInfo.getVideoUrl();
                if (videoUrl.contains("m3u8")) {
                    if (mItemListModel.getItemType().equals("video")) {
                        /******************************** m3u8优先级 LD>HD>SD>FHD *********************************************/
                        mItemListModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, videoUrl));
                        VideoItemModel.M3U8Info m3U8Info = mItemListModel.getM3U8Info();
                        mItemListModel.setM3U8Info(m3U8Info);
                        if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getLD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getHD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getSD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getSD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getFHD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getFHD());//模型资源路径
                        }
                    } else {
                        JSONObject obj = new JSONObject(videoUrl);
                        String m3u8Url = null;
                        if (videoUrl.contains("160")) {
                            m3u8Url = obj.optString("160");
                        } else if (videoUrl.contains("LD")) {
                            m3u8Url = obj.optString("LD");
                        } else if (videoUrl.contains("HD")) {
                            m3u8Url = obj.optString("HD");
                        } else {
                            m3u8Url = obj.optString("SD");
                        }
                        mItemListModel.setResourceUrl(m3u8Url);//模型资源路径
                    }
                    mItemListModel.setType(mItemListModel.getItemType());//模型类型
                    mItemListModel.setTranscodeType("1");
                } else if (!videoInfo.getVideoUrl().contains("m3u8") && ((videoInfo.getVideoUrl().contains("160") &&
                        !videoInfo.getVideoUrl().contains("meta.json")) || videoInfo.getVideoUrl().contains("LD") ||
                        videoInfo.getVideoUrl().contains("HD") || videoInfo.getVideoUrl().contains("SD") || videoInfo.getVideoUrl().contains("FHD"))) {
                    /*******************************转码 优先级***********************************************/
                    //video: LD > HD > SD > FHD, 其他: HD > LD > SD > 160
                    if (mItemListModel.getItemType().equals("video")) {
                        mItemListModel.setM3U8Info((VideoItemModel.M3U8Info) DataFactory.getInstanceByJson(VideoItemModel.M3U8Info.class, videoInfo.getVideoUrl()));
                        VideoItemModel.M3U8Info m3U8Info = mItemListModel.getM3U8Info();
                        mItemListModel.setM3U8Info(m3U8Info);
                        if (!TextUtils.isEmpty(m3U8Info.getLD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getLD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getHD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getHD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getSD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getSD());//模型资源路径
                        } else if (!TextUtils.isEmpty(m3U8Info.getFHD())) {
                            mItemListModel.setResourceUrl(m3U8Info.getFHD());//模型资源路径
                        }
                    } else {
                        JSONObject obj = new JSONObject(videoUrl);
                        String fileUrl = null;
                        if (videoUrl.contains("HD")) {
                            fileUrl = obj.optString("HD");
                        } else if (videoUrl.contains("LD")) {
                            fileUrl = obj.optString("LD");
                        } else if (videoUrl.contains("SD")) {
                            fileUrl = obj.optString("SD");
                        } else {
                            fileUrl = obj.optString("160");
                        }
                        mItemListModel.setResourceUrl(fileUrl);//模型资源路径
                    }
                    mItemListModel.setType(mItemListModel.getItemType());//模型类型
                    mItemListModel.setTranscodeType("1");
                } else if (videoUrl.contains("imsmanifest")) {
                    /*******************************是否为阿里*********************************************/
                    mItemListModel.setType(mItemListModel.getItemType());//模型类型
                    if (!TextUtils.isEmpty(mItemListModel.getResInfo().getVideoInfo().getOrigin())) {
                        if (mItemListModel.getResInfo().getVideoInfo().getOrigin().equals("3")) {
                            mItemListModel.setTranscodeType("1");//是否由SCPlayer转码 1 使用阿里  0使用 腾讯
                        } else {
                            mItemListModel.setTranscodeType("0");//是否由SCPlayer转码 1 使用阿里  0使用 腾讯
                        }
                    } else {
                        mItemListModel.setTranscodeType("1");//是否由SCPlayer转码 1 使用阿里  0使用 腾讯
                    }
                } else {
                    mItemListModel.setResourceUrl(videoInfo.getVideoUrl());//模型资源路径
                    mItemListModel.setType(mItemListModel.getItemType());//模型类型
                    mItemListModel.setTranscodeType("0");//是否由SCPlayer转码 1 使用阿里  0使用 腾讯
                }
                mItemListModel.setResourceSubtitle(videoInfo.getCaptionUrl());//字幕
                mItemListModel.setCourseID(videoInfo.getGroupId());//腾讯视频id
                mItemListModel.setId(mItemListModel.getItemId());//模型id
                mItemListModel.setTitle(mItemListModel.getItemName());//模型标题
                mItemListModel.setSectionName(itemName);//多节点标题
                mItemListModel.setVideoJpg(videoInfo.getVideoJpg());//模型资源图片
                mItemListModel.setHideBack(true);
                mItemListModel.setResInfo(resInfo);
                seekTime = resInfo.getSeekTime();
                mItemListModel.setSeekTime(seekTime + "");
                mCurrentModel = mItemListModel;
                mModelList.add(mItemListModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void jsmethod_start(UZModuleContext moduleContext){
        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView.startPlay();
            }
            if (mBigVideoPlayViewTitle != null) {
                mBigVideoPlayViewTitle.startPlay();
            }
            if (mAliBigVideoPlayViewTitle != null) {
                mAliBigVideoPlayViewTitle.startPlay();
            }
            if (mAliBigVideoPlayView != null) {
                mAliBigVideoPlayView.startPlay();
            }
            if (mAliBigVideoPlayViewVertical != null) {
                mAliBigVideoPlayViewVertical.startPlay();
            }
            if (mBigVideoPlayViewVertical != null) {
                mBigVideoPlayViewVertical.startPlay();
            }
            if (smThreeVideoPlayViewVertical != null) {
                smThreeVideoPlayViewVertical.start();
            }
        } else if (TextUtils.equals(type, "audio")) {
            Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Playing, new Bundle());
        }
    }

    //暂停
    public void jsmethod_pause(final UZModuleContext moduleContext) {

        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView.pause();
            }
            if (mBigVideoPlayViewTitle != null) {
                mBigVideoPlayViewTitle.pause();
            }
            if (mAliBigVideoPlayViewTitle != null) {
                mAliBigVideoPlayViewTitle.pause();
            }
            if (mAliBigVideoPlayView != null) {
                mAliBigVideoPlayView.pause();
            }
            if (mAliBigVideoPlayViewVertical != null) {
                mAliBigVideoPlayViewVertical.pause();
            }
            if (mBigVideoPlayViewVertical != null) {
                mBigVideoPlayViewVertical.pause();
            }
            if (smThreeVideoPlayViewVertical != null) {
                smThreeVideoPlayViewVertical.pause();
            }
        } else if (TextUtils.equals(type, "audio")) {
            Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Paused,new Bundle());
        }
    }

    //显示
    public void jsmethod_show(final UZModuleContext moduleContext) {
        String duration = moduleContext.optString("time");

        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                    if (TextUtils.isEmpty(duration)) {
                        HiddenAnimUtils.newInstance(context(), mBigVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(mBigVideoPlayView);
                    } else {
                        HiddenAnimUtils.newInstance(context(), mBigVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(mBigVideoPlayView, Long.parseLong(duration));
                    }
                    VideoConfig.videoShow = true;
                }
                mBigVideoPlayView.setVisibility(View.VISIBLE);
                BaseConstants.ThreeVideoIsShow = false;
            }
            if (mAliBigVideoPlayView != null) {
                if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                    if (TextUtils.isEmpty(duration)) {
                        HiddenAnimUtils.newInstance(context(), mAliBigVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(mAliBigVideoPlayView);
                    } else {
                        HiddenAnimUtils.newInstance(context(), mAliBigVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(mAliBigVideoPlayView, Long.parseLong(duration));
                    }
                    VideoConfig.videoShow = true;
                }
                mAliBigVideoPlayView.setVisibility(View.VISIBLE);
                BaseConstants.ThreeVideoIsShow = false;
            }
        } else if (TextUtils.equals(type, "audio")) {
            if (jalnorioAudioView != null) {
                jalnorioAudioView.setVisibility(View.VISIBLE);
            }
        }
    }

    //隐藏
    public void jsmethod_hide(final UZModuleContext moduleContext) {
        String duration = moduleContext.optString("time");

        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                    if (TextUtils.isEmpty(duration)) {
                        HiddenAnimUtils.newInstance(context(), mBigVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(mBigVideoPlayView);
                    } else {
                        HiddenAnimUtils.newInstance(context(), mBigVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(mBigVideoPlayView, Long.parseLong(duration));
                    }
                    VideoConfig.videoShow = false;
                }
            }
            if (mAliBigVideoPlayView != null) {
                if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                    if (TextUtils.isEmpty(duration)) {
                        HiddenAnimUtils.newInstance(context(), mAliBigVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(mAliBigVideoPlayView);
                    } else {
                        HiddenAnimUtils.newInstance(context(), mAliBigVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(mAliBigVideoPlayView, Long.parseLong(duration));
                    }
                    VideoConfig.videoShow = false;
                }
            }
        } else if (TextUtils.equals(type, "audio")) {
            if (jalnorioAudioView != null) {
                jalnorioAudioView.setVisibility(View.GONE);
            }
        }
    }

    //关闭
    public void jsmethod_close(final UZModuleContext moduleContext) {
        if (mVerticalVideoDirectoryModel == null) {
            if (TextUtils.equals(type, "video")) {
                removeVideoPlayView();
            } else if (TextUtils.equals(type, "audio")) {
                Const.isDestory = true;
                dataBean = null;
                removeSuspensionBox(new Bundle());
                Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Stop,new Bundle());
            }
        } else {
            if (TextUtils.equals(type, "video") || TextUtils.equals(type, "audio")) {
                //全屏
                if (BaseConstants.isVerticalFull || BaseConstants.isFullScreen) {
                    if (BaseConstants.isVerticalFull || BaseConstants.isFullScreen) {
                        return;
                    }
                } else if (VideoConfig.isAutoPlayNext) {
                    return;
                }
                removeVideoPlayViewVertical();
            }
        }
    }

    //seek
    public void jsmethod_seekTo(final UZModuleContext moduleContext) {
        mSeconds = moduleContext.optInt("seconds"); //秒

        BaseConstants.seekTime = moduleContext.optInt("seconds"); //秒

        if (mVerticalVideoDirectoryModel == null) {
            if (TextUtils.equals(type, "video")) {
                if (mBigVideoPlayView != null) {
                    mBigVideoPlayView.seekTo(mSeconds * 1000);
                }
                if (mAliBigVideoPlayView != null) {
                    mAliBigVideoPlayView.seekTo(mSeconds * 1000);
                }
            } else if (TextUtils.equals(type, "audio")) {
                Bundle bundle = new Bundle();
                bundle.putString("progress", String.valueOf(mSeconds * 1000));
                Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Seekbar,bundle);
            }
        } else {
            if (mAliBigVideoPlayViewVertical!=null&&mAliBigVideoPlayViewVertical.getVerticalVideoItemModel()!=null&&!mAliBigVideoPlayViewVertical.getVerticalVideoItemModel().getFileVideoStatus().equals("1")) {
                mAliBigVideoPlayViewVertical.seekTo(mSeconds * 1000);
            }
            if (mBigVideoPlayViewVertical!=null&&mBigVideoPlayViewVertical.getVerticalVideoItemModel()!=null&&!mBigVideoPlayViewVertical.getVerticalVideoItemModel().getFileVideoStatus().equals("1")) {
                mBigVideoPlayViewVertical.seekTo(mSeconds * 1000);
            }
            if (smThreeVideoPlayViewVertical!=null&&smThreeVideoPlayViewVertical.getVerticalVideoItemModel()!=null&&!smThreeVideoPlayViewVertical.getVerticalVideoItemModel().getFileVideoStatus().equals("1")) {
                smThreeVideoPlayViewVertical.seekTo(mSeconds * 1000);
            }

        }
    }

    //获取当前播放终端是否处于全屏状态
    public void jsmethod_isFullScreen(final UZModuleContext moduleContext) {
        if (mBigVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", mBigVideoPlayView.getItemID());
                //横屏
                if (context().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        if (mAliBigVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", mAliBigVideoPlayView.getItemID());
                //横屏
                if (context().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        if (mAliBigVideoPlayViewVertical != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", mAliBigVideoPlayViewVertical.getItemID());
                //横屏
                if (context().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
        if (mBigVideoPlayViewVertical != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", mBigVideoPlayViewVertical.getItemID());
                //横屏
                if (context().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    ret.put("isFullScreen", true);
                } else {
                    ret.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    //切换全屏看大小屏
    public void jsmethod_toggleFullScreen(final UZModuleContext moduleContext) {
        if (BaseConstants.isHorizontalScreen) {
            return;
        }
        //横屏
        if (context().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void jsmethod_setDoubleSpeed(final UZModuleContext moduleContext) {
        double speed = moduleContext.optDouble("speed");
        if (TextUtils.equals(type, "audio")) {
            Bundle bundle = new Bundle();
            bundle.putString("speed",String.valueOf(speed));
            Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Speed,bundle);
        }
    }

    public void jsmethod_getTotalTime(final UZModuleContext moduleContext) {
        if (mVerticalVideoDirectoryModel == null) {
            if (TextUtils.equals(type, "video")) {
                if (mBigVideoPlayView != null) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", mBigVideoPlayView.getItemID());
                        ret.put("totalTime", mBigVideoPlayView.getDurition() / 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, false);
                }
                if (mAliBigVideoPlayView != null) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("id", mAliBigVideoPlayView.getItemID());
                        ret.put("totalTime", mAliBigVideoPlayView.getDurition() / 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, false);
                }
            } else if (TextUtils.equals(type, "audio")) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", AudioPlayService.getItemID());
                    ret.put("totalTime", AudioPlayService.getPlayDuration());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        } else {
            if (mAliBigVideoPlayViewVertical != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mAliBigVideoPlayViewVertical.getItemID());
                    ret.put("totalTime", mAliBigVideoPlayViewVertical.getDurition() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
            if (mBigVideoPlayViewVertical != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mBigVideoPlayViewVertical.getItemID());
                    ret.put("totalTime", mBigVideoPlayViewVertical.getDurition() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
            if (smThreeVideoPlayViewVertical != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", smThreeVideoPlayViewVertical.getItemID());
                    ret.put("totalTime", Integer.parseInt(smThreeVideoPlayViewVertical.getTotalTime()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        }
    }

    //保存离线的学习记录
    public void jsmethod_saveErrorLearnRecord(final UZModuleContext moduleContext) {
        String courseID = moduleContext.optString("courseId"); //课程id
        String itemId = moduleContext.optString("itemId"); //课件id
        String startTime = moduleContext.optString("startTime"); //开始时间
        String endTime = moduleContext.optString("endTime"); //结束时间
        String totalTime = moduleContext.optString("totalTime"); //总时长

        MCSectionModel courseItem = new MCSectionModel();
        courseItem.setId(itemId);
        courseItem.setCourseId(courseID);
        courseItem.setStartTime(Long.parseLong(startTime));
        courseItem.setEndTime(Long.parseLong(endTime));
        courseItem.setTotalTime(Long.parseLong(totalTime));

        LearnRecordManager.addLearnRecord(BaseConstants.mainActivity, courseItem);
    }

    public void jsmethod_getCurrentTime(final UZModuleContext moduleContext) {
        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mBigVideoPlayView.getItemID());
                    ret.put("currentTime", mBigVideoPlayView.getCurrentPosition() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
            if (mAliBigVideoPlayView != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mAliBigVideoPlayView.getItemID());
                    ret.put("currentTime", mAliBigVideoPlayView.getCurrentPosition() / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        } else if (TextUtils.equals(type, "audio")) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", AudioPlayService.getItemID());
                ret.put("currentTime", AudioPlayService.getPlayCurrentPostion());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    public void jsmethod_getPlayState(final UZModuleContext moduleContext) {
        if (TextUtils.equals(type, "video")) {
            if (mBigVideoPlayView != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mBigVideoPlayView.getItemID());
                    ret.put("playState", mBigVideoPlayView.isPlaying() ? "play" : "pause");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
            if (mAliBigVideoPlayView != null) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("id", mAliBigVideoPlayView.getItemID());
                    ret.put("playState", mAliBigVideoPlayView.isPlaying() ? "play" : "pause");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                moduleContext.success(ret, false);
            }
        } else if (TextUtils.equals(type, "audio")) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", AudioPlayService.getItemID());
                ret.put("playState", AudioPlayService.getPlayStatus() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    //添加事件
    private void addEventListener(int playType) {
        if (TextUtils.equals(type, "video")) {
            startDragEventListener(playType);
            endDragEventListener(playType);
            rotateScreenEventListener(playType);
            if (BaseConstants.isFeedBack) {
                feedbackEventListener(playType);
            }
            playerEventListener(playType);
            currentTimeEventListener(playType);
        } else if (TextUtils.equals(type, "audio")) {
            playerEventListener(2);
            currentTimeEventListener(2);
        } else if (TextUtils.equals(type, "video_video")) {
            startDragEventListener(3);
            endDragEventListener(3);
            rotateScreenEventListener(3);
            if (BaseConstants.isFeedBack) {
                feedbackEventListener(3);
            }
            playerEventListener(3);
            currentTimeEventListener(3);
        }
    }

    //监听播放状态
    public void jsmethod_playerEventListener(final UZModuleContext moduleContext) {
        sPlayerEventModuleContext = moduleContext;
        VideoConfig.sPlayerEventModuleContext = moduleContext;
    }

    public void playerEventListener(int player_type) {
        if (player_type == 0) {
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView
                        .setCallBackState(new JalnorioVideoView.CallBackState() {
                            @Override
                            public void call_back_state(String item_id, String state) {
                                if (sPlayerEventModuleContext == null) return;
                                //play complete
                                if (state.equals("7") && BaseConstants.hasVideoFoot && !BaseConstants.isSkippedFoot) {
                                    if (BaseConstants.isInPip) {
                                        return;
                                    }
                                    // hide the main player while the credits play
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mBigVideoPlayView != null) {
                                                mBigVideoPlayView.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    BaseConstants.isPlayingVideoFoot = true;
                                    insertVideoViewTitle(mPlayerCreditsModel, null, false);
                                    playerTitleEventListener(sPlayerEventModuleContext);
                                } else {
                                    JSONObject report = new JSONObject();
                                    try {
                                        if (mBigVideoPlayView != null) {
                                            report.put("id", mBigVideoPlayView.getItemID());
                                        }
                                        report.put("state", state);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    sPlayerEventModuleContext.success(report, false);
                                }
                            }
                        });
            }
        } else if (player_type == 1) {
            //ali视频播放器
            if (mAliBigVideoPlayView != null) {
                mAliBigVideoPlayView
                        .setCallBackState(new AliJalnorioVideoView.CallBackState() {
                            @Override
                            public void call_back_state(String item_id, String state) {
                                if (sPlayerEventModuleContext == null) return;
                                //play complete
                                if (state.equals("7") && BaseConstants.hasVideoFoot && !BaseConstants.isSkippedFoot) {
                                    if (BaseConstants.isInPip) {
                                        return;
                                    }
                                    // hide the main player while the credits play
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mAliBigVideoPlayView != null) {
                                                mAliBigVideoPlayView.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    BaseConstants.isPlayingVideoFoot = true;
                                    insertVideoViewTitle(mPlayerCreditsModel, null, false);
                                    playerTitleEventListener(sPlayerEventModuleContext);
                                } else {
                                    JSONObject report = new JSONObject();
                                    try {
                                        if (mAliBigVideoPlayView != null) {
                                            report.put("id", mAliBigVideoPlayView.getItemID());
                                        }
                                        report.put("state", state);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    sPlayerEventModuleContext.success(report, false);
                                }
                            }
                        });
            }

        } else if (player_type == 2) {
            AudioPlayService
                    .setCallBackState(new AudioPlayService.CallBackState() {
                        @Override
                        public void call_state(String item_id, String state) {
                            if (sPlayerEventModuleContext != null) {
                                JSONObject report = new JSONObject();
                                try {
                                    report.put("id", AudioPlayService.getItemID());
                                    report.put("state", state);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                sPlayerEventModuleContext.success(report, false);
                            }
                        }
                    });
        } else if (player_type == 3) {
            //竖屏播放器
            if (smThreeVideoPlayViewVertical != null) {
                smThreeVideoPlayViewVertical.setCallBackState(new ThreeVideoBaseViewVertical.CallBackState() {
                    @Override
                    public void call_state(String item_id, String state) {
                        if (sPlayerEventModuleContext != null) {
                            JSONObject report = new JSONObject();
                            try {
                                report.put("id", smThreeVideoPlayViewVertical.getItemID());
                                report.put("state", state);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sPlayerEventModuleContext.success(report, false);
                        }
                    }

                    @Override
                    public void call_complete_statusOnly(String item_id, String state) {

                    }
                });
            }
        }
        playerTitleEventListener(sPlayerEventModuleContext);
    }


    private void playerTitleEventListener(final UZModuleContext moduleContext) {
        if (BaseConstants.hasVideoFoot || BaseConstants.hasVideoHead) {
            if (mBigVideoPlayViewTitle != null) {
                mBigVideoPlayViewTitle.setCallBackState(new JalnorioVideoViewTitle.CallBackState() {
                    @Override
                    public void call_back_state(final String index, String state) {
                        if (state.equals("8")) {
                            if(BaseConstants.isSkippedHead ||BaseConstants.isSkippedFoot){
                                JSONObject jsonObject = new JSONObject();
                                try{
                                    jsonObject.put("state",0);
                                    if(BaseConstants.isSkippedHead &&BaseConstants.isPlayingVideoHead){
                                        jsonObject.put("isHead",0);
                                    }
                                    if(BaseConstants.isSkippedFoot &&BaseConstants.isPlayingVideoFoot){
                                        jsonObject.put("isHead",1);
                                    }
                                    if(null!=static_moduleContext){
                                        static_moduleContext.success(jsonObject,false);
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mBigVideoPlayViewTitle != null) {
                                        mBigVideoPlayViewTitle.stop();
                                        removeViewFromCurWindow(mBigVideoPlayViewTitle);
                                        mBigVideoPlayViewTitle.setVisibility(View.GONE);
                                        mBigVideoPlayViewTitle.removeFragment();
                                    }
                                    if (mVerticalVideoDirectoryModel == null) {
                                        if (mAliBigVideoPlayView != null) {
                                            if(BaseConstants.isSkippedHead&&BaseConstants.isPlayingVideoHead&&(seekTime==0
                                                     || BaseConstants.isArchivedFoot==1 || BaseConstants.isArchiveHead==1  )){
                                                mAliBigVideoPlayView.visableNoticeLayout(true);
                                            }
                                            mAliBigVideoPlayView.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mAliBigVideoPlayView.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mBigVideoPlayViewTitle = null;
                                        }
                                        if (mBigVideoPlayView != null) {
                                            if(BaseConstants.isSkippedHead&&BaseConstants.isPlayingVideoHead&&(seekTime==0
                                                    ||  BaseConstants.isArchivedFoot==1 || BaseConstants.isArchiveHead==1)){
                                                mBigVideoPlayView.visableNoticeLayout(true);
                                            }
                                            mBigVideoPlayView.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mBigVideoPlayView.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mBigVideoPlayViewTitle = null;
                                        }
                                    } else {
                                        if (mAliBigVideoPlayViewVertical != null) {
                                            if (BaseConstants.isVerticalFull == true) {
                                                mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                mViewPagerViews.set(BaseConstants.viewPagerPosition, mAliBigVideoPlayViewVertical);
                                                mPagerAdapter.notifyDataSetChanged();
                                            }
                                            mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mAliBigVideoPlayViewVertical.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mBigVideoPlayViewTitle = null;
                                        }
                                        if (mBigVideoPlayViewVertical != null) {
                                            if (BaseConstants.isVerticalFull == true) {
                                                mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                mViewPagerViews.set(BaseConstants.viewPagerPosition, mBigVideoPlayViewVertical);
                                                mPagerAdapter.notifyDataSetChanged();
                                            }
                                            mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mBigVideoPlayViewVertical.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mBigVideoPlayViewTitle = null;
                                        }
                                    }
                                    if (BaseConstants.isPlayingVideoFoot) {
                                        if (mVerticalVideoDirectoryModel == null) {

                                            JSONObject objectJsonObject1 = new JSONObject();
                                            try {
                                                objectJsonObject1.put("id", index);
                                                objectJsonObject1.put("state", "7");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            moduleContext.success(objectJsonObject1, false);

                                        } else {

                                            if(BaseConstants.isInPip){
                                                return;
                                            }

                                            removeVideoPlayViewTitle();
                                            if (BaseConstants.viewPagerPosition >= mModelList.size() - 1) {
                                                BaseConstants.viewPagerPosition = mModelList.size() - 1;
                                            }

                                            runOnUiThread(new Runnable() {
                                                @SuppressLint("ResourceType")
                                                @Override
                                                public void run() {
                                                    if (mAliBigVideoPlayViewVertical != null) {
                                                        if(BaseConstants.userStatus || !(BaseConstants.isTryWatch && BaseConstants.isCanTryLessonAll)){
                                                            mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                            if (!BaseConstants.isVerticalFull) {
                                                                insertViewToCurWindow(mAliBigVideoPlayViewVertical, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                                            }
                                                            mAliBigVideoPlayViewVertical.showCompleteProgressUI();
                                                        }else{
                                                            mAliBigVideoPlayViewVertical.setRL_ToBuyVisiable();
                                                        }
                                                    }
                                                    if (mBigVideoPlayViewVertical != null) {
                                                        if(BaseConstants.userStatus || !(BaseConstants.isTryWatch && BaseConstants.isCanTryLessonAll)){
                                                            mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                            if (!BaseConstants.isVerticalFull) {
                                                                insertViewToCurWindow(mBigVideoPlayViewVertical, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                                            }
                                                            mBigVideoPlayViewVertical.showCompleteProgressUI();

                                                        }else{
                                                            mBigVideoPlayViewVertical.setRL_ToBuyVisiable();
                                                        }

                                                    }
                                                }
                                            });
                                            BaseConstants.isPlayingVideoFoot = false;

                                            //视频播放完毕通知
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("state", "7");
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            sPlayerEventModuleContext.success(json, false);
                                        }
                                        BaseConstants.isPlayingVideoFoot = false;
                                        BaseConstants.isPaused = false;
                                    }
                                }
                            });
                        } else if (state.equals("9") || state.equals("10")) {
                            if (mVerticalVideoDirectoryModel == null) {
                                return;
                            }
                            VerticalVideoDirectoryModel.SkipStatusMap skipStatusMap = mVerticalVideoDirectoryModel.getSkipStatusMap();
                            JSONObject objectJsonObject = null;
                            try {
                                objectJsonObject = new JSONObject();
                                if (state.equals("9")) {
                                    skipStatusMap.setBeginStatus("0");
                                    objectJsonObject.put("beginStatus","0");
                                    if (mAliBigVideoPlayViewVertical != null) {
                                        mAliBigVideoPlayViewVertical.addPlayedHeadVideoNotice();
                                    }
                                    if (mBigVideoPlayViewVertical != null) {
                                        mBigVideoPlayViewVertical.addPlayedHeadVideoNotice();
                                    }
                                } else {
                                    skipStatusMap.setEndStatus("0");
                                    objectJsonObject.put("endStatus","0");
                                }
                                mVerticalVideoDirectoryModel.setSkipStatusMap(skipStatusMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (sPlayVideoConfigListener != null) {
                                sPlayVideoConfigListener.success(objectJsonObject, false);
                            }
                        }

                    }
                });
            }
            if (mAliBigVideoPlayViewTitle != null) {
                mAliBigVideoPlayViewTitle.setCallBackState(new AliJalnorioVideoViewTitle.CallBackState() {
                    @Override
                    public void call_back_state(final String index, String state) {
                        if (state.equals("8")) {

                            if(BaseConstants.isSkippedHead ||BaseConstants.isSkippedFoot){
                                JSONObject jsonObject = new JSONObject();
                                try{
                                    jsonObject.put("state",0);
                                    if(BaseConstants.isSkippedHead &&BaseConstants.isPlayingVideoHead){
                                        jsonObject.put("isHead",0);
                                    }
                                    if(BaseConstants.isSkippedFoot &&BaseConstants.isPlayingVideoFoot){
                                        jsonObject.put("isHead",1);
                                    }
                                    if(null!=static_moduleContext){
                                        static_moduleContext.success(jsonObject,false);
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mAliBigVideoPlayViewTitle != null) {
                                        mAliBigVideoPlayViewTitle.stop();
                                        removeViewFromCurWindow(mAliBigVideoPlayViewTitle);
                                        mAliBigVideoPlayViewTitle.setVisibility(View.GONE);
                                        mAliBigVideoPlayViewTitle.removeFragment();
                                    }
                                    if (mVerticalVideoDirectoryModel == null) {
                                        if (mAliBigVideoPlayView != null) {
                                            if(BaseConstants.isSkippedHead&&BaseConstants.isPlayingVideoHead&&(seekTime==0
                                                    ||  BaseConstants.isArchivedFoot==1 || BaseConstants.isArchiveHead==1)){
                                                mAliBigVideoPlayView.visableNoticeLayout(true);
                                            }
                                            mAliBigVideoPlayView.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mAliBigVideoPlayView.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mAliBigVideoPlayViewTitle = null;
                                        }

                                        if (mBigVideoPlayView != null) {
                                            if(BaseConstants.isSkippedHead&&BaseConstants.isPlayingVideoHead&&(seekTime==0
                                                    ||  BaseConstants.isArchivedFoot==1 || BaseConstants.isArchiveHead==1)){
                                                mBigVideoPlayView.visableNoticeLayout(true);
                                            }
                                            mBigVideoPlayView.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mBigVideoPlayView.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mAliBigVideoPlayViewTitle = null;
                                        }
                                    } else {
                                        if (mAliBigVideoPlayViewVertical != null) {
                                            if (BaseConstants.isVerticalFull == true) {
                                                mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                mViewPagerViews.set(BaseConstants.viewPagerPosition, mAliBigVideoPlayViewVertical);
                                                mPagerAdapter.notifyDataSetChanged();
                                            }
                                            mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mAliBigVideoPlayViewVertical.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mAliBigVideoPlayViewTitle = null;
                                        }
                                        if (mBigVideoPlayViewVertical != null) {
                                            if (BaseConstants.isVerticalFull == true) {
                                                mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                mViewPagerViews.set(BaseConstants.viewPagerPosition, mBigVideoPlayViewVertical);
                                                mPagerAdapter.notifyDataSetChanged();
                                            }
                                            mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                            if (BaseConstants.isPlayingVideoHead) {
                                                mBigVideoPlayViewVertical.startPlay();
                                                BaseConstants.isPlayingVideoHead = false;
                                            }
                                            mAliBigVideoPlayViewTitle = null;
                                        }
                                    }

                                    //当视频退出至最后一段视频，及视频组视频播完，处理播放器的view变化
                                    if (BaseConstants.isPlayingVideoFoot) {
                                        if (mVerticalVideoDirectoryModel == null) {
                                            JSONObject objectJsonObject1 = new JSONObject();
                                            try {
                                                objectJsonObject1.put("id", index);
                                                objectJsonObject1.put("state", "7");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            moduleContext.success(objectJsonObject1, false);
                                        } else {

                                            if(BaseConstants.isInPip){
                                                return;
                                            }


                                            removeVideoPlayViewTitle();
                                            if (BaseConstants.viewPagerPosition >= mModelList.size() - 1) {
                                                BaseConstants.viewPagerPosition = mModelList.size() - 1;
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mAliBigVideoPlayViewVertical != null) {
                                                        mAliBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                        if (!BaseConstants.isVerticalFull) {
                                                            insertViewToCurWindow(mAliBigVideoPlayViewVertical, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                                        }
                                                        mAliBigVideoPlayViewVertical.showCompleteProgressUI();
                                                    }
                                                    if (mBigVideoPlayViewVertical != null) {
                                                        mBigVideoPlayViewVertical.setVisibility(View.VISIBLE);
                                                        if (!BaseConstants.isVerticalFull) {
                                                            insertViewToCurWindow(mBigVideoPlayViewVertical, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                                        }
                                                        mBigVideoPlayViewVertical.showCompleteProgressUI();
                                                    }
                                                }
                                            });
                                            BaseConstants.isPlayingVideoFoot = false;

                                            //视频播放完毕通知
                                            JSONObject json = new JSONObject();
                                            try {
                                                json.put("state", "7");
                                            } catch (JSONException e1) {
                                                e1.printStackTrace();
                                            }
                                            sPlayerEventModuleContext.success(json, false);
                                        }
                                        BaseConstants.isPlayingVideoFoot = false;
                                        BaseConstants.isPaused = false;
                                    }
                                }
                            });
                        } else if (state.equals("9") || state.equals("10")) {
                            if (mVerticalVideoDirectoryModel == null) {
                                return;
                            }
                            VerticalVideoDirectoryModel.SkipStatusMap skipStatusMap = mVerticalVideoDirectoryModel.getSkipStatusMap();
                            JSONObject objectJsonObject = null;
                            try {
                                objectJsonObject = new JSONObject();
                                if (state.equals("9")) {
                                    skipStatusMap.setBeginStatus("0");
                                    objectJsonObject.put("beginStatus","0");
                                    if (mAliBigVideoPlayViewVertical != null) {
                                        mAliBigVideoPlayViewVertical.addPlayedHeadVideoNotice();
                                    }
                                    if (mBigVideoPlayViewVertical != null) {
                                        mBigVideoPlayViewVertical.addPlayedHeadVideoNotice();
                                    }
                                } else {
                                    skipStatusMap.setEndStatus("0");
                                    objectJsonObject.put("endStatus","0");
                                }
                                mVerticalVideoDirectoryModel.setSkipStatusMap(skipStatusMap);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (sPlayVideoConfigListener != null) {
                                sPlayVideoConfigListener.success(objectJsonObject, false);
                            }
                        }
                    }
                });
            }
        }
    }


    public void jsmethod_currentTimeEventListener(UZModuleContext moduleContext) {
        sCurrentTimeEventModuleContext = moduleContext;
    }

	//当前时间事件
    public void currentTimeEventListener(int type) {
        if (type == 0 && mBigVideoPlayView != null) {
            mBigVideoPlayView.setCallBackTime(new JalnorioVideoView.CallBackTime() {
				@Override
				public void call_back_time(String id,String currentTime) {
					if(sCurrentTimeEventModuleContext != null){
						JSONObject ret = new JSONObject();
						try {
							ret.put("id", id);
							ret.put("currentTime", currentTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sCurrentTimeEventModuleContext.success(ret, false);
					}

				}
			});
        }else if(type == 1 && mAliBigVideoPlayView != null){
			mAliBigVideoPlayView.setCallBackTime(new AliJalnorioVideoView.CallBackTime() {
				@Override
				public void call_back_time(String id,String currentTime) {
					if(sCurrentTimeEventModuleContext != null){
						JSONObject ret = new JSONObject();
						try {
							ret.put("id", id);
							ret.put("currentTime", currentTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sCurrentTimeEventModuleContext.success(ret, false);
					}

				}
			});
        }else if(type == 2){
        	AudioPlayService.setCallBackTime(new AudioPlayService.CallBackTime() {
				@Override
				public void call_Time(String id, String currentTime) {
					if(sCurrentTimeEventModuleContext != null){
						JSONObject ret = new JSONObject();
						try {
							ret.put("id", id);
							ret.put("currentTime", currentTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sCurrentTimeEventModuleContext.success(ret, false);
					}

				}
			});
        }
        else if(type == 3 && smThreeVideoPlayViewVertical != null){
        	smThreeVideoPlayViewVertical.setCallBackTime(new ThreeVideoBaseViewVertical.CallBackTime() {
				@Override
				public void call_Time(String id, String currentTime) {
					if(sCurrentTimeEventModuleContext != null){
						JSONObject ret = new JSONObject();
						try {
							ret.put("id", id);
							ret.put("currentTime", currentTime);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						sCurrentTimeEventModuleContext.success(ret, false);
					}

				}
			});
        }
    }
    
    private void verticalCurrentTimeEventListener(int type) {
    	if (type == 0) {
    		if(mBigVideoPlayViewVertical != null){
    			mBigVideoPlayViewVertical.setCallBackTime(new JalnorioVideoViewVertical.CallBackTime() {
					@Override
					public void call_back_time(String id, String currentTime) {
						if(sCurrentTimeEventModuleContext != null){
							JSONObject ret = new JSONObject();
							try {
								ret.put("id", id);
								ret.put("currentTime", currentTime);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sCurrentTimeEventModuleContext.success(ret, false);
						}
					}
				});
    		}
    	}else if(type == 1){
    		if(mAliBigVideoPlayViewVertical != null){
    			mAliBigVideoPlayViewVertical.setCallBackTime(null);
    			mAliBigVideoPlayViewVertical.setCallBackTime(new AliJalnorioVideoViewVertical.CallBackTime() {
					@Override
					public void call_back_time(String id, String currentTime) {
						if(sCurrentTimeEventModuleContext != null){
							JSONObject ret = new JSONObject();
							try {
								ret.put("id", id);
								ret.put("currentTime", currentTime);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sCurrentTimeEventModuleContext.success(ret, false);
						}
					}
				});
    		}
    	}
    	else if(type == 2){
    		if(smThreeVideoPlayViewVertical != null){
    			smThreeVideoPlayViewVertical.setCallBackTime(null);
    			smThreeVideoPlayViewVertical.setCallBackTime(new ThreeVideoBaseViewVertical.CallBackTime() {
					@Override
					public void call_Time(String id, String currentTime) {
						if(sCurrentTimeEventModuleContext != null){
							JSONObject ret = new JSONObject();
							try {
								ret.put("id", id);
								ret.put("currentTime", currentTime);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							sCurrentTimeEventModuleContext.success(ret, false);
						}
					}
				});
				feedbackEventListener(3);
    		}
    	}
	}
	
	public void jsmethod_feedbackEventListener(final UZModuleContext moduleContext) {
        sFeedbackEventModuleContext = moduleContext;
    }
	
	private void feedbackEventListener(int index) {
		execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
		
		if(index == 1){
			mAliBigVideoPlayView.setFeedBack(new AliJalnorioVideoView.FeedBack() {
				@Override
				public void feed() {
					if(sFeedbackEventModuleContext != null){
						JSONObject ret = new JSONObject();
						sFeedbackEventModuleContext.success(ret, false);
					}
				}
			});
		}else if(index == 0){
			mBigVideoPlayView.setFeedBack(new JalnorioVideoView.FeedBack() {
				@Override
				public void feed() {
					if(sFeedbackEventModuleContext != null){
						JSONObject ret = new JSONObject();
						sFeedbackEventModuleContext.success(ret, false);
					}
				}
			});
		}else if(index == 3){
			smThreeVideoPlayViewVertical.setFeedBack(new SmThreeVideoPlayViewVertical.FeedBack() {
				@Override
				public void feed() {
					if(sFeedbackEventModuleContext != null){
						JSONObject ret = new JSONObject();
						sFeedbackEventModuleContext.success(ret, false);
					}
				}
			});
		}

	}
	public void jsmethod_closeEventListener(final UZModuleContext moduleContext) {
    	VideoConfig.moduleContext = moduleContext;
    	if(TextUtils.equals(type,"video")){
    		if(mBigVideoPlayView != null){
    			try {
    				closeEventResult = new JSONObject();
    				closeEventResult.put("id", mBigVideoPlayView.getItemID());
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    		if(mAliBigVideoPlayView != null){
    			try {
    				closeEventResult = new JSONObject();
    				closeEventResult.put("id", mAliBigVideoPlayView.getItemID());
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    	}else if(TextUtils.equals(type,"audio")){
    		    try {
    				closeEventResult = new JSONObject();
    				closeEventResult.put("id", AudioPlayService.getItemID());
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    	}
	}
	public void jsmethod_learnPurchaseEventListener(final UZModuleContext moduleContext) {
    	sLearnPurchaseEventListener = moduleContext;
    	if(mAliBigVideoPlayViewVertical != null){
    		mAliBigVideoPlayViewVertical.setBuyStatus(new AliJalnorioVideoViewVertical.buyStatus() {
				@Override
				public void buy() {
					JSONObject ret = new JSONObject();
					sLearnPurchaseEventListener.success(ret, false);
				}
			});
    	}else if(mBigVideoPlayViewVertical != null){
    		mBigVideoPlayViewVertical.setBuyStatus(new JalnorioVideoViewVertical.buyStatus() {
				@Override
				public void buy() {
					JSONObject ret = new JSONObject();
					sLearnPurchaseEventListener.success(ret, false);
				}
			});
    	}else if(smThreeVideoPlayViewVertical != null){
    		smThreeVideoPlayViewVertical.setBuyStatus(new SmThreeVideoPlayViewVertical.buyStatus() {
				@Override
				public void buy() {
					JSONObject ret = new JSONObject();
					sLearnPurchaseEventListener.success(ret, false);
				}
			});
    	}else if(coursewareView != null){
    		coursewareView.setBuy_status(new CourseWareView.buyStatus() {
    			@Override
    				public void buy() {
    					JSONObject ret = new JSONObject();
    					sLearnPurchaseEventListener.success(ret, false);
    				}
    			});
    	}
	}

    public void contentAnimation(View view, boolean open) {
        if (open) {
            if (mCanCloseContent) {
                Animation animation = AnimationUtils.loadAnimation(BaseConstants.mainActivity, R.anim.anim_praise_or_comment_in);
                mLlContent.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mLlContent.setVisibility(View.GONE);
                        iv_arrow.setVisibility(View.GONE);
                        FloatWindowManager.getInstance().setIsContentTextShow(false);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else {
            Animation animation = AnimationUtils.loadAnimation(BaseConstants.mainActivity, R.anim.anim_praise_or_comment_out);
            mLlContent.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mLlContent.setVisibility(View.VISIBLE);
                    if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    	iv_point.setVisibility(View.VISIBLE);
                    	iv_arrow.setVisibility(View.GONE);
                    } else if (BaseConstants.isVerticalFull) {
                    	iv_point.setVisibility(View.VISIBLE);
                    } else {
                    	iv_arrow.setVisibility(View.VISIBLE);
                    }
                    FloatWindowManager.getInstance().setIsContentTextShow(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    private void insertVideoView(VideoItemModel model, UZModuleContext moduleContext) {
        if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // 横屏下各种布局
            w = ViewGroup.LayoutParams.MATCH_PARENT;
            h = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            w = ViewGroup.LayoutParams.MATCH_PARENT;
            if (model.getRect() != null && model.getRect().getH() > 0.0) {
                h = (int) model.getRect().getH();
            } else {
                h = 210;
            }


            if (model.getRect().getY().contains(".")) {
                String[] split = model.getRect().getY().split("\\.");
                topInfo = model.getRect().getY() != null ? Integer.parseInt(split[0]) : 0;
            } else {
                topInfo = model.getRect().getY() != null ? Integer.parseInt(model.getRect().getY()) : 0;
            }
            leftInfo = model.getRect().getX() != null ? Integer.parseInt(model.getRect().getX()) : 0;
        }
        if (model.getResourceUrl().contains("m3u8")) {
            if (mAliBigVideoPlayView == null) {
                mAliBigVideoPlayView = new AliBigVideoPlayView(context(), model.isHideBack());
                //如果跳过片头片尾,进行页面的字段显示
                if (BaseConstants.isSkippedHead) {
                    if (seekTime == 0 || BaseConstants.isArchivedFoot == 1 || BaseConstants.isArchiveHead == 1) {
                        mAliBigVideoPlayView.visableNoticeLayout(true);
                    }
                }

                mAliBigVideoPlayView.setBigVideoView(mAliBigVideoPlayView);
                //设置播放器播放状态监听
                //点播
                mAliBigVideoPlayView.setObtainState(new AliJalnorioVideoView.ObtainState() {
                    @Override
                    public void obtainState(int i, boolean b) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("state", i);
                            object.put("isHead", b ? 0 : 1);
                            if (static_moduleContext != null) {
                                static_moduleContext.success(object, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBigVideoPlayView != null) {
                            mBigVideoPlayView.pause();
                        }
                        if (mAliBigVideoPlayView != null) {
                            mAliBigVideoPlayView.pause();
                        }
                        PIPReturnView(mAliBigVideoPlayView);
                    }
                });
                PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PIPReturnView(mAliBigVideoPlayView);
                        if (!BaseConstants.isAppOnForeground) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                            intent.setAction(Intent.ACTION_MAIN);
                            startActivity(intent);
                        }
                    }
                });
                mAliBigVideoPlayView.setToogleScreen(new AliBigVideoPlayView.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                        if (!BaseConstants.isSnapInited) return;
                        FloatWindowManager.getInstance().snapToogleScreen(mode, false);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                        BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    lp.setMargins(leftInfo, 0, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }
                insertViewToCurWindow(mAliBigVideoPlayView, layoutParams);
                if (BaseConstants.isPlayingVideoHead) {
                    mAliBigVideoPlayView.setData(model);
                    mAliBigVideoPlayView.setVisibility(View.GONE);
                    mAliBigVideoPlayView.pause();
                } else {
                    mAliBigVideoPlayView.setData(model);
                }
            } else {
                if (BaseConstants.isPlayingVideoHead) {
                    mAliBigVideoPlayView.setData(model);
                    mAliBigVideoPlayView.setVisibility(View.GONE);
                    mAliBigVideoPlayView.pause();
                } else {
                    mAliBigVideoPlayView.setData(model);
                }
            }
            addEventListener(1);
            BaseConstants.ThreeVideoIsShow = false;
            VideoConfig.videoShow = true;
        } else if (!model.getResourceUrl().contains("m3u8") && model.getTranscodeType().equals("1")) {
            if (mAliBigVideoPlayView == null) {
                mAliBigVideoPlayView = new AliBigVideoPlayView(context(), model.isHideBack());
                //如果跳过片头片尾,进行页面的字段显示
                if (BaseConstants.isSkippedHead) {
                    if (seekTime == 0 || BaseConstants.isArchivedFoot == 1 || BaseConstants.isArchiveHead == 1) {
                        mAliBigVideoPlayView.visableNoticeLayout(true);
                    }
                }

                mAliBigVideoPlayView.setBigVideoView(mAliBigVideoPlayView);
                //设置播放器播放状态监听
                //点播
                mAliBigVideoPlayView.setObtainState(new AliJalnorioVideoView.ObtainState() {
                    @Override
                    public void obtainState(int i, boolean b) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("state", i);
                            object.put("isHead", b ? 0 : 1);
                            if (static_moduleContext != null) {
                                static_moduleContext.success(object, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBigVideoPlayView != null) {
                            mBigVideoPlayView.pause();
                        }
                        if (mAliBigVideoPlayView != null) {
                            mAliBigVideoPlayView.pause();
                        }
                        PIPReturnView(mAliBigVideoPlayView);
                    }
                });
                PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PIPReturnView(mAliBigVideoPlayView);
                        if (!BaseConstants.isAppOnForeground) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                            intent.setAction(Intent.ACTION_MAIN);
                            startActivity(intent);
                        }
                    }
                });
                mAliBigVideoPlayView.setToogleScreen(new AliBigVideoPlayView.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                        if (!BaseConstants.isSnapInited) return;
                        FloatWindowManager.getInstance().snapToogleScreen(mode, false);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                        BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    lp.setMargins(leftInfo, 0, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }
                insertViewToCurWindow(mAliBigVideoPlayView, layoutParams);
                if (BaseConstants.isPlayingVideoHead) {
                    mAliBigVideoPlayView.setData(model);
                    mAliBigVideoPlayView.setVisibility(View.GONE);
                    mAliBigVideoPlayView.pause();
                } else {
                    mAliBigVideoPlayView.setData(model);
                }
            } else {
                if (BaseConstants.isPlayingVideoHead) {
                    mAliBigVideoPlayView.setData(model);
                    mAliBigVideoPlayView.setVisibility(View.GONE);
                    mAliBigVideoPlayView.pause();
                } else {
                    mAliBigVideoPlayView.setData(model);
                }
            }
            addEventListener(1);
            BaseConstants.ThreeVideoIsShow = false;
            VideoConfig.videoShow = true;
        } else {
            if (mBigVideoPlayView == null) {
                mBigVideoPlayView = new BigVideoPlayView(context(), model.isHideBack());
                //如果跳过片头片尾,进行页面的字段显示
                if (BaseConstants.isSkippedHead) {
                    if (seekTime == 0 || BaseConstants.isArchivedFoot == 1 || BaseConstants.isArchiveHead == 1) {
                        mBigVideoPlayView.visableNoticeLayout(true);
                    }
                }

                mBigVideoPlayView.setBigVideoView(mBigVideoPlayView);
                //点播
                mBigVideoPlayView.setObtainState(new JalnorioVideoView.ObtainState() {
                    @Override
                    public void obtainState(int i, boolean b) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("state", i);
                            object.put("isHead", b ? 0 : 1);
                            if (static_moduleContext != null) {
                                static_moduleContext.success(object, false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBigVideoPlayView != null) {
                            mBigVideoPlayView.pause();
                        }
                        if (mAliBigVideoPlayView != null) {
                            mAliBigVideoPlayView.pause();
                        }
                        PIPReturnView(mBigVideoPlayView);
                    }
                });
                PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PIPReturnView(mBigVideoPlayView);

                        if (!BaseConstants.isAppOnForeground) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                            intent.setAction(Intent.ACTION_MAIN);
                            startActivity(intent);
                        }
                    }
                });
                mBigVideoPlayView.setToogleScreen(new BigVideoPlayView.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                        if (!BaseConstants.isSnapInited) return;
                        FloatWindowManager.getInstance().snapToogleScreen(mode, false);
                    }
                });
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }


                if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                        BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    lp.setMargins(leftInfo, 0, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }


                insertViewToCurWindow(mBigVideoPlayView, layoutParams);

                if (BaseConstants.isPlayingVideoHead) {
                    mBigVideoPlayView.setData(model);
                    mBigVideoPlayView.pause();
                    mBigVideoPlayView.setVisibility(View.GONE);
                } else {
                    mBigVideoPlayView.setData(model);
                    mBigVideoPlayView.pause();
                }
            } else {
                if (BaseConstants.isPlayingVideoHead) {
                    mBigVideoPlayView.setData(model);
                    mBigVideoPlayView.pause();
                    mBigVideoPlayView.setVisibility(View.GONE);
                } else {
                    mBigVideoPlayView.setData(model);
                    mBigVideoPlayView.pause();
                }
            }
            addEventListener(0);
            BaseConstants.ThreeVideoIsShow = false;
            VideoConfig.videoShow = true;
        }
    }

    private void insertVideoViewTitle(VideoItemModel model, UZModuleContext moduleContext, boolean isHeader) {
        w = ViewGroup.LayoutParams.MATCH_PARENT;
        Configuration configuration = context().getResources().getConfiguration();
        int ori = configuration.orientation;                                    //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            h = ViewGroup.LayoutParams.MATCH_PARENT;
            topInfo = 0;
        } else {
            if (mVerticalVideoDirectoryModel == null) {
                if (model.getRect() != null && model.getRect().getH() > 0.0) {
                    h = (int) model.getRect().getH();
                } else {
                    h = 210;
                }


                if (model.getRect().getY().contains(".")) {
                    String[] split = model.getRect().getY().split("\\.");
                    topInfo = model.getRect().getY() != null ? Integer.parseInt(split[0]) : 0;
                } else {
                    topInfo = model.getRect().getY() != null ? Integer.parseInt(model.getRect().getY()) : 0;
                }
                leftInfo = model.getRect().getX() != null ? Integer.parseInt(model.getRect().getX()) : 0;
            } else {
                DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
                int width = displayMetrics.widthPixels; // 获取屏幕分辨率宽度
                h = DensityUtil.px2dip(BaseConstants.mainActivity, width) * 9 / 16;
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    topInfo = DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity));
                } else {
                    topInfo = DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity));
                }
                leftInfo = 0;
            }

        }
        if (isHeader) {
            model.setVideoHeaderURL(model.getVideoHeaderURL());
        } else {
            model.setVideoHeaderURL(model.getVideoFootURL());
        }
        if (!TextUtils.isEmpty(model.getVideoHeaderURL()) && (model.getVideoHeaderURL().contains("m3u8") || model.getVideoHeaderURL().endsWith("mp4"))) {
            if (mAliBigVideoPlayViewTitle == null) {
                mAliBigVideoPlayViewTitle = new AliBigVideoPlayViewTitle(context(), model.isHideBack());
                mAliBigVideoPlayViewTitle.setBigVideoView(mAliBigVideoPlayViewTitle);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                if (BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    lp.setMargins(0, topInfo, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }


                if (mAliBigVideoPlayViewVertical != null) {
                    removeViewFromCurWindow(mAliBigVideoPlayViewVertical);
                }
                if (mBigVideoPlayViewVertical != null) {
                    removeViewFromCurWindow(mBigVideoPlayViewVertical);
                }

                if (BaseConstants.isVerticalFull) {
                    mViewPagerViews.set(BaseConstants.viewPagerPosition, mAliBigVideoPlayViewTitle);
                    mPagerAdapter.notifyDataSetChanged();
                } else {
                    insertViewToCurWindow(mAliBigVideoPlayViewTitle, layoutParams);
                }
                mAliBigVideoPlayViewTitle.setData(model);
                mAliBigVideoPlayViewTitle.setToogleScreen(new AliBigVideoPlayViewTitle.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                    }
                });
            } else {
                mAliBigVideoPlayViewTitle.setData(model);
            }
            playerTitleEventListener(sPlayerEventModuleContext);
        } else if (!TextUtils.isEmpty(model.getVideoHeaderURL()) && model.getVideoHeaderURL().endsWith("json")) {
            if (mBigVideoPlayViewTitle == null) {
                mBigVideoPlayViewTitle = new BigVideoPlayViewTitle(context(), model.isHideBack());
                mBigVideoPlayViewTitle.setBigVideoView(mBigVideoPlayViewTitle);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
                ViewGroup.MarginLayoutParams lp;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    lp = (ViewGroup.MarginLayoutParams) layoutParams;
                } else {
                    lp = new ViewGroup.MarginLayoutParams(layoutParams);
                }
                if ((BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
                        BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    lp.setMargins(leftInfo, 0, 0, 0);
                } else {
                    lp.setMargins(leftInfo, topInfo, 0, 0);
                }


                if (mAliBigVideoPlayViewVertical != null) {
                    removeViewFromCurWindow(mAliBigVideoPlayViewVertical);
                }
                if (mBigVideoPlayViewVertical != null) {
                    removeViewFromCurWindow(mBigVideoPlayViewVertical);
                }

                if (BaseConstants.isVerticalFull) {
                    mViewPagerViews.set(BaseConstants.viewPagerPosition, mBigVideoPlayViewTitle);
                    mPagerAdapter.notifyDataSetChanged();
                } else {
                    insertViewToCurWindow(mBigVideoPlayViewTitle, layoutParams);
                }
                mBigVideoPlayViewTitle.setData(model);
                mBigVideoPlayViewTitle.setToogleScreen(new BigVideoPlayViewTitle.toogleScreen() {
                    @Override
                    public void toogleScreen(int mode) {
                    }
                });
            } else {
                mBigVideoPlayViewTitle.setData(model);
            }
        }
    }

    private void insertVerticalVideoView(VerticalVideoItemModel verticalVideoItemModel, UZModuleContext moduleContext) {
        if (verticalVideoItemModel.getType().equals("courseware")) {
            initCourseWareView(true, verticalVideoItemModel);
        } else {

            w = ViewGroup.LayoutParams.MATCH_PARENT;
            if (BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
                // 竖屏时顶部留出刘海或状态栏的高度
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    topInfo = DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity));
                } else {
                    topInfo = DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity));
                }
                leftInfo = 0;
            } else {
                h = ViewGroup.LayoutParams.MATCH_PARENT;
                topInfo = 0;
            }

            if (verticalVideoItemModel.getType().equals("video")) {
                if (verticalVideoItemModel.getResourceUrl().contains("m3u8")) {
                    currentVideoType = 1;
                    initAliBigVideoPlayViewVertical(verticalVideoItemModel, false);
                } else if (!verticalVideoItemModel.getResourceUrl().contains("m3u8") && verticalVideoItemModel.getTranscodeType().equals("1")) {
                    currentVideoType = 1;
                    initAliBigVideoPlayViewVertical(verticalVideoItemModel, false);
                } else {
                    currentVideoType = 0;
                    initJsonBigVideoPlayViewVertical(verticalVideoItemModel, false);
                }
            } else if (verticalVideoItemModel.getType().equals("video_video") || verticalVideoItemModel.getType().equals("video_image")) {
                currentVideoType = 2;
                initSmThreeVideoPlayViewVertical(verticalVideoItemModel, false);
            } else {
                if (verticalVideoItemModel.getResourceUrl().contains("json")) {
                    currentVideoType = 0;
                    initJsonBigVideoPlayViewVertical(verticalVideoItemModel, false);
                } else {
                    currentVideoType = 1;
                    initAliBigVideoPlayViewVertical(verticalVideoItemModel, false);
                }
            }
        }

    }

    private void initJsonBigVideoPlayViewVertical(final VerticalVideoItemModel verticalVideoItemModel, boolean isFullScreen) {
        // 设置是否可以开启拖拽控制 (音频默认可以拖拽)
        if (verticalVideoItemModel.getItemType().equals("audio")) {
            BaseConstants.dragControl = true;
        } else {
            BaseConstants.dragControl = BaseConstants.dragControl_Video;
        }
        if (mBigVideoPlayViewVertical == null) {
            // 创建播放组件
            mBigVideoPlayViewVertical = new BigVideoPlayViewVertical(context(), verticalVideoItemModel.isHideBack(), verticalVideoItemModel);
            mBigVideoPlayViewVertical.setJSonPipClick(new JalnorioVideoViewVertical.JsonPipClick() {
                @Override
                public void json_click() {
                    //通知前端收起软键盘
                    final String script = "javascript: api.sendEvent({name: 'dismissKeyBoard'});";
                    final String reScript = String.format(script);
                    execScript(null, null, reScript);
                }
            });
            jsonVideoVerticalClickListener();
            //JSON返回给前端隐藏键盘
            mBigVideoPlayViewVertical.setOrientation(new JalnorioVideoViewVertical.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isLandscape) {
                //横竖屏切换时隐藏
                final String script = "javascript: api.sendEvent({name: 'dismissKeyBoard'});";
                final String reScript = String.format(script);
                execScript(null, null, reScript);
                }
            });

            mBigVideoPlayViewVertical.setCall_position(new JalnorioVideoViewVertical.Call_Position() {
                @Override
                public void call_position(int viewPagerPosition) {
                    //如果遮罩显示，那么手动切换上下集失效
                    if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                        return;
                    }
                    //如果mVerticalViewPager为null，则直接走播放
                    if (mVerticalViewPager == null) {
                        playTheVideoAtIndexPath(viewPagerPosition,"",null);
                    } else {
                        mVerticalViewPager.setCurrentItem(viewPagerPosition);
                    }
                }
            });
            mBigVideoPlayViewVertical.setCall_position(new JalnorioVideoViewVertical.Call_PositionRush() {
                @Override
                public void call_position(int viewPagerPosition) {
                    //如果遮罩显示，那么手动切换上下集失效
                    if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                        return;
                    }
                    //全屏且有mVerticalViewPager时切换页面，否则直接走播放
                    if (mVerticalViewPager != null &&
                            (BaseConstants.isVerticalFull || mBigVideoPlayViewVertical.isFullScreen())) {
                        mVerticalViewPager.setCurrentItem(viewPagerPosition);
                    } else {
                        selectIndexPathEventSuccess(viewPagerPosition,mModelList.get(viewPagerPosition).getItemId());
                        playTheVideoAtIndexPath(viewPagerPosition,"",new UZModuleContext());
                    }
                }
            });
            // 将播放组件显示
            mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical, isFullScreen);
            // 小窗口关闭
            PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //先暂停
                    if (mBigVideoPlayViewVertical != null) {
                        mBigVideoPlayViewVertical.pause();
                    }
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // 初始化大屏播放器
                    mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical, false);
                    verticalPipReturnView(mBigVideoPlayViewVertical);
                    BaseConstants.isVerticalFull = false;
                    //收起
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));
                    windowSizeListener(originalHeight);
                }
            });
            PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // 初始化大屏播放器
                    mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical, false);
                    verticalPipReturnView(mBigVideoPlayViewVertical);
                    BaseConstants.isVerticalFull = false;
                    //收起
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));
                    windowSizeListener(originalHeight);

                    if (!BaseConstants.isAppOnForeground) {
                        Intent intent = new Intent();
                        intent.setComponent(new android.content.ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                        intent.setAction(Intent.ACTION_MAIN);
                        startActivity(intent);
                    }
                }
            });
            mBigVideoPlayViewVertical.setFeedBack(new JalnorioVideoViewVertical.FeedBack() {
                @Override
                public void feed() {
                    if (sFeedbackEventModuleContext != null) {
                        JSONObject result = new JSONObject();
                        sFeedbackEventModuleContext.success(result, false);
                    }
                }
            });
            mBigVideoPlayViewVertical.setToogleScreen(new BigVideoPlayViewVertical.toogleScreen() {
                @Override
                public void toogleScreen(int state) {
                    if (!BaseConstants.isInPip) {
                        verticalToogleScreen(state, 0);
                    }
                    //设置完横竖屏之后，如果有小窗口就还原为大窗口
                    if(true == BaseConstants.isSnapInited) {
                        FloatWindowManager.getInstance().snapToogleScreen(1,false);
                    }
                }
            });
            h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
            originalHeight = h;
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            // 视频视图需要适配刘海屏
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ((params instanceof ViewGroup.MarginLayoutParams) ? params : new ViewGroup.MarginLayoutParams(params));
            if (BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                mlp.setMargins(leftInfo, topInfo, 0, 0);
            } else {
                mlp.setMargins(leftInfo, 0, 0, 0);
            }
            if (!BaseConstants.isVerticalFull) {
                insertViewToCurWindow(mBigVideoPlayViewVertical, params);
            }
        } else {
            jsonVideoVerticalClickListener();
        }
        if (BaseConstants.isPlayingVideoHead) {
            mBigVideoPlayViewVertical.setData(verticalVideoItemModel);
            mBigVideoPlayViewVertical.pause();
            mBigVideoPlayViewVertical.setVisibility(View.GONE);
        } else {
            mBigVideoPlayViewVertical.setData(verticalVideoItemModel);
            // 先设置数据再暂停
            mBigVideoPlayViewVertical.pause();
        }
        // 关注 喜欢 的控件

        mBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus, BaseConstants.likeNumber, BaseConstants.discussNumber);
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.setDanMuHasList();
        }
        playerTitleEventListener(sPlayerEventModuleContext);
        verticalCurrentTimeEventListener(0);
        mBigVideoPlayViewVertical.setCallBackState(new JalnorioVideoViewVertical.CallBackState() {
            @Override
            public void call_back_state(String json, String status) {

                if (sPlayerEventModuleContext == null) {
                    return;
                }
                if (status.equals("7") &&
                        BaseConstants.hasVideoFoot &&
                        !BaseConstants.isSkippedFoot && !TextUtils.equals(type, "audio")) {
                    if (BaseConstants.isInPip) return;
                    //如果手机处于竖屏模式下，进入视频片尾后要处于小窗模式
                    if (APIPlayerModule.this.context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
                        originalHeight = h;
                    }
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));
                    windowSizeListener(originalHeight);
                    //将VideoPlayViewVertical隐藏
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mBigVideoPlayViewVertical != null) {
                                mBigVideoPlayViewVertical.setVisibility(View.GONE);
                            }
                        }
                    });
                    BaseConstants.isPlayingVideoFoot = true;
                    insertVideoViewTitle(mPlayerCreditsModel, null, false);
                    playerTitleEventListener(sPlayerEventModuleContext);
                } else {

                    if (status.equals("3")) {
                        if (null != mBigVideoPlayViewVertical) {
                            mBigVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                        }
                        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation != 2) {
                            HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, h));
                        }

                        JSONObject windowSizeResult = new JSONObject();
                        try {
                            windowSizeResult = new JSONObject();
                            windowSizeResult.put("videoHeight", h);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sWindowSizeListenerModuleContext != null) {
                            sWindowSizeListenerModuleContext.success(windowSizeResult, false);
                        }

                    } else if (status.equals("7") || status.equals("9")) {
                        if (BaseConstants.isInPip) return;
                        if (BaseConstants.isVerticalFull) {
                            //如果遮罩显示，那么手动切换上下集失效
                            if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                                return;
                            }
                            if (mVerticalViewPager != null) {
                                int viewPagerPosition = BaseConstants.viewPagerPosition;
                                viewPagerPosition++;
                                mVerticalViewPager.setCurrentItem(viewPagerPosition);
                            }
                        } else {
                            //如果遮罩显示，那么手动切换上下集失效
                            if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                                return;
                            }
                            BaseConstants.viewPagerPosition++;
                            VideoConfig.isAutoPlayNext = true;
                            if (BaseConstants.viewPagerPosition >= mModelList.size()) {
                                return;
                            }
                            removeVideoPlayViewVertical();
                            VerticalVideoItemModel verticalVideoItemModel = mModelList.get(BaseConstants.viewPagerPosition);
                            type = verticalVideoItemModel.getType();
                            //处理播放资讯
                            if (verticalVideoItemModel.getType().equals("video")) {
                                setVerticalPlayerCredits(verticalVideoItemModel, mVerticalVideoDirectoryModel.getCourseAdVideo(), verticalVideoItemModel.getResInfo().getVideoConfig().getVideo_begin_end());
                            }
                            insertVerticalVideoView(verticalVideoItemModel, null);
                            selectIndexPathEventSuccess(BaseConstants.viewPagerPosition, verticalVideoItemModel.getItemID());
                        }
                    }
                    JSONObject result = new JSONObject();
                    try {
                        if (!status.equals("7") && !status.equals("9")) {
                            // 播放状态
                            result.put("state", status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sPlayerEventModuleContext.success(result, false);
                }
            }

            @Override
            public void call_status_only(String json, String status) {
                JSONObject result = new JSONObject();
                try {
                    if (status.equals("7") || status.equals("9")) {
                        // 播放状态
                        result.put("state", "7");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sPlayerEventModuleContext.success(result, false);
            }
        });
        BaseConstants.ThreeVideoIsShow = false;
        VideoConfig.videoShow = true;
    }

    public void jsmethod_playTheVideoAtIndexPath(UZModuleContext moduleContext) {
        VideoConfig.isAutoPlayNext = false;
        // 宽度填满屏幕
        w = ViewGroup.LayoutParams.MATCH_PARENT;
        h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
        windowSizeListener(h);
        playerTitleEventListener(sPlayerEventModuleContext);
        BaseConstants.isShowCompletionProgress = false;
        if (!BaseConstants.isVerticalFull) {
            BaseConstants.isPlayingVideoFoot = false;
        }
        String itemId = moduleContext.optString("itemId");

        if (mModelList != null) {

            BaseConstants.viewPagerVideoSize = mModelList.size();

            for (int i = 0; i < mModelList.size(); i++) {
                playTheVideoAtIndexPath(i, itemId,moduleContext);
            }
        }

    }


    /**
     * @param viewPagerPosition 当前viewPager的索引
     * @param currentItemId     当前播放的id
     * @param isTopBack         模块上下文，为空时取条目自身的id
     */
    private void playTheVideoAtIndexPath(int viewPagerPosition, String currentItemId, UZModuleContext isTopBack) {
        VerticalVideoItemModel model = mModelList.get(viewPagerPosition);
        if ((model.getId() == null || !model.getId().equals(currentItemId)) && isTopBack != null) {//两个id不同直接return
            return;
        }


        if ((!model.isProhibitLearn() || !BaseConstants.rushLevel)
                && BaseConstants.sequentialLearn && BaseConstants.allowLearn.equals("0")) {//权限校验
            execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
            showSerialOrderLearningDialog();
            if (mAliBigVideoPlayViewTitle != null) {
                mAliBigVideoPlayViewTitle.release();
            }
            if (mBigVideoPlayViewTitle != null) {
                mBigVideoPlayViewTitle.release();
            }
            if (mAliBigVideoPlayViewVertical != null) {
                mAliBigVideoPlayViewVertical.release();
            }
            if (mBigVideoPlayViewVertical != null) {
                mBigVideoPlayViewVertical.release(model);
            }
            if (smThreeVideoPlayViewVertical != null) {
                smThreeVideoPlayViewVertical.release();
            }
            return;
        }


        if (viewPagerPosition == BaseConstants.viewPagerPosition) {

            BaseConstants.currentItemId = currentItemId;
            LogUtil.w("TAG", "jsmethod_playTheVideoAtIndexPath4: return " + viewPagerPosition);
            return;
        }


        setStudyTryAttribute(model);//试学and学员类型
        if (isTopBack == null) {
            currentItemId = model.getItemId();
        }


        model.setSeekTime(String.valueOf(mSeconds));//设置断点

        if (!BaseConstants.isVerticalFull) {
            LogUtil.w("TAG", "jsmethod_playTheVideoAtIndexPath4: ");
            removeVideoPlayView();//清除竖屏条目播放器
        }

        BaseConstants.viewPagerPosition = viewPagerPosition;

        type = model.getType();//视频类型
        boolean isClickChapter = BaseConstants.isClickChapter;
        BaseConstants.isClickChapter = false;

        BaseConstants.currentItemId = currentItemId;
        LogUtil.w("APIPlayerModule", "jsmethod_playTheVideoAtIndexPath  viewPagerPosition: " + BaseConstants.viewPagerPosition +
                "======getType: " + model.getType() + "======currentItemId: " + BaseConstants.currentItemId);


        if (!BaseConstants.isVerticalFull) {//非全屏下可用


            //设置片头片尾
            if (model.getType().equals("video")) {
                setVerticalPlayerCredits(model, mVerticalVideoDirectoryModel.getCourseAdVideo(), model.getResInfo().getVideoConfig().getVideo_begin_end());
            } else if (model.getType().equals("audio")) {
                BaseConstants.isPlayingVideoHead = false;
            }
            //插入竖屏播放器
            insertVerticalVideoView(model, isTopBack);
            if (isTopBack == null) {
                //播放控制器SelectIndexPath传值，通知播放列表选中
                selectIndexPathEventSuccess(viewPagerPosition, model.getItemID());
            }
        }
    }


    /**
     * 修改播放器状态
     *
     * @param isTopBack
     */
    public void jsmethod_updatePlayerLayout(UZModuleContext isTopBack) {
        boolean isDropDown = isTopBack.optBoolean("isDropDown");
        if (type.equals("audio") || BaseConstants.isPlayingVideoHead || BaseConstants.isPlayingVideoFoot) {
            return;
        }
        int videoHeight = 0;
        switch (currentVideoType) {
            case 0:
                if (mBigVideoPlayViewVertical == null) {
                    return;
                }
                if (mBigVideoPlayViewVertical.getVideoWidth() != 0 && mBigVideoPlayViewVertical.getVideoHeight() != 0) {
                    float ratio = (float) mBigVideoPlayViewVertical.getVideoWidth() / mBigVideoPlayViewVertical.getVideoHeight();
                    if (ratio < 1) {
                        if (isDropDown) {
                            videoHeight = originalHeight;
                        } else {

                            videoHeight = mBigVideoPlayViewVertical.getVideoHeight();

                            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                            float density = (float) (dm.heightPixels * 0.7);

                            videoHeight = DensityUtil.px2dip(BaseConstants.mainActivity, density) < videoHeight ? DensityUtil.px2dip(BaseConstants.mainActivity, density) : videoHeight;
                        }

                        HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, 0).closeAnimate1(mBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, videoHeight));


                        windowSizeListener(videoHeight);
                    }
                }
                break;
            case 1:
                if (mAliBigVideoPlayViewVertical == null) {
                    return;
                }
                if (mAliBigVideoPlayViewVertical.getVideoWidth() != 0 && mAliBigVideoPlayViewVertical.getVideoHeight() != 0) {
                    float ratio = (float) mAliBigVideoPlayViewVertical.getVideoWidth() / mAliBigVideoPlayViewVertical.getVideoHeight();
                    if (ratio < 1) {
                        if (isDropDown) {
                            videoHeight = originalHeight;
                        } else {

                            videoHeight = mAliBigVideoPlayViewVertical.getVideoHeight();

                            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                            float density = (float) (dm.heightPixels * 0.7);

                            videoHeight = DensityUtil.px2dip(BaseConstants.mainActivity, density) < videoHeight ? DensityUtil.px2dip(BaseConstants.mainActivity, density) : videoHeight;
                        }

                        HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical, 0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, videoHeight));


                        windowSizeListener(videoHeight);
                    }
                }
                break;
        }

    }


    private void windowSizeListener(int videoHeight) {
        h = videoHeight;
        LogUtil.d("windowSizeListener", "videoHeight: " + videoHeight);
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            ret.put("videoHeight", videoHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sWindowSizeListenerModuleContext != null) {
            sWindowSizeListenerModuleContext.success(ret, false);
        }
    }


    /**
     * 播放列表点击Item发送一个点击的事件信息到在播放器
     */
    public void jsmethod_selectIndexPathEventListener(final UZModuleContext moduleContext) {
        sSelectIndexPathEventListener = moduleContext;
    }

    /**
     * 监听window
     */
    public void jsmethod_windowSizeEventListener(final UZModuleContext moduleContext) {
        sWindowSizeListenerModuleContext = moduleContext;
    }


    /**
     * 初始化播放列表数据
     *
     * @param moduleContext
     */
    public void jsmethod_initializePlaylist(UZModuleContext moduleContext) {
        //播放列表数据
        String directoryJson = moduleContext.optString("directoryJson");

        if (!TextUtils.isEmpty(directoryJson)) {
            mVerticalVideoDirectoryModel = (VerticalVideoDirectoryModel) DataFactory.getInstanceByJson(VerticalVideoDirectoryModel.class, moduleContext.optString("directoryJson"));
            BaseConstants.isNewVertical = true;

        }

    }


    /**
     * 播放器双三分屏播放controller
     *
     * @param verticalVideoItemModel 通配
     */
    private void initSmThreeVideoPlayViewVertical(final VerticalVideoItemModel verticalVideoItemModel, boolean isReLoadView) {
        if (verticalVideoItemModel.getItemType().equals("video_video") || verticalVideoItemModel.getItemType().equals("video_image")) {
            //双三分屏
            BaseConstants.dragControl = true;
        } else {
            //原先的视频
            BaseConstants.dragControl = BaseConstants.dragControl_Video;
        }

        if (smThreeVideoPlayViewVertical == null) {
            smThreeVideoPlayViewVertical = new SmThreeVideoPlayViewVertical(context(), verticalVideoItemModel);


            threeVideoVerticalClickListener();
            smThreeVideoPlayViewVertical.setToogleScreen(new SmThreeVideoPlayViewVertical.ToogleScreen() {//全屏/取消全屏
                @Override
                public void toogle(int videoFullorNot) {
                    verticalToogleScreen(videoFullorNot, 2);

                    if (BaseConstants.isSnapInited) {
                        FloatWindowManager.getInstance().snapToogleScreen(1, true);
                    }

                    if (videoFullorNot == 0) {
                        //显示章节列表
                        smThreeVideoPlayViewVertical.setShowChapter(new SmThreeVideoPlayViewVertical.showChapter() {

                            @Override
                            public void showChapter() {
                                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                                        -ResolutionUtil.getInstance(BaseConstants.mainActivity).px2dp2pxWidth(50), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                                animation.setDuration(300);
                                animation.setFillEnabled(true);
                                animation.setFillAfter(true);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(animation);
                            }
                        });
                        smThreeVideoPlayViewVertical.setHideChapter(new SmThreeVideoPlayViewVertical.hideChapter() {
                            @Override
                            public void hideChapter() {
                                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, -ResolutionUtil.getInstance(BaseConstants.mainActivity).px2dp2pxWidth(50), Animation.ABSOLUTE,
                                        0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                                animation.setDuration(300);
                                animation.setFillEnabled(true);
                                animation.setFillAfter(true);
                                animation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(animation);
                            }
                        });
                    }
                }
            });
            smThreeVideoPlayViewVertical.setBigVideoView(smThreeVideoPlayViewVertical, isReLoadView);
            smThreeVideoPlayViewVertical.setData(false, analysisUrl(verticalVideoItemModel), "");

            /**** LayoutParams初始化 ****/

            RelativeLayout.LayoutParams vparam = new RelativeLayout.LayoutParams(w, h);

            ViewGroup.MarginLayoutParams margin;
            if (vparam instanceof ViewGroup.MarginLayoutParams) {
                margin = ((ViewGroup.MarginLayoutParams) vparam);
            } else {
                margin = new ViewGroup.MarginLayoutParams(vparam);
            }

            if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                margin.setMargins(leftInfo, 0, 0, 0);
            } else {
                /**** 兼容竖屏 ****/
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    String model = AndroidLiuHaiUtils.getSystemModel();
                    if (model.contains("V21"))
                        margin.setMargins(leftInfo, 25, 0, 0);
                    else
                        margin.setMargins(leftInfo, topInfo, 0, 0);
                } else {
                    margin.setMargins(leftInfo, DisplayUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity)), 0, 0);
                }
            }

            //非全屏才执行
            if (!BaseConstants.isVerticalFull) {
                //动态添加播放器
                insertViewToCurWindow(smThreeVideoPlayViewVertical, vparam);
            }
        } else {
            //三分屏视频数据赋值
            smThreeVideoPlayViewVertical.setData(false, analysisUrl(verticalVideoItemModel), "");
        }


        //垂直播放视频数据
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.setDanmuHasList();//清空弹幕
        }

        verticalCurrentTimeEventListener(2);

        if (smThreeVideoPlayViewVertical != null) {
            //点赞讨论
            smThreeVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus, BaseConstants.likeNumber, BaseConstants.discussNumber);
            //回调函数，播放状态
            smThreeVideoPlayViewVertical.setCallBackState(new ThreeVideoBaseViewVertical.CallBackState() {

                @Override
                public void call_state(String id, String status) {
                    if (status.equals("3")) {
                        if (smThreeVideoPlayViewVertical != null) {
                            smThreeVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                        }

                        JSONObject ret = new JSONObject();
                        try {
                            ret = new JSONObject();
                            ret.put("videoHeight", h);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sWindowSizeListenerModuleContext != null) {
                            sWindowSizeListenerModuleContext.success(ret, false);
                        }
                    } else if (status.equals("7")) {//自动播放下一条
                        if (BaseConstants.isInPip) {
                            return;
                        }
                        if (BaseConstants.isVerticalFull) {//条目全屏播放
                            if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {//购买提示可见时不切换
                                return;
                            }

                            if (mVerticalViewPager != null) {
                                mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition + 1);
                            }
                        } else {
                            if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {//购买提示可见时不切换
                                return;
                            }
                            BaseConstants.viewPagerPosition++;
                            VideoConfig.isAutoPlayNext = true;

                            if (BaseConstants.viewPagerPosition >= mModelList.size()) {//边界值
                                return;
                            }

                            removeVideoPlayViewVertical();//先清除之前的 视频，只播放列表条目
                            VerticalVideoItemModel model = mModelList.get(BaseConstants.viewPagerPosition);
                            insertVerticalVideoView(model, null);
                            //播放控制器SelectIndexPath传值，通知播放列表选中
                            selectIndexPathEventSuccess(BaseConstants.viewPagerPosition, model.getItemID());
                        }


                    }


                    JSONObject ret = new JSONObject();
                    try {
                        if (!status.equals("7")) {
                            ret.put("state", status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sPlayerEventModuleContext.success(ret, false);
                }

                @Override
                public void call_complete_statusOnly(String id, String status) {
                    //仅仅更新状态值
                    JSONObject ret = new JSONObject();
                    try {
                        if (status.equals("7")) {
                            ret.put("state", status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sPlayerEventModuleContext.success(ret, false);
                }
            });
        }
    }


    /**
     * 返回播放data
     *
     * @param verticalVideoItemModel
     * @return
     */
    private SFPItemModel analysisUrl(VerticalVideoItemModel verticalVideoItemModel) {

        VerticalVideoItemModel.ResInfo.VideoInfo.CloudFileInfo cloudFileInfo = (VerticalVideoItemModel.ResInfo.VideoInfo.CloudFileInfo) DataFactory.getInstanceByJson(VerticalVideoItemModel.ResInfo.VideoInfo.CloudFileInfo.class, verticalVideoItemModel.getResInfo().getVideoInfo().getCloudFileInfo());

        String cloudUserName = cloudFileInfo.getCloudUserName();
        String cloudSiteCode = cloudFileInfo.getCloudSiteCode();
        String metaId = cloudFileInfo.getMetaId();//云盘用
        String dirId = cloudFileInfo.getDirId();//云盘用
        String path = cloudFileInfo.getPath();//云盘用

        SFPItemModel sfpItemModel = new SFPItemModel();
        sfpItemModel.setDragControl(verticalVideoItemModel.isDragControl());
        sfpItemModel.setVerticalVideoItemModel(verticalVideoItemModel);
        sfpItemModel.setProhibitLearn(verticalVideoItemModel.isProhibitLearn());
        sfpItemModel.setWaterMarkStatus(verticalVideoItemModel.getWaterMarkStatus());
        sfpItemModel.setSpeed_config(verticalVideoItemModel.getResInfo().getVideoConfig().getVideo_speed());
        sfpItemModel.setId(verticalVideoItemModel.getItemId());//章节id
        sfpItemModel.setSectionTitle(verticalVideoItemModel.getItemName());//节名
        sfpItemModel.setChapterTitle(verticalVideoItemModel.getSectionName());//章名


        String captionUrl = verticalVideoItemModel.getResInfo().getVideoInfo().getCaptionUrl();
        sfpItemModel.setCloudUserName(cloudUserName);
        sfpItemModel.setCloudPath(path);
        sfpItemModel.setCloudSiteCode(cloudSiteCode);
        sfpItemModel.setMetaId(metaId);
        sfpItemModel.setDirId(dirId);
        sfpItemModel.setSubtitle(captionUrl);//字幕
        sfpItemModel.setVideoURL("");
        sfpItemModel.setScreenURL("");
        sfpItemModel.setAutoplay(true);
        sfpItemModel.setRect(new SFPItemModel.RectBean());
        sfpItemModel.getRect().setW(w);
        sfpItemModel.getRect().setH(h);
        sfpItemModel.getRect().setX(leftInfo);
        sfpItemModel.getRect().setY(topInfo);
        sfpItemModel.setVerticalVideoItemModel(verticalVideoItemModel);


        String origin = verticalVideoItemModel.getResInfo().getVideoInfo().getOrigin();
        if (!TextUtils.isEmpty(origin)) {
            if (verticalVideoItemModel.getResInfo().getVideoInfo().getOrigin().equals("3")) {
                sfpItemModel.setTranscodeType("1");
            } else {
                sfpItemModel.setTranscodeType("0");
            }
        } else {
            sfpItemModel.setTranscodeType("0");
        }

        //云盘id非空
        if (!TextUtils.isEmpty(cloudFileInfo.getDirId()) && !TextUtils.isEmpty(cloudFileInfo.getMetaId())) {
            sfpItemModel.setContainType(true);
        } else {
            sfpItemModel.setContainType(false);
        }
        SFPItemModel.WaterMark waterMark = new SFPItemModel.WaterMark();
        waterMark.setContent(verticalVideoItemModel.getResInfo().getVideoConfig().getWaterInfo());
        waterMark.setStatus((verticalVideoItemModel.getResInfo().getVideoConfig().getWatermark()));
        sfpItemModel.setWaterMark(waterMark);
        if (verticalVideoItemModel.getType().equals("video_video")) {//双视频
            sfpItemModel.setType("video_video");
        } else {
            sfpItemModel.setType("video_image");
        }

        return sfpItemModel;
    }
    private void initAliBigVideoPlayViewVertical(final VerticalVideoItemModel dataInfosBean, boolean b) {

        if (dataInfosBean.getItemType().equals("audio")) {
            BaseConstants.dragControl = true;
        } else {
            BaseConstants.dragControl = BaseConstants.dragControl_Video;
        }
        if (mAliBigVideoPlayViewVertical == null) {
            mAliBigVideoPlayViewVertical = new AliBigVideoPlayViewVertical(context(), dataInfosBean.isHideBack(),dataInfosBean);

            aliVideoVerticalClickListener();
            mAliBigVideoPlayViewVertical.setAliPipClick(new AliJalnorioVideoViewVertical.AliPipClick() {
                @Override
                public void ali_click() {
                    execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
                }
            });
            mAliBigVideoPlayViewVertical.setOrientation(new AliJalnorioVideoViewVertical.ScreenOrientation() {
                @Override
                public void orientationChange(boolean b) {
                    execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");
                }
            });
            mAliBigVideoPlayViewVertical.setCall_position(new AliJalnorioVideoViewVertical.Call_Position() {
                @Override
                public void call_position(int position) {
                    if (mAliBigVideoPlayViewVertical!=null ){
                        if (mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()){
                            return;
                        }
                    }
                    if (mVerticalViewPager == null) {
                        playTheVideoAtIndexPath(position, "", null);
                    } else {
                        mVerticalViewPager.setCurrentItem(position);
                    }
                }
            });
            mAliBigVideoPlayViewVertical.setCall_position(new AliJalnorioVideoViewVertical.Call_PositionRush() {
                @Override
                public void call_position(int position) {
                    if (mAliBigVideoPlayViewVertical!=null ){
                        if (mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()){
                            return;
                        }
                    }
                    if (mVerticalViewPager != null && (BaseConstants.isVerticalFull || mAliBigVideoPlayViewVertical.isFullScreen())) {
                        mVerticalViewPager.setCurrentItem(position);
                    } else {
                            selectIndexPathEventSuccess(position, mModelList.get(position).getItemId());
                        playTheVideoAtIndexPath(position, "", new UZModuleContext());
                    }
                }
            });
            mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical,
                    b);
            PIPWindowManager.getInstance().getIvClose().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAliBigVideoPlayViewVertical != null)
                        mAliBigVideoPlayViewVertical.pause();
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical, false);
                    verticalPipReturnView(mAliBigVideoPlayViewVertical);
                    BaseConstants.isVerticalFull = false;
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical,
                            0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));

                    windowSizeListener(originalHeight);
                }
            });
            mAliBigVideoPlayViewVertical.setFeedBack(new AliJalnorioVideoViewVertical.FeedBack() {
                @Override
                public void feed() {
                    if (sFeedbackEventModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        sFeedbackEventModuleContext.success(jsonObject,false);
                    }
                }
            });
            PIPWindowManager.getInstance().getIvReturn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical, false);
                    verticalPipReturnView(mAliBigVideoPlayViewVertical);
                    BaseConstants.isVerticalFull = false;
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical,
                            0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));

                    windowSizeListener(originalHeight);
                    //如果为false说明app在后台，这时把入口页面重新拉到前台
                    if (!BaseConstants.isAppOnForeground) {
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(BaseConstants.mainActivity.getPackageName(), EntranceActivity.class.getName()));
                        intent.setAction(Intent.ACTION_MAIN);
                        startActivity(intent);
                    }
                }
            });

            mAliBigVideoPlayViewVertical.setToogleScreen(new AliBigVideoPlayViewVertical.toogleScreen() {
                @Override
                public void toogleScreen(int targetOrientation) {
                    if (!BaseConstants.isInPip) {
                        verticalToogleScreen(targetOrientation, 1);
                    }
                    if (BaseConstants.isSnapInited) {
                        FloatWindowManager.getInstance().snapToogleScreen(1, false);
                    }
                }
            });
            h = DensityUtil.px2dip(BaseConstants.mainActivity,
                    Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;

            originalHeight = h;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

            ViewGroup.MarginLayoutParams margin;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                margin = ((ViewGroup.MarginLayoutParams) params);
            } else {
                margin = new ViewGroup.MarginLayoutParams(params);
            }
            if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                margin.setMargins(leftInfo, 0, 0, 0);
            } else {
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    margin.setMargins(leftInfo, topInfo, 0, 0);
                } else {
                    margin.setMargins(leftInfo, topInfo, 0, 0);
                }
            }
            if (!BaseConstants.isVerticalFull){
                insertViewToCurWindow(mAliBigVideoPlayViewVertical, params);
            }
            if (BaseConstants.isPlayingVideoHead) {
                mAliBigVideoPlayViewVertical.setData(dataInfosBean);
                mAliBigVideoPlayViewVertical.setVisibility(View.GONE);
                mAliBigVideoPlayViewVertical.pause();
            } else {
                mAliBigVideoPlayViewVertical.setData(dataInfosBean);
            }
            mAliBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus, BaseConstants.likeNumber, BaseConstants.discussNumber);

        } else {
            aliVideoVerticalClickListener();
            if (BaseConstants.isPlayingVideoHead) {
                mAliBigVideoPlayViewVertical.setData(dataInfosBean);
                mAliBigVideoPlayViewVertical.setVisibility(View.GONE);
                mAliBigVideoPlayViewVertical.pause();
            } else {
                mAliBigVideoPlayViewVertical.setData(dataInfosBean);
            }
            mAliBigVideoPlayViewVertical.setLikeAndDiscuss(BaseConstants.likeStatus, BaseConstants.likeNumber, BaseConstants.discussNumber);
        }
        if (mAliBigVideoPlayViewVertical != null)
            mAliBigVideoPlayViewVertical.setDanMuHasList();
        playerTitleEventListener(sPlayerEventModuleContext);
        verticalCurrentTimeEventListener(1);
        mAliBigVideoPlayViewVertical.setCallBackState(new AliJalnorioVideoViewVertical.CallBackState() {
            @Override
            public void call_back_state(String totalTime, String playStatus) {
                if (sPlayerEventModuleContext == null) {
                    return;
                }
                if (playStatus.equals("7") && BaseConstants.hasVideoFoot && !BaseConstants.isSkippedFoot
                        && !TextUtils.equals(type,"audio")) {
                    if (BaseConstants.isInPip) return;
                    if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //portrait
                        h = DensityUtil.px2dip(BaseConstants.mainActivity,
                                Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;
                        originalHeight = h;
                    }
                    HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical,
                            0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, originalHeight));
                    windowSizeListener(originalHeight);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAliBigVideoPlayViewVertical != null) {
                                mAliBigVideoPlayViewVertical.setVisibility(View.GONE);
                            }
                        }
                    });
                    BaseConstants.isPlayingVideoFoot = true;
                    insertVideoViewTitle(mPlayerCreditsModel, null, false);
                    playerTitleEventListener(sPlayerEventModuleContext);
                } else {
                    if (playStatus.equals("3")) {
                        if (mAliBigVideoPlayViewVertical != null) {
                            mAliBigVideoPlayViewVertical.setDirectoryModel(mVerticalVideoDirectoryModel);
                        }
                        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical,
                                    0).closeAnimate1(mAliBigVideoPlayViewVertical, 200, DensityUtil.dip2px(BaseConstants.mainActivity, h));
                        }
                        JSONObject jsonObine = new JSONObject();
                        try {
                            jsonObine = new JSONObject();
                            jsonObine.put("videoHeight", h);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sWindowSizeListenerModuleContext != null)
                            sWindowSizeListenerModuleContext.success(jsonObine, false);
                    } else if (playStatus.equals("7") || playStatus.equals("9")) {
                        if (BaseConstants.isInPip) return;
                        if (BaseConstants.isVerticalFull) {
                            if (mAliBigVideoPlayViewVertical != null) {
                                if (mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                                    return;
                                }
                            }
                            if (mVerticalViewPager != null) {
                                mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition + 1);
                            }
                        } else {
                            if (mAliBigVideoPlayViewVertical != null) {
                                if (mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                                    return;
                                }
                            }
                            BaseConstants.viewPagerPosition += 1;
                            VideoConfig.isAutoPlayNext = true;

                            if (BaseConstants.viewPagerPosition >= mModelList.size()) {
                                return;
                            } else {
                                removeVideoPlayViewVertical();

                                final VerticalVideoItemModel dataBean = mModelList.get(BaseConstants.viewPagerPosition);
                                // 判断试学权
                                setStudyTryAttribute(dataBean);
                                type = dataBean.getType();
                                //如果是视频的话就加载片头广告和部分视频的独有属性  如果是音频就直接播放
                                if (dataBean.getType().equals("video")) {
                                    setVerticalPlayerCredits(dataBean, mVerticalVideoDirectoryModel.getCourseAdVideo(), dataBean.getResInfo().getVideoConfig().getVideo_begin_end());
                                }
                                insertVerticalVideoView(dataBean, null);
                                selectIndexPathEventSuccess(BaseConstants.viewPagerPosition, dataBean.getItemID());
                            }
                        }
                    }
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (!playStatus.equals("7") && !playStatus.equals("9")) {
                            jsonObject.put("state", playStatus);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sPlayerEventModuleContext.success(jsonObject, false);
                }
            }

            @Override
            public void call_status_only(String totalTime, String playStatus) {
                if (playStatus.equals("7") || playStatus.equals("9")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (playStatus.equals("7") || playStatus.equals("9")) {
                            jsonObject.put("state", "7");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sPlayerEventModuleContext != null) {
                        sPlayerEventModuleContext.success(jsonObject, false);
                    }
                }
            }
        });
        BaseConstants.ThreeVideoIsShow = false;
        VideoConfig.videoShow = true;
    }
    private void setStudyTryAttribute(VerticalVideoItemModel dataBean) {
        if (dataBean.getStatus()==0){
            BaseConstants.isTryWatch = false;
        }else if (dataBean.getStatus()==1||dataBean.getStatus()==2){
            BaseConstants.isTryWatch = true;
            if (dataBean.getTrialType()==1){
                BaseConstants.isCanTryLessonAll = false;
            }else if (dataBean.getTrialType()==2){
                BaseConstants.isCanTryLessonAll = true;
            }
        }
    }
    /**
     * @Description:jsonVideo Click listening interface
     */
    private void jsonVideoVerticalClickListener() {
        // Like, send a barrage, open and close comments
        mBigVideoPlayViewVertical.setLikeStatus(new JalnorioVideoViewVertical.LikeStatus() {
            @Override
            public void like_status(String status) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("likeState", status.equals("1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sPlayVideoConfigListener != null) {
                    sPlayVideoConfigListener.success(jsonObject, false);
                }
            }

            @Override
            public void sendBarrage(String s, int pos) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("barrageStr", s);
                    jsonObject.put("barrageTime", pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sPlayVideoConfigListener != null) {
                    sPlayVideoConfigListener.success(jsonObject, false);
                }
            }

            @Override
            public void openComment() {
                if (sCommentEventModuleContext != null) {
                    sCommentEventModuleContext.success(new JSONObject(), false);
                }
            }

            @Override
            public void closeComment() {
                if (sCommentNumberEventListener != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("closeComment", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sCommentNumberEventListener.success(jsonObject, false);
                }
            }
        });
        mBigVideoPlayViewVertical.setObtainState(new JalnorioVideoViewVertical.ObtainState() {
            @Override
            public void obtainState(int status, boolean isVideoHead) {
                setVerticalPlayerCreditsStatus(status, isVideoHead);
            }
        });
    }
    /**
     * @Description:aliVideo Click listening interface
     */
    private void aliVideoVerticalClickListener() {
        // Like, send a barrage, open and close comments
        mAliBigVideoPlayViewVertical.setLikeStatus(new AliJalnorioVideoViewVertical.LikeStatus() {
            @Override
            public void like_status(String status) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("likeState", status.equals("1"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sPlayVideoConfigListener != null) {
                    sPlayVideoConfigListener.success(jsonObject, false);
                }
            }

            @Override
            public void sendBarrage(String s, int pos) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("barrageStr", s);
                    jsonObject.put("barrageTime", pos);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sPlayVideoConfigListener != null) {
                    sPlayVideoConfigListener.success(jsonObject, false);
                }
            }

            @Override
            public void openComment() {
                if (sCommentEventModuleContext != null) {
                    sCommentEventModuleContext.success(new JSONObject(), false);
                }
            }

            @Override
            public void closeComment() {
                if (sCommentNumberEventListener != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("closeComment", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sCommentNumberEventListener.success(jsonObject, false);
                }
            }
        });
        mAliBigVideoPlayViewVertical.setObtainState(new AliJalnorioVideoViewVertical.ObtainState() {
            @Override
            public void obtainState(int status, boolean isVideoHead) {
                setVerticalPlayerCreditsStatus(status, isVideoHead);
            }
        });
    }


    //     ============================回调函数start============================================================

    //设置学习, 试学状态
    private void setVerticalPlayerCreditsStatus(final int status, final boolean isBegin) {
        VerticalVideoDirectoryModel.SkipStatusMap mSkipStatusMap = mVerticalVideoDirectoryModel.getSkipStatusMap();
        if (isBegin) {
            mSkipStatusMap.setBeginStatus(String.valueOf(status));
        } else {
            mSkipStatusMap.setEndStatus(String.valueOf(status));
        }
        //重设
        mVerticalVideoDirectoryModel.setSkipStatusMap(mSkipStatusMap);
        //桥返回
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            if(isBegin){
                ret.put("beginStatus","1");
            }else{
                ret.put("endStatus","1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(sPlayVideoConfigListener!=null){
            sPlayVideoConfigListener.success(ret,false);
        }
    }

    /**
     * 监听三视频播放器的点赞、弹幕和评论事件，以及序号点击事件
     */
    private void threeVideoVerticalClickListener() {
        //关于点赞,评论,弹幕
        smThreeVideoPlayViewVertical.setLikeStatus(new SmThreeVideoPlayViewVertical.LikeStatus() {
            @Override
            public void like_status(String like_status) {
                //点赞状态回调
                JSONObject ret = null;
                try {
                    ret = new JSONObject();
                    if(like_status.equals("1")){
                        ret.put("likeState",true);
                    }else{
                        ret.put("likeState",false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(sPlayVideoConfigListener!=null){
                    sPlayVideoConfigListener.success(ret,false);
                }
            }

            @Override
            public void sendBarrage(String BarrageCode, int timer) {
                //发送弹幕
                JSONObject ret = null;
                try {
                    ret = new JSONObject();
                    ret.put("barrageStr",BarrageCode);
                    ret.put("barrageTime",timer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if(sPlayVideoConfigListener!=null) {
                    sPlayVideoConfigListener.success(ret, false);
                }
            }

            @Override
            public void openComment() {
                //打开评论
                if (sCommentEventModuleContext != null) {
                    //JSPARAM参数, 显示评论弹框
                    sCommentEventModuleContext.success(new JSONObject(), false);
                }
            }

            @Override
            public void closeComment() {
                //关闭评论
                if (sCommentNumberEventListener != null) {
                    //JS评论列表界面
                    JSONObject ret = null;
                    try {
                        ret = new JSONObject();
                        ret.put("closeComment", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sCommentNumberEventListener.success(ret, false);
                }
            }

        });

        /** 功能: 播放器序号的点击事件(上下滑的)
         */
        smThreeVideoPlayViewVertical.setCall_position(new SmThreeVideoPlayViewVertical.Call_Position() {
            @Override
            public void call_position(int position) {
                if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;//如果是提示购买
                }
                if(mVerticalViewPager==null){
                    playTheVideoAtIndexPath(position, "", null);
                }else{
                    mVerticalViewPager.setCurrentItem(position);
                }
            }
        });

        /** 功能: 播放器序号的点击事件(非全屏时直接播放)
         */
        smThreeVideoPlayViewVertical.setCall_position(new SmThreeVideoPlayViewVertical.Call_PositionRush() {
            @Override
            public void call_position(int position) {
                if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;//如果是提示购买
                }
                if(mVerticalViewPager!=null&&(BaseConstants.isVerticalFull||smThreeVideoPlayViewVertical.isFullScreen())){
                    mVerticalViewPager.setCurrentItem(position);
                }else{
                    selectIndexPathEventSuccess(position,mModelList.get(position).getItemId());
                    playTheVideoAtIndexPath(position, "", new UZModuleContext());
                }
            }
        });
    }

    /**视频切换全屏和窗口的逻辑
     * @param flag 1: 单个播放器按16:9放入窗口; 其他: 竖版ViewPager铺满窗口
     * @param videoCurrentType 0 json大播放器, 1阿里云的大播放器, 其他为三视角播放器
     */
    private void verticalToogleScreen( int flag,int videoCurrentType) {
        if (BaseConstants.isVerticalConfigurationChanged) {//如果是在横竖屏切换
            BaseConstants.isVerticalConfigurationChanged = false;
            return;
        }
        if (videoCurrentType == 0) {
            removeViewFromCurWindow(mBigVideoPlayViewVertical);
        } else if (videoCurrentType == 1) {
            removeViewFromCurWindow(mAliBigVideoPlayViewVertical);
        } else {
            removeViewFromCurWindow(smThreeVideoPlayViewVertical);
        }
        if (flag == 1) {

            //先移出竖版容器
            removeViewFromCurWindow(videoVerticalViewPagerLayout);

            if (BaseConstants.mainActivity.getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE || BaseConstants.mainActivity.getRequestedOrientation() == SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {//横屏时按屏幕高度计算
                int height = Resources.getSystem().getDisplayMetrics().heightPixels;
                this.h = DensityUtil.px2dip(BaseConstants.mainActivity, height) * 9 / 16;
            } else {
                int playerHeight = Resources.getSystem().getDisplayMetrics().widthPixels;
                this.h = DensityUtil.px2dip(BaseConstants.mainActivity, playerHeight) * 9 / 16;
                if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                    this.topInfo = DensityUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity));
                } else {
                    this.topInfo = DensityUtil.px2dip(BaseConstants.mainActivity, AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity));
                }
            }
            windowSizeListener(h);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            ViewGroup.MarginLayoutParams mParams;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                mParams = ((ViewGroup.MarginLayoutParams) params);
            } else {
                mParams = new ViewGroup.MarginLayoutParams(params);
            }
            if (BaseConstants.mainActivity.getRequestedOrientation() == SCREEN_ORIENTATION_LANDSCAPE || BaseConstants.mainActivity.getRequestedOrientation() == SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                mParams.setMargins(leftInfo, 0, 0, 0);
            } else {
                mParams.setMargins(leftInfo, topInfo, 0, 0);
            }

            if (BaseConstants.isPlayingVideoFoot) {
                return;
            }
            if (videoCurrentType == 0) {
                insertViewToCurWindow(mBigVideoPlayViewVertical, params);
                HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mBigVideoPlayViewVertical, View.VISIBLE).
                        closeAnimate1(mBigVideoPlayViewVertical, 200L, DensityUtil.dip2px(BaseConstants.mainActivity, h));
            } else if (videoCurrentType == 1) {
                insertViewToCurWindow(mAliBigVideoPlayViewVertical, params);
                HiddenAnimUtils.newInstance(BaseConstants.mainActivity, mAliBigVideoPlayViewVertical, View.VISIBLE).
                        closeAnimate1(mAliBigVideoPlayViewVertical, 200L, DensityUtil.dip2px(BaseConstants.mainActivity, h));
            } else if (videoCurrentType == 2) {//小的三个播放器
                insertViewToCurWindow(smThreeVideoPlayViewVertical, params);
                HiddenAnimUtils.newInstance(BaseConstants.mainActivity, smThreeVideoPlayViewVertical, View.VISIBLE).
                        closeAnimate1(smThreeVideoPlayViewVertical, 200L, DensityUtil.dip2px(BaseConstants.mainActivity, h));
            }
        } else {
            if (!isViewPagerInit) {
                //目录加载失败时不标记为已初始化
                if (!BaseConstants.isDirectoryFail)
                    isViewPagerInit = true;
                videoVerticalViewPagerLayout = (RelativeLayout) BaseConstants.mainActivity.getLayoutInflater().inflate(R.layout.video_verticalviewpager_layout, null);
                mVerticalViewPager = videoVerticalViewPagerLayout.findViewById(R.id.verticalViewPager);
                mViewPagerViews = new ArrayList<>();
                for (int x = 0; x < mModelList.size(); x++) {
                    if (x == BaseConstants.viewPagerPosition) {
                        //保存位置
                        mViewPagerLastPosition = x;
                        if (videoCurrentType == 0) {
                            mViewPagerViews.add(mBigVideoPlayViewVertical);
                        } else if (videoCurrentType == 1) {
                            mViewPagerViews.add(mAliBigVideoPlayViewVertical);
                        } else {//三个的
                            mViewPagerViews.add(smThreeVideoPlayViewVertical);
                        }
                    } else {
                        mViewPagerViews.add(getVideoJpgImg(x));
                    }
                }

                if (mPagerAdapter == null) {
                    mPagerAdapter = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return mViewPagerViews.size();
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(mViewPagerViews.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            View parentView = mViewPagerViews.get(position);
                            ViewGroup parent = (ViewGroup) parentView.getParent();//先从原父布局移除，避免重复添加
                            if (parent != null) {
                                parent.removeView(parentView);
                            }
                            container.addView(mViewPagerViews.get(position));
                            return mViewPagerViews.get(position);
                        }
                        @Override
                        public int getItemPosition(Object object) {
                            return POSITION_NONE;
                        }
                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }
                    };
                } else {
                    mPagerAdapter.notifyDataSetChanged();
                }
                if(mVerticalViewPager!=null){
                    mVerticalViewPager.setAdapter(mPagerAdapter);
                    mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition);
                    //监听
                    mVerticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            if (currentVideoType == 0) {
                                if (mBigVideoPlayViewVertical != null) {
                                    if (position < BaseConstants.viewPagerPosition || positionOffset == 0) {//上一页
                                        mBigVideoPlayViewVertical.setOriginalAlpha();
                                    } else {//下一页
                                        mBigVideoPlayViewVertical.setPageScrollAlpha();
                                    }
                                }
                            } else if (currentVideoType == 1) {
                                if (mAliBigVideoPlayViewVertical != null) {
                                    if (position < BaseConstants.viewPagerPosition || positionOffset == 0) {//上一页
                                        mAliBigVideoPlayViewVertical.setOriginalAlpha();
                                    } else {//下一页
                                        mAliBigVideoPlayViewVertical.setPageScrollAlpha();
                                    }
                                }
                            } else {//三个的
                                if (smThreeVideoPlayViewVertical != null) {
                                    if (position < BaseConstants.viewPagerPosition || positionOffset == 0) {//上一页
                                        smThreeVideoPlayViewVertical.setOriginalAlpha();
                                    } else {//下一页
                                        smThreeVideoPlayViewVertical.setPageScrollAlpha();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onPageSelected(int position) {
                            BaseConstants.viewPagerPosition = position;

                            if (mAliBigVideoPlayViewVertical != null) {
                                mAliBigVideoPlayViewVertical.setOriginalAlpha();
                            }
                            if (mBigVideoPlayViewVertical != null) {
                                mBigVideoPlayViewVertical.setOriginalAlpha();
                            }
                            if (smThreeVideoPlayViewVertical != null) {
                                smThreeVideoPlayViewVertical.setOriginalAlpha();
                            }

                            // 先重置
                            mViewPagerViews.set(mViewPagerLastPosition, getVideoJpgImg(mViewPagerLastPosition));

                            currentVideoItemModel = mModelList.get(position);
                            // 设置试学
                            setStudyTryAttribute(currentVideoItemModel);

                            //事件们
                            selectIndexPathEventSuccess(position,currentVideoItemModel.getItemID());

                            if (isSetCurrentItem) {
                                if (mAliBigVideoPlayViewVertical != null) {
                                    currentVideoItemModel.setSeekTime(String.valueOf(mAliBigVideoPlayViewVertical.getCurrentPosition() / 1000));
                                }
                                if (mBigVideoPlayViewVertical != null) {
                                    currentVideoItemModel.setSeekTime(String.valueOf(mBigVideoPlayViewVertical.getCurrentPosition() / 1000));
                                }
                            }

                            //注意要释放
                            removeVideoPlayView();
                            type = currentVideoItemModel.getType();
                            BaseConstants.isPlayingVideoHead = false;//重置
                            BaseConstants.isPlayingVideoFoot = false;//重置
                            mPagerAdapter.notifyDataSetChanged();


                            //通过消息加载当前页的播放器
                            if (mCompleteCircleProgressHandler == null) {
                                mCompleteCircleProgressHandler = new Handler(APIPlayerModule.this);
                            }
                            mCompleteCircleProgressHandler.removeMessages(10001);
                            Message msg = new Message();
                            msg.what = 10001;
                            msg.arg1 = position;
                            if (BaseConstants.sequentialLearn) {
                                mCompleteCircleProgressHandler.sendMessageDelayed(msg, 1000);
                            } else {
                                mCompleteCircleProgressHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });
                }
            } else {
                if (videoCurrentType == 0) {
                    mViewPagerViews.set(mViewPagerLastPosition, mBigVideoPlayViewVertical);
                } else if (videoCurrentType == 1) {
                    mViewPagerViews.set(mViewPagerLastPosition, mAliBigVideoPlayViewVertical);
                } else {//三个的
                    mViewPagerViews.set(mViewPagerLastPosition, smThreeVideoPlayViewVertical);
                }
                mPagerAdapter.notifyDataSetChanged();
                isSetCurrentItem = true;
                if(mVerticalViewPager!=null) {
                    mVerticalViewPager.setCurrentItem(BaseConstants.viewPagerPosition);
                }
            }

            //把整个界面移除，再添加回来
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            removeViewFromCurWindow(videoVerticalViewPagerLayout);
            insertViewToCurWindow(videoVerticalViewPagerLayout, params);
            if (!BaseConstants.isSnapInited) {
                return;
            }
            //同步浮窗的屏幕状态
            FloatWindowManager.getInstance().snapToogleScreen(flag, false);
        }
    }



    ////     ============================回调函数end============================================================

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10001:
                BaseConstants.viewPagerPosition = msg.arg1;
                if (currentVideoItemModel.getType().equals("video")) {
                    if (!isSetCurrentItem) { // 非自动切换时同步片头片尾状态
                        setVerticalPlayerCredits(currentVideoItemModel,mVerticalVideoDirectoryModel.getCourseAdVideo(),currentVideoItemModel.getResInfo().getVideoConfig().getVideo_begin_end());
                    }
                    if (currentVideoItemModel.getResourceUrl().contains("m3u8")){//阿里云视屏播放
                        currentVideoType = 1;
                        initAliBigVideoPlayViewVertical(currentVideoItemModel,true);
                        setCreditsViewPager(mAliBigVideoPlayViewVertical);
                    } else if (currentVideoItemModel.getResourceUrl().contains("m3u8") || currentVideoItemModel.getResourceUrl().endsWith("json")) {
                        currentVideoType = 0;
                        initJsonBigVideoPlayViewVertical(currentVideoItemModel,true);
                        setCreditsViewPager(mBigVideoPlayViewVertical);
                    }else {
                        currentVideoType = 1;
                        initAliBigVideoPlayViewVertical(currentVideoItemModel,true);
                        setCreditsViewPager(mAliBigVideoPlayViewVertical);
                    }
                } else if (currentVideoItemModel.getType().equals("audio")) {//音频
                    if (currentVideoItemModel.getResourceUrl().contains("json")) {//json
                        currentVideoType = 0;
                        initJsonBigVideoPlayViewVertical(currentVideoItemModel,true);
                        mViewPagerViews.set(BaseConstants.viewPagerPosition, mBigVideoPlayViewVertical);
                    } else {
                        //ali
                        currentVideoType = 1;
                        initAliBigVideoPlayViewVertical(currentVideoItemModel,true);
                        mViewPagerViews.set(BaseConstants.viewPagerPosition, mAliBigVideoPlayViewVertical);
                    }
                } else if (currentVideoItemModel.getType().equals("video_video") || currentVideoItemModel.getType().equals("video_image")) {//视频滚动
                    currentVideoType = 2;
                    BaseConstants.isPageSelect = true;
                    initSmThreeVideoPlayViewVertical(currentVideoItemModel,true);
                    mViewPagerViews.set(BaseConstants.viewPagerPosition, smThreeVideoPlayViewVertical);
                } else if (currentVideoItemModel.getType().equals("courseware")) {
                    initCourseWareView(false,currentVideoItemModel);
                    mViewPagerViews.set(BaseConstants.viewPagerPosition, coursewareView);//切换当前位置进去
                }
                isSetCurrentItem = false;
                mViewPagerLastPosition = BaseConstants.viewPagerPosition; //保存位置
                mPagerAdapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    private void setCreditsViewPager(View view){
        if(mAliBigVideoPlayViewTitle!=null){
            mViewPagerViews.set(BaseConstants.viewPagerPosition,mAliBigVideoPlayViewTitle);
        }else{
            if(mBigVideoPlayViewTitle!=null){
                mViewPagerViews.set(BaseConstants.viewPagerPosition,mBigVideoPlayViewTitle);
            }else{
                mViewPagerViews.set(BaseConstants.viewPagerPosition,view);
            }
        }
    }
    /**
     * 加载文档的参数
     */
    private void initCourseWareView(boolean isCreateCur, final VerticalVideoItemModel verticalVideoItemModel) {
        coursewareView = new CourseWareView(BaseConstants.mainActivity, verticalVideoItemModel);
        coursewareView.setCourseWarePath(verticalVideoItemModel, verticalVideoItemModel.getCourseWarePath());
       if (isCreateCur){
           insertViewToCurWindow(coursewareView, (RelativeLayout.LayoutParams) getViewLayoutParams(false));
       }
        coursewareView.setCallPosition(new CourseWareView.CallPosition() {
            @Override
            public void call_positionRush(int position) {
                if (mVerticalViewPager != null && (BaseConstants.isVerticalFull || mBigVideoPlayViewVertical.isFullScreen())) {
                    mVerticalViewPager.setCurrentItem(position);
                }else {
                    selectIndexPathEventSuccess(position, mModelList.get(position).getItemId());
                    playTheVideoAtIndexPath(position, "", new UZModuleContext());
                }
            }
        });
        coursewareView.setFixBtnCallBack(new CourseWareView.FixBtnCallBack() {
            @Override
            public void clickBack() {
                /**
                 * 从横屏返回到竖屏播放
                 */
                if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                if (!BaseConstants.isVerticalFull && BaseConstants.mainActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    Bundle bundle = new Bundle();
                    Tools.getInstance().listener.onController(20022, bundle);
                } else {
                    if (videoVerticalViewPagerLayout != null)
                        removeViewFromCurWindow(videoVerticalViewPagerLayout);
                    if (coursewareView != null) {
                        removeViewFromCurWindow(coursewareView);
                        runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                insertViewToCurWindow(coursewareView, (RelativeLayout.LayoutParams) getViewLayoutParams(true));
                                BaseConstants.isVerticalFull = false;
                            }
                        }, 1000);
                    }
                }
            }
        });
    }

    private ViewGroup.LayoutParams getViewLayoutParams(boolean isVertical) {
        if (BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || (BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE && !(isVertical))) {
            h = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            h = DensityUtil.px2dip(BaseConstants.mainActivity, Resources.getSystem().getDisplayMetrics().widthPixels) * 9 / 16;

            if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
                int statusHeight = AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity);
                topInfo = DensityUtil.px2dip(BaseConstants.mainActivity, statusHeight);
            } else {
                int statusHeight = AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity);
                topInfo = DensityUtil.px2dip(BaseConstants.mainActivity, statusHeight);
            }
        }
        windowSizeListener(h);
        ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        ViewGroup.MarginLayoutParams margins = lp instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) lp
                : new ViewGroup.MarginLayoutParams(lp);

        if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            margins.setMargins(0, 0, 0, 0);
        } else {
            margins.setMargins(0, topInfo, 0, 0);
        }
        return lp;
    }

    private RelativeLayout getVideoJpgImg(int position) {
        RelativeLayout relativeLayout = new RelativeLayout(BaseConstants.mainActivity);
        relativeLayout.setBackgroundColor(Color.BLACK);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ImageView imageView = new ImageView(BaseConstants.mainActivity);
        relativeLayout.addView(imageView);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) layoutParams;
        r.addRule(RelativeLayout.CENTER_IN_PARENT);
        r.height = ViewGroup.LayoutParams.MATCH_PARENT;
        r.width = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(layoutParams);
        ImageLoaderUtil.showImageNormal(imageView, mModelList.get(position).getVideoJpg(), R.mipmap.verticalvideo_bg);
        return relativeLayout;
    }

    private void selectIndexPathEventSuccess(int indexPath, String itemId) {
        JSONObject ret = null;
        try {
            ret = new JSONObject();
            ret.put("indexPath", indexPath);
            ret.put("itemID", itemId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (sSelectIndexPathEventListener != null) {
            sSelectIndexPathEventListener.success(ret, false);
        }
    }

    private void removeVideoPlayView() {
        if (mBigVideoPlayView != null && !BaseConstants.isInPip) {
            removeViewFromCurWindow(mBigVideoPlayView);
            mBigVideoPlayView.onDestroy();
            mBigVideoPlayView = null;
        }

        removeVideoPlayViewTitle();

        if (mAliBigVideoPlayView != null && !BaseConstants.isInPip) {
            removeViewFromCurWindow(mAliBigVideoPlayView);
            mAliBigVideoPlayView.onDestroy();
            mAliBigVideoPlayView = null;
        }
        removeVideoPlayViewVertical();
    }

    private void removeVideoPlayViewTitle() {
        if (mBigVideoPlayViewTitle != null) {
            removeViewFromCurWindow(mBigVideoPlayViewTitle);
            mBigVideoPlayViewTitle.onDestroy();
            mBigVideoPlayViewTitle = null;
        }

        if (mAliBigVideoPlayViewTitle != null) {
            removeViewFromCurWindow(mAliBigVideoPlayViewTitle);
            mAliBigVideoPlayViewTitle.onDestroy();
            mAliBigVideoPlayViewTitle = null;
        }
    }

    private void removeVideoPlayViewVertical() {
        if (mAliBigVideoPlayViewVertical != null && !BaseConstants.isInPip) {
            removeViewFromCurWindow(mAliBigVideoPlayViewVertical);
            mAliBigVideoPlayViewVertical.setLikeStatus(null);
            mAliBigVideoPlayViewVertical.setCallBackTime(null);
            mAliBigVideoPlayViewVertical.setToogleScreen(null);
            mAliBigVideoPlayViewVertical.setCallBackState(null);
            mAliBigVideoPlayViewVertical.setFeedBack(null);
            mAliBigVideoPlayViewVertical.setFullScreenCallBack(null);
            mAliBigVideoPlayViewVertical.setAliLisener(null);
            mAliBigVideoPlayViewVertical.setFixBtnCallBack(null);
            mAliBigVideoPlayViewVertical.onDestroy();
            mAliBigVideoPlayViewVertical = null;
        }
        if (mBigVideoPlayViewVertical != null && !BaseConstants.isInPip) {
            removeViewFromCurWindow(mBigVideoPlayViewVertical);
            mBigVideoPlayViewVertical.setLikeStatus(null);
            mBigVideoPlayViewVertical.setCallBackTime(null);
            mBigVideoPlayViewVertical.setToogleScreen(null);
            mBigVideoPlayViewVertical.setCallBackState(null);
            mBigVideoPlayViewVertical.setFeedBack(null);
            mBigVideoPlayViewVertical.setFullScreenCallBack(null);
            mBigVideoPlayViewVertical.setFixBtnCallBack(null);
            mBigVideoPlayViewVertical.onDestroy();
            mBigVideoPlayViewVertical = null;
        }
        if (smThreeVideoPlayViewVertical != null) {
            removeViewFromCurWindow(smThreeVideoPlayViewVertical);
            smThreeVideoPlayViewVertical.setLikeStatus(null);
            smThreeVideoPlayViewVertical.setCallBackTime(null);
            smThreeVideoPlayViewVertical.setToogleScreen(null);
            smThreeVideoPlayViewVertical.setCallBackState(null);
            smThreeVideoPlayViewVertical.setFeedBack(null);
            smThreeVideoPlayViewVertical.onDestroy();
            smThreeVideoPlayViewVertical = null;
        }
        if (coursewareView != null) {
            removeViewFromCurWindow(coursewareView);
            coursewareView.onDestroy();
            coursewareView = null;
        }
    }

    public void jsmethod_downloadResourcesKit(UZModuleContext moduleContext) {
       initParams(moduleContext);
       moduleContext.optString("task_info");
       String courseId = moduleContext.optString("courseId_info");
       String itemId = moduleContext.optString("sectionId_info");
       String courseName =moduleContext.optString("title_info");
       ResDownloadBean resDownloadBean = new ResDownloadBean();
       resDownloadBean.setCourseID(courseId);
       resDownloadBean.setId(itemId);
       resDownloadBean.setTitle(courseName);
        String serviceReourceJson = DataFactory.objToJson(resDownloadBean);
       try {
           new JSONObject(serviceReourceJson);
           if (ResDownloadManager.getInstanceManager(context()).isDownloaded(serviceReourceJson, "")){
               offlineOfCheck(serviceReourceJson);
           }else {
               actionStatus(serviceReourceJson);
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }

    }

    private void offlineOfCheck(String serviceReourceJson) {
        if (ResDownloadManager.getInstanceManager(context()).isDownloaded(serviceReourceJson, "")) {
            MCDownloadVideoNode taskNode = ResDownloadManager.getInstanceManager(context()).getTaskNode(serviceReourceJson, "");
            if (taskNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_VIDEO_TYPE)) {
                DownloadTask downloadTaskById = MCDownloadHelper.getInstance().getDownloadTaskById(taskNode.getTaskId());
                Intent intent;
                if (downloadTaskById != null && downloadTaskById.getUrl().contains("json")) {
                    intent = new Intent(context(), MediaOfflineActivity.class);
                } else {
                    intent = new Intent(context(), AliMediaOfflineActivity.class);
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("task_info", taskNode.getTaskId());
                mBundle.putSerializable("courseId_info", taskNode.getCourseId());
                mBundle.putSerializable("sectionId_info", taskNode.getSectionId());
                mBundle.putSerializable("title_info", taskNode.getCourseName());
                intent.putExtra("INFO", mBundle);
                context().startActivity(intent);
            } else if (taskNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_AUDIO_TYPE)) {
                Intent intent = new Intent();
                intent.putExtra("MODULE_METHOD", "pause");
                intent.setAction("module_method_broadcast");
                context().sendBroadcast(intent);
                Intent starts = new Intent("com.jalnorio.audio.PLAY_ACTION");
                starts.setComponent(VideoConfig.getComponent());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    BaseConstants.mainActivity.startForegroundService(starts);
                } else {
                    BaseConstants.mainActivity.startService(starts);
                }
                AudioPlayBean.DataBean bean = new AudioPlayBean.DataBean();
                try {
                    bean.setResourceURL(taskNode.getDownloadUrl());
                    bean.setCourseID(taskNode.getCourseId());
                    bean.setItemID(taskNode.getSectionId());
                    bean.setTitle(taskNode.getCourseName());
                    bean.setImageURL(taskNode.getCourseImageUrl());
                    bean.setAutoplay(true);
                    dataBean = bean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle params = new Bundle();
                params.putSerializable("INFO", dataBean);
                params.putInt("index", 0);
                Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Preparing, params);
                openSuspensionBox(new Bundle());
            }else {
                String downloadTaskName = taskNode.getTaskId();
                FileUtil.resPreview(context(),downloadTaskName);
            }
        }else {
            Toast.makeText(context(), "已添加下载，请在离线中心查看", Toast.LENGTH_SHORT).show();
        }
    }

    public void jsmethod_videoLearnRecord(UZModuleContext moduleContext) {
        VUEQueryLearnRecordModel vueQueryLearnRecordModel = (VUEQueryLearnRecordModel) DataFactory.getInstanceByJson(VUEQueryLearnRecordModel.class, moduleContext.optString("data"));
        VUEQueryLearnRecordModel.DataBean data = vueQueryLearnRecordModel.getData();
        if (mVerticalVideoDirectoryModel == null) {
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView.setRecordsListData(data);
            } else {
                if (mAliBigVideoPlayView != null) {
                    mAliBigVideoPlayView.setRecordsListData(data);
                }
            }
        } else {
            if (mAliBigVideoPlayViewVertical != null)
                mAliBigVideoPlayViewVertical.setRecordsListData(data);
            if (smThreeVideoPlayViewVertical != null)
                smThreeVideoPlayViewVertical.setRecordsListData(data);
            if (mBigVideoPlayViewVertical != null) {
                mBigVideoPlayViewVertical.setRecordsListData(data);
            }
        }
    }

    /**
     * 保存接口参数
     */
    public void jsmethod_setRecord(UZModuleContext moduleContext) {
        BaseConstants.isNewCourseSpace = moduleContext.optBoolean("isNewCourseSpace");
        VideoConfig.saveBreakpointUrl = moduleContext.optString("saveBreakpointUrl");
        SharedPreferencesUtil.saveStringData(context(), "saveBreakpointUrl", moduleContext.optString("saveBreakpointUrl"));
        if (TextUtils.isEmpty(moduleContext.optString("saveLearnRecordUrl"))) {
            VideoConfig.learnRecordUrl = moduleContext.optString("learnRecordUrl");
            SharedPreferencesUtil.saveStringData(mContext, "learnRecordUrl", moduleContext.optString("learnRecordUrl"));
        } else {
            VideoConfig.saveLearnRecordUrl = moduleContext.optString("saveLearnRecordUrl");
            SharedPreferencesUtil.saveStringData(mContext, "saveLearnRecordUrl", moduleContext.optString("saveLearnRecordUrl"));
            VideoConfig.courseBusinessCode = moduleContext.optString("courseBusinessCode");
            SharedPreferencesUtil.saveStringData(mContext, "courseBusinessCode", VideoConfig.courseBusinessCode);
        }
        VideoConfig.queryRecordUrl = moduleContext.optString("queryRecordUrl");
        SharedPreferencesUtil.saveStringData(mContext, "queryRecordUrl", moduleContext.optString("queryRecordUrl"));
        VideoConfig.saveAppFailedRecordsUrl = moduleContext.optString("saveAppFailedRecordsUrl");
        SharedPreferencesUtil.saveStringData(mContext, "saveAppFailedRecordsUrl", VideoConfig.saveAppFailedRecordsUrl);
        VideoConfig.loginId = BaseConstants.LoginId;
        String localCookies = moduleContext.optString("cookie");

        SharedPreferencesUtil.saveStringData(context(), "domainUrl", moduleContext.optString("domainUrl"));
        if (localCookies!=null && localCookies.contains("UNTYXLCOOKIE")) {
            SharedPreferencesUtil.saveStringData(context(), "cookie", localCookies);
        }else {
            if (!TextUtils.isEmpty(VideoConfig.learnRecordUrl)){
                String cookies = CookieUtil.getCookie(context(), VideoConfig.learnRecordUrl);
                SharedPreferencesUtil.saveStringData(context(), "cookie", cookies);
            }
        }
    }

    public void jsmethod_initSnap(UZModuleContext moduleContext) {

        BaseConstants.fsDir = moduleContext.optString("fsDir");

        if (moduleContext.optString("fsDir").contains(" ")) {
            BaseConstants.fsDir = moduleContext.optString("fsDir").replace(" ", "");
        }

        if (!BaseConstants.isAppOnForeground) {
            return;
        }
        BaseConstants.isSnapInited = true;
        mFaceDetectionInitModuleContext = moduleContext;
        VideoConfig.uz_context = moduleContext;
        //显示
        showSnap(moduleContext);
        if (mSnapTask != null) {
            mSnapTask.cancel();
        }
        mSnapTask = new TimerTask() {
            @Override
            public void run() {
                // 在主线程调用snap的执行方法
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jsmethod_siteSnapHintNew(null);
                    }
                });
            }
        };
        mSnapTimer = new Timer();
        if (moduleContext.optInt("captureIntervalMinute") == 0) {
            //默认5分钟
            mSnapTimer.schedule(mSnapTask,  5 * 60 * 1000,  5 * 60 * 1000);
        } else {
            mSnapTimer.schedule(mSnapTask, moduleContext.optInt("captureIntervalMinute") * 60 * 1000, moduleContext.optInt("captureIntervalMinute") * 60 * 1000);
        }

    }

    public void jsmethod_closeSnap(UZModuleContext moduleContext) {
        if (!BaseConstants.isAppOnForeground) {
            return;
        }
        destroySnap();
    }


    /**
     * 定时触发的抓拍提示，固定10秒倒计时
     *
     * @param moduleContext
     */
    public void jsmethod_siteSnapHintNew(UZModuleContext moduleContext) {

        if (!BaseConstants.isSnapInited) {
            return;
        }
        FloatWindowManager.getInstance().setCodeOrigin(1);

        if (!BaseConstants.isAppOnForeground) {
            return;
        }
        if(AndroidLiuHaiUtils.isXiaomi()){
            ToastUtils.showLongByOrientation("即将进行抓拍...", BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }else {
            ToastUtils.showLongByOrientation(AppUtils.getAppName(context())+"：即将进行抓拍...", BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }


        contentAnimation(mLlContent, false);
        FloatWindowManager.getInstance().setIsContentTextShow(true);
        mCameraView.setVisibility(View.VISIBLE); // 显示摄像头界面
        mCameraView.initCamera(); // 初始化摄像头

        String hintText = "10s后进行抓拍";
        String[] texts = hintText.split("s");
        contentText.setText("10s" + texts[1]);
        iv_point.setImageResource(R.mipmap.white_point);
        mIvDefault.setVisibility(View.GONE);


        timerSchedule(10, texts[1]);
        faceDetectioningUI(1);

    }



    public void jsmethod_siteSnapHint(UZModuleContext moduleContext) {

        if (!BaseConstants.isSnapInited) {
            return;
        }

        int snapState = moduleContext.optInt("snapState");

        // 状态未变化时不重复处理
        if (FloatWindowManager.getInstance().getCodeOrigin() == snapState) {
            return;
        }
        FloatWindowManager.getInstance().setCodeOrigin(snapState);
        String hintText = moduleContext.optString("hintText");
        int time = moduleContext.optInt("time");

        if (snapState == 1) {
            if (!BaseConstants.isAppOnForeground) {
                return;
            }
            if(AndroidLiuHaiUtils.isXiaomi()){
                ToastUtils.showLongByOrientation("即将进行抓拍...", BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }else {
                ToastUtils.showLongByOrientation(AppUtils.getAppName(context())+"：即将进行抓拍...", BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }


            contentAnimation(mLlContent, false);
            FloatWindowManager.getInstance().setIsContentTextShow(true);
            mCameraView.setVisibility(View.VISIBLE); // 显示摄像头界面
            mCameraView.initCamera(); // 初始化摄像头
            String[] texts = hintText.split("s");
            contentText.setText(time + "s" + texts[1]);
            iv_point.setImageResource(R.mipmap.white_point);
            mIvDefault.setVisibility(View.GONE);

            timerSchedule(time, texts[1]);
            faceDetectioningUI(snapState);
        } else if (snapState == 2) {
            faceDetectioningUI(snapState);
            // 检测期间口头提示
            if (TextUtils.isEmpty(hintText)) {
                mLlContent.setVisibility(View.GONE);
            } else {
                mLlContent.setVisibility(View.VISIBLE);
                contentText.setText(hintText);
                iv_point.setImageResource(R.mipmap.red_point);
            }
        } else if (snapState == 3 || snapState == 4) {
            faceDetectionSuccessUI(snapState, hintText);
        } else if (snapState == 5) {
            // 无效图像：摄像头断开时按结果界面处理
            if (!BaseConstants.IsCameraDisconnected) {
                faceDetectionInvalidUI(snapState, hintText);
            } else if (BaseConstants.IsCameraDisconnected) {
                faceDetectionSuccessUI(snapState, hintText);
            }
        }
    }

    public void jsmethod_updateLayout(UZModuleContext moduleContext) {
        if (!BaseConstants.isSnapInited) {
            return;
        }
      if (BaseConstants.isAppOnForeground){
          FloatWindowManager.getInstance().updateLayout(moduleContext);
      }
    }

    public void updateLayout() {
        if (!BaseConstants.isSnapInited) {
            return;
        }
        FloatWindowManager.getInstance().updateLayout();
    }



    public void jsmethod_rotateScreenEventListener(UZModuleContext moduleContext) {
        sRotateScreenModuleContext = moduleContext;
    }

    public void rotateScreenEventListener(int videoType) {
        if (videoType == 1) {
            mAliBigVideoPlayView.setOrientation(new AliJalnorioVideoView.ScreenOrientation(){
                @Override
                public void orientationChange(boolean isFullScreen){
                    if (sRotateScreenModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("isFullScreen",isFullScreen);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sRotateScreenModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 0){
            mBigVideoPlayView.setOrientation(new JalnorioVideoView.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isFullScreen) {
                    if (sRotateScreenModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("isFullScreen",isFullScreen);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sRotateScreenModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 3){
            smThreeVideoPlayViewVertical.setOrientation(new SmThreeVideoPlayViewVertical.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isFullScreen) {
                    execScript(null, null, "javascript: api.sendEvent({name: 'dismissKeyBoard'});");

                    if (sRotateScreenModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("isFullScreen",isFullScreen);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sRotateScreenModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }

    public void jsmethod_startDragEventListener(UZModuleContext moduleContext) {
        sStartDragListenerModuleContext = moduleContext;
    }

    public void startDragEventListener(int videoType) {
        if (videoType == 1) {
            mAliBigVideoPlayView.setmStartSeek(new AliJalnorioVideoView.AliStartSeek(){
                @Override
                public void startSeek(long time){
                    if (sStartDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sStartDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 0){
            mBigVideoPlayView.setSeekStart(new JalnorioVideoView.BigseekStart() {
                @Override
                public void startSeek(long time) {
                    if (sStartDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sStartDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 3){
            smThreeVideoPlayViewVertical.setStartSeek(new ThreeVideoBaseViewVertical.ThreeStartSeek() {
                @Override
                public void startSeek(long time) {
                    if (sStartDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sStartDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }


    public void jsmethod_endDragEventListener(UZModuleContext moduleContext) {
        sEndDragListenerModuleContext = moduleContext;
    }

    public void endDragEventListener(int videoType) {
        if (videoType == 1) {
            mAliBigVideoPlayView.setSeekState(new AliJalnorioVideoView.AliseekComplete(){
                @Override
                public void  seekComplete(long time){
                    if (sEndDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sEndDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 0){
            mBigVideoPlayView.setSeekState(new JalnorioVideoView.BigseekState() {
                @Override
                public void seekComplete(long time) {
                    if (sEndDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sEndDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }else if (videoType == 3){
            smThreeVideoPlayViewVertical.setSeekComplete(new ThreeVideoBaseViewVertical.ThreeSeekComplete() {
                @Override
                public void seekCpmplete(long time) {
                    if (sEndDragListenerModuleContext != null){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("time",time);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sEndDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }


    public void jsmethod_commentEventListener(UZModuleContext moduleContext) {
        if (TextUtils.isEmpty(moduleContext.optString("commentUrl"))) {
            sCommentEventModuleContext = moduleContext;
        } else {
            BaseConstants.isShowCommentPopup = true;
        }
    }

    public void jsmethod_commentNumberEventListener(UZModuleContext moduleContext) {
        if (TextUtils.isEmpty(moduleContext.optString("commentNumber"))) {
            sCommentNumberEventListener = moduleContext;
            return;
        }
        String commentNumber = moduleContext.optString("commentNumber");
        int videoType = this.currentVideoType;
        if (videoType == 0) {
            mBigVideoPlayViewVertical.setCommentNumbers(commentNumber);
        } else if (videoType == 1) {
            mAliBigVideoPlayViewVertical.setCommentNumbers(commentNumber);
        } else {
            smThreeVideoPlayViewVertical.setCommentNumbers(commentNumber);
        }
    }


    /**
     * 人脸检测状态 人脸检测中
     */
    private void faceDetectioningUI(int snapState) {
        mCanCloseContent = false;
        mLlContent.setVisibility(View.VISIBLE);
        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_yellow));

        }else if (BaseConstants.isVerticalFull) {
            contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_yellow));

        }else {
            contentText.setTextColor(Color.WHITE);
        }

        // 根据横竖屏切换圆点和箭头的显示
        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);

        }else if (BaseConstants.isVerticalFull) {
            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
        }else{
            iv_point.setVisibility(View.GONE);
            iv_arrow.setVisibility(View.VISIBLE);


        }

    }

    /**
     * 人脸检测状态 人脸验证成功
     */
    private void faceDetectionSuccessUI(int snapState, String hintText) {
        mCanCloseContent = true;
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentAnimation(mLlContent, true);

            }
        }, 3000);

        //图片变小
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvDefault.getLayoutParams();
        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (BaseConstants.isVerticalCourseSpace){
                layoutParams.height = DensityUtil.dip2px(context(), 50);
                layoutParams.width = DensityUtil.dip2px(context(), 50);
            }else{
                layoutParams.height = DensityUtil.dip2px(context(), 44);
                layoutParams.width = DensityUtil.dip2px(context(), 44);
            }

            /* 设置头像水平竖直居中 */
            layoutParams.gravity = Gravity.CENTER;

            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
            if (snapState == 3) {
                contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_red));
            } else if (snapState == 4) {
                contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_green));
            }
        }else if (BaseConstants.isVerticalFull) {
            if (BaseConstants.isVerticalCourseSpace){
                layoutParams.height = DensityUtil.dip2px(context(), 50);
                layoutParams.width = DensityUtil.dip2px(context(), 50);
            }

            /* 设置头像水平竖直居中 */
            layoutParams.gravity = Gravity.CENTER;

            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
            if (snapState == 3) {
                contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_red));
            } else if (snapState == 4) {
                contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_green));
            }
        } else {

            iv_arrow.setVisibility(View.VISIBLE);
            iv_point.setVisibility(View.GONE);
            layoutParams.height = DensityUtil.dip2px(context(), 50);
            layoutParams.width = DensityUtil.dip2px(context(), 50);
            contentText.setTextColor(Color.WHITE);
        }
        mIvDefault.setLayoutParams(layoutParams);

        mIvDefault.setVisibility(View.VISIBLE);
        mCameraView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(hintText)) {
            mLlContent.setVisibility(View.GONE);
        } else {
            if (!FloatWindowManager.getInstance().getIsContentTextShow()) {
                contentAnimation(mLlContent, FloatWindowManager.getInstance().getIsContentTextShow());
            }
            contentText.setText(hintText);
            iv_point.setImageResource(R.mipmap.white_point);
        }
    }

    /**
     * 人脸检测状态 无效图像
     */
    private void faceDetectionInvalidUI(int snapState, String hintText) {
        mCanCloseContent = true;
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentAnimation(mLlContent, true);

            }
        }, 3000);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvDefault.getLayoutParams();
        if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (BaseConstants.isVerticalCourseSpace){
                layoutParams.height = DensityUtil.dip2px(context(), 50);
                layoutParams.width = DensityUtil.dip2px(context(), 50);
            }else{
                layoutParams.height = DensityUtil.dip2px(context(), 44);
                layoutParams.width = DensityUtil.dip2px(context(), 44);
            }

            /* 设置头像水平竖直居中 */
            layoutParams.gravity = Gravity.CENTER;

            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
            contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_red));

        } else if (BaseConstants.isVerticalFull) {
            if (BaseConstants.isVerticalCourseSpace){
                layoutParams.height = DensityUtil.dip2px(context(), 50);
                layoutParams.width = DensityUtil.dip2px(context(), 50);
            }

            /* 设置头像水平竖直居中 */
            layoutParams.gravity = Gravity.CENTER;

            iv_arrow.setVisibility(View.GONE);
            iv_point.setVisibility(View.VISIBLE);
            contentText.setTextColor(context().getResources().getColor(R.color.facedetection_content_red));

        } else {

            iv_arrow.setVisibility(View.VISIBLE);
            iv_point.setVisibility(View.GONE);
            layoutParams.height = DensityUtil.dip2px(context(), 50);
            layoutParams.width = DensityUtil.dip2px(context(), 50);
            contentText.setTextColor(Color.WHITE);
        }
        mIvDefault.setLayoutParams(layoutParams);
        mIvDefault.setVisibility(View.VISIBLE);
        ImageLoaderUtil.showCircleImage(mIvDefault, R.mipmap.snap_default);
        mCameraView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(hintText)) {
            mLlContent.setVisibility(View.GONE);
        } else {
            if (!FloatWindowManager.getInstance().getIsContentTextShow()) {
                contentAnimation(mLlContent, FloatWindowManager.getInstance().getIsContentTextShow());
            }
            contentText.setText(hintText);
            iv_point.setImageResource(R.mipmap.white_point);

        }
    }

    //人脸检测的循环定时器
    private void timerSchedule(final int faceDetectionTimerCount, final String recognition) {
        BaseConstants.mFaceDetectionTimerCount = faceDetectionTimerCount;
        if (mFaceDetectionTask != null) {
            mFaceDetectionTask.cancel();//将原任务从队列中移除
        }

        mFaceDetectionTask = new TimerTask() {
            @Override
            public void run() {
                ThreadManager.postTaskToUIHandler(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseConstants.mFaceDetectionTimerCount > 1) {
                            BaseConstants.mFaceDetectionTimerCount--;
                        }
                        if (BaseConstants.mFaceDetectionTimerCount == 1) { //次数结束
                            BaseConstants.misFaceDetectionTimerOver = true;
                            if (mFaceDetectionTask != null) {
                                mFaceDetectionTask.cancel();
                                mFaceDetectionTask = null;
                            }
                            if (mFaceDetectionTimer != null) {
                                mFaceDetectionTimer.cancel();
                                mFaceDetectionTimer = null;
                            }
                        }
                        contentText.setText(BaseConstants.mFaceDetectionTimerCount + "s" + recognition);
                    }
                });
            }
        };

        mFaceDetectionTimer = new Timer();
        //schedule(TimerTask task, long delay, long period),周期性地执行某任务
        //param1:调用的任务,param2：延迟时间 param3:重复执行间隔时间
        mFaceDetectionTimer.schedule(mFaceDetectionTask, 1000, 1000);
    }


    // 序列学习对话框
    private void showSerialOrderLearningDialog() {
        if (isShowSerialOrderLearningDialog){
            return;
        }
        mSerialOrderLearningDialog = new SerialOrderLearningDialog(BaseConstants.mainActivity, new OnTwoBtnOnClickListener() {
            @Override
            public void OnPositiveBtnClick() {
                if (mAliBigVideoPlayViewVertical != null) {
                    mAliBigVideoPlayViewVertical.dismissChapterPopwindow();
                }
                if (smThreeVideoPlayViewVertical != null) {
                    smThreeVideoPlayViewVertical.dismissChapterPopwindow();
                }
                if (mBigVideoPlayViewVertical != null) {
                    mBigVideoPlayViewVertical.dismissChapterPopwindow();
                }
                Tools.getInstance().listener.onController(20022, new Bundle());
                mSerialOrderLearningDialog.dismiss();
                mSerialOrderLearningDialog.cancel();
                isShowSerialOrderLearningDialog =false;
            }

            @Override
            public void OnNegativeBtnClick() {
                mSerialOrderLearningDialog.dismiss();
                mSerialOrderLearningDialog.cancel();
                isShowSerialOrderLearningDialog = false;
            }
        });
        Window dialogWindow = mSerialOrderLearningDialog.getWindow();
        if (mSerialOrderLearningDialog != null && dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
            mSerialOrderLearningDialog.show();
        }
        isShowSerialOrderLearningDialog = true;
    }

    private void showDialogContinueStudy(String msg, final UZModuleContext moduleContext) {
        BaseConstants.continueStudyDialogIsShow = true;
        mContinueStudyDialog = new ContinueStudyDialog(BaseConstants.mainActivity, new DialogOnClickListener() {
            @Override
            public void OnPositiveBtnClick() {
                if (mAliBigVideoPlayViewVertical != null && mAliBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;
                }
                if (mBigVideoPlayViewVertical != null && mBigVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;
                }
                if (smThreeVideoPlayViewVertical != null && smThreeVideoPlayViewVertical.getRL_ToBuyVisibility()) {
                    return;
                }
                if (mBigVideoPlayViewVertical != null && !BaseConstants.isPlayingVideoFoot && !BaseConstants.isPlayingVideoHead && !BaseConstants.playerSubjectStatus) {
                    mBigVideoPlayViewVertical.startPlay();
                }
                if (mBigVideoPlayView != null && !BaseConstants.playerSubjectStatus) {
                    mBigVideoPlayView.startPlay();
                }
                if (mBigVideoPlayViewTitle != null && !BaseConstants.playerSubjectStatus) {
                    mBigVideoPlayViewTitle.startPlay();
                }
                if (mAliBigVideoPlayViewVertical != null && !BaseConstants.isPlayingVideoFoot && !BaseConstants.isPlayingVideoHead && !BaseConstants.playerSubjectStatus) {
                    mAliBigVideoPlayViewVertical.startPlay();
                }
                if (mAliBigVideoPlayView != null && !BaseConstants.playerSubjectStatus) {
                    mAliBigVideoPlayView.startPlay();
                }
                if (mAliBigVideoPlayViewTitle != null && !BaseConstants.playerSubjectStatus) {
                    mAliBigVideoPlayViewTitle.startPlay();
                }
                if (smThreeVideoPlayViewVertical != null && !BaseConstants.playerSubjectStatus) {
                    smThreeVideoPlayViewVertical.start();
                }
                mContinueStudyDialog.dismiss();
                mContinueStudyDialog.cancel();
                JSONObject ret = new JSONObject();
                moduleContext.success(ret, true);
                if (!BaseConstants.playerSubjectStatus) {
                    BaseConstants.continueStudyDialogIsShow = false;
                }
            }
        }, msg);

        Window dialogWindow = mContinueStudyDialog.getWindow();
        if (mContinueStudyDialog != null && dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
            }
            mContinueStudyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if (4 == i) {
                        return true;
                    }
                    return false;
                }
            });
            mContinueStudyDialog.show();
        }
    }

    private void openView(String url, String courseID) {
        Bundle bundle = new Bundle();
        bundle.putString("Play_info", url);
        if (!TextUtils.isEmpty(courseID)) {
            bundle.putString("courseId", courseID);
        }
        ScreenManager.pushScreen(AudioPlayerFragment.class, bundle);
        VideoConfig.audioFragmentIsPush = true;
    }

    @Override
    public void onController(int commandType, Bundle bundle) {
        JSONObject result = null;
        if (commandType == 20025) {
            if (mBigVideoPlayView != null) {
                try {
                    result = new JSONObject();
                    if (!TextUtils.isEmpty(bundle.getString("type"))) {
                        if (bundle.getString("type").equals("biji")) {
                            result.put("type", "笔记");
                        } else if (bundle.getString("type").equals("tishi")) {
                            result.put("type", "提问");
                        }
                    }
                } catch (Exception e) {
                }
                sGotishiOrbijiEventListener.success(result, false);
            }

            if (mAliBigVideoPlayView != null) {
                try {
                    result = new JSONObject();
                    if (!TextUtils.isEmpty(bundle.getString("type"))) {
                        if (bundle.getString("type").equals("biji")) {
                            result.put("type", "笔记");
                        } else if (bundle.getString("type").equals("tishi")) {
                            result.put("type", "提问");
                        }
                    }
                } catch (Exception e) {
                }
                sGotishiOrbijiEventListener.success(result, false);
            }
        } else if (commandType == 20001) {
            setEventCallNativePage(bundle);
        } else if (commandType == 20002) {
            openSuspensionBox(bundle);
        } else if (commandType == 20003) {
            //关闭悬浮窗
            removeSuspensionBox(bundle);
        } else if (commandType == 20004) {
            destroyAudioPlayer(bundle);
        } else if (commandType == 20005) {
            testOpenAudioPlayer(bundle);
        } else if (commandType == 20006) {
            if (!TextUtils.equals(("com.jalnorio.webkit.wtymainframekit.fragment.TabBar"), BaseConstants.fragmentManager.getBackStackEntryAt(BaseConstants.fragmentManager.getBackStackEntryCount() - 1).getName())) {
                jumpToAudioFragment(bundle);
                removeSuspensionBox(bundle);
            }
        } else if (commandType == 20007) {
            setEventCallMothed("openThreeVideoKit", bundle);
        } else if (commandType == 20011) {
            setEventCallMothed("openLiveKit", bundle);
        } else if (commandType == 20012) {
            setEventCallMothed("openLiveWatch", bundle);
        } else if (commandType == 20008) {
            setEventCallMothed("invokeAPICloud", bundle);
        }else if (commandType == 20010) {
            setEventCallMothed("closePlayerKit", bundle);
            removeVideoPlayView();
        } else if (commandType == 20009) {
            execScript(null, null, bundle.getString("param"));
        } else if (commandType == 20022 || commandType == 30033){
            removeVideoPlayViewVertical();
            if (VideoConfig.moduleContext != null) {
                VideoConfig.moduleContext.success(closeEventResult, false);
            }
        } else if (commandType == 20024) {
            removeVideoPlayView();
        } else if (commandType == 45678) {
            if (mAliBigVideoPlayViewVertical != null) {
                try {
                    result = new JSONObject();
                    result.put("id", mAliBigVideoPlayViewVertical.getItemID());
                } catch (Exception e) {
                }
                sArchiveRetryEventListener.success(result, false);
            }

            if (mBigVideoPlayViewVertical != null) {
                try {
                    result = new JSONObject();
                    result.put("id", mBigVideoPlayViewVertical.getItemID());
                } catch (Exception e) {
                }
                sArchiveRetryEventListener.success(result, false);
            }

            if (smThreeVideoPlayViewVertical != null) {
                try {
                    result = new JSONObject();
                    result.put("id", smThreeVideoPlayViewVertical.getItemID());
                } catch (Exception e) {
                }
                sArchiveRetryEventListener.success(result, false);
            }
        } else if (commandType == 20023) {//横屏窗口置顶
            if (mBigVideoPlayView != null) {
                mBigVideoPlayView.bringToFront();
            }
        } else if (commandType == 20023) {//横屏窗口置顶
            if (mAliBigVideoPlayView != null) {
                mAliBigVideoPlayView.bringToFront();
            }
        }
    }

    private void setEventCallMothed(String callMethord, Bundle bundle) {
        String param = bundle.getString("param");
        try {
            JSONObject ret = new JSONObject();
            ret.put("param", param);
            sendEventToHtml5(callMethord, ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void testOpenAudioPlayer(Bundle bundle) {
        Intent intent = new Intent("com.jalnorio.audio.PLAY_ACTION");
        intent.setComponent(VideoConfig.getComponent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context().startForegroundService(intent);
        } else {
            context().startService(intent);
        }
        openView(bundle.getString("url"), bundle.getString("courseId"));
    }

    private void jumpToAudioFragment(Bundle bundle) {
        Boolean isDetailBrowser = TextUtils.equals(("com.jalnorio.wtyvideoplayerkit.fragment.DetailBrowserFragment"), BaseConstants.fragmentManager.getBackStackEntryAt(BaseConstants.fragmentManager.getBackStackEntryCount() - 1).getName());
        if (VideoConfig.audioFragmentIsPush || isDetailBrowser) {//音频播放界面存在
            ScreenManager.pullScreen();//关闭播放界面
        } else {
            Bundle fragmentBundle = new Bundle();
            if (playBean != null) {
                fragmentBundle.putString("Play_info", playBean.getAudioURL());
                fragmentBundle.putString("courseId", playBean.getCourseID());
            }
            FragmentTransaction transaction = BaseConstants.mainActivity.getFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(audioPlayerFragment.getClass().getName());
            transaction.attach(audioPlayerFragment);
            transaction.commit();

            BaseConstants.audioFragmentIsHidden = false;
        }
    }

    private void setEventCallNativePage(Bundle bundle) {
        String infoString = bundle.getString("WEB_INFO");
        try {
            JSONObject ret = new JSONObject();
            ret.put("param", infoString);
            sendEventToHtml5("openNativeWebPageKit", ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void openSuspensionBox(Bundle bundle) {
        bundle.putSerializable("play_info", dataBean);
        int marginBottom = 51;
        String playConfig = bundle.getString("play_config");
        if (!TextUtils.isEmpty(playConfig)){
            try {
                JSONObject jsonObject = new JSONObject(playConfig);
                marginBottom = Integer.parseInt(jsonObject.getString("bottom"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (jalnorioAudioView == null) {
            jalnorioAudioView = new JalnorioAudioView(context());
            jalnorioAudioView.setBundleInfo(bundle);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.bottomMargin = marginBottom;
            insertViewToCurWindow(jalnorioAudioView, params);
        } else {
            jalnorioAudioView.setBundleInfo(bundle);
        }
    }

    private void removeSuspensionBox(Bundle bundle) {
        if (jalnorioAudioView != null) {
            removeViewFromCurWindow(jalnorioAudioView);
            jalnorioAudioView.release();
            jalnorioAudioView = null;
            if (audioPlayerFragment != null) {
                Tools.getInstance().setMusicCallViewListener(audioPlayerFragment);
            }
        }
    }

    private void destroyAudioPlayer(Bundle bundle) {
        dataBean = null;
        //关闭悬浮窗
        removeSuspensionBox(bundle);
        Intent pshareService = new Intent();
        pshareService.setComponent(VideoConfig.getComponent());
        context().stopService(pshareService);
    }

    public void jsmethod_pipStatusEventListener(UZModuleContext moduleContext) {
        VideoConfig.sPipStatusEventListener = moduleContext;
    }

    public void jsmethod_signFrameEventListener(UZModuleContext moduleContext) {
        VideoConfig.sSignFrameEventListener = moduleContext;
    }

    public void jsmethod_signFrameScreenshot(UZModuleContext moduleContext) {
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.screenShot();
        }
        if (mAliBigVideoPlayViewVertical != null){
            mAliBigVideoPlayViewVertical.screenShot();
        }
        if (smThreeVideoPlayViewVertical != null){
            smThreeVideoPlayViewVertical.screenShot();
        }
        if (coursewareView != null) {
            coursewareView.screenShot();
        }
    }

    public void jsmethod_playerSubjectStatus(UZModuleContext moduleContext) {
        if (moduleContext.optBoolean("status")) {
            BaseConstants.playerSubjectStatus = true;
            if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            BaseConstants.playerSubjectStatus = false;
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.playerSubject(moduleContext.optBoolean("status"));
        }
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.playerSubject(moduleContext.optBoolean("status"));
        }
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.playerSubject(moduleContext.optBoolean("status"));
        }if (mAliBigVideoPlayView != null) {
            mAliBigVideoPlayView.playSubject(moduleContext.optBoolean("status"));
        }
        if (mBigVideoPlayView != null) {
            mBigVideoPlayView.playSubject(moduleContext.optBoolean("status"));
        }
    }

    public void jsmethod_playerStrictStatus(UZModuleContext moduleContext) {
        if (moduleContext.optBoolean("status")) {
            BaseConstants.playerSubjectStatus = true;
            removeVideoPlayView();
            if (BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            BaseConstants.playerSubjectStatus = false;
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }


    public String bitmap2Path(Bitmap bitmap, String path){
        OutputStream output = null;
        try {
            output = new FileOutputStream(path+"/image.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            output.flush();
            output.close();
        } catch (Exception e) {
        }
        return path;
    }


    public String bitmap2Path1(Bitmap bitmap, String path) {
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "image" + ".png");

            OutputStream output;
            try {
                output = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    private void showSnap(UZModuleContext moduleContext){
        FloatWindowManager.getInstance().init(moduleContext);
        mLlContent = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.ll_content);
        mCameraView = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.cameraView);
        mIvDefault = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.iv_default);


        contentText = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.contentText);
        iv_point = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.iv_point);
        iv_arrow = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.iv_arrow);
        rl_bottom_zhuapai = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.rl_bottom_zhuapai);
        if(BaseConstants.THEMECOLOR_STRING.startsWith("#")&& BaseConstants.THEMECOLOR_STRING.length()==7){
            GradientDrawable gd=new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(20);
            if(TextUtils.isEmpty(moduleContext.optString("themeColor")) ? true : false){
                gd.setColor(Color.parseColor(BaseConstants.THEMECOLOR_STRING));
            }else{
                gd.setColor(Color.parseColor("#45c01a"));
            }
            rl_bottom_zhuapai.setBackground(gd);
        }

        Button button = FloatWindowManager.getInstance().getmCoverageDisplayView().findViewById(R.id.btn_coverage);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentAnimation(mLlContent,FloatWindowManager.getInstance().getIsContentTextShow());
            }
        });
        mCameraView.setCallScannerResultBack(new DetectCameraView.Call_Scanner4_ResultBack() {
            @Override
            public void call_result_back(String result, Bitmap bitmap, int mTimer) {
                if(BaseConstants.isAppOnForeground){
                    BaseConstants.base64Data = "";
                    BaseConstants.base64Data = result;
                }
                if(BaseConstants.misFaceDetectionTimerOver){
                    BaseConstants.misFaceDetectionTimerOver = false;
                    if(BaseConstants.isSnapInited){
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("base64", BaseConstants.base64Data);
                            jsonObject.put("fsDir", bitmap2Path1(bitmap, BaseConstants.fsDir)+"/image.png");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mFaceDetectionInitModuleContext.success(jsonObject, false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIvDefault.setVisibility(View.VISIBLE);
                                mIvDefault.setImageBitmap(base2Bitmap(BaseConstants.base64Data));
                                mCameraView.stopCamera();
                            }
                        });
                    }
                }
            }
        });

        mCameraView.setCameraStatus(new DetectCameraView.CameraStatus() {
            @Override
            public void camera_status(int status) {
                if (status == 2) {

                    if (mFaceDetectionTask != null){
                        mFaceDetectionTask.cancel();
                        mFaceDetectionTask = null;
                    }
                    if (mFaceDetectionTimer != null){
                        mFaceDetectionTimer.cancel();
                        mFaceDetectionTimer = null;
                    }
                    if(BaseConstants.misFaceDetectionTimerOver){
                        BaseConstants.misFaceDetectionTimerOver = false;
                        if(BaseConstants.isSnapInited){
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("base64", BaseConstants.base64Data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mFaceDetectionInitModuleContext.success(jsonObject, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mIvDefault.setVisibility(View.VISIBLE);
                                    mIvDefault.setImageBitmap(base2Bitmap(BaseConstants.base64Data));
                                    mCameraView.stopCamera();
                                }
                            });
                        }
                    }
                }
                JSONObject payjson = new JSONObject();
                try{
                    payjson.put("status", status);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onKeyback() {
        if (mediaAndWebFragment != null) {
            mediaAndWebFragment.removeChildFragment();
            VideoConfig.fragmentManager.popBackStack();
        }
    }

    public Bitmap base2Bitmap (String base64Data){
        Bitmap bitmap;
        try{
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }catch(Exception ex){
            ex.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    @Override
    protected void onClean() {
        super.onClean();
        if (BaseConstants.mainActivity != null) {
            int currentOrientation = BaseConstants.mainActivity.getResources().getConfiguration().orientation;
            boolean isLandscape = (currentOrientation == Configuration.ORIENTATION_LANDSCAPE);
            if (isLandscape && !BaseConstants.isHorizontalScreen && !BaseConstants.isZHKT && !BaseConstants.isZHKS) {
                BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        removeConst();
        if (mAliBigVideoPlayViewVertical != null) {
            mAliBigVideoPlayViewVertical.dismissChapterPopwindow();
        }
        if (smThreeVideoPlayViewVertical != null) {
            smThreeVideoPlayViewVertical.dismissChapterPopwindow();
        }
        if (mBigVideoPlayViewVertical != null) {
            mBigVideoPlayViewVertical.dismissChapterPopwindow();
        }
        if (TextUtils.equals(type, "video")) {
            if (mAliBigVideoPlayView != null) {
                AliBigVideoPlayView.callBackState = null;
            }
            removeVideoPlayView();
        } else if (TextUtils.equals(type, "audio")) {
            destroyAudioPlayer(new Bundle());
        }
        removeVideoPlayViewTitle();
        removeVideoPlayViewVertical();
        type = null;
        isViewPagerInit = false;
        mViewPagerLastPosition = 0;
        BaseConstants.viewPagerPosition = -1;
        VideoConfig.isAutoPlayNext = false;
        BaseConstants.isVerticalFull = false;
        BaseConstants.isNewVertical = false;
        BaseConstants.currentItemId = "";
        VideoConfig.moduleContext = null;
        BaseConstants.itemIdList.clear();
        BaseConstants.completeStatusList.clear();
        if (BaseConstants.chapterGroupOpenList != null) {
            BaseConstants.chapterGroupOpenList.clear();
            BaseConstants.chapterGroupOpenList = null;
        }

        mVerticalVideoDirectoryModel = null;
        mPlayerCreditsModel = null;

        sStartDragListenerModuleContext = null;
        sEndDragListenerModuleContext = null;
        sRotateScreenModuleContext = null;
        sPlayerEventModuleContext = null;
        sCurrentTimeEventModuleContext = null;
        sFeedbackEventModuleContext = null;
        sWindowSizeListenerModuleContext = null;
        sSelectIndexPathEventListener = null;
        sPlayVideoConfigListener = null;
        sCommentEventModuleContext = null;
        sCommentNumberEventListener = null;
        if (mCompleteCircleProgressHandler != null) {
            mCompleteCircleProgressHandler.removeMessages(10001);
            mCompleteCircleProgressHandler = null;
        }
    }

    public void removeConst() {
        BaseConstants.isPlayingVideoHead = false;
        BaseConstants.isPlayingVideoFoot = false;
        BaseConstants.hasVideoHead = false;
        BaseConstants.hasVideoFoot = false;
        BaseConstants.isSkippedHead = false;
        BaseConstants.isSkippedFoot = false;
        BaseConstants.isAllowSikp = false;
    }

    private void destroySnap() {
        BaseConstants.isSnapInited = false;
        BaseConstants.misFaceDetectionTimerOver = false;
        BaseConstants.base64Data = "";
        FloatWindowManager.getInstance().setCodeOrigin(0);
        FloatWindowManager.getInstance().setIsContentTextShow(false);

        if (FloatWindowManager.getInstance().getmDisplayView() != null){
            FloatWindowManager.getInstance().setmDisplayViewNull();
        }

        if (mCameraView != null){
            mCameraView.releaseCamera();
            mCameraView.releaseTimer();
        }

        if (mFaceDetectionTask != null){
            mFaceDetectionTask.cancel();
            mFaceDetectionTask = null;
        }
        if (mFaceDetectionTimer != null){
            mFaceDetectionTimer.cancel();
            mFaceDetectionTimer = null;
        }
        if (mSnapTask != null){
            mSnapTask.cancel();
        }
        if (mSnapTimer != null){
            mSnapTimer.cancel();
        }
        mFaceDetectionInitModuleContext = null;
    }

    private void PIPReturnView(final View view) {
        if (VideoConfig.sPipStatusEventListener != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("status", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VideoConfig.sPipStatusEventListener.success(jsonObject, false);
        }
        if (mAliBigVideoPlayView != null) {
            if (mAliBigVideoPlayView.isFullScreen_()) {
                mAliBigVideoPlayView.getFixed_back_to().setVisibility(View.GONE);

            } else {

                mAliBigVideoPlayView.getFixed_back_to().setVisibility(View.VISIBLE);
            }
        }
        if (mBigVideoPlayView != null) {
            if (mBigVideoPlayView.isFullScreen()) {
                mBigVideoPlayView.getFixed_back_to().setVisibility(View.GONE);
            } else {
                mBigVideoPlayView.getFixed_back_to().setVisibility(View.VISIBLE);
            }
        }
        if (view != null) {
            PIPWindowManager.getInstance().removeViewLayout(view);
            view.setLongClickable(false);
            view.setOnTouchListener(null);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
            // RelativeLayout.LayoutParams is itself a MarginLayoutParams, so margins set here apply to layoutParams
            ViewGroup.MarginLayoutParams margin = layoutParams;
            if (mBigVideoPlayView != null) {
                if (mBigVideoPlayView.isFullScreen()) {
                    DisplayUtils.getInstance(BaseConstants.mainActivity);
                    layoutParams.height = DisplayUtils.getDpiH(BaseConstants.mainActivity);
                    DisplayUtils.getInstance(BaseConstants.mainActivity);
                    layoutParams.width = DisplayUtils.getDpiW(BaseConstants.mainActivity);
                    margin.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.width = w;
                    layoutParams.height = h;
                    margin.setMargins(leftInfo, topInfo, 0, 0);
                }
            }
            if (mAliBigVideoPlayView != null) {
                if (mAliBigVideoPlayView.isFullScreen()) {
                    DisplayUtils.getInstance(BaseConstants.mainActivity);
                    layoutParams.height = DisplayUtils.getDpiH(BaseConstants.mainActivity);
                    DisplayUtils.getInstance(BaseConstants.mainActivity);
                    layoutParams.width = DisplayUtils.getDpiW(BaseConstants.mainActivity);
                    margin.setMargins(0, 0, 0, 0);
                } else {
                    layoutParams.width = w;
                    layoutParams.height = h;
                    margin.setMargins(leftInfo, topInfo, 0, 0);
                }
            }
            if (BaseConstants.isInPip) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAliBigVideoPlayView != null) {
                            mAliBigVideoPlayView.gone_pipLayout();
                        }
                        if (mBigVideoPlayView != null) {
                            mBigVideoPlayView.gone_pipLayout();
                        }
                        if (!BaseConstants.isInOfflinePip){
                            insertViewToCurWindow(view, layoutParams);
                        }
                    }
                }, 0);

            } else {
                insertViewToCurWindow(view, layoutParams);
            }
        }
        BaseConstants.isInPip = false;

    }

	private void verticalPipReturnView(View view) {
		updateLayout();
		if (VideoConfig.sPipStatusEventListener != null) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", false);
				// 监听画中画窗口的状态
			} catch (JSONException e) {
				e.printStackTrace();
			}
			VideoConfig.sPipStatusEventListener.success(ret, false);
		}
		if (view != null) {
			PIPWindowManager.getInstance().removeViewLayout(view);
			view.setLongClickable(false);
			view.setOnTouchListener(null);
			// 因为是竖屏，所以width定义为竖屏宽度
			w = RelativeLayout.LayoutParams.FILL_PARENT;
			// 非横屏时height为宽的9/16
			if (BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					&& BaseConstants.mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				h = DensityUtil.px2dip(
						BaseConstants.mainActivity,
						Resources.getSystem().getDisplayMetrics().widthPixels)
						* 9 / 16;
				// 适配刘海屏
				if (AndroidLiuHaiUtils.hasNotchScreen(BaseConstants.mainActivity)) {
					topInfo = DisplayUtil
							.px2dip(BaseConstants.mainActivity,
									AndroidLiuHaiUtils.getNotchScreenHeight(BaseConstants.mainActivity));
				} else {
					topInfo = DisplayUtil
							.px2dip(BaseConstants.mainActivity,
									AndroidLiuHaiUtils.getStatusBarHeight(BaseConstants.mainActivity));
				}
				leftInfo = 0;

			} else {
				h = RelativeLayout.LayoutParams.FILL_PARENT;
				topInfo = 0;
			}
			final RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(w, h);
			ViewGroup.MarginLayoutParams marginParams;
			if (mParams instanceof ViewGroup.MarginLayoutParams) {
				marginParams = mParams;
			} else {
				marginParams = new ViewGroup.MarginLayoutParams(mParams);
			}
			if (BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
					|| BaseConstants.mainActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
				marginParams.setMargins(leftInfo, 0, 0, 0);
			} else {
				marginParams.setMargins(leftInfo, topInfo, 0, 0);
			}
			if(BaseConstants.isInPip) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (videoVerticalViewPagerLayout != null) {
							removeViewFromCurWindow(videoVerticalViewPagerLayout);
						}
						if (mAliBigVideoPlayViewVertical != null) {
							mAliBigVideoPlayViewVertical.gone_pipLayout();
							mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical, false);
							insertViewToCurWindow(mAliBigVideoPlayViewVertical, mParams);
						}
						if(mBigVideoPlayViewVertical != null) {
							mBigVideoPlayViewVertical.gone_pipLayout();
							mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical,false);
							insertViewToCurWindow(mBigVideoPlayViewVertical, mParams);
						}
					}
				},0);
			} else {
				if (videoVerticalViewPagerLayout != null) {
					removeViewFromCurWindow(videoVerticalViewPagerLayout);
				}
				if (mAliBigVideoPlayViewVertical != null) {
					mAliBigVideoPlayViewVertical.setBigVideoView(mAliBigVideoPlayViewVertical, false);
					insertViewToCurWindow(mAliBigVideoPlayViewVertical, mParams);
				}
				if (mBigVideoPlayViewVertical != null) {
					mBigVideoPlayViewVertical.setBigVideoView(mBigVideoPlayViewVertical, false);
					insertViewToCurWindow(mBigVideoPlayViewVertical, mParams);
				}
			}
		}
		BaseConstants.isInPip = false;
	}

	class InfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("module_method_broadcast")) {
				if (BaseConstants.ThreeVideoIsShow == false) {
					String METHOD = intent.getStringExtra("MODULE_METHOD");
					if (TextUtils.equals("closePlayerKit", METHOD)) {
						removeVideoPlayView();
					} else if (TextUtils.equals("showPlayerKit", METHOD)) {
						if (mBigVideoPlayView != null) {
							mBigVideoPlayView.setVisibility(View.VISIBLE);
						}
						if (mAliBigVideoPlayView != null) {
							mAliBigVideoPlayView.setVisibility(View.VISIBLE);
						}
					}else if(TextUtils.equals("hidePlayerKit", METHOD)){
						if (mBigVideoPlayView != null) {
							mBigVideoPlayView.setVisibility(View.INVISIBLE);
							mBigVideoPlayView.pause();
						}
						if (mAliBigVideoPlayView != null) {
							mAliBigVideoPlayView.setVisibility(View.INVISIBLE);
							mAliBigVideoPlayView.pause();
						}

					}else if (TextUtils.equals("pause", METHOD)) {
						if (mBigVideoPlayView != null) {

							mBigVideoPlayView.pause();
						}
						if (mBigVideoPlayViewTitle != null) {

							mBigVideoPlayViewTitle.pause();
						}
						if (mAliBigVideoPlayViewTitle != null) {
							mAliBigVideoPlayViewTitle.pause();
						}
						if (mAliBigVideoPlayView != null) {
							mAliBigVideoPlayView.pause();
						}
						if (type!=null&&type.equals("audio")){
							Bundle mBundle = new Bundle();
							Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Paused,
									mBundle);
						}

					} else if (TextUtils.equals("start", METHOD)) {
						if (mBigVideoPlayView != null) {

							if (!BaseConstants.isPaused) {
								mBigVideoPlayView.startPlay();
							}
						}
						if (mAliBigVideoPlayView != null) {
							if (!BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
								mAliBigVideoPlayView.startPlay();
							}
						}
						if (mAliBigVideoPlayViewTitle != null) {
							if (!BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
								mAliBigVideoPlayViewTitle.startPlay();
							}
						}
						if (mBigVideoPlayViewTitle != null) {
							if (!BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
								mBigVideoPlayViewTitle.startPlay();
							}
						}
						if (!BaseConstants.isPaused&&Tools.getInstance().musicListener!=null){
							Tools.getInstance().musicListener.changedState(OnMusicListener.MusicPlayState.Playing,new Bundle());
						}
					}
				}
			}
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		if (mFaceDetectionTask != null) {
			mFaceDetectionTask.cancel();
			mFaceDetectionTask = null;
		}
		if (mFaceDetectionTimer != null) {
			mFaceDetectionTimer.cancel();
			mFaceDetectionTimer = null;
		}
	}

	private void actionStatus(String action) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	private void hideAudioFragment() {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	public void addMediaPlayerFragment(final String mediaPlayerType,
			final String jsonParamsStr) {

	}
}
