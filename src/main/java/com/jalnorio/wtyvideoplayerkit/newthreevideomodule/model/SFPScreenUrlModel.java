/*
 * Holds a video URL in a public field that the screen-url accessors also read and write.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model;

public class SFPScreenUrlModel {
    public String videoURL;

    public String getScreenUrl() {
        return videoURL;
    }

    public void setScreenUrl(String screenUrl) {
        this.videoURL = screenUrl;
    }
}
