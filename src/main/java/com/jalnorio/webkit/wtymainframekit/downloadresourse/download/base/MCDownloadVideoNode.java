package com.jalnorio.webkit.wtymainframekit.downloadresourse.download.base;

import com.jalnorio.webkit.wtymainframekit.downloadresourse.download.define.MCBaseDefine;

/**
 * 一条已下载资源的记录
 */
public class MCDownloadVideoNode {
    private final String taskId;
    private final String courseId;
    private final String sectionId;
    private final String courseName;
    private final String localPath;
    private final String downloadUrl;
    private final MCBaseDefine.MCDownloadNodeType nodeType;

    public MCDownloadVideoNode(String taskId, String courseId, String sectionId, String courseName, String localPath,
                               String downloadUrl, MCBaseDefine.MCDownloadNodeType nodeType) {
        this.taskId = taskId;
        this.courseId = courseId;
        this.sectionId = sectionId;
        this.courseName = courseName;
        this.localPath = localPath;
        this.downloadUrl = downloadUrl;
        this.nodeType = nodeType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public MCBaseDefine.MCDownloadNodeType getNodeType() {
        return nodeType;
    }
}
