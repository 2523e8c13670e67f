package com.jalnorio.download;

/**
 * 下载任务
 */
public class DownloadTask {
    private String url;

    public String getUrl() {
        return url;
    }
}
