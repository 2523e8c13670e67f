/*
 * Exposes the TRTCCloud real-time audio and video SDK to scripts running in a UZWebView. Each
 * public jsmethod_ method reads its arguments from a UZModuleContext, forwards them to the
 * inherited mTRTCCloud instance, and answers queries or asynchronous results through
 * MouleUtil.succes or MouleUtil.error on that same context. Video is drawn into TXCloudVideoView
 * objects inserted into the page. The local preview view is kept in localVideoView and remote
 * views are kept in remoteVideoViews, keyed by remote user id, so start calls replace the existing
 * view for the same owner and stop calls take it off screen. Encoder settings are kept in
 * encParam, which setVideoEncoderParam writes and setVoiceChangerType applies again.
 */
package com.dorrobex.tencentTRTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.dorrobex.tencentTRTC.Utils.LogUtil;
import com.dorrobex.tencentTRTC.Utils.MouleUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentTRTCModule extends BaseMoule {

    /**
     * Last video encoder settings sent to the SDK. It starts as a default-constructed object, so
     * setVoiceChangerType applies these defaults if setVideoEncoderParam has never run.
     */
    private TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();

    public TencentTRTCModule(UZWebView uzWebView) {
        super(uzWebView);
    }

    /**
     * Replies success at once without calling the SDK, so a script can check that a call reaches
     * this module and returns.
     */
    public void jsmethod_test(final UZModuleContext moduleContext) {
        MouleUtil.succes(moduleContext);
    }

    /**
     * Parses the room settings into the inherited enterRoomConfig field, copies them into a
     * TRTCParams object and enters the room with the scene taken from the same config. No reply is
     * sent from here.
     */
    public void jsmethod_enterRoom(final UZModuleContext moduleContext) {
        enterRoomConfig = new EnterRoomConfig(moduleContext);

        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = enterRoomConfig.getAppId(); // 腾讯云实时音视频的应用Id
        trtcParams.userId = enterRoomConfig.getUserId(); // 用户Id，可以使用字母和数字
        // The numeric room id is parsed from a string, so a value such as "1234" becomes 1234,
        // while an empty or non-numeric value makes Integer.parseInt throw NumberFormatException
        // before enterRoom is reached.
        trtcParams.roomId = Integer.parseInt(enterRoomConfig.getRoomId()); // 房间号，如果是字符串房间号，可以设置 strRoomId
        trtcParams.userSig = enterRoomConfig.getUserSig(); // 鉴权签名，需要通过后台代码计算获得
        trtcParams.strRoomId = enterRoomConfig.getStrRoomId(); // 房间号，如果是字符串房间号，可以设置 strRoomId
        // The private map key is copied only when it is non-empty, so an empty value leaves the
        // SDK default in place.
        if(!TextUtils.isEmpty(enterRoomConfig.getPrivateMapKey())){
            trtcParams.privateMapKey = enterRoomConfig.getPrivateMapKey();
        }
        // The role is always 20 on entry; switchRole sends the same value when it is given
        // "Anchor".
        trtcParams.role = 20; // 指定主播角色
        mTRTCCloud.enterRoom(trtcParams, enterRoomConfig.getScene()); // 进房
    }

    /**
     * Hands this context to the inherited listener object, which keeps it for later callbacks.
     */
    public void jsmethod_setTRTCListener(final UZModuleContext moduleContext){
        listener.setListener(moduleContext);
    }

    public void jsmethod_exitRoom(final UZModuleContext moduleContext) {
        mTRTCCloud.exitRoom(); // 退出房间
    }

    public void jsmethod_startLocalAudio(final UZModuleContext moduleContext){
        mTRTCCloud.startLocalAudio();
    }

    public void jsmethod_stopLocalAudio(final UZModuleContext moduleContext){
        mTRTCCloud.stopLocalAudio();
    }

    public void jsmethod_startLocalPreview(final UZModuleContext moduleContext) {
        // If a preview view already exists, it is removed from the window and the preview is
        // stopped first, so only one local view stays on screen and the field can be replaced
        // safely.
        if (localVideoView != null) {
            removeViewFromCurWindow(localVideoView);
            mTRTCCloud.stopLocalPreview();
        }

        RectConfig rectConfig = new RectConfig(moduleContext);

        boolean frontCamera = moduleContext.optBoolean("isFrontCamera", true);
        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed", true);

        // A new view is built for every call, placed with the parsed rect and the fixedOn/fixed
        // options, and only then handed to the SDK so that frames have a view in the layout to
        // draw into.
        localVideoView = new TXCloudVideoView(context());
        insertView(rectConfig, localVideoView, fixedOn, fixed);
        mTRTCCloud.startLocalPreview(frontCamera, localVideoView);
    }

    /**
     * Clearing localVideoView afterwards lets the next startLocalPreview skip its removal step.
     */
    public void jsmethod_stopLocalPreview(final UZModuleContext moduleContext) {
        mTRTCCloud.stopLocalPreview();
        removeViewFromCurWindow(localVideoView);
        localVideoView = null;
    }

    public void jsmethod_switchCamera(final UZModuleContext moduleContext){
        mTRTCCloud.switchCamera();
    }

    public void jsmethod_muteLocalVideo(final UZModuleContext moduleContext){
        boolean mute = moduleContext.optBoolean("mute", true);
        mTRTCCloud.muteLocalVideo(mute);
    }

    public void jsmethod_muteLocalAudio(final UZModuleContext moduleContext) {
        boolean mute = moduleContext.optBoolean("mute", true);
        mTRTCCloud.muteLocalAudio(mute);
    }

    public void jsmethod_startRemoteView(final UZModuleContext moduleContext) {
        RectConfig rectConfig = new RectConfig(moduleContext);
        String remoteUid = moduleContext.optString("remoteUid");
        String fixedOn = moduleContext.optString("fixedOn");
        boolean fixed = moduleContext.optBoolean("fixed", true);

        // A view already kept for this remote user is taken off screen before the new one is
        // inserted; the later put then replaces the map entry, so each uid keeps at most one view.
        TXCloudVideoView oldView = remoteVideoViews.get(remoteUid);
        if (oldView != null) {
            removeViewFromCurWindow(oldView);
        }
        TXCloudVideoView videoView = new TXCloudVideoView(context());
        insertView(rectConfig, videoView, fixedOn, fixed);
        mTRTCCloud.startRemoteView(remoteUid, videoView); // 开启远端视频的显示
        remoteVideoViews.put(remoteUid, videoView);
    }

    /**
     * Stops SDK rendering first, then removes and forgets the view only if one was kept for this
     * uid; an unknown uid still reaches the SDK call.
     */
    public void jsmethod_stopRemoteView(final UZModuleContext moduleContext){
        String remoteUid = moduleContext.optString("remoteUid");
        mTRTCCloud.stopRemoteView(remoteUid); // 关闭远端视频的显示

        TXCloudVideoView videoView = remoteVideoViews.get(remoteUid);
        if(videoView != null){
            removeViewFromCurWindow(videoView);
            remoteVideoViews.remove(remoteUid);
        }
    }

    public void jsmethod_stopAllRemoteView(final UZModuleContext moduleContext){
        mTRTCCloud.stopAllRemoteView();

        // Views are removed while iterating, and the map is cleared only after the loop, because
        // removing entries during iteration over keySet would throw
        // ConcurrentModificationException.
        Set<String> set = remoteVideoViews.keySet();
        for (String uid : set) {
            removeViewFromCurWindow(remoteVideoViews.get(uid));
        }
        remoteVideoViews.clear();
    }

    public void jsmethod_muteRemoteVideoStream(final UZModuleContext moduleContext){
        String remoteUid = moduleContext.optString("remoteUid");
        boolean mute = moduleContext.optBoolean("mute", true);
        mTRTCCloud.muteRemoteVideoStream(remoteUid, mute);
    }

    public void jsmethod_muteAllRemoteVideoStreams(final UZModuleContext moduleContext){
        boolean mute = moduleContext.optBoolean("mute", true);
        mTRTCCloud.muteAllRemoteVideoStreams(mute);
    }

    public void jsmethod_muteRemoteAudio(final UZModuleContext moduleContext){
        String remoteUid = moduleContext.optString("remoteUid");
        boolean mute = moduleContext.optBoolean("mute", true);
        mTRTCCloud.muteRemoteAudio(remoteUid, mute);
    }

    public void jsmethod_muteAllRemoteAudio(final UZModuleContext moduleContext){
        boolean mute = moduleContext.optBoolean("mute", true);
        mTRTCCloud.muteAllRemoteAudio(mute);
    }

    public void jsmethod_setLocalViewRotation(final UZModuleContext moduleContext){
        int rotation = moduleContext.optInt("rotation", 0);
        mTRTCCloud.setLocalViewRotation(rotation);
    }

    public void jsmethod_setRemoteViewRotation(final UZModuleContext moduleContext) {
        String remoteUid = moduleContext.optString("remoteUid");
        int rotation = moduleContext.optInt("rotation", 0);
        mTRTCCloud.setRemoteViewRotation(remoteUid, rotation);
    }

    public void jsmethod_setVideoEncoderRotation(final UZModuleContext moduleContext){
        int rotation = moduleContext.optInt("rotation");
        mTRTCCloud.setVideoEncoderRotation(rotation);
    }

    public void jsmethod_setLocalViewMirror(final UZModuleContext moduleContext){
        int type = moduleContext.optInt("type", 0);
        mTRTCCloud.setLocalViewMirror(type);
    }

    public void jsmethod_setVideoEncoderMirror(final UZModuleContext moduleContext){
        boolean mirror = moduleContext.optBoolean("mirror", false);
        mTRTCCloud.setVideoEncoderMirror(mirror);
    }

    public void jsmethod_setGSensorMode(final UZModuleContext moduleContext){
        int mode = moduleContext.optInt("mode", 0);
        mTRTCCloud.setGSensorMode(mode);
    }

    public void jsmethod_snapshotVideo(final UZModuleContext moduleContext){
        String remoteUid = moduleContext.optString("remoteUid");
        int streamType = moduleContext.optInt("streamType", 0);
        // The snapshot is delivered asynchronously. The bitmap is saved through
        // MouleUtil.saveBitmap and the returned path is sent back under "imgPath" on the caller's
        // context.
        mTRTCCloud.snapshotVideo(remoteUid, streamType, new TRTCCloudListener.TRTCSnapshotListener() {
            @Override
            public void onSnapshotComplete(Bitmap bitmap) {
                String save = MouleUtil.saveBitmap(bitmap);
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("imgPath", save);
                MouleUtil.succes(moduleContext, hashMap, true);
            }
        });
    }

    public void jsmethod_setAudioCaptureVolume(final UZModuleContext moduleContext){
        int volume = moduleContext.optInt("volume", 50);
        mTRTCCloud.setAudioCaptureVolume(volume);
    }

    /**
     * Reads the current capture volume synchronously from the SDK and returns it under "volume";
     * setAudioCaptureVolume uses 50 when no volume is given.
     */
    public void jsmethod_getAudioCaptureVolume(final UZModuleContext moduleContext){
        int volume = mTRTCCloud.getAudioCaptureVolume();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("volume", volume);
        MouleUtil.succes(moduleContext, hashMap, true);
    }

    public void jsmethod_setAudioPlayoutVolume(final UZModuleContext moduleContext){
        int volume = moduleContext.optInt("volume", 50);
        mTRTCCloud.setAudioPlayoutVolume(volume);
    }

    public void jsmethod_getAudioPlayoutVolume(final UZModuleContext moduleContext){
        int volume = mTRTCCloud.getAudioPlayoutVolume();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("volume", volume);
        MouleUtil.succes(moduleContext, hashMap, true);
    }

    public void jsmethod_enableAudioEarMonitoring(final UZModuleContext moduleContext){
        boolean enable = moduleContext.optBoolean("enable", false);
        mTRTCCloud.enableAudioEarMonitoring(enable);
    }

    public void jsmethod_isCameraZoomSupported(final UZModuleContext moduleContext){
        boolean enable = mTRTCCloud.isCameraZoomSupported();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("enable", enable);
        MouleUtil.succes(moduleContext, hashMap, true);
    }

    public void jsmethod_setZoom(final UZModuleContext moduleContext){
        int distance = moduleContext.optInt("distance");
        mTRTCCloud.setZoom(distance);
    }

    public void jsmethod_isCameraTorchSupported(final UZModuleContext moduleContext){
        boolean enable = mTRTCCloud.isCameraTorchSupported();

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("enable", enable);
        MouleUtil.succes(moduleContext, hashMap, true);
    }

    public void jsmethod_enableTorch(final UZModuleContext moduleContext){
        boolean enable = moduleContext.optBoolean("enable");
        mTRTCCloud.enableTorch(enable);
    }

    public void jsmethod_isCameraFocusSupport(final UZModuleContext moduleContext){
        boolean enable = mTRTCCloud.isCameraAutoFocusFaceModeSupported();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("enable", enable);
        MouleUtil.succes(moduleContext, hashMap, true);
    }

    public void jsmethod_setFocusPosition(final UZModuleContext moduleContext){
        int x = moduleContext.optInt("x");
        int y = moduleContext.optInt("y");
        mTRTCCloud.setFocusPosition(x, y);
    }

    /**
     * Starts screen sharing on the sub stream using default-constructed encoder and share
     * parameters, so no script argument changes the capture settings.
     */
    public void jsmethod_startScreenCapture(final UZModuleContext moduleContext) {
        LogUtil.logd("[startScreenCapture]------------");
        TRTCCloudDef.TRTCVideoEncParam videoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        TRTCCloudDef.TRTCScreenShareParams screenShareParams = new TRTCCloudDef.TRTCScreenShareParams();
        mTRTCCloud.startScreenCapture(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, videoEncParam, screenShareParams);
    }

    /**
     * Adds a view to the system window manager as a separate non-focusable, translucent window of
     * the given width and height, outside the page layout used by insertView.
     */
    public void showView(View view, int with, int height){
        WindowManager mWindowManager = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        // The window type depends on the SDK level: 26 (O) and above use TYPE_APPLICATION_OVERLAY;
        // 25 uses TYPE_PHONE because it is above N (24); 24 and below use TYPE_TOAST.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : (Build.VERSION.SDK_INT > Build.VERSION_CODES.N ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_TOAST);
        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(type);
        // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind this one.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.flags |= 0x40000;
        mLayoutParams.width = with;
        mLayoutParams.height = height;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mWindowManager.addView(view, mLayoutParams);
    }

    public void jsmethod_stopScreenCapture(final UZModuleContext moduleContext){
        mTRTCCloud.stopScreenCapture();
    }

    public void jsmethod_pauseScreenCapture(final UZModuleContext moduleContext){
        mTRTCCloud.pauseScreenCapture();
    }

    public void jsmethod_resumeScreenCapture(final UZModuleContext moduleContext){
        mTRTCCloud.resumeScreenCapture();
    }

    //TRTCCloud.BGMNotify
    public void jsmethod_playBGM(final UZModuleContext moduleContext){
        // The script path is turned into a device path by makeRealPath before the SDK opens it.
        String path = moduleContext.optString("path");
        path = makeRealPath(path);
        // The same context receives every playback event, and the "action" key marks each one as
        // "start", "progress" or "complete". Progress and duration are in milliseconds, and start
        // and complete carry the SDK error code.
        mTRTCCloud.playBGM(path, new TRTCCloud.BGMNotify() {
            @Override
            public void onBGMStart(int errCode) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("action", "start");
                hashMap.put("startCode", errCode);
                MouleUtil.succes(moduleContext, hashMap, true);
            }

            @Override
            public void onBGMProgress(long progressMS, long durationMS) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("action", "progress");
                hashMap.put("duration", durationMS);
                hashMap.put("progress", progressMS);
                MouleUtil.succes(moduleContext, hashMap, true);
            }

            @Override
            public void onBGMComplete(int errCode) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("action", "complete");
                hashMap.put("completeCode", errCode);
                MouleUtil.succes(moduleContext, hashMap, true);
            }
        });
    }

    public void jsmethod_stopBGM(final UZModuleContext moduleContext){
        mTRTCCloud.stopBGM();
    }

    public void jsmethod_pauseBGM(final UZModuleContext moduleContext){
        mTRTCCloud.pauseBGM();
    }

    public void jsmethod_resumeBGM(final UZModuleContext moduleContext){
        mTRTCCloud.resumeBGM();
    }

    public void jsmethod_setBGMPosition(final UZModuleContext moduleContext){
        int pos = moduleContext.optInt("pos");
        // The SDK returns a status code. A result of 0 replies success, and any other value, for
        // example -1, replies error with the text "-1".
        int backgroundMusicProgressChanged = mTRTCCloud.setBGMPosition(pos);
        if (backgroundMusicProgressChanged == 0) {
            MouleUtil.succes(moduleContext);
        } else MouleUtil.error(moduleContext, String.valueOf(backgroundMusicProgressChanged));
    }

    public void jsmethod_setBGMVolume(final UZModuleContext moduleContext){
        int volume = moduleContext.optInt("volume");
        mTRTCCloud.setBGMVolume(volume);
    }

    public void jsmethod_setBGMPlayoutVolume(final UZModuleContext moduleContext){
        int volume = moduleContext.optInt("volume");
        mTRTCCloud.setBGMPlayoutVolume(volume);
    }

    public void jsmethod_setBGMPublishVolume(final UZModuleContext moduleContext){
        int volume = moduleContext.optInt("volume");
        mTRTCCloud.setBGMPublishVolume(volume);
    }

    public void jsmethod_setVoiceChangerType(final UZModuleContext moduleContext){
        int type = moduleContext.optInt("type");
        mTRTCCloud.setVoiceChangerType(type);
        // Applies the stored encParam again after the voice changer type is set.
        mTRTCCloud.setVideoEncoderParam(encParam);
    }

    public void jsmethod_setLocalViewFillMode(final UZModuleContext moduleContext){
        int type = moduleContext.optInt("type");
        mTRTCCloud.setLocalViewFillMode(type);
    }

    public void jsmethod_setRemoteViewFillMode(final UZModuleContext moduleContext){
        String userId = moduleContext.optString("remoteUid");
        int mode = moduleContext.optInt("type");
        mTRTCCloud.setRemoteViewFillMode(userId, mode);
    }

    public void jsmethod_setVideoEncoderParam(final UZModuleContext moduleContext){
        // This null guard, and the same guard in the methods below, logs "init error" and returns
        // without replying when no SDK instance is present.
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        int videoResolution = moduleContext.optInt("videoResolution");
        int videoResolutionMode = moduleContext.optInt("resMode");
        int videoFps = moduleContext.optInt("videoFps");
        int videoBitrate = moduleContext.optInt("videoBitrate");
        boolean enableAdjustRes = moduleContext.optBoolean("enableAdjustRes", false);
        // A new object replaces the field instead of mutating it, so every field is reset from
        // this call's arguments, and anything not given falls back to optInt's or optBoolean's
        // default rather than the earlier setting.
        encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = videoResolution; //视频分辨率
        encParam.videoResolutionMode = videoResolutionMode; //视频分辨率模式： 横屏分辨率 or 竖屏分辨率
        encParam.videoFps = videoFps; //视频采集帧率，请参考 TRTCCloudDef 中的帧率定义
        encParam.videoBitrate = videoBitrate;// 视频采集码率请参考 TRTCCloudDef 中的码率定义
        encParam.enableAdjustRes = enableAdjustRes;// 云端是否需要调整分辨率
        mTRTCCloud.setVideoEncoderParam(encParam);
    }

    public void jsmethod_enableAudioVolumeEvaluation(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        // Without an "interval" argument, volume evaluation runs every 300 ms.
        int interval = moduleContext.optInt("interval", 300);
        mTRTCCloud.enableAudioVolumeEvaluation(interval);
    }

    public void jsmethod_setAudioRoute(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        int audioRoute = moduleContext.optInt("route", 0);
        // Only 0 selects the speaker; any other value, such as 1 or 2, selects the earpiece.
        audioRoute = audioRoute == 0 ? TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER : TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE;
        mTRTCCloud.setAudioRoute(audioRoute);
    }

    public void jsmethod_setBeautyStyle(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }
        int style = moduleContext.optInt("style", 0);

        mTRTCCloud.getBeautyManager().setBeautyStyle(style);
    }

    public void jsmethod_setFilter(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }
        String path = moduleContext.optString("path");
        path = makeRealPath(path);
        // The path is resolved with makeRealPath and loaded as a bitmap. The filter is applied
        // only when loading succeeds, and otherwise the script gets the error "not found image".
        Bitmap image = UZUtility.getLocalImage(path);
        if(image != null){
            mTRTCCloud.getBeautyManager().setFilter(image);
        }else{
            MouleUtil.error(moduleContext, "not found image");
        }
    }

    public void jsmethod_setFilterStrength(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        // The strength arrives as a double, defaults to 0.5, and is narrowed to float for the
        // beauty manager.
        float strenght = (float) moduleContext.optDouble("strength", 0.5);
        mTRTCCloud.getBeautyManager().setFilterStrength(strenght);
    }

    public void jsmethod_setBeautyLevel(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        // The beauty, whiteness and ruddy levels below all default to 5 when the script omits
        // them.
        int beautyLevel = moduleContext.optInt("beautyLevel", 5);
        mTRTCCloud.getBeautyManager().setBeautyLevel(beautyLevel);
    }

    public void jsmethod_setWhitenessLevel(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        int whitenessLevel = moduleContext.optInt("whitenessLevel", 5);
        mTRTCCloud.getBeautyManager().setWhitenessLevel(whitenessLevel);
    }

    public void jsmethod_enableSharpnessEnhancement(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        boolean enable = moduleContext.optBoolean("enable", true);
        mTRTCCloud.getBeautyManager().enableSharpnessEnhancement(enable);
    }

    public void jsmethod_setRuddyLevel(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        int ruddyLevel = moduleContext.optInt("ruddyLevel", 5);
        mTRTCCloud.getBeautyManager().setRuddyLevel(ruddyLevel);
    }

    public void jsmethod_switchRole(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        String role = moduleContext.optString("role");
        // Only the exact strings "Anchor" (sent as 20) and "Audience" (sent as 21) change the
        // role; any other value, including a different letter case, makes no SDK call.
        if("Anchor".equals(role)){
            mTRTCCloud.switchRole(20);
        }
        if("Audience".equals(role)){
            mTRTCCloud.switchRole(21);
        }
    }

    public void jsmethod_switchRoom(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }

        String roomId = moduleContext.optString("roomId");
        String userSig = moduleContext.optString("userSig");
        String strRoomId = moduleContext.optString("strRoomId");
        String privateMapKey = moduleContext.optString("privateMapKey");
        TRTCCloudDef.TRTCSwitchRoomConfig config = new TRTCCloudDef.TRTCSwitchRoomConfig();
        // An empty room id becomes 0, so "" gives roomId 0 while "42" gives 42. A non-empty but
        // non-numeric id throws NumberFormatException. The user signature, string room id and
        // private map key are passed on as they are.
        config.roomId = TextUtils.isEmpty(roomId) ? 0 : Integer.parseInt(roomId);
        config.userSig = userSig;
        config.strRoomId = strRoomId;
        config.privateMapKey = privateMapKey;
        mTRTCCloud.switchRoom(config);
    }

    /**
     * Builds the cross-room request as a JSON string with the keys roomId, userId and strRoomId
     * and passes it to ConnectOtherRoom.
     */
    public void jsmethod_connectOtherRoom(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }
        JSONObject jsonObject = null;
        String roomId = moduleContext.optString("roomId");
        String userId = moduleContext.optString("userId");
        String strRoomId = moduleContext.optString("strRoomId");
        try {
            jsonObject = new JSONObject();
            // roomId is added as a number only when it is non-empty, so roomId "123" with userId
            // "u" yields {"roomId":123,"userId":"u","strRoomId":...}, while an empty roomId leaves
            // that key out.
            if (!TextUtils.isEmpty(roomId)) {
                jsonObject.put("roomId", Integer.parseInt(roomId));
            }
            jsonObject.put("userId", userId);
            jsonObject.put("strRoomId", strRoomId);
            mTRTCCloud.ConnectOtherRoom(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the cross-room connection after the same null guard; no reply is sent.
     */
    public void jsmethod_disconnectOtherRoom(final UZModuleContext moduleContext){
        if(mTRTCCloud == null){
            LogUtil.logi("init error");
            return;
        }
        mTRTCCloud.DisconnectOtherRoom();
    }
}
