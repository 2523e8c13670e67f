/*
 * Parameters for opening a web page natively: its URL and five flags for the nav bar, swipe-back,
 * refresh, elastic scrolling and landscape.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

/**
 * 原生网页的参数
 */
public class NativeWebPageBean {
    private String webURL;
    /**
     * Each flag is stored as a string, not a boolean, and is set without any check of its value.
     */
    private String isSystemNavBar;
    private String isRightSlideBack;
    private String isSystemRefresh;
    private String isWebElasticity;
    private String isHorizontalScreen;

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    public void setIsSystemNavBar(String isSystemNavBar) {
        this.isSystemNavBar = isSystemNavBar;
    }

    public void setIsRightSlideBack(String isRightSlideBack) {
        this.isRightSlideBack = isRightSlideBack;
    }

    public void setIsSystemRefresh(String isSystemRefresh) {
        this.isSystemRefresh = isSystemRefresh;
    }

    public void setIsWebElasticity(String isWebElasticity) {
        this.isWebElasticity = isWebElasticity;
    }

    public void setIsHorizontalScreen(String isHorizontalScreen) {
        this.isHorizontalScreen = isHorizontalScreen;
    }
}
