/*
 * Adds to VideoItemModel a set of plain item fields with getters and setters, plus non-static
 * nested classes ResInfo, which holds VideoInfo (itself holding CloudFileInfo) and VideoConfg to
 * describe the playable resource and its settings. Parcelable support consists of
 * describeContents, writeToParcel, the static CREATOR and a Parcel constructor, with
 * CREATOR.createFromParcel calling that constructor. Every setter is a bare assignment with no
 * validation or copying, so nested objects, lists and arrays passed in are shared with the caller.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VerticalVideoItemModel extends VideoItemModel implements Parcelable {

    /**
     * A position that was never assigned reads as -1, which lies below any valid list index and so
     * cannot be confused with the first item at 0.
     */
    public int itemPosition = -1; //音频线上播放是记录的当前集的位置。由于多个课程可以播放多个音频，所以每个课程记录一个当前集的位置

    private int sequence;
    private String itemId;
    private String courseWarePath;
    /**
     * This int lockStatus and the boolean lockStatus1 below are separate fields; getLockStatus
     * reads the int and isLockStatus reads the boolean.
     */
    private int lockStatus;
    private String itemType;
    private String itemParentId;
    private int challengeNumber;
    /**
     * Null until setResInfo is called; reaching a URL goes through
     * getResInfo().getVideoInfo().getVideoURL(), and any step of that chain may return null.
     */
    private ResInfo resInfo;
    private String completeStatus;
    /**
     * resTotalTime and learnPercent are held as text, so numeric use needs parsing, and a null
     * value has to be handled first.
     */
    private String resTotalTime;
    private int groupPosition; //课件是测验的第几组
    private String learnPercent; //课件的学习进度
    private int trialDuration; //课件试看时长
    private int trialType; //课件试看类型, 没有限制, 时间, 时长
    private int status; //升降序标识, 1是升序, -1是降序
    private int isLocal;
    private String waterMarkStatus;

    /**
     * The four video status strings, including fileVideoStatus further down, start non-null, so a
     * call such as getHeadVideoStatus().equals(x) does not throw until a setter stores null; the
     * codes are kept as text, so compare against strings like "2", not ints.
     */
    private String deepFileVideoStatus="";//深度推送等级视频状态 1: 获取深度推送等级视频: 2: 插入视频; 3: 无视频; 4: 异常
    private String headVideoStatus=""; //片头状态 1: 获取片头: 2: 插入片头; 3: 无片头; 4: 异常
    private String footVideoStatus="";//片尾状态1: 获取片尾: 2: 插入片尾; 3: 无片尾; 4: 异常

    private boolean flag; //是否漏学 true漏学 false 未漏
    private boolean lockStatus1; //是否lock

    private String pushItemId;
    private String pushItemType; //深度推送等级视频: 获取depthLevel;内容补救等级: 获取itemId
    private boolean prohibitLearn; //禁学 true禁学 false

    private int pushItemChallengeNum; //闯关等级
    private String pushItemTitle; //推送课件的名称

    private int number;//第几个待观看视频

    /**
     * itemPosition is also a public field, so code can read or write it directly, bypassing these
     * accessors; both routes reach the same field.
     */
    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getChallengeMode() {
        return challengeMode;
    }

    public void setChallengeMode(int challengeMode) {
        this.challengeMode = challengeMode;
    }

    /**
     * These fields are declared after the accessors that use them; Java resolves fields across the
     * whole class body, so the placement has no effect. They start at 0 and false.
     */
    private int challengeMode;
    private boolean isMultiNode;

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public int getChallengeNumber() {
        return challengeNumber;
    }

    public void setChallengeNumber(int challengeNumber) {
        this.challengeNumber = challengeNumber;
    }

    public boolean isMultiNode() {
        return isMultiNode;
    }

    public void setMultiNode(boolean multiNode) {
        isMultiNode = multiNode;
    }

    public String getItemParentId() {
        return itemParentId;
    }

    public void setItemParentId(String itemParentId) {
        this.itemParentId = itemParentId;
    }

    private String fileVideoStatus="";//文件等级视频状态视频状态 1: 获取文件等级视频;2: 插入视频; 3: 无视频; 4: 异常


    public String getFileVideoStatus() {
        return fileVideoStatus;
    }

    public void setFileVideoStatus(String fileVideoStatus) {
        this.fileVideoStatus = fileVideoStatus;
    }

    public String getDeepFileVideoStatus() {
        return deepFileVideoStatus;
    }

    public void setDeepFileVideoStatus(String deepFileVideoStatus) {
        this.deepFileVideoStatus = deepFileVideoStatus;
    }

    public String getHeadVideoStatus() {
        return headVideoStatus;
    }

    public void setHeadVideoStatus(String headVideoStatus) {
        this.headVideoStatus = headVideoStatus;
    }

    public String getFootVideoStatus() {
        return footVideoStatus;
    }

    public void setFootVideoStatus(String footVideoStatus) {
        this.footVideoStatus = footVideoStatus;
    }

    public boolean isLockStatus() {
        return lockStatus1;
    }

    /**
     * Overloads setLockStatus(int), and the argument's static type picks the target:
     * setLockStatus(1) changes lockStatus, while setLockStatus(true) changes lockStatus1.
     */
    public void setLockStatus(boolean lockStatus) {
        this.lockStatus1 = lockStatus;
    }

    public String getPushItemId() {
        return pushItemId;
    }

    public void setPushItemId(String pushItemId) {
        this.pushItemId = pushItemId;
    }

    public String getPushItemType() {
        return pushItemType;
    }

    public void setPushItemType(String pushItemType) {
        this.pushItemType = pushItemType;
    }

    public boolean isProhibitLearn() {
        return prohibitLearn;
    }

    public void setProhibitLearn(boolean prohibitLearn) {
        this.prohibitLearn = prohibitLearn;
    }

    public int getPushItemChallengeNum() {
        return pushItemChallengeNum;
    }

    public void setPushItemChallengeNum(int pushItemChallengeNum) {
        this.pushItemChallengeNum = pushItemChallengeNum;
    }

    public String getPushItemTitle() {
        return pushItemTitle;
    }

    public void setPushItemTitle(String pushItemTitle) {
        this.pushItemTitle = pushItemTitle;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getWaterMarkStatus() {
        return waterMarkStatus;
    }

    public void setWaterMarkStatus(String waterMarkStatus) {
        this.waterMarkStatus = waterMarkStatus;
    }

    /**
     * A new instance returns 0, which is neither of the two values 1 or -1 named on the field.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTrialType() {
        return trialType;
    }

    public void setTrialType(int trialType) {
        this.trialType = trialType;
    }

    public int getTrialDuration() {
        return trialDuration;
    }

    public void setTrialDuration(int trialDuration) {
        this.trialDuration = trialDuration;
    }

    public String getLearnPercent() {
        return learnPercent;
    }

    public void setLearnPercent(String learnPercent) {
        this.learnPercent = learnPercent;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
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

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }
    public ResInfo getResInfo() {
        return resInfo;
    }

    public void setResInfo(ResInfo resInfo) {
        this.resInfo = resInfo;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCourseWarePath() {
        return courseWarePath;
    }

    public void setCourseWarePath(String courseWarePath) {
        this.courseWarePath = courseWarePath;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    /**
     * Returns 0, declaring no special contents, such as file descriptors, in what this object
     * writes to a Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Non-static inner class: each ResInfo holds a hidden reference to the VerticalVideoItemModel
     * that created it and must be built as item.new ResInfo(). The same holds for VideoInfo and
     * VideoConfg inside ResInfo and for CloudFileInfo inside VideoInfo. None of these nested
     * classes implements Parcelable or Serializable.
     */
    public class ResInfo {

        private VideoInfo videoInfo;
        /**
         * This int seekTime is separate from the String seekTime in VideoInfo; the two are not
         * linked, so a caller must choose which one to read.
         */
        private int seekTime;
        private VideoConfg videoConfig;

        public int getSeekTime() {
            return seekTime;
        }

        public void setSeekTime(int seekTime) {
            this.seekTime = seekTime;
        }

        public VideoConfg getVideoConfig() {
            // Null until setVideoConfig stores one; because VideoConfg is an inner class of
            // ResInfo, it is built as resInfo.new VideoConfg().
            return videoConfig;
        }

        public void setVideoConfig(VideoConfg videoConfig) {
            this.videoConfig = videoConfig;
        }

        public VideoInfo getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(VideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        public class VideoInfo {
            public VideoInfo() {
            }

            /**
             * Durations and flags in this class are held as strings, so a value like "120" must be
             * parsed before arithmetic, and a null or non-numeric value makes Integer.parseInt
             * throw NumberFormatException.
             */
            private String videoTime;//音频时长，单位为秒
            private String captionUrl;//	音频封面图
            private String groupId;//cc的groupId
            private String cloudUserName;//cc的名称
            private String videoJpg;// 封面图
            //## local 本地, cid 芯片教学卡, multiSource 多码率, cc CC点播, cloud 新点播,

            private String origin;
            /**
             * Compare as text, for example "1".equals(getIsArchive()), since this String field
             * cannot be compared as an int.
             */
            private String isArchive;//课程是否归档(0:未归档，1:已归档)
            /**
             * mCloudFileInfo holds a structured CloudFileInfo and cloudFileInfo holds a String;
             * each has its own accessors, and nothing in this class converts one into the other.
             */
            private CloudFileInfo mCloudFileInfo;
            private String cloudFileInfo;
            private String screenURL;
            /**
             * videoURL and videoUrl differ only in case and are distinct fields: getVideoURL and
             * setVideoURL touch the first, getVideoUrl and setVideoUrl the second, so a value set
             * through one is not visible through the other.
             */
            private String videoURL;
            private String videoUrl;//本地视频url

            private String cloudPath;
            private String seekTime;
            private String name;
            private String title;
            private String courseID;
            private String type;
            private String cloudSiteCode;
            private String[] servers;
            private String transcodeType;
            private String subtitle;
            private String xmlPath;
            private String id;
            private boolean autoplay;

            public String getIsArchive() {
                return isArchive;
            }

            public void setIsArchive(String isArchive) {
                this.isArchive = isArchive;
            }

            /**
             * Null until set; a CloudFileInfo can only be created from an existing VideoInfo, as
             * videoInfo.new CloudFileInfo().
             */
            public CloudFileInfo getmCloudFileInfo() {
                return mCloudFileInfo;
            }

            public void setmCloudFileInfo(CloudFileInfo mCloudFileInfo) {
                this.mCloudFileInfo = mCloudFileInfo;
            }

            public String getCloudFileInfo() {
                return cloudFileInfo;
            }

            public void setCloudFileInfo(String cloudFileInfo) {
                this.cloudFileInfo = cloudFileInfo;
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

            /**
             * Returns the stored array itself, so changing an element through the result also
             * changes this VideoInfo's servers; the value is null until set.
             */
            public String[] getServers() {
                return servers;
            }

            public void setServers(String[] servers) {
                this.servers = servers;
            }

            public String getTranscodeType() {
                return transcodeType;
            }

            public void setTranscodeType(String transcodeType) {
                this.transcodeType = transcodeType;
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }

            public String getVideoTime() {
                return videoTime;
            }

            public void setVideoTime(String videoTime) {
                this.videoTime = videoTime;
            }

            public String getCaptionUrl() {
                return captionUrl;
            }

            public void setCaptionUrl(String captionUrl) {
                this.captionUrl = captionUrl;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public String getCloudUserName() {
                return cloudUserName;
            }

            public void setCloudUserName(String cloudUserName) {
                this.cloudUserName = cloudUserName;
            }

            public String getVideoJpg() {
                return videoJpg;
            }

            public void setVideoJpg(String videoJpg) {
                this.videoJpg = videoJpg;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            /**
             * Holds its own cloudSiteCode and cloudUserName, independent of the same-named fields
             * on the enclosing VideoInfo; setting one does not update the other.
             */
            public  class CloudFileInfo {
                private String cloudSiteCode;
                private String cloudUserName;
                private String dirId;
                private String metaId;
                private String path;

                public String getCloudSiteCode() {
                    return cloudSiteCode;
                }

                public void setCloudSiteCode(String cloudSiteCode) {
                    this.cloudSiteCode = cloudSiteCode;
                }

                public String getCloudUserName() {
                    return cloudUserName;
                }

                public void setCloudUserName(String cloudUserName) {
                    this.cloudUserName = cloudUserName;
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

                public String getPath() {
                    return path;
                }

                public void setPath(String path) {
                    this.path = path;
                }
            }
        }

        /**
         * Every setting is stored as a String under a snake_case name that matches its accessors,
         * for example getSeek_forward_forbidden; no value is parsed or checked here.
         */
        public class VideoConfg {
            public VideoConfg() {
            }


            private String video_speed;
            private String seek_forward_forbidden;
            private String waterInfo;
            private String watermark;
            private String video_begin_end;


            public String getVideo_speed() {
                return video_speed;
            }

            public void setVideo_speed(String video_speed) {
                this.video_speed = video_speed;
            }

            public String getSeek_forward_forbidden() {
                return seek_forward_forbidden;
            }

            public void setSeek_forward_forbidden(String seek_forward_forbidden) {
                this.seek_forward_forbidden = seek_forward_forbidden;
            }

            public String getWaterInfo() {
                return waterInfo;
            }

            public void setWaterInfo(String waterInfo) {
                this.waterInfo = waterInfo;
            }

            public String getWatermark() {
                return watermark;
            }

            public void setWatermark(String watermark) {
                this.watermark = watermark;
            }

            public String getVideo_begin_end() {
                return video_begin_end;
            }

            public void setVideo_begin_end(String video_begin_end) {
                this.video_begin_end = video_begin_end;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * Android's Parcelable machinery looks up this public static final field by the name CREATOR,
     * so renaming it breaks unparceling.
     */
    public static final Creator<VerticalVideoItemModel> CREATOR = new Creator<VerticalVideoItemModel>() {

        // Delegates to the Parcel constructor, so each unparceled instance is a new object,
        // separate from the one that was written.
        @Override
        public VerticalVideoItemModel createFromParcel(Parcel parcel) {
            return new VerticalVideoItemModel(parcel);
        }

        @Override
        public VerticalVideoItemModel[] newArray(int i) {
            // Returns an array of the requested length whose slots are all null; no elements are
            // constructed.
            return new VerticalVideoItemModel[i];
        }
    };

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor; both constructors implicitly call VideoItemModel's no-argument constructor
     * first.
     */
    public VerticalVideoItemModel() {
    }

    /**
     * Reached through CREATOR.createFromParcel. It must read values in exactly the order and types
     * that writeToParcel wrote them, and any field it does not read keeps its declared initial
     * value, such as itemPosition at -1.
     */
    public VerticalVideoItemModel(Parcel parcel) {
    }
}
