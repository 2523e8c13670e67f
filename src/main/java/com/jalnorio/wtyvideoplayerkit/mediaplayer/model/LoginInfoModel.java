/*
 * Holder for a domain URL and login ID, exposed only through getters; this class has no setters.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

/**
 * 保存的登录信息(login_id)
 */
public class LoginInfoModel {
    private String domainURL;
    private String loginID;

    public String getDomainURL() {
        return domainURL;
    }

    public String getLoginID() {
        return loginID;
    }
}
