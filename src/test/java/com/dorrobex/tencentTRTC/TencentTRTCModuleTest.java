package com.dorrobex.tencentTRTC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.widget.RelativeLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.uzmap.pkg.HostHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentTRTCModuleTest {
    private static final String ROOM = "{appId:1400000001, userId:'alice', roomId:'1234', userSig:'sig'}";
    private HostHelper host;
    private TencentTRTCModule module;

    @Before
    public void setUp() throws Exception {
        host = new HostHelper();
        module = host.module(TencentTRTCModule.class);
        host.call(module, "setTRTCListener", "{}");
    }

    @After
    public void tearDown() {
        host.controller.pause().stop().destroy();
    }

    /** The ret of each success handed to the page for a method, in order. */
    private List<JSONObject> rets(String method) {
        List<JSONObject> rets = new ArrayList<>();
        for (JSONObject message : host.page) {
            if (method.equals(message.optString("method")) && "success".equals(message.optString("type"))) {
                rets.add(message.optJSONObject("ret"));
            }
        }
        return rets;
    }

    private String actions(String method) {
        StringBuilder actions = new StringBuilder();
        for (JSONObject ret : rets(method)) {
            actions.append(actions.length() == 0 ? "" : ",").append(ret.optString("action"));
        }
        return actions.toString();
    }

    private List<TXCloudVideoView> videoViews() {
        List<TXCloudVideoView> views = new ArrayList<>();
        RelativeLayout window = host.activity.getCurWindow();
        for (int i = 0; i < window.getChildCount(); i++) {
            if (window.getChildAt(i) instanceof TXCloudVideoView) {
                views.add((TXCloudVideoView) window.getChildAt(i));
            }
        }
        return views;
    }

    /** A field of the TRTC stand-in: what the module set. */
    private <T> T trtc(String field) {
        return ReflectionHelpers.getField(TRTCCloud.sharedInstance(host.activity), field);
    }

    private <T> T beauty(String field) {
        return ReflectionHelpers.getField(TRTCCloud.sharedInstance(host.activity).getBeautyManager(), field);
    }

    private int role() {
        TRTCCloudDef.TRTCParams params = trtc("mParams");
        return params.role;
    }

    private void writeWav(File file, int bytes) throws Exception {
        file.getParentFile().mkdirs();
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(bytes);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
    }

    @Test
    public void roomEventsReachThePageThroughTheListener() throws Exception {
        host.call(module, "enterRoom", ROOM);
        host.call(module, "switchRole", "{role:'Audience'}");
        host.call(module, "switchRoom", "{roomId:'5678', userSig:'sig2'}");
        host.call(module, "connectOtherRoom", "{roomId:'9999', userId:'bob'}");
        host.call(module, "disconnectOtherRoom", "{}");
        host.call(module, "exitRoom", "{}");

        assertEquals("enterRoom,switchRole,switchRoom,connectOtherRoom,disConnectOtherRoom,exitRoom",
                actions("setTRTCListener"));
        List<JSONObject> events = rets("setTRTCListener");
        assertTrue(events.get(0).getJSONObject("enterRoom").getLong("result") > 0);
        assertEquals("bob", events.get(3).getJSONObject("connectOtherRoom").getString("userId"));
        assertEquals(0, events.get(3).getJSONObject("connectOtherRoom").getInt("errCode"));
    }

    @Test
    public void switchRoleMapsAnchorAndAudienceAndIgnoresOtherRoles() throws Exception {
        host.call(module, "enterRoom", ROOM);
        host.call(module, "switchRole", "{role:'Audience'}");
        assertEquals(21, role());
        host.call(module, "switchRole", "{role:'Anchor'}");
        assertEquals(20, role());
        host.call(module, "switchRole", "{role:'audience'}");
        assertEquals(20, role());
        assertEquals("enterRoom,switchRole,switchRole", actions("setTRTCListener"));
    }

    @Test
    public void localPreviewStandsAtItsRectAndLeavesTheWindow() throws Exception {
        host.call(module, "startLocalAudio", "{}");
        host.call(module, "muteLocalAudio", "{mute:true}");
        host.call(module, "startLocalPreview", "{rect:{x:10, y:20, w:320, h:240}, isFrontCamera:false}");
        assertFalse(trtc("mFrontCamera"));
        host.call(module, "startLocalPreview", "{rect:{x:10, y:20, w:320, h:240}}");
        host.call(module, "switchCamera", "{}");
        host.call(module, "muteLocalVideo", "{mute:true}");

        assertFalse(trtc("mFrontCamera"));
        assertTrue(trtc("mLocalAudioMuted"));
        assertTrue(trtc("mLocalVideoMuted"));
        assertEquals(1, videoViews().size());
        assertEquals(videoViews().get(0), trtc("mLocalView"));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoViews().get(0).getLayoutParams();
        assertEquals(320, params.width);
        assertEquals(240, params.height);
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);

        host.call(module, "stopLocalPreview", "{}");
        host.call(module, "stopLocalAudio", "{}");
        assertTrue(videoViews().isEmpty());
    }

    @Test
    public void remoteViewsFillTheWindowWithoutRectAndAreStoppedOneOrAll() throws Exception {
        host.call(module, "startRemoteView", "{remoteUid:'bob'}");
        host.call(module, "startRemoteView", "{remoteUid:'carol', rect:{x:0, y:0, w:100, h:100}}");
        host.call(module, "muteRemoteVideoStream", "{remoteUid:'bob', mute:true}");
        host.call(module, "muteAllRemoteVideoStreams", "{mute:true}");
        host.call(module, "muteRemoteAudio", "{remoteUid:'bob', mute:true}");
        host.call(module, "muteAllRemoteAudio", "{mute:true}");
        assertEquals("[bob]", trtc("mMutedRemoteVideo").toString());
        assertEquals("[bob]", trtc("mMutedRemoteAudio").toString());
        assertTrue(trtc("mAllRemoteVideoMuted"));
        assertTrue(trtc("mAllRemoteAudioMuted"));
        assertEquals(2, videoViews().size());
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, videoViews().get(0).getLayoutParams().width);

        host.call(module, "stopRemoteView", "{remoteUid:'carol'}");
        assertEquals(1, videoViews().size());
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, videoViews().get(0).getLayoutParams().height);
        host.call(module, "stopAllRemoteView", "{}");
        assertTrue(videoViews().isEmpty());
    }

    @Test
    public void snapshotAfterRenderSettingsAnswersASavedImage() throws Exception {
        host.call(module, "startLocalPreview", "{rect:{x:0, y:0, w:64, h:48}}");
        host.call(module, "setLocalViewRotation", "{rotation:1}");
        host.call(module, "setRemoteViewRotation", "{remoteUid:'bob', rotation:2}");
        host.call(module, "setVideoEncoderRotation", "{rotation:3}");
        host.call(module, "setLocalViewMirror", "{type:2}");
        host.call(module, "setVideoEncoderMirror", "{mirror:true}");
        host.call(module, "setGSensorMode", "{mode:1}");
        host.call(module, "setLocalViewFillMode", "{type:1}");
        host.call(module, "setRemoteViewFillMode", "{remoteUid:'bob', type:1}");
        host.call(module, "setVideoEncoderParam", "{videoResolution:108, resMode:1, videoFps:15, videoBitrate:600, enableAdjustRes:true}");
        host.call(module, "setVoiceChangerType", "{type:2}"); // keeps the encoder's settings
        host.call(module, "snapshotVideo", "{}");

        assertEquals(1, (int) trtc("mLocalViewRotation"));
        assertEquals("{bob=2}", trtc("mRemoteViewRotations").toString());
        assertEquals(3, (int) trtc("mVideoEncoderRotation"));
        assertEquals(2, (int) trtc("mLocalViewMirror"));
        assertTrue(trtc("mVideoEncoderMirror"));
        assertEquals(1, (int) trtc("mGSensorMode"));
        assertEquals(1, (int) trtc("mLocalViewFillMode"));
        assertEquals("{bob=1}", trtc("mRemoteViewFillModes").toString());
        TRTCCloudDef.TRTCVideoEncParam enc = trtc("mVideoEncParam");
        assertEquals("108 1 15 600 true", enc.videoResolution + " " + enc.videoResolutionMode + " " + enc.videoFps
                + " " + enc.videoBitrate + " " + enc.enableAdjustRes);
        File image = new File(rets("snapshotVideo").get(0).getString("imgPath"));
        assertTrue(image.isFile());
        assertTrue(image.length() > 0);
        image.delete();
    }

    @Test
    public void volumesAreAnsweredAsSetAndEvaluatedInTheRoom() throws Exception {
        host.call(module, "enterRoom", ROOM);
        host.call(module, "startLocalAudio", "{}");
        host.call(module, "setAudioCaptureVolume", "{volume:80}");
        host.call(module, "setAudioPlayoutVolume", "{volume:60}");
        host.call(module, "enableAudioEarMonitoring", "{enable:true}");
        host.call(module, "enableAudioVolumeEvaluation", "{}");
        HostHelper.idle(300);
        host.call(module, "enableAudioVolumeEvaluation", "{interval:0}");
        HostHelper.idle(1000);
        host.call(module, "setVoiceChangerType", "{type:1}");
        host.call(module, "getAudioCaptureVolume", "{}");
        host.call(module, "getAudioPlayoutVolume", "{}");

        assertTrue(trtc("mAudioEarMonitoring"));
        assertEquals(1, (int) trtc("mVoiceChangerType"));
        assertEquals(80, rets("getAudioCaptureVolume").get(0).getInt("volume"));
        assertEquals(60, rets("getAudioPlayoutVolume").get(0).getInt("volume"));
        assertEquals("enterRoom,onUserVoiceVolume", actions("setTRTCListener"));
        JSONObject volumes = rets("setTRTCListener").get(1).getJSONObject("onUserVoiceVolume");
        assertEquals("alice", volumes.getJSONArray("userVolumes").getJSONObject(0).getString("userId"));
    }

    @Test
    public void audioRouteZeroIsTheSpeakerAndAnyOtherTheEarpiece() throws Exception {
        AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
        host.call(module, "setAudioRoute", "{route:2}");
        assertFalse(audio.isSpeakerphoneOn());
        host.call(module, "setAudioRoute", "{}");
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void cameraAnswersForTheDevicesCameraAndLightsItsTorch() throws Exception {
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(front);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadow.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadow.set(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES,
                new int[]{CameraCharacteristics.CONTROL_SCENE_MODE_FACE_PRIORITY});
        CameraManager cameras = (CameraManager) host.activity.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("1", front);

        host.call(module, "isCameraZoomSupported", "{}");
        host.call(module, "setZoom", "{distance:3}");
        host.call(module, "isCameraTorchSupported", "{}");
        host.call(module, "enableTorch", "{enable:true}");
        host.call(module, "isCameraFocusSupport", "{}");
        host.call(module, "setFocusPosition", "{x:100, y:120}");

        assertTrue(rets("isCameraZoomSupported").get(0).getBoolean("enable"));
        assertTrue(rets("isCameraTorchSupported").get(0).getBoolean("enable"));
        assertTrue(rets("isCameraFocusSupport").get(0).getBoolean("enable"));
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        assertEquals(3, (int) trtc("mZoom"));
        assertEquals(100, (int) trtc("mFocusX"));
        assertEquals(120, (int) trtc("mFocusY"));
    }

    @Test
    public void screenCaptureEventsReachThePage() throws Exception {
        host.call(module, "startScreenCapture", "{}");
        host.call(module, "pauseScreenCapture", "{}");
        host.call(module, "resumeScreenCapture", "{}");
        host.call(module, "stopScreenCapture", "{}");
        assertEquals("screenCaptureStarted,screenCapturePaused,screenCaptureResumed,screenCaptureStoped",
                actions("setTRTCListener"));
    }

    @Test
    public void backgroundMusicStartsProgressesAndCompletes() throws Exception {
        writeWav(new File(host.activity.getFilesDir(), "fs/bgm.wav"), 4000);
        host.call(module, "playBGM", "{path:'fs://bgm.wav'}");
        host.call(module, "setBGMVolume", "{volume:70}");
        host.call(module, "setBGMPlayoutVolume", "{volume:60}");
        host.call(module, "setBGMPublishVolume", "{volume:50}");
        host.call(module, "pauseBGM", "{}");
        host.call(module, "setBGMPosition", "{pos:300}");
        HostHelper.idle(1000);
        assertEquals("start", actions("playBGM"));
        host.call(module, "resumeBGM", "{}");
        HostHelper.idle(1000);

        assertEquals("start,progress,complete", actions("playBGM"));
        assertEquals(500, rets("playBGM").get(1).getLong("progress"));
        assertEquals(500, rets("playBGM").get(1).getLong("duration"));
        assertEquals(1, rets("setBGMPosition").size());
        host.call(module, "stopBGM", "{}");
    }

    @Test
    public void setBGMPositionErrsWithNoMusicOrPastItsEnd() throws Exception {
        host.call(module, "setBGMPosition", "{pos:100}");
        writeWav(new File(host.activity.getFilesDir(), "fs/bgm.wav"), 4000);
        host.call(module, "playBGM", "{path:'fs://bgm.wav'}");
        host.call(module, "setBGMPosition", "{pos:501}");

        int errors = 0;
        for (JSONObject message : host.page) {
            if ("error".equals(message.optString("type"))) {
                assertEquals("setBGMPosition", message.getString("method"));
                assertEquals("-1", message.getJSONObject("err").getString("msg"));
                errors++;
            }
        }
        assertEquals(2, errors);
    }

    @Test
    public void beautyFilterComesFromALocalImageAndAMissingOneErrs() throws Exception {
        File filter = new File(host.activity.getFilesDir(), "widget/res/filter.png");
        filter.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(filter)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.call(module, "test", "{}");
        host.call(module, "setFilter", "{path:'widget://res/filter.png'}");
        host.call(module, "setBeautyStyle", "{style:1}");
        host.call(module, "setFilterStrength", "{strength:0.6}");
        host.call(module, "setBeautyLevel", "{beautyLevel:6}");
        host.call(module, "setWhitenessLevel", "{whitenessLevel:4}");
        host.call(module, "setRuddyLevel", "{ruddyLevel:3}");
        host.call(module, "enableSharpnessEnhancement", "{enable:true}");
        host.call(module, "setFilter", "{path:'widget://res/missing.png'}");

        assertTrue(rets("test").get(0).getBoolean("status"));
        assertEquals(2, ((Bitmap) beauty("mFilter")).getWidth());
        assertEquals(1, (int) beauty("mBeautyStyle"));
        assertEquals(0.6f, (float) beauty("mFilterStrength"), 0);
        assertEquals("6.0 4.0 3.0", beauty("mBeautyLevel") + " " + beauty("mWhitenessLevel") + " " + beauty("mRuddyLevel"));
        assertTrue(beauty("mSharpnessEnhancement"));
        assertEquals(2, host.page.size());
        JSONObject last = host.page.get(1);
        assertEquals("error", last.getString("type"));
        assertEquals("not found image", last.getJSONObject("err").getString("msg"));
    }
}
