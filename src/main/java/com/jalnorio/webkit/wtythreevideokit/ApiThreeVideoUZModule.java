/*
 * Exposes jsmethod_ entry points that a page in the UZWebView calls to open, control, query and
 * close embedded players. jsmethod_openPlayer resets shared flags in BaseConstants and
 * VideoConfig, builds an SFPItemModel from the call's JSON parameters, then either pushes
 * ThreeVideoPlayFragment for full screen or inserts a small video or image view into the current
 * window. Listener registrations store the caller's UZModuleContext in static fields, and
 * addEventListener wires each newly inserted view's callbacks to forward events through those
 * contexts, so events reach the page only once both sides exist. Native code reaches the module
 * through onController codes and a local broadcast receiver, and onClean tears all of it down.
 */
package com.jalnorio.webkit.wtythreevideokit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.BaseTools;
import com.jalnorio.webkit.baselib.manager.ScreenManager;
import com.jalnorio.webkit.baselib.utils.CookieUtil;
import com.jalnorio.webkit.baselib.utils.HiddenAnimUtils;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;
import com.jalnorio.webkit.wtymainframekit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.download.model.ResDownloadBean;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.VUEQueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.ThreeVideoConfig;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model.SFPItemModel;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.offlineplay.SFPMediaOffLineActivity;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeImagePlayerView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoAliPlayView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.SmThreeVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.ThreeVideoPlayFragment;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.ThreeVideoPlayView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoBaseView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.play.common.ThreeVideoImageBaseView;
import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util.Tools;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesCoding;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.ResolutionUtil;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiThreeVideoUZModule extends UZModule implements UZModuleListener {

    /**
     * 开始拖拽监听器
     */
    private static UZModuleContext sStartDragListenerModuleContext;

    /**
     * 结束拖拽监听器
     */
    private static UZModuleContext sEndDragListenerModuleContext;

    /**
     * 播发器状态回调监听
     */
    private static UZModuleContext sPlayerEventModuleContext;

    /**
     * 当前时间监听器
     */
    private static UZModuleContext sCurrentTimeEventModuleContext;

    /**
     * 答疑反馈事件监听
     */
    private static UZModuleContext sFeedbackEventModuleContext;

    /**
     * 播发器容器
     */
    private ThreeVideoPlayView threeVideoPlayView;     //视频大容器
    /**
     * Created lazily by insertThreeVideoView_small and set back to null by
     * removeThreeVideoView_smll after onDestroy. Every jsmethod that drives playback checks it for
     * null, so calls made before a non-fullScreen video open do nothing for this view.
     */
    private SmThreeVideoPlayView smThreeVideoPlayView;  //视频小容器
    /**
     * Handled alongside the other two small views in the control, query and broadcast paths;
     * removeAliThreeVideoView_smll and onController code 30000 detach, destroy and clear it.
     */
    private SmThreeVideoAliPlayView smThreeVideoAliPlayView;  //视频小容器
    /**
     * Created by insertThreeImageView_small for the video_image type in non-fullScreen mode;
     * addEventListener(1) wires its callbacks, and removeThreeVideoView_smll releases it together
     * with the small video view.
     */
    private SmThreeImagePlayerView smThreeImagePlayerView;  //视频截屏容器

    /**
     * Registered by the first jsmethod_openPlayer call, guarded by a null check there, and
     * unregistered and cleared in onClean, so at most one receiver per module instance is live at
     * a time.
     */
    private InfoReceiver infoReceiver;
    /**
     * Kept so onClean can unregister the receiver from the same manager that registered it; null
     * before the first open and after cleanup.
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Last model built by jsmethod_openPlayer. jsmethod_show and jsmethod_hide read its rect
     * height for their animations, and it is replaced only when parsing succeeds, so a failed open
     * leaves the previous model in place.
     */
    private SFPItemModel mCurrentModel;

    /**
     * Stores the web view on the BaseTools singleton, where it is shared process-wide; each new
     * module instance overwrites the value set by the previous one.
     */
    public ApiThreeVideoUZModule(UZWebView webView) {
        super(webView);
        BaseTools.getInstance().mWebView = webView;
    }

    /**
     * Order matters here: global flags are reset first, then the model is parsed, and only if
     * parsing succeeds is a view shown. Any exception while building the model, such as a null
     * resourceAddress being dereferenced or a doubleSpeed value that is not a JSON array, is
     * printed and the method returns without opening anything, although the flag resets, header
     * lists and receiver registration above have already taken effect.
     */
    public void jsmethod_openPlayer(final UZModuleContext moduleContext) {
        boolean isFeedBack = moduleContext.optBoolean("isFeedBack");
        // The static flag is overwritten on every open, so a feedback setting from an earlier call
        // never carries over to the next video.
        if (isFeedBack) {
            BaseConstants.isFeedBack = true;
        } else {
            BaseConstants.isFeedBack = false;
        }
        // Reset on each open so the paused state and the pending start-time flag of a previous
        // video do not leak into the new one.
        BaseConstants.isPaused = false;
        //把记录的最大时间置为0
        BaseConstants.LargestTime = 0;
        BaseConstants.setNewStartTime = false;
        // Only the exact string "false" disables drag control; an absent key, "true", "FALSE" or
        // any other value leaves it enabled.
        if (moduleContext.optString("dragControl") != null && moduleContext.optString("dragControl").equals("false")) {
            BaseConstants.dragControl = false;
        } else {
            BaseConstants.dragControl = true;
        }
        // 判断是不是从离线播放进入
        BaseConstants.watchFromCache = false;
        // 每次启动播放器的时候都进行存储 判断标志位 并让其恢复正常
        SharedPreferencesUtil.saveBooleanData(BaseConstants.mainActivity, "firstStart", false);
        //每次都先把字幕置为空
        BaseConstants.sub = "";
        //没看字幕的时候
        BaseConstants.is = false;

        //不管是啥类型都从新数据初始化
        BaseConstants.is_sfp = true;
        // Cleared here and set true only by jsmethod_downloadResourcesKit, so the flag reflects
        // which of the two entry points was used last.
        BaseConstants.isCache = false;

        // A type of exactly video_image selects image mode; any other type, including empty or
        // video_video, takes the else branch and marks double-video mode.
        if (moduleContext.optString("type").equals("video_image")) {
            BaseConstants.is_imgsfp = true;
            BaseConstants.Cache_Image = true;
        } else {
            BaseConstants.is_imgsfp = false;
            BaseConstants.Cache_Double = true;
        }
        // The subtitle source is handed to SubtitlesCoding only when non-empty; the same raw
        // string is also stored on the model further down whether or not it is empty.
        if (!TextUtils.isEmpty(moduleContext.optString("resourceSubtitle"))){
            SubtitlesCoding.code_srt(moduleContext.optString("resourceSubtitle"));
        }
        // Fresh lists replace the previous call's headers. Keys and values are appended in step,
        // so index i of one list pairs with index i of the other; for example
        // {"Referer":"a","X-T":"b"} gives keys [Referer, X-T] and values [a, b], in the order
        // JSONObject.keys() yields them.
        JalnorioIsHeader.header_key_list = new ArrayList<>();
        JalnorioIsHeader.header_value_list = new ArrayList<>();
        String httpHeaders = moduleContext.optString("httpHeaders");
        if (!TextUtils.isEmpty(httpHeaders)){
            try {
                JSONObject json = new JSONObject(httpHeaders);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    JalnorioIsHeader.header_key_list.add(key);
                    JalnorioIsHeader.header_value_list.add(json.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // With no headers both lists become null rather than empty, so any code reading them
            // has to handle null.
            JalnorioIsHeader.header_key_list = null;
            JalnorioIsHeader.header_value_list = null;
        }
        // 极端情况，出现Listener为空的情况，在打开视频处进行一次初始化。
        if (Tools.getInstance().listener == null) {
            // Only fills a missing listener; an existing one, possibly another module instance, is
            // kept, and that instance's onController then receives the controller codes.
            Tools.getInstance().setUZModuleListener(this);
        }
        // 动态注册广播接收者
        if (infoReceiver == null) {
            // The filter limits delivery to module_method_broadcast; the manager comes from the
            // calling context and is kept for the matching unregister in onClean.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("module_method_broadcast");
            infoReceiver = new InfoReceiver();
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(moduleContext.getContext());
            mLocalBroadcastManager.registerReceiver(infoReceiver, intentFilter);
        }
        // Set before any view is shown, because the broadcast receiver ignores every command while
        // this flag is false.
        BaseConstants.ThreeVideoIsShow = true;
        VideoConfig.videoShow = true;
        BaseConstants.fragmentManager = BaseConstants.mainActivity.getFragmentManager();
        // 获取主色调
        VideoConfig.THEMECOLOR_STRING = com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.getStringData(context(), "THEMECOLOR", null);
        SFPItemModel model = new SFPItemModel();
        // Watermark JSON is parsed with the player kit's DataFactory, while the address and rect
        // below use the baselib DataFactory.
        if (!TextUtils.isEmpty(moduleContext.optString("watermark"))) {
            String watermark = moduleContext.optString("watermark");
            model.setWaterMark((SFPItemModel.WaterMark) DataFactory.getInstanceByJson(SFPItemModel.WaterMark.class, watermark));
        }
        try {
            // resourceAddress supplies fallback video and screen URLs and the optional cloud
            // fields; if it comes back null, the dereference below throws and the catch aborts the
            // open.
            VideoItemModel.ResourceAddressBean resourceAddress = (VideoItemModel.ResourceAddressBean) com.jalnorio.webkit.baselib.utils.DataFactory.getInstanceByJson(VideoItemModel.ResourceAddressBean.class, moduleContext.optString("resourceAddress"));
            String rect = moduleContext.optString("rect");
            // If the rect comes back null, the small-view inserters fall back to height 210 at
            // position 0,0, and show and hide skip their animations.
            model.setRect((SFPItemModel.RectBean) com.jalnorio.webkit.baselib.utils.DataFactory.getInstanceByJson(SFPItemModel.RectBean.class, rect));
            if (resourceAddress.getCouldAddress() != null) {
                model.setCloudPath(resourceAddress.getCouldAddress().getCloudPath());
                model.setCloudSiteCode(resourceAddress.getCouldAddress().getCloudSiteCode());
                model.setCloudUserName(resourceAddress.getCouldAddress().getCloudUserName());
                model.setDirId(resourceAddress.getCouldAddress().getDirId());
                model.setMetaId(resourceAddress.getCouldAddress().getMetaId());
            } else {
                // Without a cloud address the three cloud fields become empty strings while dirId
                // and metaId stay unset, which makes containType false below.
                model.setCloudPath("");
                model.setCloudSiteCode("");
                model.setCloudUserName("");
            }
            //标志是否是自己的云端
            if (!TextUtils.isEmpty(model.getMetaId()) && !TextUtils.isEmpty(model.getDirId())) {
                model.setContainType(true);
            } else {
                model.setContainType(false);
            }
            model.setSubtitle(moduleContext.optString("resourceSubtitle"));
            model.setCourseID(moduleContext.optString("courseID"));
            model.setId(moduleContext.optString("id"));
            model.setTitle(moduleContext.optString("title"));
            // 视频图片类型
            model.setType(moduleContext.optString("type"));
            // An empty videoURL parameter falls back to the resource address: videoURL "" with a
            // resource videoURL "v.mp4" yields "v.mp4", while any non-empty parameter wins.
            // screenURL follows the same rule.
            model.setVideoURL(moduleContext.optString("videoURL").equals("") ? resourceAddress.getVideoURL() : moduleContext.optString("videoURL"));
            model.setScreenURL(moduleContext.optString("screenURL").equals("") ? resourceAddress.getScreenURL() : moduleContext.optString("screenURL"));
            model.setSeekTime(moduleContext.optString("seekTime"));
            model.setAutoplay(moduleContext.optBoolean("autoplay"));
            // 线路字段
            model.setServers(moduleContext.optArray("servers") == null ? null : moduleContext.optArray("servers").toArray(new String[0]));
            // 转码类型
            model.setTranscodeType(moduleContext.optString("transcodeType"));
            // 倍速，去掉其中的 X / x
            if (moduleContext.opt("doubleSpeed") != null) {
                // Each label loses every upper- and lower-case x, so ["0.5X","1x","2.0"] becomes
                // ["0.5","1","2.0"]; a value that is not a JSON array throws and aborts the open
                // through the catch.
                JSONArray array = new JSONArray(moduleContext.opt("doubleSpeed").toString());
                String[] doubleSpeeds = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    doubleSpeeds[i] = array.getString(i);
                    doubleSpeeds[i] = doubleSpeeds[i].replace("X", "").replace("x", "");
                }
                model.setDoubleSpeed(doubleSpeeds);
            } else {
                model.setDoubleSpeed(null);
            }
            // Reached only when every step above succeeded.
            mCurrentModel = model;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 按类型和屏幕模式分别处理
        if (TextUtils.equals("video_video", moduleContext.optString("type"))) {
            if (TextUtils.equals("fullScreen", moduleContext.optString("screenMode"))) {
                // 如果已存在小屏幕则先关闭
                if (ThreeVideoConfig.SmThreeVideo) {
                    removeThreeVideoView_smll();
                    removeAliThreeVideoView_smll();
                }
                // The model reaches ThreeVideoPlayFragment as a Serializable under the key
                // sfpModel.
                Bundle bundle = new Bundle();
                bundle.putSerializable("sfpModel", model);
                ScreenManager.pushScreen(ThreeVideoPlayFragment.class, bundle);
            } else if (TextUtils.equals("non-fullScreen", moduleContext.optString("screenMode"))) {
                insertThreeVideoView_small(model);
            }
        } else if (TextUtils.equals("video_image", moduleContext.optString("type"))) {
            if (TextUtils.equals("fullScreen", moduleContext.optString("screenMode"))) {
                // 如果已存在小屏幕则先关闭
                if (ThreeVideoConfig.SmThreeVideo) {
                    removeThreeVideoView_smll();
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("sfpModel", model);
                ScreenManager.pushScreen(ThreeVideoPlayFragment.class, bundle);
            } else if (TextUtils.equals("non-fullScreen", moduleContext.optString("screenMode"))) {
                insertThreeImageView_small(model);
            }
        }
    }

    /**
     * 新建答疑反馈监听
     *
     * @param moduleContext
     */
    public void jsmethod_feedbackEventListener(UZModuleContext moduleContext) {
        // Stored statically; the feed callbacks installed by feedbackEventListener read it when
        // they fire, so the page may register before or after the view is inserted.
        sFeedbackEventModuleContext = moduleContext;
    }

    /**
     * Forwards to every small view that exists; with none inserted the call does nothing and the
     * page gets no reply.
     */
    public void jsmethod_start(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.start();
        }
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.start();
        }
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.start();
        }
    }

    /**
     * Same fan-out as jsmethod_start: each existing small view is paused, and no callback is sent
     * back to the page.
     */
    public void jsmethod_pause(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.pause();
        }
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.pause();
        }
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.pause();
        }
    }

    /**
     * Stops playback without removing anything; the views stay in the window until jsmethod_close,
     * a close broadcast or onClean.
     */
    public void jsmethod_stop(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.stop();
        }
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.stop();
        }
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.stop();
        }
    }

    /**
     * Removes the small video and image views and the large view; the alternate small view is
     * released through removeAliThreeVideoView_smll instead.
     */
    public void jsmethod_close(UZModuleContext moduleContext) {
        removeThreeVideoView_smll();
        removeThreeVideoView_big();
    }

    /**
     * An empty time uses openAnim's overload without a time; otherwise Long.parseLong converts it,
     * for example "300" becomes 300. The rect height of the last opened model sizes the animation,
     * and when the model or its rect is missing no animation runs, although both shown flags are
     * still set for each existing view.
     */
    public void jsmethod_show(UZModuleContext moduleContext) {
        String time = moduleContext.optString("time");
        if (smThreeVideoPlayView != null) {
            if(mCurrentModel!=null && mCurrentModel.getRect()!=null){
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoPlayView, (int)mCurrentModel.getRect().getH()).
                            openAnim(smThreeVideoPlayView);
                } else {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoPlayView,
                            (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoPlayView, Long.parseLong(time));
                }
            }
            BaseConstants.ThreeVideoIsShow = true;
            VideoConfig.videoShow = true;
        }
        if (smThreeVideoAliPlayView != null) {
            if(mCurrentModel!=null && mCurrentModel.getRect()!=null){
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoAliPlayView, (int)mCurrentModel.getRect().getH()).
                            openAnim(smThreeVideoAliPlayView);
                } else {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoAliPlayView,
                            (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoAliPlayView,  Long.parseLong(time));
                }
            }
            BaseConstants.ThreeVideoIsShow = true;
            VideoConfig.videoShow = true;
        }
        if (smThreeImagePlayerView != null) {
            if(mCurrentModel!=null && mCurrentModel.getRect()!=null){
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(context(), smThreeImagePlayerView, (int)mCurrentModel.getRect().getH()).
                            openAnim(smThreeImagePlayerView);
                } else {
                    HiddenAnimUtils.newInstance(context(), smThreeImagePlayerView,
                            (int) mCurrentModel.getRect().getH()).openAnim(smThreeImagePlayerView, Long.parseLong(time));
                }
            }
            BaseConstants.ThreeVideoIsShow = true;
            VideoConfig.videoShow = true;
        }
    }

    /**
     * Mirror of jsmethod_show using closeAnimate. videoShow is cleared only when an animation
     * actually ran, and ThreeVideoIsShow is left unchanged, so the broadcast receiver keeps
     * accepting commands while the views are hidden.
     */
    public void jsmethod_hide(UZModuleContext moduleContext) {
        String time = moduleContext.optString("time");
        if (smThreeVideoPlayView != null) {
            if(mCurrentModel!=null && mCurrentModel.getRect()!=null){
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoPlayView, (int)mCurrentModel.getRect().getH()).
                            closeAnimate(smThreeVideoPlayView);
                } else {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoPlayView, (int)mCurrentModel.getRect().getH()).
                            closeAnimate(smThreeVideoPlayView, Long.parseLong(time));
                }
                VideoConfig.videoShow = false;
            }
        }
        if (smThreeVideoAliPlayView != null) {
            if(mCurrentModel!=null && mCurrentModel.getRect()!=null){
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoAliPlayView, (int)mCurrentModel.getRect().getH()).
                            closeAnimate(smThreeVideoAliPlayView);
                } else {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoAliPlayView, (int)mCurrentModel.getRect().getH()).
                            closeAnimate(smThreeVideoAliPlayView, Long.parseLong(time));
                }
                VideoConfig.videoShow = false;
            }
        }
        if (smThreeImagePlayerView != null) {
            if(mCurrentModel!=null && mCurrentModel.getRect()!=null){
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(context(), smThreeImagePlayerView, (int)mCurrentModel.getRect().getH()).
                            closeAnimate(smThreeImagePlayerView);
                } else {
                    HiddenAnimUtils.newInstance(context(), smThreeImagePlayerView, (int)mCurrentModel.getRect().getH()).
                            closeAnimate(smThreeImagePlayerView, Long.parseLong(time));
                }
                VideoConfig.videoShow = false;
            }
        }
    }

    /**
     * seconds arrives as a string; a missing or non-integer value is logged and leaves 0, so the
     * views seek to the start. The value is converted to milliseconds, so "90" becomes 90000, and
     * int multiplication overflows above 2147483 seconds.
     */
    public void jsmethod_seekTo(UZModuleContext moduleContext) {
        int seconds = 0;
        try {
            seconds = Integer.parseInt(moduleContext.optString("seconds"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.seekTo(seconds * 1000);
        }
        if (smThreeVideoAliPlayView != null) {
            smThreeVideoAliPlayView.seekTo(seconds * 1000);
        }
        if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.seekTo(seconds * 1000);
        }
    }

    /**
     * Full screen is judged from the device orientation, not from the view: landscape reports true
     * and anything else false. The context gets one success reply per existing small view, each
     * tagged with that view's id, and none at all when no view exists.
     */
    public void jsmethod_isFullScreen(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            boolean isFullScreen;
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoPlayView.getItemID());
                if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isFullScreen = true;
                    ret.put("isFullScreen", isFullScreen);
                } else {
                    isFullScreen = false;
                    ret.put("isFullScreen", isFullScreen);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }

        if (smThreeImagePlayerView != null) {
            boolean isFullScreen;
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeImagePlayerView.getItemID());
                if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isFullScreen = true;
                    ret.put("isFullScreen", isFullScreen);
                } else {
                    isFullScreen = false;
                    ret.put("isFullScreen", isFullScreen);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }

        if (smThreeVideoAliPlayView != null) {
            boolean isFullScreen;
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoAliPlayView.getItemID());
                if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    isFullScreen = true;
                    ret.put("isFullScreen", isFullScreen);
                } else {
                    isFullScreen = false;
                    ret.put("isFullScreen", isFullScreen);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    /**
     * 缓存接口相关
     *
     * @param moduleContext
     */
    public void jsmethod_downloadResourcesKit(final UZModuleContext moduleContext) {
        // 极端情况，出现Listener为空的情况，在打开视频处进行一次初始化。
        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        // Marks that playback starts from the download path; jsmethod_openPlayer clears the flag
        // again.
        BaseConstants.isCache = true;
        // Only the section id is filled in; the bean is serialized to JSON and that string is the
        // key ResDownloadManager looks the download up by.
        String sectionId = moduleContext.optString("sectionId_info");
        ResDownloadBean resDownloadBean = new ResDownloadBean();
        resDownloadBean.setId(sectionId);
        String info = DataFactory.objToJson(resDownloadBean);

        try {
            // An exception from the lookup or from offlineOfCheck is only logged, and the page
            // gets no reply either way.
            if (ResDownloadManager.getInstanceManager(context()).isDownloaded(info, "")) {
                offlineOfCheck(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断视频资源下载状态，分别处理
     *
     * @param info
     */
    private void offlineOfCheck(String info) {
        // Re-checks the download state. A downloaded node opens SFPMediaOffLineActivity only when
        // its node type is MC_SFP_TYPE, any other type does nothing, and a missing download shows
        // a short toast.
        if (ResDownloadManager.getInstanceManager(context()).isDownloaded(info, "")) {
            MCDownloadVideoNode taskNode = ResDownloadManager.getInstanceManager(context()).
                    getTaskNode(info, "");
            if (taskNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE)) {
                // The section id travels inside a Bundle stored under the INFO extra, with the
                // inner key sectionId_info.
                Intent intent = new Intent(context(), SFPMediaOffLineActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("sectionId_info", taskNode.getSectionId());
                intent.putExtra("INFO", bundle);
                context().startActivity(intent);
            }
        } else {
            Toast.makeText(context(), "已添加下载，请在离线中心查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 切换横竖屏接口
     *
     * @param moduleContext
     */
    public void jsmethod_toggleFullScreen(UZModuleContext moduleContext) {
        // The decision uses the current configuration: landscape requests portrait, anything else
        // requests landscape. The request goes to mainActivity rather than to the module's
        // context.
        if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 获取播放器的总时间
     *
     * @param moduleContext
     */
    public void jsmethod_getTotalTime(UZModuleContext moduleContext) {
        // Like jsmethod_isFullScreen, replies once per existing small view with its id and total
        // time, in the order basic video, image, alternate video.
        if (smThreeVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoPlayView.getItemID());
                ret.put("totalTime", smThreeVideoPlayView.getTotalTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }

        if (smThreeImagePlayerView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeImagePlayerView.getItemID());
                ret.put("totalTime", smThreeImagePlayerView.getTotalTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }

        if (smThreeVideoAliPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoAliPlayView.getItemID());
                ret.put("totalTime", smThreeVideoAliPlayView.getTotalTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    /**
     * 获取播放器的当前时间
     *
     * @param moduleContext
     */
    public void jsmethod_getCurrentTime(UZModuleContext moduleContext) {
        // One reply per existing small view with its id and current time, in the same order as
        // jsmethod_getTotalTime; nothing is sent when no view exists.
        if (smThreeVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoPlayView.getItemID());
                ret.put("currentTime", smThreeVideoPlayView.getCurrentTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }

        if (smThreeImagePlayerView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeImagePlayerView.getItemID());
                ret.put("currentTime", smThreeImagePlayerView.getCurrentTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }

        if (smThreeVideoAliPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoAliPlayView.getItemID());
                ret.put("currentTime", smThreeVideoAliPlayView.getCurrentTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    /**
     * 存储各种接口集合
     *
     * @param moduleContext
     */
    public void jsmethod_setRecord(UZModuleContext moduleContext) {
        // The three URLs go both into VideoConfig statics for this process and into preferences so
        // they persist. loginId is copied from BaseConstants at call time, so a later login change
        // is not reflected until the next call.
        VideoConfig.saveBreakpointUrl = moduleContext.optString("saveBreakpointUrl");
        VideoConfig.learnRecordUrl = moduleContext.optString("learnRecordUrl");
        VideoConfig.queryRecordUrl = moduleContext.optString("queryRecordUrl");
        VideoConfig.loginId = BaseConstants.LoginId;
        // 存储到文件去
        com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "saveBreakpointUrl", moduleContext.optString("saveBreakpointUrl"));
        com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "learnRecordUrl", moduleContext.optString("learnRecordUrl"));
        com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "queryRecordUrl", moduleContext.optString("queryRecordUrl"));
        String cookie = moduleContext.optString("cookie");
        // A passed cookie is kept only if it contains the UNTYXLCOOKIE marker; otherwise it is
        // read through CookieUtil for learnRecordUrl, and when that URL is empty nothing is saved
        // and the previously stored cookie stays.
        if (cookie != null && cookie.contains("UNTYXLCOOKIE")) {
            com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "cookie", cookie);
        } else {
            if (!TextUtils.isEmpty(VideoConfig.learnRecordUrl)) {
                cookie = CookieUtil.getCookie(context(), VideoConfig.learnRecordUrl);
                com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "cookie", cookie);
            }
        }
    }

    /**
     * 获取播放器的播放状态
     *
     * @param moduleContext
     */
    public void jsmethod_getPlayState(UZModuleContext moduleContext) {
        // isPlaying true maps to "play"; any other state, including stopped or not yet prepared,
        // reports "pause".
        if (smThreeVideoPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoPlayView.getItemID());
                ret.put("playState", smThreeVideoPlayView.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }

        if (smThreeImagePlayerView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeImagePlayerView.getItemID());
                ret.put("playState", smThreeImagePlayerView.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }

        if (smThreeVideoAliPlayView != null) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("id", smThreeVideoAliPlayView.getItemID());
                ret.put("playState", smThreeVideoAliPlayView.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(ret, false);
        }
    }

    /**
     * 播放器播放状态的监听
     *
     * @param moduleContext
     */
    public void jsmethod_playerEventListener(UZModuleContext moduleContext) {
        // The VideoConfig copy makes the context reachable from other classes, while the static
        // field here is what the state callbacks below read when they fire.
        sPlayerEventModuleContext = moduleContext;
        VideoConfig.sPlayerEventModuleContext = moduleContext;
    }

    /**
     * type 0 wires the small video view and 1 the image view; other values do nothing. The chosen
     * view must be non-null, which the insert methods ensure by creating it before calling
     * addEventListener.
     */
    private void playerEventListener(int type) {
        switch (type) {
            //  小探针视频容器状态回执
            case 0:
                smThreeVideoPlayView.setCallBackState(new ThreeVideoBaseView.CallBackState() {
                    @Override
                    public void call_state(String id, String state) {
                        // Each state change sends {id, state}; events are dropped while no page
                        // listener is registered.
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("id", id);
                            ret.put("state", state);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sPlayerEventModuleContext != null) {
                            sPlayerEventModuleContext.success(ret, false);
                        }
                    }
                });
                break;
            case 1:
                smThreeImagePlayerView.setCallBackState(new ThreeVideoImageBaseView.CallBackState() {
                    @Override
                    public void call_state(String id, String state) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("id", id);
                            ret.put("state", state);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sPlayerEventModuleContext != null) {
                            sPlayerEventModuleContext.success(ret, false);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 播放器播放当前时间的监听
     *
     * @param moduleContext
     */
    public void jsmethod_currentTimeEventListener(UZModuleContext moduleContext) {
        // Stored statically and read by the time callbacks on each tick, so registration order
        // relative to view insertion does not matter.
        sCurrentTimeEventModuleContext = moduleContext;
    }

    /**
     * Each tick sends {id, currentTime}, with the time passed on as the string the view supplies;
     * type 0 and 1 select the video and image view.
     */
    private void currentTimeEventListener(int type) {
        switch (type) {
            case 0:
                smThreeVideoPlayView.setCallBackTime(new ThreeVideoBaseView.CallBackTime() {
                    @Override
                    public void call_Time(String id, String time) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("id", id);
                            ret.put("currentTime", time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sCurrentTimeEventModuleContext != null) {
                            sCurrentTimeEventModuleContext.success(ret, false);
                        }
                    }
                });
                break;
            case 1:
                smThreeImagePlayerView.setCallBackTime(new ThreeVideoImageBaseView.CallBackTime() {
                    @Override
                    public void call_Time(String id, String time) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("id", id);
                            ret.put("currentTime", time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sCurrentTimeEventModuleContext != null) {
                            sCurrentTimeEventModuleContext.success(ret, false);
                        }
                    }
                });

                break;
        }
    }

    /**
     * 添加视频播放器关闭监听接口
     *
     * @param moduleContext
     */
    public void jsmethod_closeEventListener(UZModuleContext moduleContext) {
        // Besides receiving close events, a non-null VideoConfig.moduleContext changes
        // onController: the close codes then notify the page instead of popping the screen through
        // ScreenManager.pullScreen. onClean clears it again.
        VideoConfig.moduleContext = moduleContext;
    }

    /**
     * 视频播放器学习记录接口
     *
     * @param ctx
     */
    public void jsmethod_videoLearnRecord(UZModuleContext ctx) {
        // The data parameter is parsed into a record model whose inner data goes to the basic
        // video view if present, else to the image view, so at most one view receives it; a null
        // parse result throws at getData.
        VUEQueryLearnRecordModel recordModel = (VUEQueryLearnRecordModel) DataFactory.getInstanceByJson(VUEQueryLearnRecordModel.class, ctx.optString("data"));
        VUEQueryLearnRecordModel.DataBean data = recordModel.getData();
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.setRecordsListData(data);
        } else if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.setRecordsListData(data);
        }
    }

    /**
     * Entry point for native code through the UZModuleListener set on Tools. Codes 30001, 30000
     * and 30002 remove the small, alternate small and large views; 30033 or 20022, 30069 and 30035
     * either report the matching view's id, empty when that view is gone, to the close listener
     * or, with no listener, pull the top screen; 30034 and 30036 bring views to the front. Other
     * codes are ignored.
     */
    @Override
    public void onController(int type, Bundle args) {
        if (type == 30001) {
            removeThreeVideoView_smll();
        } else if (type == 30000) {
            removeAliThreeVideoView_smll();
        } else if (type == 30002) {
            removeThreeVideoView_big();
        } else if (type == 30033 || type == 20022) {
            if (VideoConfig.moduleContext != null) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("id", smThreeVideoPlayView != null ? smThreeVideoPlayView.getItemID() : "");
                    VideoConfig.moduleContext.success(ret, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (type == 30069) {
            if (VideoConfig.moduleContext != null) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("id", smThreeImagePlayerView != null ? smThreeImagePlayerView.getItemID() : "");
                    VideoConfig.moduleContext.success(ret, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (type == 30035) {
            if (VideoConfig.moduleContext != null) {
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("id", smThreeVideoAliPlayView != null ? smThreeVideoAliPlayView.getItemID() : "");
                    VideoConfig.moduleContext.success(ret, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (type == 30034) {
            if (smThreeVideoPlayView != null) {
                smThreeVideoPlayView.bringToFront();
            }
            if (smThreeImagePlayerView != null) {
                smThreeImagePlayerView.bringToFront();
            }
        } else if (type == 30036) {
            if (smThreeVideoAliPlayView != null) {
                smThreeVideoAliPlayView.bringToFront();
            }
        }
    }

    /**
     * 添加小容器到界面上
     * 视频和图片容器分别处理
     */
    private void insertThreeVideoView_small(SFPItemModel model) {
        // Height falls back to 210 when the rect is missing or its height truncates to 0 or less,
        // for example h 0.6 gives 0 and so 210; x and y fall back to 0 only when the whole rect is
        // missing.
        int h = (model.getRect() == null || (int) model.getRect().getH() <= 0) ? 210
                : (int) model.getRect().getH();
        int y = model.getRect() == null ? 0
                : model.getRect().getY();
        int x = model.getRect() == null ? 0
                : model.getRect().getX();
        // The view is built and inserted only once; later opens reuse it and only call setData, so
        // it keeps the size and position of the first insert.
        if (smThreeVideoPlayView == null) {
            smThreeVideoPlayView = new SmThreeVideoPlayView(context());
            smThreeVideoPlayView.setToogleScreen(new SmThreeVideoPlayView.ToogleScreen() {
                @Override
                public void toogle(int type) {
                    // Screen toggles are ignored until BaseConstants.isSnapInited is true.
                    if (!BaseConstants.isSnapInited) {
                        return;
                    }
                    // 进行截屏操作的时候
                    FloatWindowManager.getInstance().snapToogleScreen(type, true);
                    // Chapter slide handlers are installed only on a toggle with type 0, and each
                    // such toggle replaces the previous handlers.
                    if (type == 0) {
                        smThreeVideoPlayView.setShowChapter(new SmThreeVideoPlayView.showChapter() {
                            @Override
                            public void showChapter() {
                                // Slides the float window's root display left by the width
                                // px2dp2pxWidth(50) returns, over 300 ms; fill-after holds it
                                // there until hideChapter slides it back from the same offset to
                                // 0.
                                Animation translateAnimation = new TranslateAnimation(0f, -ResolutionUtil.getInstance(BaseConstants.mainActivity).
                                        px2dp2pxWidth(50), 0f, 0f);
                                translateAnimation.setDuration(300);
                                translateAnimation.setFillEnabled(true);
                                translateAnimation.setFillAfter(true);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(translateAnimation);
                            }
                        });
                        smThreeVideoPlayView.setHideChapter(new SmThreeVideoPlayView.hideChapter() {
                            @Override
                            public void hideChapter() {
                                Animation translateAnimation = new TranslateAnimation(-ResolutionUtil.getInstance(BaseConstants.mainActivity).
                                        px2dp2pxWidth(50), 0f, 0f, 0f);
                                translateAnimation.setDuration(300);
                                translateAnimation.setFillEnabled(true);
                                translateAnimation.setFillAfter(true);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(translateAnimation);
                            }
                        });
                    }
                }
            });
            smThreeVideoPlayView.setData(false, model, "");
            RelativeLayout.LayoutParams relParamsSmll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            // RelativeLayout.LayoutParams already extends MarginLayoutParams, so the first branch
            // is always taken and the margins land on relParamsSmll itself, offsetting the view by
            // x and y while its width fills the parent.
            ViewGroup.MarginLayoutParams marginLayoutParams = relParamsSmll instanceof ViewGroup.MarginLayoutParams ? relParamsSmll : new ViewGroup.MarginLayoutParams(relParamsSmll);
            marginLayoutParams.setMargins(x, y, 0, 0);
            insertViewToCurWindow(smThreeVideoPlayView, relParamsSmll);
        } else {
            // Reuse path: only the model changes, and the callbacks are then wired again on the
            // same view, replacing the earlier ones.
            smThreeVideoPlayView.setData(false, model, "");
        }
        // 设置监听
        addEventListener(0);
        BaseConstants.ThreeVideoIsShow = true;
        BaseConstants.ThreeVideo_UpFragment_Number = 0;
    }

    /**
     * 截图播放器
     *
     * @param model
     */
    private void insertThreeImageView_small(SFPItemModel model) {
        // Same placement rules as insertThreeVideoView_small: height 210 when the rect is missing
        // or not positive, position 0,0 when there is no rect.
        int h = (model.getRect() == null || (int) model.getRect().getH() <= 0) ? 210
                : (int) model.getRect().getH();
        int y = model.getRect() == null ? 0
                : model.getRect().getY();
        int x = model.getRect() == null ? 0
                : model.getRect().getX();
        if (smThreeImagePlayerView == null) {
            smThreeImagePlayerView = new SmThreeImagePlayerView(context());
            smThreeImagePlayerView.setToogleScreen(new SmThreeImagePlayerView.ToogleScreen() {
                @Override
                public void toogle(int type) {
                    if (!BaseConstants.isSnapInited) {
                        return;
                    }
                    FloatWindowManager.getInstance().snapToogleScreen(type, true);
                    if (type == 0) {
                        smThreeImagePlayerView.setShowChapter(new SmThreeImagePlayerView.showChapter() {
                            @Override
                            public void showChapter() {
                                // The image view's chapter slide uses a fixed offset of 140 pixels
                                // rather than the resolution-scaled width used for the video view;
                                // hideChapter reverses the same distance.
                                Animation translateAnimation = new TranslateAnimation(0f, -140f, 0f, 0f);
                                translateAnimation.setDuration(300);
                                translateAnimation.setFillEnabled(true);
                                translateAnimation.setFillAfter(true);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(translateAnimation);
                            }
                        });
                        smThreeImagePlayerView.setHideChapter(new SmThreeImagePlayerView.hideChapter() {
                            @Override
                            public void hideChapter() {
                                Animation translateAnimation = new TranslateAnimation(-140f, 0f, 0f, 0f);
                                translateAnimation.setDuration(300);
                                translateAnimation.setFillEnabled(true);
                                translateAnimation.setFillAfter(true);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(translateAnimation);
                            }
                        });
                    }
                }
            });
            smThreeImagePlayerView.setData(false, model, "");
            RelativeLayout.LayoutParams relParamsSmll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            ViewGroup.MarginLayoutParams marginLayoutParams = relParamsSmll instanceof ViewGroup.MarginLayoutParams ? relParamsSmll : new ViewGroup.MarginLayoutParams(relParamsSmll);
            marginLayoutParams.setMargins(x, y, 0, 0);
            insertViewToCurWindow(smThreeImagePlayerView, relParamsSmll);
        } else {
            smThreeImagePlayerView.setData(false, model, "");
        }
        // 设置监听
        addEventListener(1);
        BaseConstants.ThreeVideoIsShow = true;
        BaseConstants.ThreeVideo_UpFragment_Number = 0;
    }

    private void insertThreeVideoView_big(SFPItemModel model) {
        if (threeVideoPlayView == null) {
            threeVideoPlayView = new ThreeVideoPlayView(context());
            threeVideoPlayView.setData(model);
            RelativeLayout.LayoutParams relParamsLarge = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            insertViewToCurWindow(threeVideoPlayView, relParamsLarge);
        } else {
            threeVideoPlayView.setData(model);
        }
    }

    /**
     * 关闭小视频窗口和小截图窗口
     */
    public void removeThreeVideoView_smll() {
        // These two flags are cleared even when neither view exists. Each view is detached before
        // onDestroy and its field nulled, so a later open builds a fresh view and wires its
        // callbacks again.
        BaseConstants.is = false;
        BaseConstants.isUserClick = false;
        if (smThreeVideoPlayView != null) {
            removeViewFromCurWindow(smThreeVideoPlayView);
            smThreeVideoPlayView.onDestroy();
            smThreeVideoPlayView = null;
            BaseConstants.ThreeVideoIsShow = false;
        }

        if (smThreeImagePlayerView != null) {
            removeViewFromCurWindow(smThreeImagePlayerView);
            smThreeImagePlayerView.onDestroy();
            smThreeImagePlayerView = null;
            BaseConstants.ThreeVideoIsShow = false;
        }
    }

    public void removeAliThreeVideoView_smll() {
        // Same detach, destroy and null sequence as the other small views, also marking the player
        // as not shown so broadcasts are ignored afterwards.
        if (smThreeVideoAliPlayView != null) {
            removeViewFromCurWindow(smThreeVideoAliPlayView);
            smThreeVideoAliPlayView.onDestroy();
            smThreeVideoAliPlayView = null;
            BaseConstants.ThreeVideoIsShow = false;
        }
    }

    public void removeThreeVideoView_big() {
        if (threeVideoPlayView != null) {
            removeViewFromCurWindow(threeVideoPlayView);
            threeVideoPlayView = null;
        }
    }

    /**
     * 切换横竖屏监听接口
     *
     * @param moduleContext
     */
    public void jsmethod_rotateScreenEventListener(final UZModuleContext moduleContext) {
        // The callback is attached to whichever view exists at call time, preferring the basic
        // video view. If neither exists nothing is registered, and views created later do not
        // receive this context because it is not stored anywhere.
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.setOrientation(new SmThreeVideoPlayView.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isFullScreen) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("isFullScreen", isFullScreen);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, false);
                }
            });
        } else if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.setOrientation(new SmThreeImagePlayerView.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isFullScreen) {
                    JSONObject ret = new JSONObject();
                    try {
                        ret.put("isFullScreen", isFullScreen);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(ret, false);
                }
            });
        }
    }

    /**
     * 监听各种接口的统一接口
     */
    private void addEventListener(int type) {
        // Wires all five callback kinds for one view type, 0 for video and 1 for image. The
        // registration contexts are static and read only when events fire, so the page may
        // register listeners before or after the view is inserted.
        startDragEventListener(type);
        endDragEventListener(type);
        playerEventListener(type);
        feedbackEventListener(type);
        currentTimeEventListener(type);
    }

    /**
     * This helper checks the view for null before wiring; each feed event sends an empty JSON
     * object to the registered context.
     */
    public void feedbackEventListener(int type) {
        switch (type) {
            case 0:
                if (smThreeVideoPlayView != null) {
                    smThreeVideoPlayView.setFeedBack(new SmThreeVideoPlayView.FeedBack() {
                        @Override
                        public void feed() {
                            if (sFeedbackEventModuleContext != null) {
                                JSONObject ret = new JSONObject();
                                sFeedbackEventModuleContext.success(ret, false);
                            }
                        }
                    });
                }
                break;
            case 1:
                if (smThreeImagePlayerView != null) {
                    smThreeImagePlayerView.setFeedBack(new SmThreeImagePlayerView.FeedBack() {
                        @Override
                        public void feed() {
                            if (sFeedbackEventModuleContext != null) {
                                JSONObject ret = new JSONObject();
                                sFeedbackEventModuleContext.success(ret, false);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 开始拖拽监听
     *
     * @param moduleContext
     */
    public void jsmethod_startDragEventListener(UZModuleContext moduleContext) {
        // Only stores the context; startDragEventListener installs the seek-start hooks on each
        // view as it is inserted.
        sStartDragListenerModuleContext = moduleContext;
    }

    /**
     * Sends {time} with the long the view reports when a drag starts; type 0 and 1 select the
     * video and image view, and that view must already exist.
     */
    public void startDragEventListener(int type) {
        switch (type) {
            case 0:
                smThreeVideoPlayView.setStartSeek(new ThreeVideoBaseView.ThreeStartSeek() {
                    @Override
                    public void startSeek(long time) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("time", time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sStartDragListenerModuleContext != null) {
                            sStartDragListenerModuleContext.success(ret, false);
                        }
                    }
                });
                break;
            case 1:
                smThreeImagePlayerView.setStartSeek(new ThreeVideoImageBaseView.ThreeStartSeek() {
                    @Override
                    public void startSeek(long time) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("time", time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sStartDragListenerModuleContext != null) {
                            sStartDragListenerModuleContext.success(ret, false);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 结束拖拽监听
     *
     * @param moduleContext
     */
    public void jsmethod_endDragEventListener(UZModuleContext moduleContext) {
        // Stored statically and read by the seek-complete hooks when a drag ends.
        sEndDragListenerModuleContext = moduleContext;
    }

    /**
     * Sends {time} once a seek completes; nothing reaches the page while
     * sEndDragListenerModuleContext is null.
     */
    private void endDragEventListener(int type) {
        switch (type) {
            case 0:
                smThreeVideoPlayView.setSeekComplete(new ThreeVideoBaseView.ThreeSeekComplete() {
                    @Override
                    public void seekCpmplete(long time) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("time", time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sEndDragListenerModuleContext != null) {
                            sEndDragListenerModuleContext.success(ret, false);
                        }
                    }
                });
                break;
            case 1:
                smThreeImagePlayerView.setSeekComplete(new ThreeVideoImageBaseView.ThreeSeekComplete() {
                    @Override
                    public void seekCpmplete(long time) {
                        JSONObject ret = new JSONObject();
                        try {
                            ret.put("time", time);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (sEndDragListenerModuleContext != null) {
                            sEndDragListenerModuleContext.success(ret, false);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onKeyback() {
    }

    /**
     * Cleanup order: a landscape activity is returned to portrait, the receiver is unregistered
     * before its reference is dropped, every container is removed, and finally the close listener
     * is cleared so onController falls back to pulling screens.
     */
    @Override
    protected void onClean() {
        super.onClean();
        if (BaseConstants.mainActivity != null && BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // 销毁广播接收者
        if (mLocalBroadcastManager != null) {
            // Together with nulling infoReceiver below, this lets the next jsmethod_openPlayer
            // register a fresh receiver.
            mLocalBroadcastManager.unregisterReceiver(infoReceiver);
            mLocalBroadcastManager = null;
        }

        if (infoReceiver != null) {
            infoReceiver = null;
        }

        // 释放所有播放器容器
        removeThreeVideoView_smll();
        removeAliThreeVideoView_smll();
        removeThreeVideoView_big();

        // 销毁容器的同时清除关闭监听
        VideoConfig.moduleContext = null;
    }

    private void actionStatus(final String action) {
    }

    /**
     * Handles commands sent as local broadcasts carrying a MODULE_METHOD extra: closePlayerKit,
     * showPlayerKit, hidePlayerKit, pause and start. Unknown method names are ignored.
     */
    class InfoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Commands are acted on only while ThreeVideoIsShow is true, which removing any
            // existing small view sets to false.
            if (action.equals("module_method_broadcast") && BaseConstants.ThreeVideoIsShow) {
                String method = intent.getStringExtra("MODULE_METHOD");
                if (TextUtils.equals("closePlayerKit", method)) {
                    // Unlike jsmethod_close, closing by broadcast also removes the alternate small
                    // view.
                    removeThreeVideoView_smll();
                    removeThreeVideoView_big();
                    removeAliThreeVideoView_smll();
                } else if (TextUtils.equals("showPlayerKit", method)) {
                    if (smThreeVideoPlayView != null) {
                        // showPlayerKit only restores visibility; playback paused by hidePlayerKit
                        // stays paused until a start command arrives.
                        smThreeVideoPlayView.setVisibility(View.VISIBLE);
                    }

                    if (smThreeVideoAliPlayView != null) {
                        smThreeVideoAliPlayView.setVisibility(View.VISIBLE);
                    }
                    if (smThreeImagePlayerView != null) {
                        smThreeImagePlayerView.setVisibility(View.VISIBLE);
                    }
                    // 针对隐藏播发器进行操作
                } else if (TextUtils.equals("hidePlayerKit", method)) {
                    if (smThreeVideoPlayView != null) {
                        // Hidden views are made INVISIBLE, so they keep their layout space, and
                        // each is paused.
                        smThreeVideoPlayView.setVisibility(View.INVISIBLE);
                        smThreeVideoPlayView.pause();
                    }
                    if (smThreeVideoAliPlayView != null) {
                        smThreeVideoAliPlayView.setVisibility(View.INVISIBLE);
                        smThreeVideoAliPlayView.pause();
                    }
                    if (smThreeImagePlayerView != null) {
                        smThreeImagePlayerView.setVisibility(View.INVISIBLE);
                        smThreeImagePlayerView.pause();
                    }
                } else if (TextUtils.equals("pause", method)) {
                    // 暂停状态
                    if (smThreeVideoPlayView != null) {
                        smThreeVideoPlayView.pause();
                    }
                    if (smThreeImagePlayerView != null) {
                        smThreeImagePlayerView.pause();
                    }
                    if (smThreeVideoAliPlayView != null) {
                        smThreeVideoAliPlayView.pause();
                    }
                    // 继续播放状态
                } else if (TextUtils.equals("start", method)) {
                    if (smThreeVideoPlayView != null) {
                        // start resumes only when BaseConstants.isPaused is false and the app is
                        // in the foreground; jsmethod_openPlayer resets isPaused to false on each
                        // open.
                        if (!BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
                            smThreeVideoPlayView.start();
                        }
                    }
                    if (smThreeImagePlayerView != null) {
                        if (!BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
                            smThreeImagePlayerView.start();
                        }
                    }
                    if (smThreeVideoAliPlayView != null) {
                        if (!BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
                            smThreeVideoAliPlayView.start();
                        }
                    }
                }
            }
        }
    }
}
