/*
 * Integer constants used as event codes for the player kit, mostly in the 20001–20025 block, with
 * two codes outside it.
 */
package com.jalnorio.wtyvideoplayerkit.quantity;

/**
 * Description:EventConfig
 */

public class EventConfig {
    public static final int OPEN_MAINNATIVAPAGE = 20001;//打开移动云原生页面
    public static final int OPEN_SUSPENDION_BOX = 20002;//打开悬浮窗
    public static final int REMOVE_SUSPENDION_BOX = 20003;//关闭悬浮窗
    public static final int DESTROY_AUDIOPLAYER = 20004;//关闭音频播放界面
    public static final int TEST_OPEN_AUDIOPLAYER = 20005;//打开音频播放界面,测试用的
    public static final int JUMP_AUDIOPLAYERFRAGMENT = 20006;//跳转到切换CD界面,这里不需要noticeArr,即NoticeList数组，直接取就好了
    public static final int ZHZJ_CUSTOMCODE = 20025;        //自定义code，用来处理特殊逻辑
    public static final int OPEN_THREEVIDEO = 20007;//是否引入三分屏视频播放
    public static final int INVOKE_APICloud = 20008;//调用APICloud
    public static final int EXECSCRIPT_KIT = 20009;//通过页面调用apicloud方法通知播放器
    public static final int CLOSE_VIDEOPLAY_KIT = 20010;//关闭视频播放界面
    public static final int OPEN_LIVE_KIT = 20011;//打开直播界面
    public static final int OPEN_LIVEWATCH_KIT = 20012;//打开直播界面

    public static final int BUTTON_KEYBACK = 20022;
    public static final int BUTTON_KEYBACK_ZHKT = 20024;
    /**
     * ADJUST_AliVideoView and ADJUST_VideoView share 20023, so a comparison against either matches
     * both, and the two cannot both be case labels in one switch.
     */
    public static final int ADJUST_AliVideoView = 20023;
    public static final int ADJUST_VideoView = 20023;

    /**
     * 30033 and 45678 fall outside the 200xx block, so a range check on 200xx codes does not catch
     * them.
     */
    public static final int BUTTON_SFP_KEYBACK = 30033;// 三分屏演示：此处与返回键的值待配置
    public static final int FILE_CODE = 45678;

}
