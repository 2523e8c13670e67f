/*
 * Serves the download-record table through a ContentProvider: DownloadColumns names the columns
 * and status codes, onCreate builds the DBOpenHelper, and each CRUD method forwards to that
 * helper's database on the single downloadinfo table. The Uri argument never chooses a table or a
 * row, so query, update and delete act only through their selection and arguments. insert is the
 * one method that uses the Uri, to build its return value.
 */
package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 下载记录的表结构，及对外提供它的 ContentProvider
 */
public class DBCommon extends ContentProvider {
    public static final String AUTHORITY = "com.jalnorio.webkit.wtymainframekit.download";
    public static final String TABLE_DOWNLOADINFO = "downloadinfo";

    public static class DownloadColumns implements BaseColumns {
        public static final Uri CONTENT_URI_DOWNLOADINFO = Uri.parse("content://" + AUTHORITY + "/" + TABLE_DOWNLOADINFO);
        public static final String TASK_ID = "taskId";
        public static final String SECTION_ID = "sectionId";
        public static final String COURSE_ID = "courseId";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
        public static final String DOWNLOAD_URL = "downloadUrl";
        public static final String FILENAME = "filename";
        public static final String LOCAL_PATH = "localPath";
        public static final String FILE_SIZE = "fileSize";
        public static final String DOWNLOAD_STATUS = "download_status";
        public static final String INFO = "info";
        //下载状态
        public static final int STATUS_WAIT = 0;
        public static final int STATUS_DOWNLOADING = 1;
        public static final int STATUS_FINISHED = 2;
        public static final int STATUS_ERROR = 3;
        /**
         * A ready-made projection: passing it to query returns only status, file size, file name
         * and local path, in that order.
         */
        public static final String[] projects = {DOWNLOAD_STATUS, FILE_SIZE, FILENAME, LOCAL_PATH};
    }

    private DBOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DBOpenHelper(getContext());
        // Returning true marks the provider as loaded; the helper built here serves every later
        // call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // groupBy and having are passed as null, so rows come back ungrouped in sortOrder.
        return mOpenHelper.getReadableDatabase().query(TABLE_DOWNLOADINFO, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE_DOWNLOADINFO;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mOpenHelper.getWritableDatabase().insert(TABLE_DOWNLOADINFO, null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().delete(TABLE_DOWNLOADINFO, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mOpenHelper.getWritableDatabase().update(TABLE_DOWNLOADINFO, values, selection, selectionArgs);
    }
}
