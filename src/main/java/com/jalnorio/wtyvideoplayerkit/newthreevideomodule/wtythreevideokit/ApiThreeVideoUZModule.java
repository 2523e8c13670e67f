/*
 * Connects a web-page script layer to native players for two request types, "video_video" and
 * "video_image". Each jsmethod_ method is an entry point the script calls with a UZModuleContext.
 * jsmethod_openPlayer resets shared flags in BaseConstants and parses the request into an
 * SFPItemModel, kept in mCurrentModel. It then either pushes ThreeVideoPlayFragment full screen or
 * embeds a small player view in the current window. Listener registrations park their contexts in
 * static fields, and addEventListener later wires view callbacks that forward events through those
 * fields. Control and query calls act on whichever small views are non-null, while the remove
 * methods, onController codes and a local broadcast receiver tear views down.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.wtythreevideokit;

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

/**
 * Implements UZModuleListener so that Tools can route onController mode codes back to a module
 * instance. jsmethod_openPlayer and jsmethod_downloadResourcesKit register it lazily, and only
 * when no listener is set yet. The first instance to call either method therefore keeps receiving
 * those codes for as long as it stays set.
 */
public class ApiThreeVideoUZModule extends UZModule implements UZModuleListener {
    /**
     * Both stay null until the first jsmethod_openPlayer call on this instance, which registers
     * the receiver once; onClean unregisters it and clears both.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private InfoReceiver infoReceiver;
    /**
     * Model from the latest openPlayer whose parsing succeeded. show and hide read its rect height
     * as the slide distance, so they skip any view while this model or its rect is null.
     */
    private SFPItemModel mCurrentModel;
    /**
     * Each field holds at most one view of its kind, and null means that kind is not on screen.
     * Every control method tests each field separately, so the plain video and image views can
     * both be acted on in a single call when both were embedded.
     */
    private SmThreeVideoPlayView smThreeVideoPlayView;
    private SmThreeImagePlayerView smThreeImagePlayerView;
    private SmThreeVideoAliPlayView smThreeVideoAliPlayView;
    private ThreeVideoPlayView threeVideoPlayView;
    /**
     * The five static contexts belong to the most recent registration of each kind. The view
     * callbacks read these fields only when they fire, so a registration made after the view was
     * wired still takes effect. None of the five is reset by onClean.
     */
    private static UZModuleContext sPlayerEventModuleContext;
    private static UZModuleContext sFeedbackEventModuleContext;
    private static UZModuleContext sStartDragListenerModuleContext;
    private static UZModuleContext sEndDragListenerModuleContext;
    private static UZModuleContext sCurrentTimeEventModuleContext;

    public ApiThreeVideoUZModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Resets the session flags, builds a new SFPItemModel from the request fields, and picks a
     * presentation from the "type" and "screenMode" strings. An exception while building the model
     * ends the call after the flag and header resets have already happened, so no view is shown
     * and mCurrentModel keeps its earlier value. A type other than the two handled ones, or a
     * screenMode other than fullScreen or non-fullScreen, builds the model but shows nothing.
     */
    public void jsmethod_openPlayer(UZModuleContext moduleContext) {
        // The global feedback flag is overwritten on every open, so a false result here clears a
        // flag left over from an earlier session.
        if (moduleContext.optBoolean("isFeedBack")) {
            BaseConstants.isFeedBack = true;
        } else {
            BaseConstants.isFeedBack = false;
        }
        // Playback bookkeeping in isPaused, LargestTime and setNewStartTime is reset first, so a
        // new session never inherits these values from the previous one.
        BaseConstants.isPaused = false;
        BaseConstants.LargestTime = 0;
        BaseConstants.setNewStartTime = false;
        // Only the exact string "false" disables drag control. The comparison is case-sensitive,
        // so "False", any other text or an absent value leaves it enabled.
        if (moduleContext.optString("dragControl") != null && moduleContext.optString("dragControl").equals("false")) {
            BaseConstants.dragControl = false;
        } else {
            BaseConstants.dragControl = true;
        }
        BaseConstants.watchFromCache = false;
        SharedPreferencesUtil.saveBooleanData(BaseConstants.mainActivity, "firstStart", false);
        BaseConstants.sub = "";
        BaseConstants.is = false;
        BaseConstants.is_sfp = true;
        BaseConstants.isCache = false;
        // The image type sets Cache_Image, while every other type sets Cache_Double. Neither
        // branch clears the other flag, so a value set by an earlier session stays as it was.
        if (moduleContext.optString("type").equals("video_image")) {
            BaseConstants.is_imgsfp = true;
            BaseConstants.Cache_Image = true;
        } else {
            BaseConstants.is_imgsfp = false;
            BaseConstants.Cache_Double = true;
        }


        // The subtitle text goes to SubtitlesCoding only when it is non-empty; the same string is
        // also stored on the model further down, even when empty.
        if (!TextUtils.isEmpty(moduleContext.optString("resourceSubtitle"))) {
            SubtitlesCoding.code_srt(moduleContext.optString("resourceSubtitle"));
        }

        // Both header lists are recreated before parsing so keys from a previous session cannot
        // carry over. Key i pairs with value i because the loop appends to both lists together.
        // For example {"A":"1","B":"2"} gives keys [A, B] and values [1, 2], in the order
        // JSONObject iterates its keys.
        JalnorioIsHeader.header_key_list = new ArrayList<>();
        JalnorioIsHeader.header_value_list = new ArrayList<>();
        String headers = moduleContext.optString("httpHeaders");
        // With no headers, both lists become null rather than empty, so readers of
        // JalnorioIsHeader must handle null. A header string that is not valid JSON fails in the
        // JSONObject constructor; the error is logged and both lists stay empty.
        if (!TextUtils.isEmpty(headers)) {
            try {
                JSONObject headJsons = new JSONObject(headers);
                Iterator it = headJsons.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    JalnorioIsHeader.header_key_list.add(key);
                    String value = headJsons.optString(key);
                    JalnorioIsHeader.header_value_list.add(value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JalnorioIsHeader.header_key_list = null;
            JalnorioIsHeader.header_value_list = null;
        }

        // Registers this module only if Tools has no listener yet. An existing listener, even one
        // from another module instance, is kept.
        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        // The receiver is registered once per module instance, so repeated opens reuse it instead
        // of stacking duplicate registrations for the same action.
        if (infoReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("module_method_broadcast");
            infoReceiver = new InfoReceiver();
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(moduleContext.getContext());
            mLocalBroadcastManager.registerReceiver(infoReceiver, filter);
        }

        // Marks the player as shown before any view exists. InfoReceiver ignores every broadcast
        // while ThreeVideoIsShow is false.
        BaseConstants.ThreeVideoIsShow = true;
        VideoConfig.videoShow = true;
        // mainActivity must already be set by this point; the preference write above and this call
        // both dereference it.
        BaseConstants.fragmentManager = BaseConstants.mainActivity.getFragmentManager();
        VideoConfig.THEMECOLOR_STRING = com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.getStringData(context(), "THEMECOLOR", null);

        // A fresh model is built on every call. An already embedded small view is handed it
        // through setData rather than being recreated.
        SFPItemModel mSFPItemModel = new SFPItemModel();
        if (!TextUtils.isEmpty(moduleContext.optString("watermark"))) {
            mSFPItemModel.setWaterMark((SFPItemModel.WaterMark) DataFactory.getInstanceByJson(SFPItemModel.WaterMark.class, moduleContext.optString("watermark")));
        }
        try {
            // The watermark uses this package's DataFactory, while resourceAddress and rect go
            // through the baselib DataFactory. mResourceAddress is read even when explicit URLs
            // are given, because it also supplies the cloud fields.
            VideoItemModel.ResourceAddressBean mResourceAddress = (VideoItemModel.ResourceAddressBean) com.jalnorio.webkit.baselib.utils.DataFactory.getInstanceByJson(VideoItemModel.ResourceAddressBean.class, moduleContext.optString("resourceAddress"));
            mSFPItemModel.setRect((SFPItemModel.RectBean) com.jalnorio.webkit.baselib.utils.DataFactory
                    .getInstanceByJson(SFPItemModel.RectBean.class, moduleContext.optString("rect")));
            // Without cloud data the three cloud strings become empty, while dirId and metaId are
            // left unset on the new model. That makes containType below come out false.
            if (mResourceAddress.getCouldAddress() != null) {
                mSFPItemModel.setCloudPath(mResourceAddress.getCouldAddress().getCloudPath());
                mSFPItemModel.setCloudSiteCode(mResourceAddress.getCouldAddress().getCloudSiteCode());
                mSFPItemModel.setCloudUserName(mResourceAddress.getCouldAddress().getCloudUserName());
                mSFPItemModel.setDirId(mResourceAddress.getCouldAddress().getDirId());
                mSFPItemModel.setMetaId(mResourceAddress.getCouldAddress().getMetaId());
            } else {
                mSFPItemModel.setCloudPath("");
                mSFPItemModel.setCloudSiteCode("");
                mSFPItemModel.setCloudUserName("");
            }
            // containType is true only when both metaId and dirId are non-empty. For example,
            // metaId "m1" with an empty dirId gives false.
            if (!TextUtils.isEmpty(mSFPItemModel.getMetaId()) &&
                    !TextUtils.isEmpty(mSFPItemModel.getDirId())) {
                mSFPItemModel.setContainType(true);
            } else {
                mSFPItemModel.setContainType(false);
            }

            mSFPItemModel.setSubtitle(moduleContext.optString("resourceSubtitle"));
            mSFPItemModel.setCourseID(moduleContext.optString("courseID"));
            mSFPItemModel.setId(moduleContext.optString("id"));
            mSFPItemModel.setTitle(moduleContext.optString("title"));
            mSFPItemModel.setType(moduleContext.optString("type"));
            // The URL from resourceAddress is used only when the request's videoURL is exactly the
            // empty string; screenURL below follows the same rule.
            mSFPItemModel.setVideoURL(moduleContext.optString("videoURL").equals("") ? mResourceAddress.getVideoURL() : moduleContext.optString("videoURL"));
            mSFPItemModel.setScreenURL(moduleContext.optString("screenURL").equals("") ? mResourceAddress.getScreenURL() : moduleContext.optString("screenURL"));
            mSFPItemModel.setSeekTime(moduleContext.optString("seekTime"));
            mSFPItemModel.setAutoplay(moduleContext.optBoolean("autoplay"));
            // The servers list becomes a String array, or null when the list is absent.
            mSFPItemModel.setServers(moduleContext.optArray("servers") == null ? null : moduleContext.optArray("servers").toArray(new String[0]));
            mSFPItemModel.setTranscodeType(moduleContext.optString("transcodeType"));

            // Speed labels are copied from the JSON array with every "X" and "x" removed, so
            // ["0.5X","1x","2"] becomes ["0.5","1","2"]; an absent field stores null. The value is
            // parsed through toString, so text that is not a JSON array throws JSONException and
            // aborts the open.
            if (moduleContext.opt("doubleSpeed") != null) {
                JSONArray doubleSpeedsArrays = new JSONArray(moduleContext.opt("doubleSpeed").toString());
                String[] doubleSpeeds = new String[doubleSpeedsArrays.length()];
                for (int i = 0; i < doubleSpeedsArrays.length(); i++) {
                    doubleSpeeds[i] = doubleSpeedsArrays.getString(i);
                    doubleSpeeds[i] = doubleSpeeds[i].replace("X", "").replace("x", "");
                }
                mSFPItemModel.setDoubleSpeed(doubleSpeeds);
            } else {
                mSFPItemModel.setDoubleSpeed(null);
            }
            // Assigned only after every field has been parsed, so a failure part way through
            // leaves the previous model in mCurrentModel.
            mCurrentModel = mSFPItemModel;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (TextUtils.equals("video_video", moduleContext.optString("type"))) {
            if (TextUtils.equals("fullScreen", moduleContext.optString("screenMode"))) {
                // The small views are removed only when ThreeVideoConfig.SmThreeVideo is true;
                // otherwise any embedded view remains in the window while the fragment is pushed.
                if (ThreeVideoConfig.SmThreeVideo) {
                    removeThreeVideoView_smll();
                    removeAliThreeVideoView_smll();
                }
                // The model travels to the fragment as a Serializable under "sfpModel". The
                // fragment is pushed through ScreenManager and not stored in any field here, so
                // start, pause, seek and the queries in this class do not reach it.
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("sfpModel", mSFPItemModel);
                ScreenManager.pushScreen(ThreeVideoPlayFragment.class, mBundle);
            } else if (TextUtils.equals("non-fullScreen", moduleContext.optString("screenMode"))) {
                // Embeds a new small video view, or reloads the model into the existing one.
                insertThreeVideoView_small(mSFPItemModel);
            }
        } else if (TextUtils.equals("video_image", moduleContext.optString("type"))) {
            if (TextUtils.equals("fullScreen", moduleContext.optString("screenMode"))) {
                // removeThreeVideoView_smll clears both the plain video and the image small views;
                // the Ali view is not touched on this path.
                if (ThreeVideoConfig.SmThreeVideo) {
                    removeThreeVideoView_smll();
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("sfpModel", mSFPItemModel);
                ScreenManager.pushScreen(ThreeVideoPlayFragment.class, mBundle);
            } else if (TextUtils.equals("non-fullScreen", moduleContext.optString("screenMode"))) {
                insertThreeImageView_small(mSFPItemModel);
            }
        }

    }

    /**
     * Only stores the context. The feedback callbacks wired by feedbackEventListener read it when
     * they fire, so registering before or after openPlayer both work.
     */
    public void jsmethod_feedbackEventListener(UZModuleContext moduleContext) {
        sFeedbackEventModuleContext = moduleContext;
    }

    /**
     * Forwards to every small view that exists. With none, the call does nothing and returns no
     * result to the script.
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
     * Unlike close, the view fields stay set after stopping, so later start, seek or query calls
     * still reach the same views.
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
     * Both removals skip views that are already null, so calling close again only resets the flags
     * cleared inside removeThreeVideoView_smll.
     */
    public void jsmethod_close(UZModuleContext moduleContext) {
        //卸载两个播放器
        removeThreeVideoView_smll();
        removeThreeVideoView_big();
    }

    /**
     * Runs the open animation on each existing small view, using the model's rect height as the
     * distance. A "time" value, when given, is parsed as a long duration; a non-numeric value
     * throws NumberFormatException out of the call. The shown flags are set whenever a view
     * exists, even if no animation ran because the rect was missing.
     */
    public void jsmethod_show(UZModuleContext moduleContext) {
        String time = moduleContext.optString("time");
        if (smThreeVideoPlayView != null) {
            if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoPlayView);
                } else {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoPlayView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoPlayView, Long.parseLong(time));
                }
            }
            BaseConstants.ThreeVideoIsShow = true;
            VideoConfig.videoShow = true;
        }
        if (smThreeVideoAliPlayView != null) {
            if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoAliPlayView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoAliPlayView);
                } else {
                    HiddenAnimUtils.newInstance(context(), smThreeVideoAliPlayView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeVideoAliPlayView, Long.parseLong(time));
                }
            }
            BaseConstants.ThreeVideoIsShow = true;
            VideoConfig.videoShow = true;
        }
        if (smThreeImagePlayerView != null) {
            if (mCurrentModel != null && mCurrentModel.getRect() != null) {
                if (TextUtils.isEmpty(time)) {
                    HiddenAnimUtils.newInstance(context(), smThreeImagePlayerView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeImagePlayerView);
                } else {
                    HiddenAnimUtils.newInstance(context(), smThreeImagePlayerView, (int) mCurrentModel.getRect().getH()).openAnim(smThreeImagePlayerView, Long.parseLong(time));
                }
            }
            BaseConstants.ThreeVideoIsShow = true;
            VideoConfig.videoShow = true;
        }
    }

    /**
     * Unlike show, a view whose model or rect is missing is neither animated nor counted, and
     * videoShow is left unchanged. ThreeVideoIsShow is not cleared here, so InfoReceiver keeps
     * handling broadcasts while the player is hidden.
     */
    public void jsmethod_hide(UZModuleContext moduleContext) {
        String time = moduleContext.optString("time");
        if (smThreeVideoPlayView != null && mCurrentModel != null && mCurrentModel.getRect() != null) {
            if (TextUtils.isEmpty(time)) {
                HiddenAnimUtils.newInstance(context(), smThreeVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeVideoPlayView);
            } else {
                HiddenAnimUtils.newInstance(context(), smThreeVideoPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeVideoPlayView, Long.parseLong(time));
            }
            VideoConfig.videoShow = false;
        }
        if (smThreeVideoAliPlayView != null && mCurrentModel != null && mCurrentModel.getRect() != null) {
            if (TextUtils.isEmpty(time)) {
                HiddenAnimUtils.newInstance(context(), smThreeVideoAliPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeVideoAliPlayView);
            } else {
                HiddenAnimUtils.newInstance(context(), smThreeVideoAliPlayView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeVideoAliPlayView, Long.parseLong(time));
            }
            VideoConfig.videoShow = false;
        }
        if (smThreeImagePlayerView != null && mCurrentModel != null && mCurrentModel.getRect() != null) {
            if (TextUtils.isEmpty(time)) {
                HiddenAnimUtils.newInstance(context(), smThreeImagePlayerView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeImagePlayerView);
            } else {
                HiddenAnimUtils.newInstance(context(), smThreeImagePlayerView, (int) mCurrentModel.getRect().getH()).closeAnimate(smThreeImagePlayerView, Long.parseLong(time));
            }
            VideoConfig.videoShow = false;
        }
    }

    /**
     * Seconds arrive as a string; a missing or unparsable value is logged and falls back to 0,
     * which seeks to the start. The views take milliseconds, so "12" becomes 12000. Values above
     * 2147483 seconds overflow the int multiplication and wrap negative.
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
     * Treats landscape orientation of the app resources as full screen. Each existing view sends
     * its own result with its item id, so one call can produce zero, one or several results, in
     * the order plain video, image, Ali.
     */
    public void jsmethod_isFullScreen(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeVideoPlayView.getItemID());
                if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    jsonObject.put("isFullScreen", true);
                } else {
                    jsonObject.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
        if (smThreeImagePlayerView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeImagePlayerView.getItemID());
                if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    jsonObject.put("isFullScreen", true);
                } else {
                    jsonObject.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
        if (smThreeVideoAliPlayView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeVideoAliPlayView.getItemID());
                if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    jsonObject.put("isFullScreen", true);
                } else {
                    jsonObject.put("isFullScreen", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
    }

    /**
     * The download lookup key is not the raw section string but the JSON text of a ResDownloadBean
     * whose id is that string. Only an already downloaded section leads anywhere; otherwise the
     * call returns silently. An exception from the manager is logged and swallowed.
     */
    public void jsmethod_downloadResourcesKit(UZModuleContext moduleContext) {
        if (Tools.getInstance().listener == null) {
            Tools.getInstance().setUZModuleListener(this);
        }
        // isCache stays true after this call until the next openPlayer clears it.
        BaseConstants.isCache = true;
        String sectionId_info = moduleContext.optString("sectionId_info");
        ResDownloadBean resDownloadBean = new ResDownloadBean();
        resDownloadBean.setId(sectionId_info);
        String sectionId = DataFactory.objToJson(resDownloadBean);
        try {
            if (ResDownloadManager.getInstanceManager(context()).isDownloaded(sectionId, "")) {
                offlineOfCheck(sectionId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the download check, then opens SFPMediaOffLineActivity only for nodes of
     * MC_SFP_TYPE. It passes the node's section id in a Bundle under the "INFO" extra; other node
     * types do nothing. The toast branch covers a section that is not downloaded, a case the
     * current caller already filters out.
     */
    private void offlineOfCheck(String sectionId) {
        if (ResDownloadManager.getInstanceManager(context()).isDownloaded(sectionId, "")) {
            MCDownloadVideoNode localNode = ResDownloadManager
                    .getInstanceManager(context()).getTaskNode(sectionId, "");
            if (localNode.getNodeType().equals(MCBaseDefine.MCDownloadNodeType.MC_SFP_TYPE)) {
                Intent mIntent = new Intent(context(), SFPMediaOffLineActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("sectionId_info", localNode.getSectionId());
                mIntent.putExtra("INFO", bundle);
                context().startActivity(mIntent);
            }
        } else {
            Toast.makeText(context(), "已添加下载，请在离线中心查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Flips the main activity's requested orientation from the current configuration. Any value
     * that is not landscape, including undefined, switches to landscape.
     */
    public void jsmethod_toggleFullScreen(UZModuleContext moduleContext) {
        if (context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Same one-result-per-view pattern as isFullScreen; the total time is passed through exactly
     * as the view returns it, without conversion.
     */
    public void jsmethod_getTotalTime(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeVideoPlayView.getItemID());
                jsonObject.put("totalTime", smThreeVideoPlayView.getTotalTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
        if (smThreeImagePlayerView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeImagePlayerView.getItemID());
                jsonObject.put("totalTime", smThreeImagePlayerView.getTotalTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
        if (smThreeVideoAliPlayView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeVideoAliPlayView.getItemID());
                jsonObject.put("totalTime", smThreeVideoAliPlayView.getTotalTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
    }

    /**
     * Same fan-out as getTotalTime, reporting each view's current time unconverted, together with
     * its item id.
     */
    public void jsmethod_getCurrentTime(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeVideoPlayView.getItemID());
                jsonObject.put("currentTime", smThreeVideoPlayView.getCurrentTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
        if (smThreeImagePlayerView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeImagePlayerView.getItemID());
                jsonObject.put("currentTime", smThreeImagePlayerView.getCurrentTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
        if (smThreeVideoAliPlayView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeVideoAliPlayView.getItemID());
                jsonObject.put("currentTime", smThreeVideoAliPlayView.getCurrentTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
    }

    /**
     * Keeps the three record URLs both in static VideoConfig fields and in preferences under keys
     * of the same names. loginId is copied from BaseConstants now, so a later login change is not
     * seen until setRecord runs again.
     */
    public void jsmethod_setRecord(UZModuleContext moduleContext) {
        VideoConfig.saveBreakpointUrl = moduleContext.optString("saveBreakpointUrl");
        VideoConfig.learnRecordUrl = moduleContext.optString("learnRecordUrl");
        VideoConfig.queryRecordUrl = moduleContext.optString("queryRecordUrl");
        VideoConfig.loginId = BaseConstants.LoginId;
        com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "saveBreakpointUrl", moduleContext.optString("saveBreakpointUrl"));
        com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "learnRecordUrl", moduleContext.optString("learnRecordUrl"));
        com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "queryRecordUrl", moduleContext.optString("queryRecordUrl"));
        String cookieStr = moduleContext.optString("cookie");
        // A cookie containing UNTYXLCOOKIE is stored as given. Otherwise CookieUtil supplies the
        // cookie for learnRecordUrl. With neither, nothing is written and any earlier stored
        // cookie stays.
        if (cookieStr != null && cookieStr.contains("UNTYXLCOOKIE")) {
            com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "cookie", cookieStr);
        } else if (!TextUtils.isEmpty(VideoConfig.learnRecordUrl)) {
            String cookie = CookieUtil.getCookie(context(), VideoConfig.learnRecordUrl);
            com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil.saveStringData(context(), "cookie", cookie);
        }
    }

    /**
     * Maps isPlaying to "play" or "pause", so every non-playing state is reported as "pause". As
     * with the other queries, each existing view sends one result.
     */
    public void jsmethod_getPlayState(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeVideoPlayView.getItemID());
                jsonObject.put("playState", smThreeVideoPlayView.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
        if (smThreeImagePlayerView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeImagePlayerView.getItemID());
                jsonObject.put("playState", smThreeImagePlayerView.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
        if (smThreeVideoAliPlayView != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", smThreeVideoAliPlayView.getItemID());
                jsonObject.put("playState", smThreeVideoAliPlayView.isPlaying() ? "play" : "pause");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            moduleContext.success(jsonObject, false);
        }
    }

    /**
     * Also copies the context into VideoConfig, so other code that reads VideoConfig can post
     * player events to the same script callback.
     */
    public void jsmethod_playerEventListener(UZModuleContext moduleContext) {
        sPlayerEventModuleContext = moduleContext;
        VideoConfig.sPlayerEventModuleContext = moduleContext;
    }

    /**
     * Type 0 wires the plain video view and type 1 the image view, both sending {id, state} to the
     * stored player-event context. The view for the given type must already be non-null, which the
     * insert methods that call addEventListener ensure. Events that fire before the script
     * registers are dropped by the null check.
     */
    private void playerEventListener(int type) {
        if (type == 0) {
            smThreeVideoPlayView.setCallBackState(new ThreeVideoBaseView.CallBackState() {
                @Override
                public void call_state(String idResult, String stateResult) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", idResult);
                        jsonObject.put("state", stateResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sPlayerEventModuleContext != null) {
                        sPlayerEventModuleContext.success(jsonObject, false);
                    }
                }
            });
        } else if (type == 1) {
            smThreeImagePlayerView.setCallBackState(new ThreeVideoImageBaseView.CallBackState() {
                @Override
                public void call_state(String idResult, String stateResult) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", idResult);
                        jsonObject.put("state", stateResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sPlayerEventModuleContext != null) {
                        sPlayerEventModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }

    /**
     * Only stores the context; the time callbacks wired in currentTimeEventListener read it each
     * time they fire.
     */
    public void jsmethod_currentTimeEventListener(UZModuleContext moduleContext) {
        sCurrentTimeEventModuleContext = moduleContext;
    }

    /**
     * Same pattern as playerEventListener, but for time ticks. It sends {id, currentTime}, with
     * the time as the string the view supplies.
     */
    private void currentTimeEventListener(int type) {
        if (type == 0) {
            smThreeVideoPlayView.setCallBackTime(new ThreeVideoBaseView.CallBackTime() {
                @Override
                public void call_Time(String idResult, String time) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", idResult);
                        jsonObject.put("currentTime", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sCurrentTimeEventModuleContext != null) {
                        sCurrentTimeEventModuleContext.success(jsonObject, false);
                    }
                }
            });
        } else if (type == 1) {
            smThreeImagePlayerView.setCallBackTime(new ThreeVideoImageBaseView.CallBackTime() {
                @Override
                public void call_Time(String idResult, String time) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("id", idResult);
                        jsonObject.put("currentTime", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sCurrentTimeEventModuleContext != null) {
                        sCurrentTimeEventModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }

    /**
     * Stored in VideoConfig rather than in a field of this class. onController's close codes
     * report through it, and onClean clears it.
     */
    public void jsmethod_closeEventListener(UZModuleContext moduleContext) {
        VideoConfig.moduleContext = moduleContext;
    }

    /**
     * Parses the "data" JSON into a learn-record model and hands its inner data to one view only:
     * the plain video view if present, otherwise the image view.
     */
    public void jsmethod_videoLearnRecord(UZModuleContext moduleContext) {
        VUEQueryLearnRecordModel threeVideoLearnRecordModel = (VUEQueryLearnRecordModel) DataFactory
                .getInstanceByJson(VUEQueryLearnRecordModel.class, moduleContext.optString("data"));
        VUEQueryLearnRecordModel.DataBean mModel = threeVideoLearnRecordModel.getData();
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.setRecordsListData(mModel);
        } else if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.setRecordsListData(mModel);
        }
    }

    /**
     * Dispatches numeric mode codes from Tools. Three codes remove views, and three report a close
     * with the matching view's item id, or an empty id once that view is gone. Two codes bring
     * views to the front. Unknown codes are ignored, and the bundle is never read.
     */
    @Override
    public void onController(int mode, Bundle bundle) {
        if (mode == 30001) {
            removeThreeVideoView_smll();
        } else if (mode == 30000) {
            removeAliThreeVideoView_smll();
        } else if (mode == 30002) {
            removeThreeVideoView_big();
        } else if (mode == 30033) {
            // With a close listener registered, the script receives the id and no screen is popped
            // here; without one, the module pops the current screen itself.
            if (VideoConfig.moduleContext != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", smThreeVideoPlayView != null ? smThreeVideoPlayView.getItemID() : "");
                    VideoConfig.moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (mode == 30069) {
            if (VideoConfig.moduleContext != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", smThreeImagePlayerView != null ? smThreeImagePlayerView.getItemID() : "");
                    VideoConfig.moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (mode == 30035) {
            if (VideoConfig.moduleContext != null) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", smThreeVideoAliPlayView != null ? smThreeVideoAliPlayView.getItemID() : "");
                    VideoConfig.moduleContext.success(jsonObject, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ScreenManager.pullScreen();
            }
        } else if (mode == 30034) {
            if (smThreeVideoPlayView != null) {
                smThreeVideoPlayView.bringToFront();
            }
            if (smThreeImagePlayerView != null) {
                smThreeImagePlayerView.bringToFront();
            }
        } else if (mode == 30036) {
            if (smThreeVideoAliPlayView != null) {
                smThreeVideoAliPlayView.bringToFront();
            }
        }
    }

    /**
     * Creates and attaches the small video view on first use, with full width, the rect's height,
     * and the rect's x and y as left and top margins. Later calls only reload the model into the
     * existing view, keeping its original size and position. Example: rect {x:0, y:64, h:0} gives
     * height 210 and top margin 64.
     */
    private void insertThreeVideoView_small(SFPItemModel model) {
        // The height is truncated to int before the positive test, so any h below 1, including
        // fractions such as 0.5, falls back to 210 pixels.
        int height = (model.getRect() != null && (int) model.getRect().getH() > 0) ? (int) model.getRect().getH() : 210;
        int y = model.getRect() != null ? model.getRect().getY() : 0;
        int x = model.getRect() != null ? model.getRect().getX() : 0;
        if (smThreeVideoPlayView == null) {
            smThreeVideoPlayView = new SmThreeVideoPlayView(context());
            smThreeVideoPlayView.setToogleScreen(new SmThreeVideoPlayView.ToogleScreen() {
                @Override
                public void toogle(int mode) {
                    // Toggling does nothing until BaseConstants.isSnapInited is set. Mode 0 also
                    // installs the chapter show and hide animations on this view.
                    if (!BaseConstants.isSnapInited)
                        return;
                    FloatWindowManager.getInstance().snapToogleScreen(mode, true);
                    if (mode == 0) {
                        smThreeVideoPlayView.setShowChapter(new SmThreeVideoPlayView.showChapter() {
                            @Override
                            public void showChapter() {
                                // Slides the float window's root display left by the width
                                // ResolutionUtil derives from 50, over 300 ms. Fill-after keeps
                                // the root at the shifted offset once the animation ends.
                                TranslateAnimation showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                                        -ResolutionUtil.getInstance(BaseConstants.mainActivity).px2dp2pxWidth(50), Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                                showAnimation.setDuration(300);
                                showAnimation.setFillEnabled(true);
                                showAnimation.setFillAfter(true);
                                showAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(showAnimation);
                            }
                        });
                        smThreeVideoPlayView.setHideChapter(new SmThreeVideoPlayView.hideChapter() {
                            @Override
                            public void hideChapter() {
                                // The reverse of the show animation: moves from the shifted offset
                                // back to 0 over the same 300 ms, again holding the end position.
                                TranslateAnimation hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, -ResolutionUtil.getInstance(BaseConstants.mainActivity).px2dp2pxWidth(50),
                                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                                hideAnimation.setDuration(300);
                                hideAnimation.setFillEnabled(true);
                                hideAnimation.setFillAfter(true);
                                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(hideAnimation);
                            }
                        });
                    }
                }
            });
            smThreeVideoPlayView.setData(false, model, "");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            // RelativeLayout.LayoutParams extends MarginLayoutParams, so param is always the same
            // object as params, and the margins set here are carried by params when the view is
            // inserted.
            ViewGroup.MarginLayoutParams param = params instanceof ViewGroup.MarginLayoutParams ? params
                    : new ViewGroup.MarginLayoutParams(params);
            param.setMargins(x, y, 0, 0);
            insertViewToCurWindow(smThreeVideoPlayView, params);
        } else {
            smThreeVideoPlayView.setData(false, model, "");
        }
        // Listeners are rewired on every call, including refreshes of an existing view, so each
        // callback is installed on the view currently held in the field.
        addEventListener(0);
        BaseConstants.ThreeVideoIsShow = true;
        BaseConstants.ThreeVideo_UpFragment_Number = 0;
    }

    /**
     * Mirrors insertThreeVideoView_small for the image player and wires events with type 1. Its
     * chapter slide uses a fixed offset of 140 instead of a width computed by ResolutionUtil.
     */
    private void insertThreeImageView_small(SFPItemModel model) {
        int height = (model.getRect() != null && (int) model.getRect().getH() > 0) ? (int) model.getRect().getH() : 210;
        int y = model.getRect() != null ? model.getRect().getY() : 0;
        int x = model.getRect() != null ? model.getRect().getX() : 0;
        if (smThreeImagePlayerView == null) {
            smThreeImagePlayerView = new SmThreeImagePlayerView(context());
            smThreeImagePlayerView.setToogleScreen(new SmThreeImagePlayerView.ToogleScreen() {
                @Override
                public void toogle(int mode) {
                    if (!BaseConstants.isSnapInited)
                        return;
                    FloatWindowManager.getInstance().snapToogleScreen(mode, true);
                    if (mode == 0) {
                        smThreeImagePlayerView.setShowChapter(new SmThreeImagePlayerView.showChapter() {
                            @Override
                            public void showChapter() {
                                TranslateAnimation showAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                                        -140, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                                showAnimation.setDuration(300);
                                showAnimation.setFillEnabled(true);
                                showAnimation.setFillAfter(true);
                                showAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(showAnimation);
                            }
                        });
                        smThreeImagePlayerView.setHideChapter(new SmThreeImagePlayerView.hideChapter() {
                            @Override
                            public void hideChapter() {
                                TranslateAnimation hideAnimation = new TranslateAnimation(Animation.ABSOLUTE, -140,
                                        Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
                                hideAnimation.setDuration(300);
                                hideAnimation.setFillEnabled(true);
                                hideAnimation.setFillAfter(true);
                                hideAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                                FloatWindowManager.getInstance().getRlRootDisplay().startAnimation(hideAnimation);
                            }
                        });
                    }
                }
            });
            smThreeImagePlayerView.setData(false, model, "");
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            ViewGroup.MarginLayoutParams param = params instanceof ViewGroup.MarginLayoutParams ? params
                    : new ViewGroup.MarginLayoutParams(params);
            param.setMargins(x, y, 0, 0);
            insertViewToCurWindow(smThreeImagePlayerView, params);
        } else {
            smThreeImagePlayerView.setData(false, model, "");
        }
        addEventListener(1);
        BaseConstants.ThreeVideoIsShow = true;
        BaseConstants.ThreeVideo_UpFragment_Number = 0;
    }

    /**
     * Full-window variant: fills the window on first use and only reloads the model afterwards. It
     * wires no event listeners.
     */
    private void insertThreeVideoView_big(SFPItemModel model) {
        if (threeVideoPlayView == null) {
            threeVideoPlayView = new ThreeVideoPlayView(context());
            threeVideoPlayView.setData(model);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            insertViewToCurWindow(threeVideoPlayView, params);
        } else {
            threeVideoPlayView.setData(model);
        }
    }

    /**
     * Detaches, destroys and clears both the plain video and the image small views. The is and
     * isUserClick flags are reset even when neither view exists, while ThreeVideoIsShow is cleared
     * only when a view was actually removed.
     */
    public void removeThreeVideoView_smll() {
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

    /**
     * Same teardown for the Ali view alone; the is and isUserClick flags are left untouched.
     */
    public void removeAliThreeVideoView_smll() {
        if (smThreeVideoAliPlayView != null) {
            removeViewFromCurWindow(smThreeVideoAliPlayView);
            smThreeVideoAliPlayView.onDestroy();
            smThreeVideoAliPlayView = null;
            BaseConstants.ThreeVideoIsShow = false;
        }
    }

    /**
     * Detaches the full-window view and clears its field; ThreeVideoIsShow is left as it is.
     */
    public void removeThreeVideoView_big() {
        if (threeVideoPlayView != null) {
            removeViewFromCurWindow(threeVideoPlayView);
            threeVideoPlayView = null;
        }
    }

    /**
     * Wires the orientation callback to this call's own context, not to a static field, and only
     * on one view: the plain video view if present, otherwise the image view. With no small view
     * yet, the registration is lost, so the script must call this after openPlayer has embedded a
     * view.
     */
    public void jsmethod_rotateScreenEventListener(UZModuleContext moduleContext) {
        if (smThreeVideoPlayView != null) {
            smThreeVideoPlayView.setOrientation(new SmThreeVideoPlayView.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isFullScreen) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("isFullScreen", isFullScreen);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(jsonObject, false);
                }
            });
        } else if (smThreeImagePlayerView != null) {
            smThreeImagePlayerView.setOrientation(new SmThreeImagePlayerView.ScreenOrientation() {
                @Override
                public void orientationChange(boolean isFullScreen) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("isFullScreen", isFullScreen);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    moduleContext.success(jsonObject, false);
                }
            });
        }
    }

    /**
     * Wires all five callback kinds for one view type. Each callback reads its static context when
     * it fires, so scripts may register their listeners before or after the view is inserted.
     */
    private void addEventListener(int type) {
        startDragEventListener(type);
        endDragEventListener(type);
        playerEventListener(type);
        feedbackEventListener(type);
        currentTimeEventListener(type);
    }

    /**
     * Sends an empty JSON object for each feedback event. It checks that the view for the type
     * exists before wiring.
     */
    public void feedbackEventListener(int type) {
        if (type == 0) {
            if (smThreeVideoPlayView != null) {
                smThreeVideoPlayView.setFeedBack(new SmThreeVideoPlayView.FeedBack() {
                    @Override
                    public void feed() {
                        if (sFeedbackEventModuleContext != null) {
                            JSONObject jsonObject = new JSONObject();
                            sFeedbackEventModuleContext.success(jsonObject, false);
                        }
                    }
                });
            }
        } else if (type == 1) {
            if (smThreeImagePlayerView != null) {
                smThreeImagePlayerView.setFeedBack(new SmThreeImagePlayerView.FeedBack() {
                    @Override
                    public void feed() {
                        if (sFeedbackEventModuleContext != null) {
                            JSONObject jsonObject = new JSONObject();
                            sFeedbackEventModuleContext.success(jsonObject, false);
                        }
                    }
                });
            }
        }

    }

    /**
     * Only stores the context that the drag-start callbacks read when they fire.
     */
    public void jsmethod_startDragEventListener(UZModuleContext moduleContext) {
        sStartDragListenerModuleContext = moduleContext;
    }

    /**
     * Reports the drag-start position as {time}, holding the long value the view passes. Type 0
     * wires the plain video view and type 1 the image view; the view must already be non-null.
     */
    public void startDragEventListener(int type) {
        if (type == 0) {
            smThreeVideoPlayView.setStartSeek(new ThreeVideoBaseView.ThreeStartSeek() {
                @Override
                public void startSeek(long time) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("time", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sStartDragListenerModuleContext != null) {
                        sStartDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        } else if (type == 1) {
            smThreeImagePlayerView.setStartSeek(new ThreeVideoImageBaseView.ThreeStartSeek() {
                @Override
                public void startSeek(long time) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("time", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sStartDragListenerModuleContext != null) {
                        sStartDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }

    /**
     * Only stores the context that the drag-end callbacks read when they fire.
     */
    public void jsmethod_endDragEventListener(UZModuleContext moduleContext) {
        sEndDragListenerModuleContext = moduleContext;
    }

    /**
     * Same as startDragEventListener, but reports the time when the view signals that the seek has
     * completed.
     */
    private void endDragEventListener(int type) {
        if (type == 0) {
            smThreeVideoPlayView.setSeekComplete(new ThreeVideoBaseView.ThreeSeekComplete() {
                @Override
                public void seekCpmplete(long time) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("time", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sEndDragListenerModuleContext != null) {
                        sEndDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        } else if (type == 1) {
            smThreeImagePlayerView.setSeekComplete(new ThreeVideoImageBaseView.ThreeSeekComplete() {
                @Override
                public void seekCpmplete(long time) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("time", time);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (sEndDragListenerModuleContext != null) {
                        sEndDragListenerModuleContext.success(jsonObject, false);
                    }
                }
            });
        }
    }

    /**
     * Runs when the platform cleans up the module. It returns the main activity to portrait if it
     * is landscape, unregisters the broadcast receiver, removes all three view kinds and clears
     * the close-listener context.
     */
    @Override
    protected void onClean() {
        super.onClean();
        if (BaseConstants.mainActivity != null && BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            BaseConstants.mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Unregistering needs the same receiver object that was registered, so this must run
        // before infoReceiver is set to null.
        if (null != mLocalBroadcastManager) {
            mLocalBroadcastManager.unregisterReceiver(infoReceiver);
            mLocalBroadcastManager = null;
        }
        if (null != infoReceiver) {
            infoReceiver = null;
        }
        removeThreeVideoView_smll();
        removeAliThreeVideoView_smll();
        removeThreeVideoView_big();
        VideoConfig.moduleContext = null;
    }

    /**
     * Handles local broadcasts carrying a MODULE_METHOD extra, but only while ThreeVideoIsShow is
     * true, so commands that arrive after a removal cleared that flag are ignored. showPlayerKit
     * and hidePlayerKit touch only the plain and Ali video views, while pause and start also reach
     * the image view.
     */
    class InfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("module_method_broadcast")) {
                if (BaseConstants.ThreeVideoIsShow) {
                    String mModuleMethod = intent.getStringExtra("MODULE_METHOD");
                    if (TextUtils.equals("closePlayerKit", mModuleMethod)) {
                        removeThreeVideoView_smll();
                        removeThreeVideoView_big();
                        removeAliThreeVideoView_smll();
                    } else if (TextUtils.equals("showPlayerKit", mModuleMethod)) {
                        if (smThreeVideoPlayView != null) {
                            smThreeVideoPlayView.setVisibility(View.VISIBLE);
                        }
                        if (smThreeVideoAliPlayView != null) {
                            smThreeVideoAliPlayView.setVisibility(View.VISIBLE);
                        }
                    } else if (TextUtils.equals("hidePlayerKit", mModuleMethod)) {
                        if (smThreeVideoPlayView != null) {
                            smThreeVideoPlayView.setVisibility(View.INVISIBLE);
                            // Hidden views are also paused. showPlayerKit only makes them visible
                            // again and does not restart playback.
                            smThreeVideoPlayView.pause();
                        }
                        if (smThreeVideoAliPlayView != null) {
                            smThreeVideoAliPlayView.setVisibility(View.INVISIBLE);
                            smThreeVideoAliPlayView.pause();
                        }
                    } else if (TextUtils.equals("pause", mModuleMethod)) {
                        if (smThreeVideoPlayView != null) {
                            smThreeVideoPlayView.pause();
                        }
                        if (smThreeImagePlayerView != null) {
                            smThreeImagePlayerView.pause();
                        }
                        if (smThreeVideoAliPlayView != null) {
                            smThreeVideoAliPlayView.pause();
                        }
                    } else if (TextUtils.equals("start", mModuleMethod)) {
                        // A start broadcast resumes a view only while BaseConstants.isPaused is
                        // false and isAppOnForeground is true, so it does not override an explicit
                        // pause or play in the background.
                        if (smThreeVideoPlayView != null && !BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
                            smThreeVideoPlayView.start();
                        }
                        if (smThreeImagePlayerView != null && !BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
                            smThreeImagePlayerView.start();
                        }
                        if (smThreeVideoAliPlayView != null && !BaseConstants.isPaused && BaseConstants.isAppOnForeground) {
                            smThreeVideoAliPlayView.start();
                        }
                    }
                }
            }
        }
    }

    private void actionStatus(String state) {
    }

    @Override
    public void onKeyback() {

    }

}
