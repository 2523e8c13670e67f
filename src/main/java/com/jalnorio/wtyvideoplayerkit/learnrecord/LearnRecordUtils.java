/*
 * Keeps a local SQLite table of watched video segments for each login, course and item, and
 * uploads them to a learning-record server. Players store segments with addLearnRecord and adjust
 * them by record id. commitLearnRecords reads one course's rows, groups them by item into
 * MCItemLearnRecordModel objects with hh:mm:ss strings from the secondFor helpers, and posts them
 * as JSON; it deletes the course's rows only when the server answers with error code "1". Upload
 * failures and missing configuration are reported through saveAppFailedRecords. Every method uses
 * one database handle opened by the singleton, and URLs come from VideoConfig static fields with
 * SharedPreferences as the fallback.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.wtymainframekit.utils.AppUtils;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.CommitLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.FailedRecordsOtherInfoModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCItemLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.quantity.RequestUrl;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.HttpUtil;
import com.jalnorio.wtyvideoplayerkit.utils.LogToFile;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习记录工具类
 */

public class LearnRecordUtils {
    public static final String TAG = "LearnRecordUtils";

    /**
     * Lazily created singleton; the Context given to the first getInstance call is the one kept
     * for the life of the process.
     */
    private static LearnRecordUtils instance;

    /**
     * Builders and formatters used by the secondFor helpers. Each helper replaces its pair with
     * fresh objects on every call, so no output is carried over between calls.
     */
    private static StringBuilder mFormatBuilderStart;
    private static StringBuilder mFormatBuilderEnd;
    private static StringBuilder mFormatBuilderTotal;
    private static Formatter mFormatterStart;
    private static Formatter mFormatterEnd;
    private static Formatter mFormatterTotat;

    /**
     * Creates the instance only when none exists yet, so the context passed on any later call is
     * ignored and the same open database is reused.
     */
    public static LearnRecordUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LearnRecordUtils(context);
        }
        return instance;
    }

    /**
     * Owns the SQLite schema; the constructor opens it with the number 6, which SQLiteOpenHelper
     * uses as the schema version.
     */
    private LearnRecordOpenHelper mOpenHelper;
    private Context context;

    /**
     * Opens the writable database once, here, so every query and update in this class goes through
     * the single db field without reopening it.
     */
    private LearnRecordUtils(Context context) {
        this.context = context;
        if (mOpenHelper == null) {
            mOpenHelper = new LearnRecordOpenHelper(context, 6);
        }

        if (db == null) {
            db = mOpenHelper.getWritableDatabase();
        }
    }

    /**
     * Shared handle for all reads and writes. updataLearnRecord closes it and then opens a new one
     * right away, so it stays usable after that call.
     */
    private SQLiteDatabase db;

    /**
     * 添加记录
     */
    public void addLearnRecord(MCLearnRecordModel learnRecordModel) {
        boolean saveFlag = BaseConstants.watchFromCache;
        if (learnRecordModel.getStartTime() >= learnRecordModel.getEndTime()) {
            //起始时间不早于结束时间,不记录
            return;
        }
        if (learnRecordModel.getEndTime() > learnRecordModel.getStartTime() && (learnRecordModel.getEndTime() - learnRecordModel.getStartTime()) > 660) {
            //单段时长超过660秒,不记录
            return;
        }
        String produceTime;
        SimpleDateFormat sdf;
        if (Build.VERSION.SDK_INT >= 24) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        // The timestamp is taken at insert time, not at segment start, and is later sent with each
        // study record.
        Date date = new Date(System.currentTimeMillis());
        produceTime = sdf.format(date);
        if (BaseConstants.watchFromCache) {
            db.execSQL("insert into learnrecord (loginid, courseid, itemid,recordid, starttime, endtime, totaltime, saveStudyTimeFlag, produceTime) values(?,?,?,?,?,?,?,?,?)", new Object[]{learnRecordModel.getLoginId(), learnRecordModel.getCourseId(), learnRecordModel.getItemId(), learnRecordModel.getRecordId(), learnRecordModel.getStartTime(), learnRecordModel.getEndTime(), learnRecordModel.getTotalTime(), "1", produceTime});
        } else {
            db.execSQL("insert into learnrecord (loginid, courseid, itemid,recordid, starttime, endtime, totaltime, saveStudyTimeFlag, produceTime) values(?,?,?,?,?,?,?,?,?)", new Object[]{learnRecordModel.getLoginId(), learnRecordModel.getCourseId(), learnRecordModel.getItemId(), learnRecordModel.getRecordId(), learnRecordModel.getStartTime(), learnRecordModel.getEndTime(), learnRecordModel.getTotalTime(), "0", produceTime});
        }
    }

    /**
     * 修改记录数据
     */
    public void updataLearnRecord(MCLearnRecordModel learnRecordModel) {
        ContentValues values = new ContentValues();
        values.put("starttime", learnRecordModel.getStartTime());
        values.put("endtime", learnRecordModel.getEndTime());
        db.update("learnrecord", values, "courseid=?", new String[]{learnRecordModel.getCourseId()});
        db.close();
        db = mOpenHelper.getWritableDatabase();
    }

    /**
     * Removes every stored segment of one user for one course; commitLearnRecords calls this after
     * the server confirms the upload.
     */
    public void deleteLearnRecord(String loginId, String courseId) {
        db.execSQL("delete from learnrecord where loginid=? and courseid=?", new Object[]{loginId, courseId});
    }

    /**
     * The array supplies every bind argument: element 0 must be the login id for the loginid
     * placeholder, and the remaining elements are record ids. The loop starts at 1 so it makes one
     * placeholder per record id. For example, {loginId, 5, 7} has length 3, so i=1 appends "?,"
     * and i=2 appends "?)", which gives "in(?,?)" bound to 5 and 7.
     */
    public void deleteLearnRecordByRecordId(Object[] recordId) {
        StringBuffer sql = new StringBuffer();
        sql.append("delete from learnrecord where loginid=? and recordid in(");
        for (int i = 1; i < recordId.length; i++) {
            if (i == recordId.length - 1) {
                sql.append("?)");
            } else {
                sql.append("?,");
            }
        }
        String sqlStr = sql.toString();
        Log.e(TAG, "删除记录sql语句==" + sqlStr);
        db.execSQL(sqlStr, recordId);
    }

    /**
     * 查询多个记录
     */
    public List<MCLearnRecordModel> getAllLearnRecordByItemId(String loginId, String courseId, String itemId) {
        List<MCLearnRecordModel> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select recordid,starttime,endtime,totaltime from learnrecord where loginid=? and courseid=? and itemid=?", new String[]{loginId, courseId, itemId});
        while (cursor.moveToNext()) {
            MCLearnRecordModel recordModel = new MCLearnRecordModel();
            recordModel.setLoginId(loginId);
            recordModel.setCourseId(courseId);
            recordModel.setItemId(itemId);
            recordModel.setRecordId(cursor.getInt(cursor.getColumnIndex("recordid")));
            recordModel.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            recordModel.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            recordModel.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
            list.add(recordModel);
        }
        cursor.close();
        return list;
    }

    /**
     * Reads the full rows for one user and course, including the stored flag and production time
     * that the upload needs. A missing column makes getColumnIndex return -1, and the getter then
     * throws IllegalArgumentException. That exception is logged to file, and the rows read so far
     * are returned. The cursor is closed in every case.
     */
    public List<MCLearnRecordModel> getAllLearnRecordByCourseId(String loginId, String courseId) {
        List<MCLearnRecordModel> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("select itemid,recordid,starttime,endtime,totaltime,saveStudyTimeFlag,produceTime from learnrecord where loginid=? and courseid=?", new String[]{loginId, courseId});
            while (cursor.moveToNext()) {
                MCLearnRecordModel recordModel = new MCLearnRecordModel();
                recordModel.setLoginId(loginId);
                recordModel.setCourseId(courseId);
                recordModel.setItemId(cursor.getString(cursor.getColumnIndex("itemid")));
                recordModel.setRecordId(cursor.getInt(cursor.getColumnIndex("recordid")));
                recordModel.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
                recordModel.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
                recordModel.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
                recordModel.setSaveStudyTimeFlag(cursor.getString(cursor.getColumnIndex("saveStudyTimeFlag")));
                recordModel.setProduceTime(cursor.getString(cursor.getColumnIndex("produceTime")));
                list.add(recordModel);
            }
        } catch (IllegalArgumentException e) {
            LogToFile.e(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns one course id per stored row, not per course, so a course with three segments
     * appears three times.
     */
    public List<String> getAllCourseIdByUserId(String loginId) {
        List<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select courseid from learnrecord where loginid=?", new String[]{loginId});
        while (cursor.moveToNext()) {
            list.add(cursor.getString(cursor.getColumnIndex("courseid")));
        }
        cursor.close();
        return list;
    }

    /**
     * 查询全部记录
     */
    public List<MCLearnRecordModel> getAllLearnRecord() {
        List<MCLearnRecordModel> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from learnrecord ", new String[]{});
        while (cursor.moveToNext()) {
            MCLearnRecordModel recordModel = new MCLearnRecordModel();
            recordModel.setLoginId(cursor.getString(cursor.getColumnIndex("loginid")));
            recordModel.setCourseId(cursor.getString(cursor.getColumnIndex("courseid")));
            recordModel.setItemId(cursor.getString(cursor.getColumnIndex("itemid")));
            recordModel.setRecordId(cursor.getInt(cursor.getColumnIndex("recordid")));
            recordModel.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            recordModel.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            recordModel.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
            list.add(recordModel);
        }
        cursor.close();
        return list;
    }

    /**
     * 根据recordId更新记录结束时间
     */
    public void setEndTimeByRecordId(int reocrdId, long endTime) {
        db.execSQL("update learnrecord set endtime=? where recordid=?", new Object[]{endTime, reocrdId});
    }

    /**
     * 根据recordId更新记录的起始时间和结束时间
     */
    public void setStartTimeAndEndTimeByRecordId(int reocrdId, long startTime, long endTime) {
        db.execSQL("update learnrecord set starttime=?, endtime=? where recordid=?", new Object[]{startTime, endTime, reocrdId});
    }

    /**
     * 根据recordId查询记录
     */
    public MCLearnRecordModel getLearnRecordByRecoreId(int recordId) {
        MCLearnRecordModel recordModel = new MCLearnRecordModel();
        Cursor cursor = db.rawQuery("select loginid,courseid,itemid,starttime,endtime,totaltime from learnrecord where recordid=? ", new String[]{recordId + ""});
        while (cursor.moveToNext()) {
            recordModel.setLoginId(cursor.getString(cursor.getColumnIndex("loginid")));
            recordModel.setCourseId(cursor.getString(cursor.getColumnIndex("courseid")));
            recordModel.setItemId(cursor.getString(cursor.getColumnIndex("itemid")));
            recordModel.setRecordId(recordId);
            recordModel.setStartTime(cursor.getLong(cursor.getColumnIndex("starttime")));
            recordModel.setEndTime(cursor.getLong(cursor.getColumnIndex("endtime")));
            recordModel.setTotalTime(cursor.getLong(cursor.getColumnIndex("totaltime")));
        }
        cursor.close();
        return recordModel;
    }


    /**
     * 保存断点信息
     */
    public void commitLearnTime(String itemId, String courseId, String vedioTime) {
        if (TextUtils.isEmpty(VideoConfig.saveBreakpointUrl)) {
            if (SharedPreferencesUtil.getStringData(context, "saveBreakpointUrlNew", "").equals("")) {
                return;
            } else {
                VideoConfig.saveBreakpointUrl = SharedPreferencesUtil.getStringData(context, "saveBreakpointUrlNew", "");
            }
        }
        // Keys carry the "entity." prefix used by the other upload in this class.
        Map<String, String> params = new HashMap<>();
        params.put("entity.itemId", itemId);
        params.put("entity.courseId", courseId);
        params.put("entity.videoTime", vedioTime);
        // Both callbacks are empty, so the server's answer and any network error are ignored, and
        // no failure report is sent.
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                //断点保存失败不走失败接口
            }

            @Override
            public void onResponse(String response, int id) {

            }
        };
        if (!TextUtils.isEmpty(VideoConfig.saveBreakpointUrl)) {
            HttpUtil.OkPost(VideoConfig.saveBreakpointUrl, params, callback);
        } else {
            HttpUtil.OkPost(VideoConfig.saveBreakpointUrl, params, callback);
        }

    }

    /**
     * 提交本地记录
     */
    public void commitLearnRecords(final String loginId, final String courseId) {
        String courseBusinessCode = null;
        // In the new course space, only segments watched from the offline cache are uploaded;
        // online playback returns here before any URL or database work.
        if (BaseConstants.isNewCourseSpace && !BaseConstants.watchFromCache) {
            //新课程空间只提交离线点播的记录
            return;
        }
        // When saveLearnRecordUrl is already set, it is reloaded from the "saveLearnRecordUrl"
        // preference, which replaces the static value and can make it empty. A business code for
        // the signature is also derived from VideoConfig.courseBusinessCode split on "__".
        if (!TextUtils.isEmpty(VideoConfig.saveLearnRecordUrl)) {
            VideoConfig.saveLearnRecordUrl = SharedPreferencesUtil.getStringData(context, "saveLearnRecordUrl", "");
            if (!TextUtils.isEmpty(VideoConfig.courseBusinessCode)) {
                String[] codes = VideoConfig.courseBusinessCode.split("__");
                if (codes.length <= 0) {
                    courseBusinessCode = "";
                }
                if (codes.length == 1) {
                    courseBusinessCode = codes[0];
                }
                // With two or more parts, the second part is used unless it is at most two
                // characters long. For example, "abc__xy" gives "abc" and "abc__defg" gives
                // "defg".
                if (codes.length >= 2) {
                    if (codes[1].length() <= 2) {
                        courseBusinessCode = codes[0];
                    } else {
                        courseBusinessCode = codes[1];
                    }
                }
            }

        } else if (TextUtils.isEmpty(VideoConfig.saveLearnRecordUrl) && TextUtils.isEmpty(VideoConfig.learnRecordUrl) && !RequestUrl.POST_VIDEO_LEARNRECORD_URL.startsWith("http")) {
            if (SharedPreferencesUtil.getStringData(context, "learnRecordUrl", "").equals("") && SharedPreferencesUtil.getStringData(context, "saveLearnRecordUrl", "").equals("")) {
                saveAppFailedRecords(1, "学习记录接口为空，setRecord模块方法未传learnRecordUrl字段", loginId, courseId, "");
                return;
            } else {
                VideoConfig.learnRecordUrl = SharedPreferencesUtil.getStringData(context, "learnRecordUrl", "");
                VideoConfig.saveLearnRecordUrl = SharedPreferencesUtil.getStringData(context, "saveLearnRecordUrl", "");
            }
        }
        // Rows are read only after the URL checks, so a course with no stored segments ends here
        // without a request.
        List<MCLearnRecordModel> recordModels = getAllLearnRecordByCourseId(loginId, courseId);
        if (null == recordModels || recordModels.size() == 0) {
            return;
        }
        // 取出记录中不同的itemId保存到一个list集合中
        final List<String> itemIds = new ArrayList<>();
        for (int i = 0; i < recordModels.size(); i++) {
            if (!itemIds.contains(recordModels.get(i).getItemId())) {
                itemIds.add(recordModels.get(i).getItemId());
            }
        }
        //创建被POST提交数据模型
        final List<MCItemLearnRecordModel> itemRecords = new ArrayList<>();

        // Each segment is turned into a StudyRecordsBean with hh:mm:ss bounds, and segments with
        // end time 0 are skipped. The flag is taken from the current BaseConstants.watchFromCache,
        // not from the stored saveStudyTimeFlag column.
        for (int i = 0; i < itemIds.size(); i++) {
            MCItemLearnRecordModel model = new MCItemLearnRecordModel();
            model.setItemId(itemIds.get(i));
            for (int j = 0; j < recordModels.size(); j++) {
                if (recordModels.get(j).getEndTime() == 0) { // 如果结束时间为0,舍弃此项数据
                    continue;
                }

                if (recordModels.get(j).getItemId().equals(itemIds.get(i))) {
                    if (BaseConstants.watchFromCache) {
                        model.getStudyRecords().add(new MCItemLearnRecordModel.StudyRecordsBean(secondForStartTime(recordModels.get(j).getStartTime()),
                                secondForEndTime(recordModels.get(j).getEndTime()), "1", recordModels.get(j).getProduceTime()));
                    } else {
                        model.getStudyRecords().add(new MCItemLearnRecordModel.StudyRecordsBean(secondForStartTime(recordModels.get(j).getStartTime()),
                                secondForEndTime(recordModels.get(j).getEndTime()), "0", recordModels.get(j).getProduceTime()));
                    }
                }
                // resourceTotalTime ends up as the total of the last segment of this item with a
                // nonzero end time and nonzero total. A total of 3725 seconds is sent as
                // "01:02:05".
                if (recordModels.get(j).getTotalTime() == 0 || !recordModels.get(j).getItemId().equals(itemIds.get(i))) { // 如果视频总时长为0,不更新资源总时长
                    continue;
                }
                model.setResourceTotalTime(secondForTotalTime(recordModels.get(j).getTotalTime()));
            }
            // Items with an empty id are left out of the payload, but their rows are still deleted
            // after a successful upload.
            if (TextUtils.isEmpty(model.getItemId())) {
                continue;
            }
            itemRecords.add(model);

        }

        // The course id is checked only after the grouping; an empty one is reported as failure
        // code 2, and nothing is sent.
        if (TextUtils.isEmpty(courseId)) {
            saveAppFailedRecords(2, "课程ID无法获取", loginId, "", "");
            return;
        }

        final String recordsJson = DataFactory.objToJson(itemRecords);
        LogUtil.e(TAG, "commitLearnRecord: " + recordsJson);


        Map<String, String> params = new HashMap<>();
        params.put("entity.courseId", courseId);
        params.put("entity.itemRecords", recordsJson);
        if (!TextUtils.isEmpty(VideoConfig.saveLearnRecordUrl)) {
            // The signature is the hex MD5 of "courseId" + id + "itemRecords" + the exact JSON
            // string + the business code. Because it covers the JSON text, recordsJson must not be
            // changed after this line.
            String sign = md5("courseId" + courseId + "itemRecords" + recordsJson + courseBusinessCode);
            params.put("entity.sign", sign);
        }
        // The callback captures loginId, courseId and recordsJson, so a failure report includes
        // the exact payload that was sent.
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                saveAppFailedRecords(3, "保存学习记录接口失败:" + e.getMessage(), loginId, courseId, recordsJson);
                LogUtil.d(TAG, String.valueOf(id));
            }

            @Override
            public void onResponse(String response, int id) {
                // An empty or unparsable response does nothing, so the rows stay for the next
                // attempt.
                if (!TextUtils.isEmpty(response)) {
                    CommitLearnRecordModel commitLearnRecordModel = (CommitLearnRecordModel) DataFactory.getInstanceByJson(CommitLearnRecordModel.class, response);
                    if (commitLearnRecordModel != null) {
                        // Error code "1" is the success answer. A JSON object {"state":"11"} is
                        // passed to the player event context, if one is registered, and the
                        // course's rows are then deleted. Any other code is reported as failure 3
                        // with the records.
                        if (TextUtils.equals(commitLearnRecordModel.getErrorCode(), "1")) {
                            LogUtil.d(TAG, commitLearnRecordModel.getErrorMessage());
                            //学习记录提交成功后
                            JSONObject object = new JSONObject();
                            try {
                                object.put("state", "11");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (VideoConfig.sPlayerEventModuleContext != null) {
                                VideoConfig.sPlayerEventModuleContext.success(object, false);
                            }
                            deleteLearnRecord(loginId, courseId);
                        } else {
                            saveAppFailedRecords(3, "保存学习记录接口失败:" + commitLearnRecordModel.getErrorCode(), loginId, courseId, recordsJson);
                        }
                    }
                }
            }
        };
        // learnRecordUrl takes priority over saveLearnRecordUrl. When neither is set, no request
        // is made, and the signature may have been computed for a URL that is not used.
        if (!TextUtils.isEmpty(VideoConfig.learnRecordUrl)) {
            HttpUtil.OkPost(VideoConfig.learnRecordUrl, params, stringCallback);
        } else if (!TextUtils.isEmpty(VideoConfig.saveLearnRecordUrl)) {
            HttpUtil.OkPost(VideoConfig.saveLearnRecordUrl, params, stringCallback);
        }

    }

    /**
     * md5加密
     *
     * @param string 要加密的字符串
     * @return 加密后的密串
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 保存app端学习记录提交失败记录
     *
     * @param errorInfo  失败提示信息
     * @param loginId    登陆Id
     * @param courseId   课程Id
     * @param recordJson 提交的记录的json串
     */
    private void saveAppFailedRecords(int errorCode, String errorInfo, String loginId, String courseId, String recordJson) {
        if (TextUtils.isEmpty(VideoConfig.saveAppFailedRecordsUrl)) {
            return;
        }
        String localTime; //设备本地时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        localTime = sdf.format(date);
        Map<String, String> params = new HashMap<>();
        String domain = "";
        if (VideoConfig.saveAppFailedRecordsUrl.contains("https")) {
            domain = VideoConfig.saveAppFailedRecordsUrl.replace("https://", "");
        } else if (VideoConfig.saveAppFailedRecordsUrl.contains("http")) {
            domain = VideoConfig.saveAppFailedRecordsUrl.replace("http://", "");
        }
        String[] domains = domain.split("/learnspace");
        params.put("loginId", loginId);
        params.put("courseId", courseId);
        params.put("domain", domains[0]);
        params.put("failureTime", localTime);
        params.put("records", recordJson);

        String phoneBrand = Build.BRAND;
        String otherInfoModel = AppUtils.getSystemModel();
        int phoneSDKVersion = Build.VERSION.SDK_INT;
        // The app name and version are read from BaseConstants.mainActivity, not from the context
        // kept by this class.
        String appName = AppUtils.getAppName(BaseConstants.mainActivity);
        String appVersion = AppUtils.getVersionName(BaseConstants.mainActivity);
        FailedRecordsOtherInfoModel otherInfo = new FailedRecordsOtherInfoModel();
        String userAgent = "Android " + phoneBrand + " " + otherInfoModel + " " + phoneSDKVersion + " " + appName + " " + appVersion;
        otherInfo.setUserAgent(userAgent);
        otherInfo.setServerInfo(errorInfo);
        params.put("otherInfo", DataFactory.objToJson(otherInfo));
        // All fields, with otherInfo already serialized as a JSON string, are wrapped into a
        // one-element JSON array, URL-encoded as UTF-8, and passed as a single string to
        // HttpUtil.OkPost. If encoding throws, an empty string is sent instead.
        JSONObject jsonObject = new JSONObject(params);
        String requestParams = "";
        String stringArrayJson = "[" + jsonObject.toString() + "]";
        try {
            requestParams = URLEncoder.encode(stringArrayJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Both callbacks are empty, so a failed report is neither retried nor reported again.
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        };

        if (!TextUtils.isEmpty(VideoConfig.saveAppFailedRecordsUrl)) {

            HttpUtil.OkPost(VideoConfig.saveAppFailedRecordsUrl, requestParams, stringCallback);
        }
    }

    /**
     * 检查需要提交的数据 提交本地记录
     */
    public void checkAndCommitLearnRecords(String loginId) {
        Log.e(TAG, "checkAndCommitLearnRecords: ");
        List<String> courseIds = getAllCourseIdByUserId(loginId);
        if (null != courseIds && courseIds.size() != 0) {
            for (int i = 0; i < courseIds.size(); i++) {
                commitLearnRecords(loginId, courseIds.get(i));
            }
        } else {
            Log.e(TAG, "checkAndCommitLearnRecords: 无未提交记录");
        }

    }

    /**
     * Formats a number of seconds as zero-padded hh:mm:ss. Hours are not wrapped at 24, so 90000
     * seconds gives "25:00:00", and 3725 gives "01:02:05". The value is cast to int first.
     * Negative hours are clamped to 0, but minutes and seconds keep their sign from Java's
     * remainder.
     */
    public static String secondForStartTime(long startTime) {
        mFormatBuilderStart = new StringBuilder();
        mFormatterStart = new Formatter(mFormatBuilderStart, Locale.getDefault());
        int seconds;
        int minutes;
        int hours;
        int totalSeconds = (int) startTime;
        seconds = totalSeconds % 60;
        minutes = (totalSeconds / 60) % 60;
        hours = totalSeconds / 3600;
        mFormatBuilderStart.setLength(0);
        if (hours <= 0) {
            hours = 0;
        }
        return mFormatterStart.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Same conversion as secondForStartTime, using its own builder and formatter; it is used for
     * segment end times in the upload payload.
     */
    public static String secondForEndTime(long endTime) {
        mFormatBuilderEnd = new StringBuilder();
        mFormatterEnd = new Formatter(mFormatBuilderEnd, Locale.getDefault());
        int seconds;
        int minutes;
        int hours;
        int totalSeconds = (int) endTime;
        seconds = totalSeconds % 60;
        minutes = (totalSeconds / 60) % 60;
        hours = totalSeconds / 3600;
        mFormatBuilderEnd.setLength(0);
        if (hours <= 0) {
            hours = 0;
        }
        return mFormatterEnd.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Same conversion again, used for the item's resourceTotalTime in the upload payload.
     */
    public static String secondForTotalTime(long totalTime) {
        mFormatBuilderTotal = new StringBuilder();
        mFormatterTotat = new Formatter(mFormatBuilderTotal, Locale.getDefault());
        int seconds;
        int minutes;
        int hours;
        int totalSeconds = (int) totalTime;
        seconds = totalSeconds % 60;
        minutes = (totalSeconds / 60) % 60;
        hours = totalSeconds / 3600;
        mFormatBuilderTotal.setLength(0);
        if (hours <= 0) {
            hours = 0;
        }
        return mFormatterTotat.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * Returns an empty string for any timeMs.
     */
    public static String stringForTime(long timeMs) {

        return "";
    }


}
