package com.jalnorio.wtyvideoplayerkit;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.jalnorio.JalnorioIsHeader;
import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.audioplayer.AudioPlayBean;
import com.jalnorio.wtyvideoplayerkit.audioplayer.Const;
import com.jalnorio.wtyvideoplayerkit.audioplayer.OnMusicListener;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.UZModuleListener;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.srtnew.SubtitlesCoding;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.Tools;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIPlayerModule extends UZModule implements UZModuleListener, Animation.AnimationListener, Handler.Callback {
    private static AudioPlayBean.DataBean dataBean;
    private static int seekTime;
    private static String type;
    private InfoReceiver infoReceiver;
    private VideoItemModel mCurrentModel;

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
                model.setServers((String[]) moduleContext.opt("servers"));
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

}
