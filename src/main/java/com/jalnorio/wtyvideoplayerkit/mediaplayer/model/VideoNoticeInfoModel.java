/*
 * Holds a notice's text and whether it can be clicked; the constructor requires both values, and
 * the setters can change either one afterwards.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

public class VideoNoticeInfoModel {
    private String text;
    private boolean canClick;

    public VideoNoticeInfoModel(String text, boolean canClick) {
        this.text = text;
        this.canClick = canClick;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
