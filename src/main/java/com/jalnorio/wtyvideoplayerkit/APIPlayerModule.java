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

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {
    private BigVideoPlayViewTitle mBigVideoPlayViewTitle;
    private AliBigVideoPlayViewTitle mAliBigVideoPlayViewTitle;
    private BigVideoPlayViewVertical mBigVideoPlayViewVertical;
    private AliBigVideoPlayViewVertical mAliBigVideoPlayViewVertical;
    private UZModuleContext mUZModuleContext;
    private DetectCameraView mCameraView;
    private int mSeconds;
    private Handler mCompleteCircleProgressHandler;
    private RoundImageView mIvDefault;
    public PlaceMentModel placeMentModel;
    private boolean mCanCloseContent = false;
    private int leftInfo;
    private int topInfo;
    private int w;
    private int h;
    private static UZModuleContext sRotateScreenModuleContext;
    private static UZModuleContext sSelectIndexPathEventListener;
    private static UZModuleContext sPlayerEventModuleContext;
    private static UZModuleContext sCurrentTimeEventModuleContext;
    private static UZModuleContext sStartDragListenerModuleContext;
    private static UZModuleContext sEndDragListenerModuleContext;
    private static UZModuleContext sWindowSizeListenerModuleContext;
    private static UZModuleContext sCommentEventModuleContext;
    private static UZModuleContext sCommentNumberEventListener;
    private static UZModuleContext sGotishiOrbijiEventListener;
    private static UZModuleContext sFeedbackEventModuleContext;
    private static UZModuleContext sPipStatusEventListener;
    private static UZModuleContext sArchiveRetryEventListener;
    private RelativeLayout videoVerticalViewPagerLayout;
    private static UZModuleContext sPlayVideoConfigListener;
    private static VideoItemModel mPlayerCreditsModel;
    private static JSONObject closeEventResult;

    private static AudioPlayBean playBean;
    private static AudioPlayBean.DataBean dataBean;
    public MediaAndWebFragment mediaAndWebFragment;
    public AudioPlayerFragment audioPlayerFragment;

    private List<View> mViewPagerViews;
    private PagerAdapter mPagerAdapter;
    private VerticalViewPager2 mVerticalViewPager;
    private VerticalVideoDirectoryModel mVerticalVideoDirectoryModel;
    private List<VerticalVideoItemModel> mModelList;
    private BigVideoPlayView mBigVideoPlayView;
    private AliBigVideoPlayView mAliBigVideoPlayView;
    private int currentVideoType;
    private VerticalVideoItemModel currentVideoItemModel;
    private int originalHeight;//播放器原始高度
    private boolean isSetCurrentItem;
    private static int seekTime;

    private JalnorioAudioView jalnorioAudioView;
    private boolean isViewPagerInit = false;// 初始化VerticalViewPager辅助变量
    private int mViewPagerLastPosition = 0;
    private SerialOrderLearningDialog mSerialOrderLearningDialog;
    private boolean isShowSerialOrderLearningDialog = false;
    private CourseWareView coursewareView;
    private static final int VIEWPAGER_SEQUENTIAL_LEARN_DELAY = 10001;
    private static UZModuleContext sLearnPurchaseEventListener;
    private boolean isShowContinueStudyDialog = false;
    private ContinueStudyDialog mContinueStudyDialog;
    private static String type;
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
    private SmThreeVideoPlayViewVertical smThreeVideoPlayViewVertical;

    public APIPlayerModule(UZWebView webView) {
        super(webView);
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

}
