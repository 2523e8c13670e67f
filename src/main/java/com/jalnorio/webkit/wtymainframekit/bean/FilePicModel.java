/*
 * Holds the URL of one courseware picture, readable only through its getter.
 */
package com.jalnorio.webkit.wtymainframekit.bean;

/**
 * 三分屏离线资源的课件图片
 */
public class FilePicModel {
    private String filePic_url;

    public String getFilePic_url() {
        return filePic_url;
    }
}
