package com.jalnorio.wtyvideoplayerkit.learntime;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.learntime.model.LearnTimeModel;
import com.jalnorio.wtyvideoplayerkit.quantity.RequestUrl;
import com.jalnorio.wtyvideoplayerkit.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 学习时长:每次观看的时长存入表 learntime,按课程合计后提交到学习时长地址,提交成功后删除
 */
public class DBManager {
    private final SQLiteDatabase db;

    public DBManager() {
        db = new LearnTimeOpenHelper(BaseConstants.mContext).getWritableDatabase();
    }

    public void insertTimeData(LearnTimeModel model) {
        db.execSQL("insert into learntime (loginid, courseid, learntime) values(?,?,?)",
                new Object[]{model.getLoginId(), model.getCourseId(), model.getLearnTime()});
    }

    public void commitLearnRecords(final String loginId, final String courseId) {
        long total = 0;
        // The highest id summed is kept so that the delete after success removes only the rows
        // that were sent. For example, rows 3, 5 and 8 totalling 120 are posted and ids up to 8
        // are deleted; a row 9 added during the request stays for the next commit.
        long maxId = 0;
        Cursor cursor = db.rawQuery("select id, learntime from learntime where loginid=? and courseid=?", new String[]{loginId, courseId});
        while (cursor.moveToNext()) {
            maxId = Math.max(maxId, cursor.getLong(0));
            total += cursor.getLong(1);
        }
        cursor.close();
        final long lastId = maxId;
        // Nothing is sent for a zero or negative total or an empty URL, and the rows are kept.
        if (total <= 0 || TextUtils.isEmpty(RequestUrl.POST_VIDEO_LEARNTIME_URL)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("entity.courseId", courseId);
        params.put("entity.learnTime", String.valueOf(total));
        HttpUtil.OkPost(RequestUrl.POST_VIDEO_LEARNTIME_URL, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // 提交失败的时长留待下次提交
            }

            @Override
            public void onResponse(String response, int id) {
                db.execSQL("delete from learntime where loginid=? and courseid=? and id<=?", new Object[]{loginId, courseId, lastId});
            }
        });
    }

    private static class LearnTimeOpenHelper extends SQLiteOpenHelper {

        LearnTimeOpenHelper(Context context) {
            super(context, "learntime.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // learntime is a text column; the commit reads it with getLong and adds the values.
            db.execSQL("create table if not exists learntime (id integer primary key autoincrement, loginid text, courseid text, learntime text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
