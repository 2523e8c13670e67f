/*
 * Two-level holder for records handed over from the page. An outer data object carries the video's
 * total length and a list of segments, each with a type and start and end strings.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

import java.util.List;

/**
 * 页面传来的学习记录(videoLearnRecord):视频总时长与已学的各段
 */
public class VUEQueryLearnRecordModel {
    /**
     * Not initialized here, so getData may return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int videoTotalTimes;
        private List<RecordsBean> records;

        public int getVideoTotalTimes() {
            return videoTotalTimes;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * Same shape as QueryLearnRecordModel.DataBean but kept as a separate type.
         */
        public static class RecordsBean {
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
}
