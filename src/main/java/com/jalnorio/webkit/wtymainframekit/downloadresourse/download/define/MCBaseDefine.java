/*
 * Maps the type string of a resource onto one of four download kinds.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define;

/**
 * 下载相关定义
 */
public class MCBaseDefine {

    /**
     * 下载资源的类型
     */
    public enum MCDownloadNodeType {
        MC_VIDEO_TYPE, MC_SFP_TYPE, MC_AUDIO_TYPE, MC_DOC_TYPE;

        /**
         * 由资源的 type 得到类型
         */
        public static MCDownloadNodeType fromResourceType(String type) {
            // A null type falls back to the document kind, the same as any unknown string.
            if (type == null) {
                return MC_DOC_TYPE;
            }
            // Matching ignores case: "MP4" and "m3u8" both give MC_VIDEO_TYPE, "SFP" gives
            // MC_SFP_TYPE and "pdf" gives MC_DOC_TYPE.
            switch (type.toLowerCase()) {
                case "video":
                case "mp4":
                case "m3u8":
                    return MC_VIDEO_TYPE;
                case "threevideo":
                case "sfp":
                    return MC_SFP_TYPE;
                case "audio":
                case "mp3":
                    return MC_AUDIO_TYPE;
                default:
                    return MC_DOC_TYPE;
            }
        }
    }
}
