/*
 * Holder for a breakpoint: course, item, login and time, all kept as strings. Only setters exist,
 * so nothing in this class reads the fields back.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

/**
 * 断点:用户在某课程某节看到的时间(秒)
 */
public class BreakPiontModel {
    private String courseId;
    private String itemId;
    private String loginId;
    private String time;

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
