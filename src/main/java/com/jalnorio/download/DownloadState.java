/*
 * Lists the states DownloadTaskRunner sets: Waiting, then Running, then Finished or Failed.
 */
package com.jalnorio.download;

/**
 * 下载任务的状态
 */
public enum DownloadState {
    Waiting, Running, Finished, Failed
}
