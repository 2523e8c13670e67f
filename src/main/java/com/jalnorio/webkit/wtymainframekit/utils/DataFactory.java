package com.jalnorio.webkit.wtymainframekit.utils;

/**
 * JSON与对象互转，同 baselib 的 DataFactory
 */
public class DataFactory extends com.jalnorio.webkit.baselib.utils.DataFactory {
}
