/*
 * Turns TRTC SDK callbacks into events for a script-side module context. Each overridden callback
 * first calls the superclass. Callbacks that report to the script then pack their arguments into a
 * JSONObject and pass it to listenerCallback, which wraps it in a map with an "action" name and
 * delivers it through MouleUtil.succes. Nothing is delivered until setListener has supplied a
 * context. Several callbacks only call super and emit no event, so the script side never sees
 * them.
 */
package com.dorrobex.tencentTRTC.listener;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorrobex.tencentTRTC.Utils.LogUtil;
import com.dorrobex.tencentTRTC.Utils.MouleUtil;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MTRTCListener extends TRTCCloudListener {

    /**
     * Null until setListener is called, and while null listenerCallback discards every event. Each
     * setListener call replaces the previous context, so only the most recent one receives events.
     */
    private UZModuleContext listener;

    /**
     * Passing null here stops all further delivery without removing this object from the SDK.
     */
    public void setListener(UZModuleContext listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        super.onError(errCode, errMsg, extraInfo);
        // Android's JSONObject.put throws JSONException only for a null key or a non-finite
        // number, so with literal keys and int or String values these catches only log. A null
        // errMsg is not stored, because put with a null value removes the key.
        JSONObject params = new JSONObject();
        try {
            params.put("errCode",errCode);
            params.put("errMsg",errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The resulting payload looks like
        // {"action":"error","error":{"errCode":-1,"errMsg":"..."}}. The key under which the params
        // sit repeats the action name, as in most calls in this class.
        listenerCallback("error","error",params);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
        super.onWarning(warningCode, warningMsg, extraInfo);
        JSONObject params = new JSONObject();
        try {
            params.put("warningCode",warningCode);
            params.put("warningMsg",warningMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listenerCallback("warning","warning",params);
    }

    @Override
    public void onEnterRoom(long result) {
        super.onEnterRoom(result);
        JSONObject params = new JSONObject();
        try {
            // The result is a long, so the long overload of put stores it without narrowing.
            params.put("result",result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.logd("enterRoom-----------------");
        listenerCallback("enterRoom","enterRoom",params);
    }

    @Override
    public void onExitRoom(int reason) {
        super.onExitRoom(reason);
        JSONObject params = new JSONObject();
        try {
            params.put("reason",reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.logd("onExitRoom-----------------") ;
        listenerCallback("exitRoom","exitRoom",params);
    }

    @Override
    public void onSwitchRole(int errCode, String errMsg) {
        super.onSwitchRole(errCode, errMsg);
        JSONObject params = new JSONObject();
        try {
            params.put("errCode",errCode);
            params.put("errMsg",errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.logd("switchRole-----------------") ;
        listenerCallback("switchRole","switchRole",params);
    }

    @Override
    public void onSwitchRoom(int errCode, String errMsg) {
        super.onSwitchRoom(errCode, errMsg);
        JSONObject params = new JSONObject();
        try {
            params.put("errCode",errCode);
            params.put("errMsg",errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.logd("switchRoom-----------------") ;
        listenerCallback("switchRoom","switchRoom",params);
    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
        super.onConnectOtherRoom(userId, errCode, errMsg);
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
            params.put("errCode",errCode);
            params.put("errMsg",errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // userId is carried alongside the error pair so the script can tell which remote room
        // connection the result belongs to.
        listenerCallback("connectOtherRoom","connectOtherRoom",params);
    }

    @Override
    public void onDisConnectOtherRoom(int errCode, String errMsg) {
        super.onDisConnectOtherRoom(errCode, errMsg);
        JSONObject params = new JSONObject();
        try {
            params.put("errCode",errCode);
            params.put("errMsg",errMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listenerCallback("disConnectOtherRoom","disConnectOtherRoom",params);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
        super.onRemoteUserEnterRoom(userId);
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listenerCallback("remoteUserEnterRoom","remoteUserEnterRoom",params);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        super.onRemoteUserLeaveRoom(userId, reason);
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
            params.put("reason",reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listenerCallback("remoteUserLeaveRoom","remoteUserLeaveRoom",params);
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        // The same callback fires for both true and false, so the script must read "available" to
        // tell a stream appearing from one disappearing.
        super.onUserVideoAvailable(userId, available);
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
            params.put("available",available);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.logd("userVideoAvailable-----------------") ;
        listenerCallback("userVideoAvailable","userVideoAvailable",params);
    }

    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        super.onUserAudioAvailable(userId, available);
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
            params.put("available",available);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.logd("userAudioAvailable-----------------") ;
        listenerCallback("userAudioAvailable","userAudioAvailable",params);
    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        super.onUserSubStreamAvailable(userId, available);
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
            params.put("available",available);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The action name for sub-streams is "userStreamAvailable", not a name derived from the
        // callback, so script code must match this exact string.
        LogUtil.logd("userStreamAvailable-----------------") ;
        listenerCallback("userStreamAvailable","userStreamAvailable",params);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        super.onFirstVideoFrame(userId, streamType, width, height);
        // Only userId and the stream type reach the script; width and height are not forwarded.
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
            params.put("available",streamType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listenerCallback("firstVideoFrame","firstVideoFrame",params);
    }

    @Override
    public void onFirstAudioFrame(String userId) {
        super.onFirstAudioFrame(userId);
        JSONObject params = new JSONObject();
        try {
            params.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listenerCallback("firstAudioFrame","firstAudioFrame",params);
    }

    @Override
    public void onSendFirstLocalVideoFrame(int streamType) {
        super.onSendFirstLocalVideoFrame(streamType);
        // A null key makes listenerCallback skip the payload entry, so the script receives a map
        // holding only {"action":"sendFirstLocalVideoFrame"}. The streamType argument is dropped.
        listenerCallback("sendFirstLocalVideoFrame",null,null);
    }

    @Override
    public void onSendFirstLocalAudioFrame() {
        super.onSendFirstLocalAudioFrame();
        listenerCallback("sendFirstLocalAudioFrame",null,null);
    }

    @Override
    public void onUserEnter(String userId) {
        // Callbacks from here through onAudioRouteChanged that only call super produce no script
        // event.
        super.onUserEnter(userId);
    }

    @Override
    public void onUserExit(String userId, int reason) {
        super.onUserExit(userId, reason);
    }

    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        super.onNetworkQuality(trtcQuality, arrayList);
    }

    @Override
    public void onStatistics(TRTCStatistics trtcStatistics) {
        super.onStatistics(trtcStatistics);
    }

    @Override
    public void onConnectionLost() {
        super.onConnectionLost();
        // connectionLost, tryToReconnect and connectionRecovery carry no data, so the script can
        // only infer connection state from the order in which these actions arrive.
        listenerCallback("connectionLost",null,null);
    }

    @Override
    public void onTryToReconnect() {
        super.onTryToReconnect();
        listenerCallback("tryToReconnect",null,null);
    }

    @Override
    public void onConnectionRecovery() {
        super.onConnectionRecovery();
        listenerCallback("connectionRecovery",null,null);
    }

    @Override
    public void onSpeedTest(TRTCCloudDef.TRTCSpeedTestResult trtcSpeedTestResult, int finishedCount, int totalCount) {
        super.onSpeedTest(trtcSpeedTestResult, finishedCount, totalCount);
    }

    @Override
    public void onCameraDidReady() {
        super.onCameraDidReady();
    }

    @Override
    public void onMicDidReady() {
        super.onMicDidReady();
    }

    @Override
    public void onAudioRouteChanged(int newRoute, int oldRoute) {
        super.onAudioRouteChanged(newRoute, oldRoute);
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        super.onUserVoiceVolume(userVolumes, totalVolume);
        // Builds {"userVolumes":[...],"totalVolume":n}. For example, two entries (a, 40) and (b,
        // 10) with totalVolume 50 give [{"userId":"a","volume":40},{"userId":"b","volume":10}].
        JSONObject params = new JSONObject();
        JSONArray volumeInfo = new JSONArray();
        // A null list still produces an event, with an empty userVolumes array, so the script
        // always receives totalVolume.
        if (userVolumes != null) {
            for (int i = 0; i < userVolumes.size(); i++) {
                JSONObject volume = new JSONObject();
                try {
                    // If a put fails, the partly filled object is still appended below, so the
                    // array length always equals the list size.
                    volume.put("userId",userVolumes.get(i).userId);
                    volume.put("volume",userVolumes.get(i).volume);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                volumeInfo.put(volume);
            }
        }

        try {
            params.put("userVolumes",volumeInfo);
            params.put("totalVolume",totalVolume);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unlike the other events, this action name keeps the "on" prefix, so script code must
        // listen for "onUserVoiceVolume".
        listenerCallback("onUserVoiceVolume","onUserVoiceVolume",params);
    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
        // Custom command messages, SEI data, publishing, CDN, mix transcoding and audio effect
        // results stop at super and are not forwarded.
        super.onRecvCustomCmdMsg(userId, cmdID, seq, message);
    }

    @Override
    public void onMissCustomCmdMsg(String userId, int cmdID, int errCode, int msgNum) {
        super.onMissCustomCmdMsg(userId, cmdID, errCode, msgNum);
    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        super.onRecvSEIMsg(userId, data);
    }

    @Override
    public void onStartPublishing(int err, String errMsg) {
        super.onStartPublishing(err, errMsg);
    }

    @Override
    public void onStopPublishing(int err, String errMsg) {
        super.onStopPublishing(err, errMsg);
    }

    @Override
    public void onStartPublishCDNStream(int err, String errMsg) {
        super.onStartPublishCDNStream(err, errMsg);
    }

    @Override
    public void onStopPublishCDNStream(int err, String errMsg) {
        super.onStopPublishCDNStream(err, errMsg);
    }

    @Override
    public void onSetMixTranscodingConfig(int err, String errMsg) {
        super.onSetMixTranscodingConfig(err, errMsg);
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {
        super.onAudioEffectFinished(effectId, code);
    }

    @Override
    public void onScreenCaptureStarted() {
        super.onScreenCaptureStarted();
        LogUtil.logd("screenCaptureStarted-----------------") ;
        listenerCallback("screenCaptureStarted",null,null);

    }

    @Override
    public void onScreenCapturePaused() {
        super.onScreenCapturePaused();
        LogUtil.logd("screenCapturePaused-----------------") ;
        listenerCallback("screenCapturePaused",null,null);

    }

    @Override
    public void onScreenCaptureResumed() {
        super.onScreenCaptureResumed();
        LogUtil.logd("screenCaptureResumed-----------------") ;
        listenerCallback("screenCaptureResumed",null,null);
    }

    @Override
    public void onScreenCaptureStopped(int reason) {
        super.onScreenCaptureStopped(reason);
        // The stop reason is not passed on. The script only learns that capture ended, under the
        // action string "screenCaptureStoped" exactly as spelled here.
        LogUtil.logd("screenCaptureStoped-----------------") ;
        listenerCallback("screenCaptureStoped",null,null);
    }

    /**
     * Builds the map handed to the module context. "action" is always present; when key is
     * non-empty, the JSON payload is stored under that key. In the calls shown here, key and
     * jsonObject are either both null or both set, so the map never holds a key mapped to null.
     */
    private void listenerCallback(String action, String key, JSONObject jsonObject){
        if (listener == null){
            return;
        }
        HashMap<String,Object> hashMap = new HashMap<>();
        hashMap.put("action",action);
        // TextUtils.isEmpty is true for both null and "", so either value omits the payload entry.
        if (!TextUtils.isEmpty(key)){
            hashMap.put(key,jsonObject);
        }
        // Every event goes through this one call with true as the third argument, so all events
        // share the same delivery behaviour on the module context.
        MouleUtil.succes(listener,hashMap, true);
    }
}
