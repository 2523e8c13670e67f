/*
 * Reply to a learning-record query: a list of segments, each with a type and start and end time
 * strings, read through getters only.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

import java.util.List;

/**
 * 查询学习记录的应答:已学的各段
 */
public class QueryLearnRecordModel {
    /**
     * Nothing initializes this list here, so callers should expect it may be null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一段记录:类型(undo 为未学)、起止时间(时:分:秒)
     */
    public static class DataBean {
        private String type;
        private String startTime;
        private String endTime;

        public String getType() {
            return type;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
