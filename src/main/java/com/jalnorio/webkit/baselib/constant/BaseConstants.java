/*
 * Holds app-wide mutable state as public static fields, shared by any class that reads them:
 * playback and course status, theme colours, screen metrics, recording and live sign-in flags, and
 * references to the current Activity, fragment manager and download task. Nothing here
 * synchronizes access or resets values, so each field keeps whatever was last written until the
 * process ends.
 */
package com.jalnorio.webkit.baselib.constant;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.view.LayoutInflater;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.baselib.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class BaseConstants {
    public static int downloadFromActivityID = 0;
    /**
     * A static Activity reference stays reachable until it is overwritten or set to null; it
     * starts null, so readers must check it before use.
     */
    public static Activity mContext;

    /**
     * Starts null until assigned; it is the android.app FragmentManager, not a support-library
     * one, so only android.app fragments can be managed through it.
     */
    public static FragmentManager fragmentManager;

    /**
     * The three final strings are the only constants here; as compile-time constants they are
     * inlined into callers, so changing a value means recompiling every class that uses it.
     */
    public static final String LOGIN_COOKIE = "cookie";
    public static final String MODULE_METHOD = "module_method_broadcast";
    public static final String REFRESH_WEB_BROADCAST = "refresh_web_broadcast";
    /**
     * Despite the upper-case name, INFLATER is not final and starts null.
     */
    public static LayoutInflater INFLATER;
    public static String itemID;
    public static String customPicture;//自定义封面
    public static String highPicture; //高清图链接
    /**
     * Starts as an empty string rather than null, so readers can call string methods on it without
     * a null check until something assigns null.
     */
    public static String errorInfo = "";//请求错误码
    /**
     * The role is held as text with a default of "1", so comparisons must use string equality
     * rather than numeric comparison.
     */
    public static String role = "1";//用户身份
    public static String sub;//用户是否预览状态
    public static String liveCount;//直播人数
    public static String discussNumber;//视频评论数量
    public static String likeNumber;//点赞数量
    public static String likeStatus;//点赞状态
    public static String commentUrl;//评论链接
    /**
     * A plain ArrayList shared by every reader with no locking; changes from more than one thread
     * need outside synchronization.
     */
    public static List<String> itemIdList =new ArrayList<>();//存放课程ID；
    /**
     * Progress is kept as text with a default of "0.0", so callers must parse it before doing
     * arithmetic.
     */
    public static String progress ="0.0";
    /**
     * Starts at -1, which lies outside the 0-based range of pager positions, so it can be told
     * apart from any real page.
     */
    public static int viewPagerPosition = -1;
    public static String completeStatus = "";//当前观看的视频进度是否可以拖动
    public static List<String> completeStatusList = new ArrayList<>();//存放完成状态
    public static boolean continueStudyDialogIsShow;//继续学习弹窗是否暂不弹出
    public static int viewPagerVideoSize;  //视频列表的size
    public static int seekTime;  //选题中断时间;
    public static boolean dragControl = true;
    public static boolean dragControl_Video = true;   //是否拖动进度条 图片视频
    public static boolean isRecord = false;  //是否正在记录
    public static boolean isRealyRecord = false;  //是否真正录制
    public static boolean isCustomButton = false;    //获取自定义按钮
    public static boolean isDirectoryFail = false;    //创建文件夹是否成功
    public static boolean isSnapInited = false;    //摄像头悬浮令牌是否初始化
    public static boolean isInPip = false;    //是否处于画中画模式
    public static boolean isInOfflinePip = false;    //是否处于离线画中画模式
    /**
     * Null until set; AndroidBug5497WorkaroundOld checks it for null before reading its
     * orientation and uses DisPlayWidth when it is null.
     */
    public static Activity mainActivity;    //主界面Activity
    public static boolean isHorizontalScreen;   //是否横屏
    public static boolean isVerticalVideo;   //是否播放竖屏视频
    public static boolean isVerticalVideoLock;   //竖屏视频是否锁定界面
    public static String NAVBARTINTCOLOR_STRING ="";
    public static String STATUSBAR_STYLE_STRING ="1";
    public static String THEMECOLOR_STRING ="";
    /**
     * Colours are stored as strings; this default uses the #RRGGBB form, while the other colour
     * fields here start empty.
     */
    public static String THEMECOLOR_STRING_Default ="#45c01a";
    public static String NAVATTRIBUTE_COLOR_STRING ="";
    public static double keyBroadHeight;   //键盘高度
    public static boolean setNewStartTime;
    public static int height;//视频高度
    public static int width;//视频宽度
    /**
     * Fallback screen size of 1080 by 2340 pixels until overwritten; AndroidBug5497WorkaroundOld
     * reads DisPlayHeight in portrait and DisPlayWidth otherwise when restoring the content
     * height.
     */
    public static int DisPlayWidth = 1080;//屏幕宽度
    public static int DisPlayHeight = 2340;//屏幕高度
    public static String packageName;//应用包名
    public static Intent mResultIntent;
    public static int mResultCode;
    public static boolean isZHKS;//当前所有的大纲数据是否为要求完成
    public static boolean isZHKT;//当前所有的大纲数据是否为要求完成
    //直播间签到相关信息
    public static boolean pushIsRecording = false;
    //时间戳
    public static long mRecordingBegin;
    public static boolean mRecording;
    public static boolean misFaceDetectionTimerOver;
    //连续未识别别到的人脸次数
    public static int mFaceDetectionTimerCount = 10;
    public static boolean screenState = false;
    public static String liveStartTime;//直播间开始时间
    /**
     * Holds the start as a millisecond value, while liveStartTime above holds it as text.
     */
    public static long liveStartTimeMills;//开始时间毫秒值
    public static boolean signStatus = false;//签到状态
    public static long LargestTime;//服务器当前时间
    public static long currentTime;//本地当前时间



    /**
     * Starts null, unlike itemIdList and completeStatusList, so readers must null-check it before
     * iterating.
     */
    public static List<ChapterGroupModel> chapterGroupOpenList;
    //章节列表状态（开启）
    public static String saveItemPath;//微信分享保存选中目录


    public static boolean isVerticalFull;//当前页面是全屏模式

    public static MediaProjectionManager mediaProjectionManager;
    /**
     * Boxed Float fields start null rather than 0, so unboxing them before assignment throws
     * NullPointerException.
     */
    public static Float snapInitX;
    public static Float snapInitY;
    public static boolean is_sfp;
    public static boolean is_imgsfp;
    public static boolean isFullScreen;
    public static boolean isFeedBack;
    public static boolean isUserClick;//是否点击了课程的页面
    public static boolean isVerticalCourseSpace;
    public static boolean isNewCourseSpace;//是否是新课程中心 ture是新课程中心
    public static boolean audioFragmentIsHidden = true;
    public static String LoginId="";//用户登录ID；
    public static boolean IS_Start = false;
    public static boolean Cache_Double = false;
    public static boolean Cache_Image = false;
    public static boolean watchFromCache = false;
    public static boolean Animation = true;
    public static String base64Data="" ;
    public static int status;
    public static float delayCount;
    public static boolean isTryWatch = true; //是否试看
    public static boolean userStatus = true;//观看⽤户是否已经登录过某个具体课程
    public static boolean isPause;
    public static boolean isStop;
    public static int mCurrentPosition;
    public static String allowLearn = "";//是否充许学习
    public static boolean isFirstBoot;
    public static boolean sequentialLearn;//是否开启顺序学习,如果为true，有些课程是锁定的
    public static String fsDir;//全屏链接

    public static String learnspaceAddress = "";
    public static String currentItemId;
    public static boolean isClickBackFullPlay;//播放暂停界面点击返回按钮返回全屏退出全屏状态
    public static boolean isClickFullPrev;//播放暂停界面点击切换到上一个视频
    public static BaseFragment currentScreen;
    public static boolean playerSubjectStatus;
    public static boolean isClickChapter;//自定义播放列表点击列表
    public static String GDTAPPID;
    public static String GDTPosID;
    public static boolean isOpenLink;
    public static boolean isSupportPIP;//是否支持画中画
    public static boolean isSFP_Download = false;//是否弹窗下载
    public static boolean isFirstStart;//app是否第一次打开
    public static boolean isShowCommentPopup;//正在录音评论中或者已经显示了评论框
    public static int clickPosition_chuangguan;//点击章节id
    public static int clickPosition;//存放当前点击position
    public static String WaterMark;//水印背景图
    public static String CurrentRootScreenName ="";//当前根Screen
    /**
     * Starts null; readers must check it before calling into the task.
     */
    public static DownloadTask downloadTask ;
    //播放列表界面参数
    public static boolean bulletSwitch;//是否弹出响铃
    public static boolean isAppOnForeground;//是否在前台
    public static boolean isCache = false;
    public static boolean isFirstPreview = false;
    public static boolean isHasBottomBar = false;
    public static boolean isAllowSikp;//是否允许跳过顺序学习，true：允许
    public static boolean isShowCompletionProgress;//是否显示课程完成百分比，true:显示
    public static boolean isCanTryLessonAll;//是否允许观看前面的课程
    public static boolean rushLevel = true;
    public static boolean isPrepard;
    public static boolean isinit;
    public static int rushLevelsss;
    /**
     * Bitmaps stay referenced by this static list until removed, so their memory cannot be
     * reclaimed while they remain in it.
     */
    public static List<Bitmap> bitmaps = new ArrayList<>();

    public static boolean isVerticalConfigurationChanged;//是否横竖屏切换了

    public static int ThreeVideo_UpFragment_Number;
    public static boolean is ;
    public static boolean isFileVideo = false;//是否是文件视频

    public static boolean isNewVertical;
    public static boolean ThreeVideoIsShow;//是否显示了三视频。

    public static boolean isPageSelect = false;

    public static boolean isReallyCameraDisconnected = false;
    public static boolean IsCameraDisconnected;

    //扫码区域尺寸
    public static int SCAN_Width;
    public static int SCAN_Height;

    //片头片尾相关状态
    public static boolean hasVideoHead;
    public static boolean hasVideoFoot;
    /**
     * Head and foot archive state is held as int, while the related has, playing and skipped flags
     * are booleans.
     */
    public static int isArchiveHead;
    public static int isArchivedFoot;
    public static boolean isPlayingVideoHead;
    public static boolean isPlayingVideoFoot;
    public static boolean isSkippedHead;
    public static boolean isSkippedFoot;

    public static boolean isDownloadScreen;
    public static boolean isPaused;
}
