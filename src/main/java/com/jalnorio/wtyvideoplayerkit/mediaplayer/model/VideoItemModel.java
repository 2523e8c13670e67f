/*
 * Carries what is needed to describe and play one video item: identifiers, titles, display mode,
 * where the stream lives, playback options such as speeds, autoplay, seek position and skip flags,
 * and overlay data like a watermark and corner radius. The prepared and playEnd flags start false
 * and are changed through setters on the same instance. Nested static classes group the resource
 * address, an on-screen rectangle, per-quality stream addresses and the watermark, and each is a
 * plain holder with no logic. No accessor validates or copies its argument, so arrays and nested
 * objects are shared by reference with callers.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

import java.io.Serializable;
import java.util.List;

public class VideoItemModel implements Serializable {
    private String courseID;
    private String itemID;
    private String title;
    private String type;
    private String screenMode;
    private ResourceAddressBean resourceAddress;
    /**
     * Backs getDoubleSpeed and setDoubleSpeed; null until set.
     */
    private String[] doubleSpeed_;
    /**
     * A List field separate from doubleSpeed_; the doubleSpeed accessors below read and write the
     * array, not this list.
     */
    private List<String> doubleSpeed;
    private String resourceSubtitle;
    /**
     * Exposed through isHorizontalScreen and setHorizontalScreen.
     */
    private boolean isHorizontalScreen;
    private String videoJpg;
    /**
     * The explicit false matches the default; these two flags are the only fields given an
     * initializer.
     */
    private boolean prepared = false;
    private boolean playEnd = false;
    private String imageURL;
    private String resourceUrl;

    /**
     * Null until setRect is called; see RectBean for the mixed types of its values.
     */
    private RectBean rect;

    /**
     * Kept as text, so a caller wanting a number must parse it and deal with null or non-numeric
     * values itself.
     */
    private String seekTime;
    private boolean autoplay;
    private boolean isDragControl;

    private String sectionName;

    private String itemName;

    private String videoHeaderURL;
    private String videoFootURL;
    /**
     * These four skip fields are ints rather than booleans, and each is 0 until set.
     */
    private int isAllowSkip;
    private int isAlreadySkip;
    private int isSkippedHead;
    private int isSkippedFoot;
    private String transcodeType;
    private boolean hideBack;

    /**
     * A double, 0.0 by default.
     */
    private double radius;
    private M3U8Info m3U8Info;
    private WaterMark waterMarkModel;//水印
    /**
     * Stored by reference: setServers and getServers pass the same array, so edits made through
     * either side are seen by the other.
     */
    private String[] servers;

    public boolean isDragControl() {
        return isDragControl;
    }

    public void setDragControl(boolean dragControl) {
        isDragControl = dragControl;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getVideoHeaderURL() {
        return videoHeaderURL;
    }

    public void setVideoHeaderURL(String videoHeaderURL) {
        this.videoHeaderURL = videoHeaderURL;
    }

    public String getVideoFootURL() {
        return videoFootURL;
    }

    public void setVideoFootURL(String videoFootURL) {
        this.videoFootURL = videoFootURL;
    }

    /**
     * Named like a boolean test but returns the int field as is, so callers must compare it to a
     * number.
     */
    public int isAllowSkip() {
        return isAllowSkip;
    }

    public void setAllowSkip(int allowSkip) {
        isAllowSkip = allowSkip;
    }

    /**
     * Same int-returning pattern as isAllowSkip.
     */
    public int isAlreadySkip() {
        return isAlreadySkip;
    }

    public void setAlreadySkip(int alreadySkip) {
        isAlreadySkip = alreadySkip;
    }

    public int getIsSkippedHead() {
        return isSkippedHead;
    }

    public void setIsSkippedHead(int isSkippedHead) {
        this.isSkippedHead = isSkippedHead;
    }

    public int getIsSkippedFoot() {
        return isSkippedFoot;
    }

    public void setIsSkippedFoot(int isSkippedFoot) {
        this.isSkippedFoot = isSkippedFoot;
    }

    public String getTranscodeType() {
        return transcodeType;
    }

    public void setTranscodeType(String transcodeType) {
        this.transcodeType = transcodeType;
    }

    public boolean isHideBack() {
        return hideBack;
    }

    public void setHideBack(boolean hideBack) {
        this.hideBack = hideBack;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * Null until setM3U8Info is called, so a quality lookup must check this first.
     */
    public M3U8Info getM3U8Info() {
        return m3U8Info;
    }

    public void setM3U8Info(M3U8Info m3U8Info) {
        this.m3U8Info = m3U8Info;
    }

    public WaterMark getWaterMarkModel() {
        return waterMarkModel;
    }

    public void setWaterMarkModel(WaterMark waterMarkModel) {
        this.waterMarkModel = waterMarkModel;
    }

    public String[] getServers() {
        return servers;
    }

    public void setServers(String[] servers) {
        this.servers = servers;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public String getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
    }

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    /**
     * Returns false until setPrepared(true) is called.
     */
    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public boolean isPlayEnd() {
        return playEnd;
    }

    public void setPlayEnd(boolean playEnd) {
        this.playEnd = playEnd;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }


    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }


    public RectBean getRect() {
        return rect;
    }

    public void setRect(RectBean rect) {
        this.rect = rect;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    // Same value as itemID
    public String getId() {
        return itemID;
    }

    /**
     * Writes the same itemID field as setItemID, so a later call to either replaces the value set
     * by the other.
     */
    public void setId(String itemID) {
        this.itemID = itemID;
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

    public String getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(String screenMode) {
        this.screenMode = screenMode;
    }

    public ResourceAddressBean getResourceAddress() {
        return resourceAddress;
    }

    public void setResourceAddress(ResourceAddressBean resourceAddress) {
        this.resourceAddress = resourceAddress;
    }

    /**
     * Returns the String[] field doubleSpeed_, not the List doubleSpeed; the caller receives the
     * stored array itself, so editing its elements changes this model.
     */
    public String[] getDoubleSpeed() {
        return doubleSpeed_;
    }

    /**
     * Stores the given array without copying it; null is accepted and later returned by
     * getDoubleSpeed.
     */
    public void setDoubleSpeed(String[] doubleSpeed) {
        this.doubleSpeed_ = doubleSpeed;
    }

    public String getResourceSubtitle() {
        return resourceSubtitle;
    }

    public void setResourceSubtitle(String resourceSubtitle) {
        this.resourceSubtitle = resourceSubtitle;
    }

    public boolean isHorizontalScreen() {
        return isHorizontalScreen;
    }

    public void setHorizontalScreen(boolean horizontalScreen) {
        isHorizontalScreen = horizontalScreen;
    }

    public String getVideoJpg() {
        return videoJpg;
    }

    public void setVideoJpg(String videoJpg) {
        this.videoJpg = videoJpg;
    }

    /**
     * Groups the address data for the video: two URL strings, a cloud address and a local address,
     * any of which stays null until set.
     */
    public static class ResourceAddressBean {
        private String videoURL;
        private String screenURL;
        private CouldAddressBean couldAddress;
        private LocalAddressBean localAddress;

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

        public CouldAddressBean getCouldAddress() {
            return couldAddress;
        }

        public void setCouldAddress(CouldAddressBean couldAddress) {
            this.couldAddress = couldAddress;
        }

        public LocalAddressBean getLocalAddress() {
            return localAddress;
        }

        public void setLocalAddress(LocalAddressBean localAddress) {
            this.localAddress = localAddress;
        }

        /**
         * Five independent strings with no cross-checking between them; any may be null.
         */
        public static class CouldAddressBean {
            private String metaId;
            private String dirId;
            private String cloudPath;
            private String cloudUserName;
            private String cloudSiteCode;

            public String getMetaId() {
                return metaId;
            }

            public void setMetaId(String metaId) {
                this.metaId = metaId;
            }

            public String getDirId() {
                return dirId;
            }

            public void setDirId(String dirId) {
                this.dirId = dirId;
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

            public String getCloudSiteCode() {
                return cloudSiteCode;
            }

            public void setCloudSiteCode(String cloudSiteCode) {
                this.cloudSiteCode = cloudSiteCode;
            }
        }

        /**
         * Has no fields or methods, so an instance carries no data beyond being present rather
         * than null.
         */
        public static class LocalAddressBean {
        }
    }

    /**
     * w is an int, h a double and x and y are Strings, so each value needs its own conversion
     * before they can be used together in arithmetic.
     */
    public static class RectBean {

        private int w;
        private double h;
        private String x;
        private String y;

        public String getY() {
            return y;
        }

        public void setY(String y) {
            this.y = y;
        }

        public String getX() {
            return x;
        }

        public void setX(String x) {
            this.x = x;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public double getH() {
            return h;
        }

        public void setH(double h) {
            this.h = h;
        }
    }

    /**
     * One stream address string per quality key; keys never set stay null, and the getters mirror
     * the upper-case field names exactly, e.g. getFHD.
     */
    public static class M3U8Info {
        private String SD;
        private String LD;
        private String HD;
        private String FHD;

        public String getSD() {
            return SD;
        }

        public void setSD(String SD) {
            this.SD = SD;
        }

        public String getLD() {
            return LD;
        }

        public void setLD(String LD) {
            this.LD = LD;
        }

        public String getHD() {
            return HD;
        }

        public void setHD(String HD) {
            this.HD = HD;
        }

        public String getFHD() {
            return FHD;
        }

        public void setFHD(String FHD) {
            this.FHD = FHD;
        }
    }

    /**
     * status and content are plain Strings; nothing in this class interprets status.
     */
    public static class WaterMark {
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
}
