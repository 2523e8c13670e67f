/*
 * Holds the device and failure details sent with failed records; it has setters but no getters.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

/**
 * 提交失败记录时附带的设备与失败信息
 */
public class FailedRecordsOtherInfoModel {
    private String userAgent;
    private String serverInfo;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setServerInfo(String serverInfo) {
        this.serverInfo = serverInfo;
    }
}
