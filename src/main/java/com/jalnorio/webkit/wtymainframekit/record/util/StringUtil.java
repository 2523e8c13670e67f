package com.jalnorio.webkit.wtymainframekit.record.util;

/**
 * 录音相关常量
 */
public class StringUtil {
    //录音结果（文件路径）在 Intent 中的键
    public static final String AUDIO_CONTENT = "audio_content";
}
