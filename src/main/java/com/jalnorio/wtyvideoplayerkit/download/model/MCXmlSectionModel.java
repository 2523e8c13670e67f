/*
 * Serializable data holder for one course entry: titles, ids, video and slide download addresses,
 * play and local flags, and optional per-quality m3u8 addresses held in two nested types. No
 * member has logic; private fields go through plain getters and setters, while the public fields
 * are read and written directly. Each entry can point at another instance through parentModel, so
 * related entries travel together whenever one of them is serialized.
 */
package com.jalnorio.wtyvideoplayerkit.download.model;

/**
 * Java serialization needs every non-transient field's value to be serializable, which is why both
 * nested types also implement Serializable; a non-serializable value there would make writing
 * fail.
 */
public class MCXmlSectionModel implements java.io.Serializable {

    private String title;/**标题 */

    private String id;/**节id*/

    private String videoUrl;/**视频下载地址*/

    private String screenUrl;/**PPT下载地址*/

    private String thumbImage;

    public String file;

    public String filePicName;

    public String taskId;

    public String thumbName;

    public boolean isVideo_Image;

    public String elementId;

    public boolean isChapter;

    /**
     * Serializing a child also writes the instance referenced here and anything it references in
     * turn.
     */
    private MCXmlSectionModel parentModel;/**父亲对象*/

    /**
     * Set only through setParent and not tied to parentModel, so nothing keeps this flag and the
     * parent reference in agreement.
     */
    private boolean isParent;/**是否是父亲对象*/

    private boolean isPlaying;/**是否正在播放*/

    private ScreenM3U8Info screenm3U8Info;

    private VideoM3U8Info videom3U8Info;

    private String strTime;/**秒间隔*/

    private String type;/**类型*/

    /**
     * Defaults to 0 until setTime is called; strTime is a separate string and is not derived from
     * this value.
     */
    private int time;/**时长*/

    private boolean isLocal;

    private String section_title;

    private String chapter_title;

    /**
     * The camel-case accessors map to the snake_case fields; both title fields stay null until
     * their setters run.
     */
    public String getSectionTitle() {
        return section_title;
    }

    public void setSectionTitle(String section_title) {
        this.section_title = section_title;
    }

    public String getChapterTitle() {
        return chapter_title;
    }

    public void setChapterTitle(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public VideoM3U8Info getVideoM3U8Info() {
        return videom3U8Info;
    }

    public void setVideoM3U8Info(VideoM3U8Info m3U8Info) {
        this.videom3U8Info = m3U8Info;
    }

    public ScreenM3U8Info getScreenM3U8Info() {
        return screenm3U8Info;
    }

    public void setScreenM3U8Info(ScreenM3U8Info m3U8Info) {
        this.screenm3U8Info = m3U8Info;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getScreenUrl() {
        return screenUrl;
    }

    public void setScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isParent() {
        return isParent;
    }

    public void setParent(boolean parent) {
        isParent = parent;
    }

    public MCXmlSectionModel getParentModel() {
        return parentModel;
    }

    public void setParentModel(MCXmlSectionModel parentModel) {
        this.parentModel = parentModel;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Each quality string stays null until set, so callers must handle a missing SD, LD or HD
     * address.
     */
    public static class ScreenM3U8Info implements java.io.Serializable {

        private String SD;

        private String LD;

        private String HD;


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
    }

    /**
     * Same shape as ScreenM3U8Info but a distinct type, so one cannot be passed where the other is
     * expected.
     */
    public static class VideoM3U8Info implements java.io.Serializable {

        private String SD;

        private String LD;

        private String HD;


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
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }


    /**
     * Defaults to false for a freshly built entry until setLocal(true) is called.
     */
    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }
}
