/*
 * Singleton that turns a task ID into a DownloadTask built from the matching node in
 * ResDownloadManager. It also hands out that task's save path and a JalnorioSegDownloadTaskRunner
 * for playback.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.download.DownloadTaskRunner;
import com.jalnorio.mediaplayer.JalnorioSegDownloadTaskRunner;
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
        // The manager is fetched with a null context. A null manager, or no node for the ID, gives
        // a null result.
        ResDownloadManager manager = ResDownloadManager.getInstanceManager(null);
        MCDownloadVideoNode node = manager == null ? null : manager.getNodeByTaskId(taskId);
        return node == null ? null : new DownloadTask(node.getDownloadUrl(), node.getLocalPath());
    }

    /**
     * 已下载文件的本地路径，播放器直接播放它
     */
    public String getHttpFilePath(DownloadTask task) {
        // A null task gives null here, the same as in getDownloadTaskRunner.
        return task == null ? null : task.getSavePath();
    }

    /**
     * 播放已下载文件用的任务
     */
    public DownloadTaskRunner getDownloadTaskRunner(DownloadTask task) {
        return task == null ? null : new JalnorioSegDownloadTaskRunner(task);
    }
}
