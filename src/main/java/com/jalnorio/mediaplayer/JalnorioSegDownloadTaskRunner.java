/*
 * Adds to the base download runner only a getter for the task's save path, where the downloaded
 * file is complete once the state is Finished.
 */
package com.jalnorio.mediaplayer;

import com.jalnorio.download.DownloadTask;
import com.jalnorio.download.DownloadTaskRunner;

/**
 * 离线视频的下载任务:JalnorioMediaPlayer 播放它下载到本地的文件
 */
public class JalnorioSegDownloadTaskRunner extends DownloadTaskRunner {

    public JalnorioSegDownloadTaskRunner(DownloadTask task) {
        super(task);
    }

    public String getLocalPath() {
        return getDownloadTask().getSavePath();
    }
}
