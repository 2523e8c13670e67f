/*
 * Stand-in for the Tencent TRTC SDK's definitions (com.tencent.trtc.TRTCCloudDef): the constants and parameter
 * classes that the module uses, with their fields.
 */
package com.tencent.trtc;

/**
 * Holds only some SDK constants and fields; TRTCQuality is empty, while the SDK's carries a user
 * ID and quality.
 */
public class TRTCCloudDef {
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public int roomId;
        public String strRoomId;
        public String userSig;
        public String privateMapKey;
        public int role;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoFps;
        public int videoBitrate;
        public boolean enableAdjustRes;
    }

    public static class TRTCScreenShareParams {
    }

    public static class TRTCSwitchRoomConfig {
        public int roomId;
        public String strRoomId;
        public String userSig;
        public String privateMapKey;
    }

    public static class TRTCQuality {
    }

    public static class TRTCSpeedTestResult {
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
