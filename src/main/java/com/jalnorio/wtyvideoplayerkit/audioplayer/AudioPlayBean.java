/*
 * Serializable data for audio playback. The outer bean exposes an audio URL and a course id,
 * read-only. DataBean describes the item being played: its resource URL, course and item ids,
 * title, image, type, autoplay flag and transcoded addresses. Other code passes it between the
 * audio screen, the floating bar and the player inside Bundles, under keys such as INFO and
 * play_info.
 */
package com.jalnorio.wtyvideoplayerkit.audioplayer;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 音频播放信息
 */
public class AudioPlayBean implements Serializable {
    /**
     * Only getters are given, so these fields are set only from outside the methods shown.
     */
    private String audioURL;
    private String courseID;

    public String getAudioURL() {
        return audioURL;
    }

    public String getCourseID() {
        return courseID;
    }

    /**
     * 当前播放条目
     */
    public static class DataBean implements Serializable {
        private String resourceURL;
        /**
         * courseID, imageURL and type have setters here but no getters.
         */
        private String courseID;
        private String itemID;
        private String title;
        private String imageURL;
        private String type;
        /**
         * AudioPlayerFragment sets this true when it starts playback from its own arguments.
         */
        private boolean autoplay;
        private AudioM3U8Info audioM3U8Info;

        public String getResourceURL() {
            return resourceURL;
        }

        public void setResourceURL(String resourceURL) {
            this.resourceURL = resourceURL;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getItemID() {
            return itemID;
        }

        public void setItemID(String itemID) {
            this.itemID = itemID;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageURL(String imageURL) {
            this.imageURL = imageURL;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isAutoplay() {
            return autoplay;
        }

        public void setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
        }

        public AudioM3U8Info getAudioM3U8Info() {
            return audioM3U8Info;
        }

        public void setAudioM3U8Info(AudioM3U8Info audioM3U8Info) {
            this.audioM3U8Info = audioM3U8Info;
        }

        /**
         * 阿里云转码的各清晰度地址
         */
        public static class AudioM3U8Info implements Serializable {
            /**
             * Gson maps the JSON key "160" onto this field because a Java field name cannot begin
             * with a digit; the other three fields take the upper-case keys LD, SD and HD.
             */
            @SerializedName("160")
            private String audio160;
            @SerializedName("LD")
            private String ld;
            @SerializedName("SD")
            private String sd;
            @SerializedName("HD")
            private String hd;
        }
    }
}
