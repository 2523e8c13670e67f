package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.db.DBCommon.DownloadColumns;

/**
 * 下载记录数据库
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "jalnorio_download.db";
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // TASK_ID is UNIQUE, so each task has at most one row. ResDownloadManager deletes the old
        // row before inserting. FILE_SIZE is kept as text.
        db.execSQL("CREATE TABLE " + DBCommon.TABLE_DOWNLOADINFO + " ("
                + DownloadColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DownloadColumns.TASK_ID + " TEXT UNIQUE, "
                + DownloadColumns.SECTION_ID + " TEXT, "
                + DownloadColumns.COURSE_ID + " TEXT, "
                + DownloadColumns.TITLE + " TEXT, "
                + DownloadColumns.TYPE + " TEXT, "
                + DownloadColumns.DOWNLOAD_URL + " TEXT, "
                + DownloadColumns.FILENAME + " TEXT, "
                + DownloadColumns.LOCAL_PATH + " TEXT, "
                + DownloadColumns.FILE_SIZE + " TEXT, "
                + DownloadColumns.DOWNLOAD_STATUS + " INTEGER DEFAULT 0, "
                + DownloadColumns.INFO + " TEXT)");
        // 三分屏离线节点：节点文件、老师视频、屏幕录像及缩略图的下载任务（ThreeVideoBaseView 读取）
        db.execSQL("CREATE TABLE sfpdownloadinfo (parentid TEXT, sectionId TEXT, xmlTaskId TEXT, videoTaskId TEXT, "
                + "screenTaskId TEXT, origin TEXT, thumb TEXT, file_pic TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every download record and recreates empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + DBCommon.TABLE_DOWNLOADINFO);
        db.execSQL("DROP TABLE IF EXISTS sfpdownloadinfo");
        onCreate(db);
    }
}
