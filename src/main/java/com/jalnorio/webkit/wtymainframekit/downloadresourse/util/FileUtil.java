/*
 * Opens a downloaded file in another app. It looks up the download node by task id, builds a
 * content Uri for the node's local file through FileProvider, guesses the MIME type from the
 * extension and starts ACTION_VIEW. A missing node, a missing file or no capable app ends in a
 * toast rather than an exception.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_.ResDownloadManager;

import java.io.File;

/**
 * 打开已下载的文件
 */
public class FileUtil {

    public static void resPreview(Context context, String taskId) {
        // No title is given, so the intent starts directly without a chooser.
        resPreviewForDoc(context, taskId, null);
    }

    /**
     * 交给能打开该类型文件的应用
     */
    public static void resPreviewForDoc(Context context, String taskId, String title) {
        MCDownloadVideoNode node = ResDownloadManager.getInstanceManager(context).getNodeByTaskId(taskId);
        File file = node == null ? null : new File(node.getLocalPath());
        // A null node and a file absent from disk both lead to the same toast.
        if (file == null || !file.exists()) {
            Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority is the package name plus ".provider"; it has to match a FileProvider
        // declared for the app, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        String name = file.getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type == null ? "*/*" : type);
        // The read grant lets the receiving app open the content Uri; NEW_TASK allows starting
        // from a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(title == null ? intent : Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
