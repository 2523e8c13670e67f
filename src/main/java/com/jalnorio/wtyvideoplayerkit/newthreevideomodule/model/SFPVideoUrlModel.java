/*
 * Wraps a private video URL string that is exposed only through its getter and setter.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model;

public class SFPVideoUrlModel {
    private String videoURL;

    public String getVideoUrl() {
        return videoURL;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoURL = videoUrl;
    }
}
