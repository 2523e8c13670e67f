/*
 * Holder for a resource to play: id, course ID, title and resource URL, exposed only through
 * getters, with no setters or constructor arguments.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

/**
 * 要播放的资源
 */
public class MediaPlayerInfoModel {
    private String id;
    private String courseID;
    private String title;
    private String resourceURL;

    public String getId() {
        return id;
    }

    public String getCourseID() {
        return courseID;
    }

    public String getTitle() {
        return title;
    }

    public String getResourceURL() {
        return resourceURL;
    }
}
