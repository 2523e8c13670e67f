/*
 * Opens the SQLite file for learning records that have not been submitted yet and creates the
 * learnrecord table on first use.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 学习记录数据库:表 learnrecord 存放尚未提交的学习记录
 */
public class LearnRecordOpenHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "learnrecord.db";

    public LearnRecordOpenHelper(Context context, int version) {
        super(context, DB_NAME, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns mirror MCLearnRecordModel: times are integer columns, while the flag and produce
        // time are text.
        db.execSQL("create table if not exists learnrecord (id integer primary key autoincrement, loginid text, courseid text, "
                + "itemid text, recordid integer, starttime integer, endtime integer, totaltime integer, "
                + "saveStudyTimeFlag text, produceTime text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table before recreating it, so unsubmitted rows are lost.
        db.execSQL("drop table if exists learnrecord");
        onCreate(db);
    }
}
