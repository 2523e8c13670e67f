/*
 * Represents one course section for the player and download code, and builds such a section from
 * JSON through modelWithData. Parsing turns the server's string codes for media type and study
 * status into enums. For video sections it rewrites relative .mp4 links into absolute URLs, using
 * an address read from shared preferences and VideoConfig. Most other members are plain accessors.
 * orgStatus and orgName keep copies of the parsed status and title next to status and name, which
 * setters can later change on their own.
 */
package com.jalnorio.wtyvideoplayerkit.download.model;

import android.text.TextUtils;

import com.jalnorio.wtyvideoplayerkit.download.define.MCBaseDefine;
import com.jalnorio.wtyvideoplayerkit.download.define.MCDate;
import com.jalnorio.wtyvideoplayerkit.download.define.MCTime;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VideoItemModel;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;
import com.jalnorio.wtyvideoplayerkit.utils.SharedPreferencesUtil;
import com.jalnorio.wtyvideoplayerkit.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Extends MCDataModel: getId and modelWithData override its methods, so callers can create
 * sections through the base type.
 */
public class MCSectionModel extends MCDataModel implements Serializable {

    /**
     * Values run 0 to 3 in declaration order and are read through value(). convertStatusFromString
     * never yields MC_SECTION_PLAYING, so that state can only come from setStatus.
     */
    public static enum MCSectionStatus { // section 播放 status
        MC_SECTION_UNPLAY("MC_SECTION_UNPLAY", 0),
        MC_SECTION_PLAYING("MC_SECTION_PLAYING", 1),
        MC_SECTION_PLAYED("MC_SECTION_PLAYED", 2),
        MC_SECTION_FINISH("MC_SECTION_FINISH", 3);

        private int value = 0;
        private String key = "";

        // 构造器默认也只能是private, 从而保证构造函数只能在内部使用
        MCSectionStatus(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * The constructor ignores both arguments, so these constants carry no key or value, only their
     * identity.
     */
    public static enum MCCourseFocusStatus { // course 是否已经聚焦status
        MC_COURSE_FOCUSED("MC_COURSE_FOCUSED", 0),
        MC_COURSE_UNFOCUSED("MC_COURSE_UNFOCUSED", 1);

        MCCourseFocusStatus(String key, int value) {
        }
    }

    private String note;
    private String sectionTitle;
    private String chapterTitle;
    private String sectionName;
    private String resourceSubtitle;
    private String videoJpg;

    public String getNote() {
        return note;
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

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    private boolean hideBack;

    public boolean isHideBack() {
        return hideBack;
    }

    public void setHideBack(boolean such) {
        this.hideBack = such;
    }

    /****************************** video player ************************************/
    private MCBaseDefine.MCMediaType mediaType;

    /**
     * Returns the M3U8 details set through setM3U8Info; modelWithData never fills this field.
     */
    public VideoItemModel.M3U8Info getM3U8Info() {
        return m3U8Info;
    }

    public void setM3U8Info(VideoItemModel.M3U8Info m3U8Info) {
        this.m3U8Info = m3U8Info;
    }

    private VideoItemModel.M3U8Info m3U8Info;

    private String title;
    private String type;
    private VideoItemModel.RectBean rect;
    /**
     * Playback window fields start at 0 and are only changed through their setters; modelWithData
     * does not touch them.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;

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

    public VideoItemModel.RectBean getRect() {
        return rect;
    }

    public void setRect(VideoItemModel.RectBean rect) {
        this.rect = rect;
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

    public void setNote(String note) {
        this.note = note;
    }
    public String getResourceSubtitle() {
        return resourceSubtitle;
    }

    public void setResourceSubtitle(String resourceSubtitle) {
        this.resourceSubtitle = resourceSubtitle;
    }

    /**
     * The rect field and its accessors use VideoItemModel.RectBean, not this nested class, so
     * changes here do not affect them.
     */
    public static class RectBean implements Serializable {

        private int x;
        private int y;
        private int w;
        private int h;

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

        public int getH() {
            return h;
        }

        public void setH(int h) {
            this.h = h;
        }
    }

    public String getVideoJpg() {
        return videoJpg;
    }

    public void setVideoJpg(String videoJpg) {
        this.videoJpg = videoJpg;
    }

    /******************************* video player ********************************************/
    private int chapterId;
    /**
     * Download and study fields: for video sections modelWithData fills duration, progress and
     * downloadMediaSize. status and orgStatus are set for every parsed section.
     */
    private int chapterSeq;
    private long downloadMediaSize;
    private MCTime duration;
    private MCCourseFocusStatus isFocused;
    private MCDate lastdate;
    private long mediaSize;
    private String mediaUrl;
    private String name;
    private MCTime progress;
    private int seq;
    private String sharedUrl;
    private MCSectionStatus status;
    private MCSectionStatus orgStatus;
    private String orgName;
    private String id;
    private String courseId;
    /**
     * Free-form strings; only sectionTimeTotal is set by modelWithData, taken from the JSON
     * "timeInHMS" text without reformatting.
     */
    private String productTime;
    private String sectionTimeTotal;
    private String time;
    private String seekTime;

    public void setSectionTimeTotal(String sectionTimeTotal) {
        this.sectionTimeTotal = sectionTimeTotal;
    }

    public String getSectionTimeTotal() {
        return this.sectionTimeTotal;
    }

    public void setSeekTime(String seekTime) {
        this.seekTime = seekTime;
    }

    public String getSeekTime() {
        return this.seekTime;
    }

    /**
     * Only 1 maps to focused; any other value, including 0, gives MC_COURSE_UNFOCUSED.
     */
    MCCourseFocusStatus convertCourseFocusStatusFromInt(int status) {
        if (status == 1) {
            return MCCourseFocusStatus.MC_COURSE_FOCUSED;
        } else {
            return MCCourseFocusStatus.MC_COURSE_UNFOCUSED;
        }
    }

    //        "status":"untouch",         //untouch未完成，incomplete未完全完成,completed完全完成
    MCSectionStatus convertStatusFromString(String status_str) {
        // Comparing on the literal side makes a null input safe. Unknown, empty or null strings
        // fall back to MC_SECTION_UNPLAY, as "untouch" does. "incomplete" maps to PLAYED, not
        // PLAYING.
        if ("untouch".equals(status_str)) {
            return MCSectionStatus.MC_SECTION_UNPLAY;
        } else if ("incomplete".equals(status_str)) {
            return MCSectionStatus.MC_SECTION_PLAYED;
        } else if ("completed".equals(status_str)) {
            return MCSectionStatus.MC_SECTION_FINISH;

        } else {
            return MCSectionStatus.MC_SECTION_UNPLAY;
        }
    }

    /**
     * Several codes map to differently named constants: "text" gives MC_PROGRAMME_TYPE and "test"
     * gives MC_EVALUATION_TYPE.
     */
    MCBaseDefine.MCMediaType convertMediaTypeFromString(
            String type_str) {
//       "mediaType":"link",         // 环节类型,video视频、text文本,doc文档,resource资源,courseware课件,topic主题,test考试,link链接,homework作业,live直播
        if ("video".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_VIDEO_TYPE;
        } else if ("text".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_PROGRAMME_TYPE;
        } else if ("doc".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_DOC_TYPE;
        } else if ("resource".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_RESOURCE_TYPE;
        } else if ("courseware".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_COURSEWARE_TYPE;
        } else if ("homework".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_HOMEWORK_TYPE;

        } else if ("topic".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_TOPIC_TYPE;

        } else if ("test".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_EVALUATION_TYPE;

        } else if ("link".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_LINK_TYPE;

        } else if ("live".equals(type_str)) {
            return MCBaseDefine.MCMediaType.MC_LIVE_TYPE;

        } else {
            // Unlisted or null codes yield null. mediaType then stays null, so the video link
            // rewriting and the video duration setup in modelWithData are both skipped.
            return null;
        }
    }


    //////////////////// getters/////////////////////
    public int getChapterId() {
        return chapterId;
    }

    public int getChapterSeq() {
        return chapterSeq;
    }

    public long getDownloadMediaSize() {
        return downloadMediaSize;
    }

    public MCTime getDuration() {
        return duration;
    }

    public MCCourseFocusStatus getIsFocused() {
        return isFocused;
    }

    public MCDate getLastdate() {
        return lastdate;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getName() {
        return name;
    }

    public MCTime getProgress() {
        return progress;
    }

    public int getSeq() {
        return seq;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    public MCSectionStatus getStatus() {
        return status;
    }

    public MCBaseDefine.MCMediaType getMediaType() {
        return mediaType;
    }

    public String getProductTime() {
        return productTime;
    }


    public void setProductTime(String productTime) {
        this.productTime = productTime;
    }

    /**
     * Returns a new instance and leaves this one unchanged. Text that is not valid JSON fails
     * before the model is created, so the result is null. A later failure, such as a non-numeric
     * "time" in getInt, returns the model filled up to that step, because the exception is only
     * printed.
     */
    @Override
    public MCSectionModel modelWithData(Object dataObject) {

        MCSectionModel model = null;
        try {
            if (dataObject != null) {
                // Calls toString, so both a JSONObject and a raw JSON string are accepted.
                JSONObject datas = new JSONObject(dataObject.toString());
                model = new MCSectionModel();
                if (datas.has("id")) {
                    model.setId(datas.getString("id"));
                }
                if (datas.has("title")) {
                    model.setName(datas.getString("title"));
                    // name and orgName both start from the title; orgName keeps it if name is
                    // later changed.
                    model.setOrgName(datas.getString("title"));
                }
                // This must run before the "link" step, which branches on the media type set here.
                if (datas.has("mediaType")) {
                    MCBaseDefine.MCMediaType type = convertMediaTypeFromString(datas.getString("mediaType"));
                    model.setMediaType(type);
                }
                if (datas.has("link")) {
                    String link = datas.getString("link");
                    if (model.getMediaType() == MCBaseDefine.MCMediaType.MC_VIDEO_TYPE) { //视频 拼下班级的服务器地址
                        // Removes one leading slash so the later join with "/" does not double it:
                        // "/v/a.mp4" becomes "v/a.mp4", then base + BASE_PATH + "/v/a.mp4".
                        if (link.startsWith("/")) {
                            link = link.substring(1, link.length());
                        }
                        // Only .mp4 links that are not full network URLs are made absolute; other
                        // video links are stored as given, apart from the removed slash.
                        if (link.endsWith(".mp4")) {
                            if (!StringUtils.isNetUrl(link)) {
                                // Each video parse reloads the stored address into the static
                                // VideoConfig.LEARNSPACEADRESS, so other code reading that field
                                // sees the latest value. The default is "" when nothing is stored.
                                String mAdress = SharedPreferencesUtil.getStringData(VideoConfig.mContext, "learnspaceaddress", "");
                                VideoConfig.LEARNSPACEADRESS = mAdress;
                                String mBase = VideoConfig.LEARNSPACEADRESS;
                                if (!TextUtils.isEmpty(mBase) && !mBase.startsWith("http://")) {
                                    mBase = "http://" + mBase;
                                }
                                link = mBase + VideoConfig.BASE_PATH + "/" + link;
                            }
                        }
                        // Video sections set only mediaUrl; sharedUrl stays null for them.
                        model.setMediaUrl(link);
                    } else {
                        // A link that is not a network URL is only logged here; it is still stored
                        // below as both mediaUrl and sharedUrl.
                        if (!StringUtils.isNetUrl(link)) {
                            LogUtil.e("错误的地址");
                        } else if (link.contains("http://www.portal.example")) {
                            if (!link.contains("/learning")) {
                                link = link.replace("http://www.portal.example",
                                        "http://www.portal.example/learning");
                            }
                        }
                        model.setMediaUrl(link);
                        model.setSharedUrl(link);
                    }
                }
                // The isNull check keeps a JSON null from being stored as text, so the field stays
                // null.
                if (datas.has("timeInHMS") && !datas.isNull("timeInHMS")) {
                    String timeInHms = datas.optString("timeInHMS");
                    model.setSectionTimeTotal(timeInHms);
                }
                if (datas.has("note") && !datas.isNull("note")) {
                    String note = datas.getString("note");
                    model.setNote(note);
                }
                if (model.getMediaType() == MCBaseDefine.MCMediaType.MC_COURSEWARE_TYPE) {
                    String name = model.getName();
                    if (name.contains("FLASH")) {
                    } else {
                    }
                }

                // optString gives "" for a missing key, which convertStatusFromString maps to
                // MC_SECTION_UNPLAY.
                String status_str = datas.optString("status"); //untouch未完成，incomplete未完全完成,completed完全完成

                model.setStatus(convertStatusFromString(status_str));
                // orgStatus starts equal to status, so it still holds the parsed value after
                // setStatus changes status.
                model.setOrgStatus(model.getStatus());

                // set other datas
                if (model.getMediaType() == MCBaseDefine.MCMediaType.MC_VIDEO_TYPE) {
                    // A video with no "time" key gets a zero duration.
                    int time = 0;
                    if (datas.has("time")) {
                        time = datas.getInt("time");
                    }
                    // The product is computed in int before it widens to long. It stays exact only
                    // up to 2147483 seconds; for example, 90 gives 90000 ms.
                    long time_seconds = time * 1000; //毫秒
                    model.setDuration(MCTime.timeWithMilliseconds(time_seconds));
                    // Progress starts at zero and downloadMediaSize at 1 for every parsed video
                    // section, whatever the JSON holds.
                    model.setProgress(MCTime.timeWithMilliseconds(0));
                    model.setDownloadMediaSize(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterSeq(int chapterSeq) {
        this.chapterSeq = chapterSeq;
    }

    public void setDownloadMediaSize(long downloadMediaSize) {
        this.downloadMediaSize = downloadMediaSize;
    }

    public void setDuration(MCTime duration) {
        this.duration = duration;
    }

    /**
     * Overrides the base model's id lookup and returns the value parsed from the JSON "id" field,
     * or null if that field was absent.
     */
    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsFocused(MCCourseFocusStatus isFocused) {
        this.isFocused = isFocused;
    }

    public void setLastdate(MCDate lastdate) {
        this.lastdate = lastdate;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProgress(MCTime progress) {
        this.progress = progress;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSharedUrl(String sharedUrl) {
        this.sharedUrl = sharedUrl;
    }

    public void setStatus(MCSectionStatus status) {
        this.status = status;
    }

    public void setMediaType(MCBaseDefine.MCMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public MCSectionStatus getOrgStatus() {
        return orgStatus;
    }

    /**
     * Only modelWithData and callers of this setter change orgStatus; setStatus leaves it
     * untouched.
     */
    public void setOrgStatus(MCSectionStatus status) {
        this.orgStatus = status;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String name) {
        this.orgName = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

}
