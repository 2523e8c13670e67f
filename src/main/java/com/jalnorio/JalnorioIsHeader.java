/*
 * Keeps request headers in two static lists that callers set and read directly.
 */
package com.jalnorio;

import java.util.List;

/**
 * 播放请求需要带上的请求头(openPlayer 的 httpHeaders),键与值按序一一对应
 */
public class JalnorioIsHeader {
    public static List<String> header_key_list;
    public static List<String> header_value_list;
}
