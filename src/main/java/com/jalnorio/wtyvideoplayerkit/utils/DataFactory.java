package com.jalnorio.wtyvideoplayerkit.utils;

/**
 * json 与对象互转:与 baselib 的 DataFactory 相同
 */
public class DataFactory extends com.jalnorio.webkit.baselib.utils.DataFactory {
}
