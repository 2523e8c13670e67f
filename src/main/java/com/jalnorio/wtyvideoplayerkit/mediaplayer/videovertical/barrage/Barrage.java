/*
 * Data holder for one barrage message. Content is set at construction and can be replaced. The
 * sender id, current login id and time point stay null or zero until their setters are called.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.barrage;

/**
 * 一条弹幕：内容、发送者、当前登录者和出现的时间点（秒）
 */
public class Barrage {

    private String content;
    private String loginId;
    private String curLoginId;
    private int timePoint;

    public Barrage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getCurLoginId() {
        return curLoginId;
    }

    public void setCurLoginId(String curLoginId) {
        this.curLoginId = curLoginId;
    }

    public int getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(int timePoint) {
        this.timePoint = timePoint;
    }
}
