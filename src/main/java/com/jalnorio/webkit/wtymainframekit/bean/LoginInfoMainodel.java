/*
 * Holds a login ID, readable only through its getter.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

/**
 * 登录信息
 */
public class LoginInfoMainodel {
    private String loginID;

    public String getLoginID() {
        return loginID;
    }
}
