package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;

/**
 * 按任务ID取下载任务
 */
public class MCDownloadHelper {
    private static final MCDownloadHelper INSTANCE = new MCDownloadHelper();

    private MCDownloadHelper() {
    }

    public static MCDownloadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 已下载完成的任务，没有时为 null
     */
    public DownloadTask getDownloadTaskById(String taskId) {
        ResDownloadManager manager = ResDownloadManager.getInstanceManager(null);
        MCDownloadVideoNode node = manager == null ? null : manager.getNodeByTaskId(taskId);
        return node == null ? null : new DownloadTask(node.getDownloadUrl(), node.getLocalPath());
    }
}
