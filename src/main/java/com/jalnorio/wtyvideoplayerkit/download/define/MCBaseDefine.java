/*
 * Holds shared definitions; here it is only the enum of ten course item kinds, whose ordinals
 * follow the order listed.
 */
package com.jalnorio.wtyvideoplayerkit.download.define;

/**
 * 公共定义
 */
public class MCBaseDefine {

    /**
     * 环节类型:视频、文本、文档、资源、课件、作业、主题、考试、链接、直播
     */
    public enum MCMediaType {
        MC_VIDEO_TYPE, MC_PROGRAMME_TYPE, MC_DOC_TYPE, MC_RESOURCE_TYPE, MC_COURSEWARE_TYPE, MC_HOMEWORK_TYPE,
        MC_TOPIC_TYPE, MC_EVALUATION_TYPE, MC_LINK_TYPE, MC_LIVE_TYPE
    }
}
