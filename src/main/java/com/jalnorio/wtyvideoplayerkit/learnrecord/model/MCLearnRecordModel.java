/*
 * Getter/setter holder for one locally stored learning segment whose fields match the learnrecord
 * table's columns. These are the login, course and item identifiers, a record id, start, end and
 * total time, the study-time flag and the produce time.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

/**
 * 本地的一段学习记录(时间单位:秒)
 */
public class MCLearnRecordModel {
    private String loginId;
    private String courseId;
    private String itemId;
    private int recordId;
    /**
     * Start, end and total time are longs while the table declares integer columns; SQLite
     * integers hold 64 bits, so no range is lost when storing them.
     */
    private long startTime;
    private long endTime;
    private long totalTime;
    /**
     * The flag and produce time stay strings to match the text columns.
     */
    private String saveStudyTimeFlag;
    private String produceTime;

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getSaveStudyTimeFlag() {
        return saveStudyTimeFlag;
    }

    public void setSaveStudyTimeFlag(String saveStudyTimeFlag) {
        this.saveStudyTimeFlag = saveStudyTimeFlag;
    }

    public String getProduceTime() {
        return produceTime;
    }

    public void setProduceTime(String produceTime) {
        this.produceTime = produceTime;
    }
}
