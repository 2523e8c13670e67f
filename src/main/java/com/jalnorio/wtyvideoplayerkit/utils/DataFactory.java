package com.jalnorio.wtyvideoplayerkit.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * json 与对象互转
 */
public class DataFactory {
    private static final Gson sGson = new Gson();

    /**
     * json 转对象,json 不合法时为 null
     */
    public static <T> T getInstanceByJson(Class<T> clazz, String json) {
        try {
            return sGson.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            LogUtil.e("DataFactory", e.toString());
            return null;
        }
    }

    public static String objToJson(Object obj) {
        return sGson.toJson(obj);
    }

    /**
     * URL 解码,为空或不合法时原样返回
     */
    public static String toURLDecoded(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }
}
