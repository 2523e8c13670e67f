/*
 * Stand-in for Tencent X5's core downloader (com.tencent.smtt.sdk.TbsDownloader). There is no X5 core to fetch:
 * the system WebView serves, so the download finishes at once, as failed, through the app's listener.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    public static void startDownload(Context context) {
        TbsListener listener = QbSdk.getTbsListener();
        if (listener != null) {
            listener.onDownloadFinish(QbSdk.DOWNLOAD_FAILED);
        }
    }
}
