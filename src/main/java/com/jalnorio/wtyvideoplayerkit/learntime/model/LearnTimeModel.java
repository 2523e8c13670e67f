/*
 * Getter/setter holder for one viewing's study time, keyed by course and login. The time is a
 * string, so callers must convert it before doing arithmetic.
 */
package com.jalnorio.wtyvideoplayerkit.learntime.model;

/**
 * 一次观看的学习时长(秒)
 */
public class LearnTimeModel {
    private String courseId;
    private String loginId;
    private String learnTime;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }
}
