/*
 * Payload for one item's learning records: the item id, the resource's total time, and a list of
 * played segments. Callers build the list by adding StudyRecordsBean entries to the list returned
 * by getStudyRecords.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交的一个环节的学习记录
 */
public class MCItemLearnRecordModel {
    private String itemId;
    private String resourceTotalTime;
    /**
     * Starts as an empty list rather than null, so callers can add to it directly.
     */
    private List<StudyRecordsBean> studyRecords = new ArrayList<>();

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setResourceTotalTime(String resourceTotalTime) {
        this.resourceTotalTime = resourceTotalTime;
    }

    public List<StudyRecordsBean> getStudyRecords() {
        return studyRecords;
    }

    /**
     * 一段记录:起止时间(时:分:秒)、是否离线观看("1"/"0")、产生时间
     */
    public static class StudyRecordsBean {
        private String startTime;
        private String endTime;
        private String saveStudyTimeFlag;
        private String produceTime;

        /**
         * All four values are strings, and this constructor is the only way to set them.
         */
        public StudyRecordsBean(String startTime, String endTime, String saveStudyTimeFlag, String produceTime) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.saveStudyTimeFlag = saveStudyTimeFlag;
            this.produceTime = produceTime;
        }
    }
}
