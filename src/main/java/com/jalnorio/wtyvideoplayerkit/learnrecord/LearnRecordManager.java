/*
 * Stores and fetches learning records for a course section. addLearnRecord copies the section's
 * start, end and total time, together with the login id and a record id taken from the current
 * time in seconds, and hands the record to LearnRecordUtils to be kept locally. The two query
 * methods differ only in their callback type. Each returns an empty list at once and fills it
 * later through query. query picks its URL from VideoConfig, then saved preferences, then a
 * built-in default, posts the course and item ids, and appends the parsed data before calling
 * back.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord;

import android.content.Context;
import android.text.TextUtils;

import com.jalnorio.wtyvideoplayerkit.download.model.MCSectionModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.MCLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.learnrecord.model.QueryLearnRecordModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.AliJalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.JalnorioVideoView;
import com.jalnorio.wtyvideoplayerkit.quantity.RequestUrl;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.DataFactory;
import com.jalnorio.wtyvideoplayerkit.utils.HttpUtil;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 学习记录:播放器把正在播放的节的起止时间存为本地记录,并查询已学的各段
 */
public class LearnRecordManager {

    /**
     * 把节的这一段(起止时间,秒)存入本地学习记录,等待提交
     */
    public static void addLearnRecord(Context context, MCSectionModel section) {
        MCLearnRecordModel record = new MCLearnRecordModel();
        record.setLoginId(VideoConfig.loginId);
        record.setCourseId(section.getCourseId());
        record.setItemId(section.getId());
        // The current time in whole seconds, cast to int, becomes the record id.
        record.setRecordId((int) (System.currentTimeMillis() / 1000));
        record.setStartTime(section.getStartTime());
        record.setEndTime(section.getEndTime());
        record.setTotalTime(section.getTotalTime());
        LearnRecordUtils.getInstance(context).addLearnRecord(record);
    }

    public static List<QueryLearnRecordModel.DataBean> queryLearnRecord(Context context, MCSectionModel section,
                                                                        final JalnorioVideoView.RecordCallBack callBack) {
        // The list comes back empty; it is the same list that query fills when the response
        // arrives, so the callback is the point at which it holds data.
        final List<QueryLearnRecordModel.DataBean> records = new ArrayList<>();
        query(context, section, records, new Runnable() {
            @Override
            public void run() {
                callBack.getRecord(records);
            }
        });
        return records;
    }

    public static List<QueryLearnRecordModel.DataBean> queryLearnRecordAli(Context context, MCSectionModel section,
                                                                           final AliJalnorioVideoView.RecordCallBack callBack) {
        final List<QueryLearnRecordModel.DataBean> records = new ArrayList<>();
        query(context, section, records, new Runnable() {
            @Override
            public void run() {
                callBack.getRecord(records);
            }
        });
        return records;
    }

    /**
     * 向学习记录查询地址(setRecord 的 queryRecordUrl)查询该节已学的各段,填入 records 后回调
     */
    private static void query(Context context, MCSectionModel section, final List<QueryLearnRecordModel.DataBean> records,
                              final Runnable done) {
        // Fallback order is VideoConfig, then the queryRecordUrl preference, then the RequestUrl
        // constant; an empty string counts as missing at each step.
        String url = VideoConfig.queryRecordUrl;
        if (TextUtils.isEmpty(url)) {
            url = SharedPreferencesUtil.getStringData(context, "queryRecordUrl", "");
        }
        if (TextUtils.isEmpty(url)) {
            url = RequestUrl.QUERY_VIDEO_LEARNRECORD_URL;
        }
        Map<String, String> params = new HashMap<>();
        params.put("entity.courseId", section.getCourseId());
        params.put("entity.itemId", section.getId());
        HttpUtil.OkPost(url, params, new StringCallback() {
            // Errors are ignored here, so the callback never runs and the list stays empty.
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                QueryLearnRecordModel model = DataFactory.getInstanceByJson(QueryLearnRecordModel.class, response);
                // The callback runs only when parsing yields a model with data; a null model or
                // null data is handled like an error.
                if (model != null && model.getData() != null) {
                    records.addAll(model.getData());
                    done.run();
                }
            }
        });
    }
}
