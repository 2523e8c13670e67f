/*
 * Holds one thumbnail URL, readable only through its getter.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

/**
 * 三分屏离线资源的缩略图
 */
public class ThumbModel {
    private String thumb_url;

    public String getThumb_url() {
        return thumb_url;
    }
}
