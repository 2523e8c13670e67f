/*
 * Stand-in for the Tencent TRTC SDK's main object (com.tencent.trtc.TRTCCloud), plainly: no TRTC server, camera
 * picture or microphone stands behind it. It keeps the room, role, views, volumes, mute states, rotations and modes
 * that it is set, so that its getters answer them, and calls its listener back on the main thread as the SDK does
 * (room entered and left, role and room switched, other room connected and disconnected, camera and microphone ready,
 * audio route changed, voice volumes, screen capture started, paused, resumed and stopped). A snapshot draws the user's view; the
 * background music plays for the length of a WAV file's sound (start, progress, complete); the camera questions and
 * the torch go to the device's camera that faces the preview's way, and the audio route to the device's speaker.
 */
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TRTCCloud {

    public interface BGMNotify {
        void onBGMStart(int errCode);

        void onBGMProgress(long progressMS, long durationMS);

        void onBGMComplete(int errCode);
    }

    private interface Event {
        void on(TRTCCloudListener listener);
    }

    private static final int BGM_TICK_MS = 200;
    private static final int SCREEN_OFF = 0, SCREEN_RUNNING = 1, SCREEN_PAUSED = 2;
    private static TRTCCloud sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private TRTCCloudListener mListener;

    private TRTCCloudDef.TRTCParams mParams;
    private int mScene;
    private String mOtherRoom;

    private boolean mLocalAudio, mLocalAudioMuted, mLocalVideoMuted, mFrontCamera = true;
    private TXCloudVideoView mLocalView;
    private int mLocalViewRotation, mVideoEncoderRotation, mLocalViewMirror, mGSensorMode, mLocalViewFillMode;
    private boolean mVideoEncoderMirror;
    private TRTCCloudDef.TRTCVideoEncParam mVideoEncParam = new TRTCCloudDef.TRTCVideoEncParam();

    private final HashMap<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private final HashMap<String, Integer> mRemoteViewRotations = new HashMap<>();
    private final HashMap<String, Integer> mRemoteViewFillModes = new HashMap<>();
    private final HashSet<String> mMutedRemoteVideo = new HashSet<>();
    private final HashSet<String> mMutedRemoteAudio = new HashSet<>();
    private boolean mAllRemoteVideoMuted, mAllRemoteAudioMuted;

    private int mAudioCaptureVolume = 100, mAudioPlayoutVolume = 100;
    private boolean mAudioEarMonitoring;
    private int mAudioVolumeEvaluation, mAudioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER, mVoiceChangerType;

    private int mZoom, mFocusX, mFocusY;

    private int mScreenCapture = SCREEN_OFF;
    private TRTCCloudDef.TRTCVideoEncParam mScreenEncParam;
    private TRTCCloudDef.TRTCScreenShareParams mScreenShareParams;

    private BGMNotify mBGMNotify;
    private long mBGMDuration, mBGMPosition;
    private boolean mBGMPlaying;
    private int mBGMVolume = 100, mBGMPlayoutVolume = 100, mBGMPublishVolume = 100;
    /**
     * No sound plays, unlike the SDK's background music: every 200 ms the position grows by 200,
     * capped at the duration, so a 1000 ms file reports 200, 400, 600, 800 and 1000 and then
     * completes; notify is copied first because stopBGM clears mBGMNotify before onBGMComplete is
     * called.
     */
    private final Runnable mBGMTick = new Runnable() {
        @Override
        public void run() {
            mBGMPosition = Math.min(mBGMDuration, mBGMPosition + BGM_TICK_MS);
            BGMNotify notify = mBGMNotify;
            notify.onBGMProgress(mBGMPosition, mBGMDuration);
            if (mBGMPosition < mBGMDuration) {
                mHandler.postDelayed(this, BGM_TICK_MS);
            } else {
                stopBGM();
                notify.onBGMComplete(0);
            }
        }
    };

    /**
     * Unlike the SDK, which measures the microphone and every remote speaker, only the local user
     * is ever listed and the total volume passed is 0; the task reposts itself until
     * enableAudioVolumeEvaluation(0) removes it.
     */
    private final Runnable mVolumeEvaluation = new Runnable() {
        @Override
        public void run() {
            if (mParams != null && mListener != null) {
                ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
                if (mLocalAudio && !mLocalAudioMuted) {
                    TRTCCloudDef.TRTCVolumeInfo local = new TRTCCloudDef.TRTCVolumeInfo();
                    local.userId = mParams.userId;
                    volumes.add(local);
                }
                mListener.onUserVoiceVolume(volumes, 0);
            }
            mHandler.postDelayed(this, mAudioVolumeEvaluation);
        }
    };

    private TRTCCloud(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context);
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mHandler.removeCallbacksAndMessages(null);
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    private void post(final Event event) {
        mHandler.post(() -> {
            if (mListener != null) {
                event.on(mListener);
            }
        });
    }

    // room

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        if (params.sdkAppId == 0 || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)
                || (params.roomId == 0 && TextUtils.isEmpty(params.strRoomId))) {
            post(l -> {
                l.onError(-1, "enterRoom needs sdkAppId, userId, userSig and a room", null);
                l.onEnterRoom(-1);
            });
            return;
        }
        mParams = params;
        mScene = scene;
        // The SDK's onEnterRoom takes a positive value as the time taken to enter in ms and a
        // negative one as failure; no server is asked here, so the gap from this call to the
        // posted callback is reported, raised to at least 1 so that a 0 ms gap still counts as
        // success.
        post(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
    }

    public void exitRoom() {
        if (mParams != null) {
            mParams = null;
            mOtherRoom = null;
            post(l -> l.onExitRoom(0));
        }
    }

    public void switchRole(int role) {
        if (mParams == null) {
            post(l -> l.onSwitchRole(-1, "not in a room"));
            return;
        }
        mParams.role = role;
        post(l -> l.onSwitchRole(0, ""));
    }

    public void switchRoom(TRTCCloudDef.TRTCSwitchRoomConfig config) {
        if (mParams == null || (config.roomId == 0 && TextUtils.isEmpty(config.strRoomId))) {
            post(l -> l.onSwitchRoom(-1, mParams == null ? "not in a room" : "no room to switch to"));
            return;
        }
        mParams.roomId = config.roomId;
        mParams.strRoomId = config.strRoomId;
        if (!TextUtils.isEmpty(config.userSig)) {
            mParams.userSig = config.userSig;
        }
        mParams.privateMapKey = config.privateMapKey;
        post(l -> l.onSwitchRoom(0, ""));
    }

    public void ConnectOtherRoom(String param) {
        String userId = "";
        String error = null;
        try {
            JSONObject room = new JSONObject(param);
            userId = room.optString("userId");
            if (mParams == null) {
                error = "not in a room";
            } else if (TextUtils.isEmpty(userId) || (room.optInt("roomId") == 0 && TextUtils.isEmpty(room.optString("strRoomId")))) {
                error = "the other room's roomId and userId are needed";
            }
        } catch (JSONException e) {
            error = e.getMessage();
        }
        if (error == null) {
            // No other room is reached, unlike the SDK; a parameter with a userId and a roomId or
            // strRoomId is only kept and then reported as connected with code 0.
            mOtherRoom = param;
        }
        final String user = userId, message = error;
        post(l -> l.onConnectOtherRoom(user, message == null ? 0 : -1, message == null ? "" : message));
    }

    public void DisconnectOtherRoom() {
        boolean connected = mOtherRoom != null;
        mOtherRoom = null;
        post(l -> l.onDisConnectOtherRoom(connected ? 0 : -1, connected ? "" : "no other room connected"));
    }

    // local audio and video

    public void startLocalAudio() {
        mLocalAudio = true;
        post(TRTCCloudListener::onMicDidReady);
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    /**
     * No camera is opened and nothing is drawn into the view, unlike the SDK; onCameraDidReady is
     * posted anyway.
     */
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mFrontCamera = frontCamera;
        mLocalView = view;
        post(TRTCCloudListener::onCameraDidReady);
    }

    public void stopLocalPreview() {
        mLocalView = null;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }

    public void muteLocalVideo(boolean mute) {
        mLocalVideoMuted = mute;
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
    }

    // remote users

    public void startRemoteView(String userId, TXCloudVideoView view) {
        mRemoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        mRemoteViews.remove(userId);
    }

    public void stopAllRemoteView() {
        mRemoteViews.clear();
    }

    public void muteRemoteVideoStream(String userId, boolean mute) {
        if (mute) {
            mMutedRemoteVideo.add(userId);
        } else {
            mMutedRemoteVideo.remove(userId);
        }
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        mAllRemoteVideoMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
        if (mute) {
            mMutedRemoteAudio.add(userId);
        } else {
            mMutedRemoteAudio.remove(userId);
        }
    }

    public void muteAllRemoteAudio(boolean mute) {
        mAllRemoteAudioMuted = mute;
    }

    // rendering and encoding

    public void setLocalViewRotation(int rotation) {
        mLocalViewRotation = rotation;
    }

    public void setRemoteViewRotation(String userId, int rotation) {
        mRemoteViewRotations.put(userId, rotation);
    }

    public void setVideoEncoderRotation(int rotation) {
        mVideoEncoderRotation = rotation;
    }

    public void setLocalViewMirror(int mirrorType) {
        mLocalViewMirror = mirrorType;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        mVideoEncoderMirror = mirror;
    }

    public void setGSensorMode(int mode) {
        mGSensorMode = mode;
    }

    public void setLocalViewFillMode(int mode) {
        mLocalViewFillMode = mode;
    }

    public void setRemoteViewFillMode(String userId, int mode) {
        mRemoteViewFillModes.put(userId, mode);
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        mVideoEncParam = param;
    }

    /** Draws the view that shows the user (the local preview for an empty userId); null when none shows them. */
    public void snapshotVideo(String userId, int streamType, final TRTCCloudListener.TRTCSnapshotListener listener) {
        // Draws the Android view rather than a decoded video frame as the SDK does, and streamType
        // is ignored; a view that has not been measured gives a 1 by 1 bitmap.
        final View view = TextUtils.isEmpty(userId) ? mLocalView : mRemoteViews.get(userId);
        mHandler.post(() -> {
            Bitmap bitmap = null;
            if (view != null) {
                bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            listener.onSnapshotComplete(bitmap);
        });
    }

    // audio

    public void setAudioCaptureVolume(int volume) {
        mAudioCaptureVolume = volume;
    }

    public int getAudioCaptureVolume() {
        return mAudioCaptureVolume;
    }

    public void setAudioPlayoutVolume(int volume) {
        mAudioPlayoutVolume = volume;
    }

    public int getAudioPlayoutVolume() {
        return mAudioPlayoutVolume;
    }

    public void enableAudioEarMonitoring(boolean enable) {
        mAudioEarMonitoring = enable;
    }

    /** Every intervalMs (0 stops it) the users that are heard in the room; the local user at 0, with no microphone. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
        mAudioVolumeEvaluation = intervalMs;
        mHandler.removeCallbacks(mVolumeEvaluation);
        if (intervalMs > 0) {
            mHandler.postDelayed(mVolumeEvaluation, intervalMs);
        }
    }

    public void setAudioRoute(int route) {
        ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE))
                .setSpeakerphoneOn(route == TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        final int oldRoute = mAudioRoute;
        mAudioRoute = route;
        if (oldRoute != route) {
            post(l -> l.onAudioRouteChanged(route, oldRoute));
        }
    }

    public void setVoiceChangerType(int type) {
        mVoiceChangerType = type;
    }

    // camera

    private CameraManager cameraManager() {
        return (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
    }

    /** The device's camera that faces the way the preview does, or null. */
    private String cameraId() {
        int facing = mFrontCamera ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            for (String id : cameraManager().getCameraIdList()) {
                Integer lens = cameraManager().getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lens != null && lens == facing) {
                    return id;
                }
            }
        } catch (CameraAccessException e) {
            return null;
        }
        return null;
    }

    private <T> T camera(CameraCharacteristics.Key<T> key) {
        String id = cameraId();
        try {
            return id == null ? null : cameraManager().getCameraCharacteristics(id).get(key);
        } catch (CameraAccessException e) {
            return null;
        }
    }

    public boolean isCameraZoomSupported() {
        Float maxZoom = camera(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        return maxZoom != null && maxZoom > 1;
    }

    public void setZoom(int distance) {
        // Only stored; the camera's zoom does not change, as it would in the SDK.
        mZoom = distance;
    }

    public boolean isCameraTorchSupported() {
        return Boolean.TRUE.equals(camera(CameraCharacteristics.FLASH_INFO_AVAILABLE));
    }

    public boolean enableTorch(boolean enable) {
        if (!isCameraTorchSupported()) {
            return false;
        }
        try {
            cameraManager().setTorchMode(cameraId(), enable);
            return true;
        } catch (CameraAccessException e) {
            return false;
        }
    }

    public boolean isCameraAutoFocusFaceModeSupported() {
        int[] modes = camera(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        for (int i = 0; modes != null && i < modes.length; i++) {
            if (modes[i] == CameraCharacteristics.CONTROL_SCENE_MODE_FACE_PRIORITY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stored; the camera does not refocus, as it would in the SDK.
     */
    public void setFocusPosition(int x, int y) {
        mFocusX = x;
        mFocusY = y;
    }

    // screen capture

    public void startScreenCapture(int streamType, TRTCCloudDef.TRTCVideoEncParam encParams,
                                   TRTCCloudDef.TRTCScreenShareParams shareParams) {
        // Nothing is captured, unlike the SDK; only the off, running and paused states are kept,
        // and a start while running or paused is ignored.
        if (mScreenCapture == SCREEN_OFF) {
            mScreenCapture = SCREEN_RUNNING;
            mScreenEncParam = encParams;
            mScreenShareParams = shareParams;
            post(TRTCCloudListener::onScreenCaptureStarted);
        }
    }

    public void stopScreenCapture() {
        if (mScreenCapture != SCREEN_OFF) {
            mScreenCapture = SCREEN_OFF;
            post(l -> l.onScreenCaptureStopped(0));
        }
    }

    public void pauseScreenCapture() {
        if (mScreenCapture == SCREEN_RUNNING) {
            mScreenCapture = SCREEN_PAUSED;
            post(TRTCCloudListener::onScreenCapturePaused);
        }
    }

    public void resumeScreenCapture() {
        if (mScreenCapture == SCREEN_PAUSED) {
            mScreenCapture = SCREEN_RUNNING;
            post(TRTCCloudListener::onScreenCaptureResumed);
        }
    }

    // background music

    public void playBGM(String path, final BGMNotify notify) {
        stopBGM();
        // Only a WAV file is accepted here, unlike the SDK, which plays other audio formats too;
        // any other file gets onBGMStart(-1).
        final long duration = wavDuration(path);
        if (duration < 0) {
            mHandler.post(() -> notify.onBGMStart(-1));
            return;
        }
        mBGMNotify = notify;
        mBGMDuration = duration;
        mBGMPlaying = true;
        mHandler.post(() -> notify.onBGMStart(0));
        mHandler.postDelayed(mBGMTick, BGM_TICK_MS);
    }

    public void stopBGM() {
        mHandler.removeCallbacks(mBGMTick);
        mBGMNotify = null;
        mBGMPlaying = false;
        mBGMDuration = 0;
        mBGMPosition = 0;
    }

    public void pauseBGM() {
        mHandler.removeCallbacks(mBGMTick);
        mBGMPlaying = false;
    }

    public void resumeBGM() {
        if (mBGMNotify != null && !mBGMPlaying) {
            mBGMPlaying = true;
            mHandler.postDelayed(mBGMTick, BGM_TICK_MS);
        }
    }

    /** 0 when the music that plays has that position (ms), else -1. */
    public int setBGMPosition(int pos) {
        if (mBGMNotify == null || pos < 0 || pos > mBGMDuration) {
            return -1;
        }
        mBGMPosition = pos;
        return 0;
    }

    /**
     * The three music volumes are only stored, and since no music is heard they change nothing,
     * unlike in the SDK.
     */
    public void setBGMVolume(int volume) {
        mBGMVolume = volume;
    }

    public void setBGMPlayoutVolume(int volume) {
        mBGMPlayoutVolume = volume;
    }

    public void setBGMPublishVolume(int volume) {
        mBGMPublishVolume = volume;
    }

    /** The length (ms) of a WAV file's sound: its data chunk over the byte rate in its fmt chunk; -1 for no WAV file. */
    private static long wavDuration(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[12];
            file.readFully(head);
            if (!"RIFF".equals(new String(head, 0, 4, StandardCharsets.US_ASCII))
                    || !"WAVE".equals(new String(head, 8, 4, StandardCharsets.US_ASCII))) {
                return -1;
            }
            long byteRate = 0;
            while (true) {
                file.readFully(head, 0, 8);
                String id = new String(head, 0, 4, StandardCharsets.US_ASCII);
                long size = ByteBuffer.wrap(head, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                if ("data".equals(id)) {
                    // The music's length comes only from this arithmetic, not from playback: a
                    // byte rate of 176400 and a data size of 352800 give 352800 * 1000 / 176400 =
                    // 2000 ms, and a data chunk before any fmt chunk gives -1.
                    return byteRate > 0 ? size * 1000 / byteRate : -1;
                }
                if ("fmt ".equals(id) && size >= 12) {
                    byte[] fmt = new byte[(int) size];
                    file.readFully(fmt);
                    byteRate = ByteBuffer.wrap(fmt, 8, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
                    file.seek(file.getFilePointer() + (size & 1));
                } else {
                    file.seek(file.getFilePointer() + size + (size & 1));
                }
            }
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    // beauty

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }
}
