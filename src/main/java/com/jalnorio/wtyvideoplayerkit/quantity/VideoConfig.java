/*
 * Process-wide static state for the player kit: APICloud module contexts used to call back into
 * the host page, broadcast and notification action strings, playback flags, endpoint strings,
 * local storage paths and shared subtitle and barrage lists. Several fields are computed from
 * BaseConstants.mContext when the class is first loaded, so that reference must already be
 * non-null; ThreeVideoFrameDelegate sets it on every activity resume. That callback also refreshes
 * mainActivity, which getComponent binds to.
 */
package com.jalnorio.wtyvideoplayerkit.quantity;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.os.Environment;
import android.view.LayoutInflater;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayService;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.PlaceMentModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage.Barrage;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesModel;
import com.jalnorio.wtyvideoplayerkit.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:VideoConfig
 */

public class VideoConfig {

    public static String THEMECOLOR_STRING = "";
    /**
     * Taken once at class load from BaseConstants.mContext, an Activity, so it keeps that
     * activity's Application even after later resumes swap the activity.
     */
    public static Application mContext = BaseConstants.mContext.getApplication();
    public static UZModuleContext moduleContext;//APICloud消息循环
    public static UZModuleContext moduleFileContext;//APICloud消息文件推送
    public static boolean audioFragmentIsPush=true;//音频播放界面是否按下
    public static boolean audioFragmentIsHidden=true;//音频播放界面是否在前台
    public static PlaceMentModel placeMentModel;//控件位置类
    public static  UZModuleContext sArchiveRetryEventListener;// 开课状态下归档重试的监听
    public static  UZModuleContext sPlayerEventModuleContext;// 视频播放器操作相关的监听
    public static  UZModuleContext sSignFrameEventListener;// 验证视频请求监听
    public static  UZModuleContext sPipStatusEventListener;// 全屏与窗口模式相互切换的监听(fullScreenMode:true表示全屏,false表示窗口模式)
    public static  UZModuleContext sLevelToLearnEventListener;// 分级学习弹窗点击事件回传

    public static  UZModuleContext uz_context;// 需要跳转时的判断，暂时放置在此
    /**
     * Intent action strings; a sender and its receiver must use the identical value for a
     * broadcast to be delivered.
     */
    public static final String GET_DOWNLOADSTATUS_BROADCAST = "com.jalnorio.wtyvideoplayerkit.DOWNLOADSTATUS_BroadcastReceiver";
    public static final String MY_BROADCAST = "com.jalnorio.wtyvideoplayerkit.MY_BROADCAST";
    public static final String UPDATA_DOWNLOADSTATUS_BROADCAST = "updata_downloadstatus_broadcast";
    public static final String ACTION_VIEW="notification_VIEW";//通知栏界面
    public static final String ACTION_PRV="notification_prv";//上一首
    public static final String ACTION_NEXT="notification_next";//下一首
    public static final String ACTION_PLAY="notification_play";//播放
    public static final String ACTION_PAUSE="notification_pause";//暂停
    public static final String ACTION_STATUS="ACTION_STATUS";//当前播放状态
    public static String packageName;
    public static String loginId = "";
    public static final String LOGIN_COOKIE = "cookie";
    public static final String LOGIN_INFO = "login_id";
    public static final String DOMAIN_URL = "domainUrl";
    public static long startTime = 0;
    public static boolean isPause;//当前音频是否暂停是hidefragment中获取到的值
    public static boolean isStop;//当前音频是否停止
    public static FragmentManager fragmentManager;
    public static String learnRecordUrl;//学习信息采集提交
    public static String queryRecordUrl;//学习信息采集查询
    public static String saveBreakpointUrl;//学习断点进度采集提交
    public static String saveLearnRecordUrl;
    public static String saveAppFailedRecordsUrl;//提交App端失败数据记录，注册学习时长采集提交
    public static LayoutInflater INFLATER = null;
    public static Activity mainActivity;
    public static String CurrentRootScreenName = "";
    public static Fragment currentScreen;
    public static boolean videoShow;
    private static ComponentName component;
    public static final String SFP_SUFFIX = "SFP";
    public static boolean isFirstBoot;//是否是第一次启动，用于过滤掉第一次收到的播放、暂停指令

    /**
     * Built lazily against mainActivity and then cached: the ComponentName for AudioPlayService is
     * created on the first call, which needs mainActivity to be set, and is reused afterwards even
     * if mainActivity changes.
     */
    public static ComponentName getComponent() {
        if (component == null) {
            component = new ComponentName(mainActivity, AudioPlayService.class);
        }
        return component;
    }

    public static String WIFISWITCH = "wifiswitch";//音频播放界面关闭wifi的开关

    public static String courseBusinessCode;

    public static String CONTINUE_SWITCH = "continue_switch";//开关在设置界面中点击,设置自动连播开关
    public static String MEMORY = "memory";
    /**
     * With package name com.x this is "/Android/data/com.x". BASE_DOWNLOAD_PATH appends it plus
     * "/files" to the root returned by FileUtil, and BASE_PATH appends it to the external storage
     * directory.
     */
    public static String BASE_FOLDER_PATH = "/Android/data/" + BaseConstants.mContext.getPackageName();
    public static String BASE_DOWNLOAD_PATH = FileUtil.getDownloadSDcardPath(BaseConstants.mContext) + BASE_FOLDER_PATH + "/files";
    /**
     * Internal cache path assembled from the package name, for example "/data/data/com.x/cache".
     */
    public static String BASE_CACHE_PATH = "/data/data/" + BaseConstants.mContext.getPackageName() + "/cache";
    public static String BASE_PATH = Environment.getExternalStorageDirectory() + BASE_FOLDER_PATH;

    public static String LEARNSPACEADRESS = null;
    public static String SPACENOP = "";

    public static String SFP_DOMAIN_URL = "";

    //下载地址
    public static String DOWNURL = "http://downloads.example/cms//APICloudAndroid/index.htm";
    /**
     * Mutable shared lists that any code may fill or clear: dataList holds SubtitlesModel entries,
     * and barrageList holds the fetched Barrage items.
     */
    public static ArrayList<SubtitlesModel> dataList = new ArrayList<>();
    public static List<Object> barrageArrayList = new ArrayList<>();
    public static List<Barrage> barrageList = new ArrayList<>();// 获取到的弹幕列表
    /**
     * 视频播放器是否自动播放下一视频
     */
    public static boolean isAutoPlayNext = false;

}
