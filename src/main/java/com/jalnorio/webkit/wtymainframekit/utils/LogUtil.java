package com.jalnorio.webkit.wtymainframekit.utils;

/**
 * 日志工具，同 baselib 的 LogUtil
 */
public class LogUtil extends com.jalnorio.webkit.baselib.utils.LogUtil {
}
