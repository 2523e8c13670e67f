/*
 * Holds a source URL and a target file path, fixed at construction because there are no setters;
 * the no-argument constructor leaves both null.
 */
package com.jalnorio.download;

/**
 * 下载任务
 */
public class DownloadTask {
    private String url;
    private String savePath;

    public DownloadTask() {
    }

    public DownloadTask(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }
}
