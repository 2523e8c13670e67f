/*
 * Holds the settings for one playable video item as a plain serializable bean. It covers source
 * URLs and a server list, playback options such as autoplay, start position and speeds, course and
 * cloud identifiers, and titles. A watermark and an on-screen rectangle are held in two nested
 * beans. Every member is a private field with a public getter and setter that store or return it
 * unchanged, with no validation, so unset references stay null and unset flags stay false. Because
 * the class implements Serializable, any non-null object stored in it, including a
 * VerticalVideoItemModel, must also be serializable for the whole item to serialize.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model;

import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before the change then fail to
 * deserialize with InvalidClassException.
 */
public class SFPItemModel implements Serializable {
    private String videoURL;
    private boolean autoplay;
    /**
     * The start position is kept as a String, so callers must parse it themselves and handle null
     * when it was never set.
     */
    private String seekTime;
    private RectBean rect;
    private String title;
    private String type;
    private String cloudPath;
    private String cloudUserName;
    private String courseID;
    private String id;
    private String cloudSiteCode;
    private String xmlPath;
    private String subtitle;
    private String transcodeType;
    private String dirId;
    private String metaId;


    /**
     * setServers stores the caller's array reference without copying it, so later edits to that
     * array show through getServers, and edits to the returned array change this item.
     */
    private String[] servers;
    /**
     * Shares the same by-reference behaviour as servers, and is kept apart from the single
     * speed_config string below; setting one does not touch the other.
     */
    private String[] doubleSpeed;
    private String chapterTitle;//章
    private String sectionTitle;//节
    /**
     * The accessors drop the "is" prefix, so isContainType() and setContainType() read and write
     * this field.
     */
    private boolean isContainType;

    private String speed_config;//倍速

    private String screenURL;

    private VerticalVideoItemModel verticalVideoItemModel;//横竖屏切换


    //禁止拖拽学习
    private boolean isDragControl;


    public boolean isDragControl() {
        return isDragControl;
    }

    public void setDragControl(boolean dragControl) {
        isDragControl = dragControl;
    }

    /**
     * This string is separate from WaterMark.status; setting either one leaves the other
     * unchanged.
     */
    private String waterMarkStatus;

    public WaterMark getWaterMark() {
        return waterMark;

    }

    public void setWaterMark(WaterMark waterMark) {
        this.waterMark = waterMark;
    }


    public String getWaterMarkStatus() {
        return waterMarkStatus;
    }

    public void setWaterMarkStatus(String waterMarkStatus) {
        this.waterMarkStatus = waterMarkStatus;
    }

    /**
     * Declared below its accessors, which Java allows; getWaterMark returns null until
     * setWaterMark is called.
     */
    private WaterMark waterMark;

    public boolean isProhibitLearn() {
        return prohibitLearn;
    }

    public void setProhibitLearn(boolean prohibitLearn) {
        this.prohibitLearn = prohibitLearn;
    }

    /**
     * Defaults to false until setProhibitLearn(true) is called.
     */
    private boolean prohibitLearn;

    public VerticalVideoItemModel getVerticalVideoItemModel() {
        return verticalVideoItemModel;
    }

    public void setVerticalVideoItemModel(VerticalVideoItemModel verticalVideoItemModel) {
        this.verticalVideoItemModel = verticalVideoItemModel;
    }

    public String getSpeed_config() {
        return speed_config;
    }

    public void setSpeed_config(String speed_config) {
        this.speed_config = speed_config;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public String[] getDoubleSpeed() {
        return doubleSpeed;
    }

    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed = doubleSpeed;
    }

    public boolean isContainType() {
        return isContainType;
    }

    public void setContainType(boolean containType) {
        isContainType = containType;
    }

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
    }

    public String getMetaId() {
        return metaId;
    }

    public void setMetaId(String metaId) {
        this.metaId = metaId;
    }

    public String getTranscodeType() {
        return transcodeType;
    }

    public void setTranscodeType(String transcodeType) {
        this.transcodeType = transcodeType;
    }



    public String[] getServers() {
        return servers;
    }

    public void setServers(String[] servers) {
        this.servers = servers;
    }

    public String getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }


    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public String getScreenURL() {
        return screenURL;
    }

    public void setScreenURL(String screenURL) {
        this.screenURL = screenURL;
    }

    public RectBean getRect() {
        return rect;
    }

    public void setRect(RectBean rect) {
        this.rect = rect;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCloudPath() {
        return cloudPath;
    }

    public void setCloudPath(String cloudPath) {
        this.cloudPath = cloudPath;
    }

    public String getCloudUserName() {
        return cloudUserName;
    }

    public void setCloudUserName(String cloudUserName) {
        this.cloudUserName = cloudUserName;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCloudSiteCode() {
        return cloudSiteCode;
    }

    public void setCloudSiteCode(String cloudSiteCode) {
        this.cloudSiteCode = cloudSiteCode;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getXmlPath() {
        return xmlPath;
    }

    public void setXmlPath(String xmlPath) {
        this.xmlPath = xmlPath;
    }

    /**
     * Static nested class, so it holds no reference to an outer SFPItemModel and can be created
     * and serialized on its own; it implements Serializable so that an item carrying a watermark
     * can still be serialized.
     */
    public static class WaterMark implements Serializable {
        private String status;
        private String content;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Static nested and Serializable for the same reason as WaterMark; x, y and w are ints while h
     * is a double.
     */
    public static class RectBean implements Serializable {

        private int x;

        private int y;

        private int w;

        /**
         * The value is returned as a double, but setH takes an int that is widened on store, so
         * values set here are whole numbers; for example, setH(720) makes getH return 720.0.
         */
        public double getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }

        private double h;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

    }
}
