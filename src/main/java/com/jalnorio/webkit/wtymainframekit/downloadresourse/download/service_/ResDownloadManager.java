package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.service_;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base.MCDownloadVideoNode;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon.DownloadColumns;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;
import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean;
import com.jalnorio.webkit.wtymainframekit.utils.DataFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 资源下载：记录存于 DBCommon 的下载表，文件存于应用的 download 目录
 */
public class ResDownloadManager {
    private static ResDownloadManager sInstance;
    private final Context mContext;

    private ResDownloadManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ResDownloadManager getInstanceManager(Context context) {
        if (context != null && (sInstance == null || sInstance.mContext != context.getApplicationContext())) {
            sInstance = new ResDownloadManager(context);
        }
        return sInstance;
    }

    /**
     * @param info 资源的 JSON（ResDownloadBean），或直接为资源ID
     * @param id   资源ID，为空时取 info 中的
     */
    public boolean isDownloaded(String info, String id) {
        return getTaskNode(info, id) != null;
    }

    public boolean isDownloadedForWithOutVideo(String info, String url) {
        return getTaskNodeWithOutVideo(info, url) != null;
    }

    public MCDownloadVideoNode getTaskNode(String info, String id) {
        return queryFinished(DownloadColumns.SECTION_ID + "=?", sectionIdOf(info, id));
    }

    public MCDownloadVideoNode getTaskNodeWithOutVideo(String info, String url) {
        return queryFinished(DownloadColumns.DOWNLOAD_URL + "=?", url);
    }

    public MCDownloadVideoNode getNodeByTaskId(String taskId) {
        return queryFinished(DownloadColumns.TASK_ID + "=?", taskId);
    }

    private static String sectionIdOf(String info, String id) {
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        if (info != null && info.trim().startsWith("{")) {
            ResDownloadBean bean = DataFactory.getInstanceByJson(ResDownloadBean.class, info);
            return bean == null ? null : bean.getId();
        }
        return info;
    }

    private MCDownloadVideoNode queryFinished(String selection, String arg) {
        if (TextUtils.isEmpty(arg)) {
            return null;
        }
        Cursor cursor = mContext.getContentResolver().query(DownloadColumns.CONTENT_URI_DOWNLOADINFO, null,
                selection + " AND " + DownloadColumns.DOWNLOAD_STATUS + "=" + DownloadColumns.STATUS_FINISHED,
                new String[]{arg}, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new MCDownloadVideoNode(
                    cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.TASK_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.COURSE_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.SECTION_ID)),
                    cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.TITLE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.LOCAL_PATH)),
                    cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.DOWNLOAD_URL)),
                    MCBaseDefine.MCDownloadNodeType.fromResourceType(
                            cursor.getString(cursor.getColumnIndexOrThrow(DownloadColumns.TYPE))));
        } finally {
            cursor.close();
        }
    }

    /**
     * 添加下载任务并在后台下载；没有下载地址时记为失败
     *
     * @return 任务ID
     */
    public String addDownload(String info) {
        ResDownloadBean bean = DataFactory.getInstanceByJson(ResDownloadBean.class, info);
        final String url = bean.getResourceURL();
        final String taskId = !TextUtils.isEmpty(bean.getId()) ? bean.getId() : url;
        String fileName = fileNameOf(url, bean);
        final File file = new File(new File(mContext.getExternalFilesDir(null), "download"), fileName);
        ContentValues values = new ContentValues();
        values.put(DownloadColumns.TASK_ID, taskId);
        values.put(DownloadColumns.SECTION_ID, bean.getId());
        values.put(DownloadColumns.COURSE_ID, bean.getCourseID());
        values.put(DownloadColumns.TITLE, bean.getTitle());
        values.put(DownloadColumns.TYPE, bean.getType());
        values.put(DownloadColumns.DOWNLOAD_URL, url);
        values.put(DownloadColumns.FILENAME, fileName);
        values.put(DownloadColumns.LOCAL_PATH, file.getAbsolutePath());
        values.put(DownloadColumns.FILE_SIZE, "0");
        values.put(DownloadColumns.DOWNLOAD_STATUS, TextUtils.isEmpty(url)
                ? DownloadColumns.STATUS_ERROR : DownloadColumns.STATUS_WAIT);
        values.put(DownloadColumns.INFO, info);
        ContentResolver resolver = mContext.getContentResolver();
        resolver.delete(DownloadColumns.CONTENT_URI_DOWNLOADINFO, DownloadColumns.TASK_ID + "=?", new String[]{taskId});
        resolver.insert(DownloadColumns.CONTENT_URI_DOWNLOADINFO, values);
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(taskId, url, file);
                }
            }).start();
        }
        return taskId;
    }

    private void download(String taskId, String url, File file) {
        setStatus(taskId, DownloadColumns.STATUS_DOWNLOADING, null);
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long size = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                size += len;
            }
            out.close();
            in.close();
            conn.disconnect();
            setStatus(taskId, DownloadColumns.STATUS_FINISHED, String.valueOf(size));
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            setStatus(taskId, DownloadColumns.STATUS_ERROR, "0");
        }
    }

    private void setStatus(String taskId, int status, String fileSize) {
        ContentValues values = new ContentValues();
        values.put(DownloadColumns.DOWNLOAD_STATUS, status);
        if (fileSize != null) {
            values.put(DownloadColumns.FILE_SIZE, fileSize);
        }
        mContext.getContentResolver().update(DownloadColumns.CONTENT_URI_DOWNLOADINFO, values,
                DownloadColumns.TASK_ID + "=?", new String[]{taskId});
    }

    private static String fileNameOf(String url, ResDownloadBean bean) {
        String last = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (!TextUtils.isEmpty(last) && last.contains(".")) {
            return System.currentTimeMillis() + "_" + last;
        }
        return System.currentTimeMillis() + "_" + bean.getTitle() + "." + bean.getType();
    }

    public Context getContext() {
        return mContext;
    }
}
