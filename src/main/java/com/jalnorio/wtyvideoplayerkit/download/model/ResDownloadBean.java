package com.jalnorio.wtyvideoplayerkit.download.model;

/**
 * 要下载或查询的资源
 */
public class ResDownloadBean {
    private String id;
    private String courseID;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
