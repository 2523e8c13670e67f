/*
 * Holds one level of a vertical video directory as a plain serializable data holder: a list of
 * section models, plus the item's identity, type, total size and duration, completion status,
 * opening and ending ad video data, and skip and archived flags. Each accessor reads or writes one
 * field directly, with no checks, copying or defaults, so callers get back exactly what was set,
 * nulls included. The two nested types are filled the same way and reach this model only through
 * their getter and setter.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * changing fields can stop previously serialized instances from being read back.
 */
public class VerticalVideoDirectoryModel implements Serializable {
    /**
     * Null until setItemList is called; the getter hands out the stored list reference itself, so
     * a caller's changes to it show up in this model.
     */
    private List<VerticalVideoSectionListModel> itemList;
    /**
     * Kept as text, like resTotalTime; nothing here parses it, so whatever format was set passes
     * through unchanged.
     */
    private String resSize;
    private CourseAdVideo courseAdVideo;
    private SkipStatusMap skipStatusMap;
    private String completeStatus;
    private String itemName;
    private String itemId;
    private String itemParentId;
    private String itemType;
    private String resTotalTime;
    /**
     * Defaults to false when never set; by the JavaBeans naming rule its accessors expose a
     * property named directoryFail, not isDirectoryFail.
     */
    private boolean isDirectoryFail;//根据这个字段判断 返回目录页面是否需要刷新，true需要，false不需要
    /**
     * An int rather than a boolean, and 0 when never set.
     */
    private int isLocal;//目录是否存在离线数据

    public List<VerticalVideoSectionListModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<VerticalVideoSectionListModel> itemList) {
        this.itemList = itemList;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemParentId() {
        return itemParentId;
    }

    public void setItemParentId(String itemParentId) {
        this.itemParentId = itemParentId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getResTotalTime() {
        return resTotalTime;
    }

    public void setResTotalTime(String resTotalTime) {
        this.resTotalTime = resTotalTime;
    }

    public String getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(String completeStatus) {
        this.completeStatus = completeStatus;
    }

    public String getResSize() {
        return resSize;
    }

    public void setResSize(String resSize) {
        this.resSize = resSize;
    }

    /**
     * A non-static inner class, so each instance is created through an enclosing model, as
     * model.new CourseAdVideo(), and keeps a reference to that model.
     */
    public class CourseAdVideo implements Serializable {
        private String courseId;
        private String endingVideo;
        private String openingVideo;
        /**
         * Both distribute statuses are ints that default to 0; nothing in this class interprets
         * their values.
         */
        private int openingDistributeStatus;
        private int endingDistributeStatus;

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getEndingVideo() {
            return endingVideo;
        }

        public void setEndingVideo(String endingVideo) {
            this.endingVideo = endingVideo;
        }

        public String getOpeningVideo() {
            return openingVideo;
        }

        public void setOpeningVideo(String openingVideo) {
            this.openingVideo = openingVideo;
        }

        public int getOpeningDistributeStatus() {
            return openingDistributeStatus;
        }

        public void setOpeningDistributeStatus(int openingDistributeStatus) {
            this.openingDistributeStatus = openingDistributeStatus;
        }

        public int getEndingDistributeStatus() {
            return endingDistributeStatus;
        }

        public void setEndingDistributeStatus(int endingDistributeStatus) {
            this.endingDistributeStatus = endingDistributeStatus;
        }
    }

    /**
     * Also a non-static inner class, so it is created through an enclosing model, as model.new
     * SkipStatusMap().
     */
    public class SkipStatusMap implements Serializable {
        private String beginStatus;
        private String endStatus;
        /**
         * The head and foot archived flags default to 0, while the two status strings stay null
         * until set.
         */
        private int isArchivedHead;
        private int isArchivedFoot;

        public int getIsArchivedHead() {
            return isArchivedHead;
        }

        public void setIsArchivedHead(int isArchivedHead) {
            this.isArchivedHead = isArchivedHead;
        }

        public int getIsArchivedFoot() {
            return isArchivedFoot;
        }

        public void setIsArchivedFoot(int isArchivedFoot) {
            this.isArchivedFoot = isArchivedFoot;
        }

        public String getBeginStatus() {
            return beginStatus;
        }

        public void setBeginStatus(String beginStatus) {
            this.beginStatus = beginStatus;
        }

        public String getEndStatus() {
            return endStatus;
        }

        public void setEndStatus(String endStatus) {
            this.endStatus = endStatus;
        }
    }

    public CourseAdVideo getCourseAdVideo() {
        return courseAdVideo;
    }

    public void setCourseAdVideo(CourseAdVideo courseAdVideo) {
        this.courseAdVideo = courseAdVideo;
    }

    public SkipStatusMap getSkipStatusMap() {
        return skipStatusMap;
    }

    public void setSkipStatusMap(SkipStatusMap skipStatusMap) {
        this.skipStatusMap = skipStatusMap;
    }

    public boolean isDirectoryFail() {
        return isDirectoryFail;
    }

    public void setDirectoryFail(boolean directoryFail) {
        // The parameter name differs from the field name, so the assignment reaches the field
        // without this.
        isDirectoryFail = directoryFail;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }
}
