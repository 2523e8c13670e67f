/*
 * Converts between JSON and objects with one shared Gson instance, and URL-decodes strings. Parse
 * errors are printed and give null, a list, or the original string instead of throwing.
 */
package com.jalnorio.webkit.baselib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * JSON与对象互转
 */
public class DataFactory {
    /**
     * Gson is thread-safe, so one instance serves every call.
     */
    private static final Gson sGson = new Gson();

    /**
     * JSON字符串转对象，解析失败返回null
     */
    public static <T> T getInstanceByJson(Class<T> clazz, String json) {
        try {
            // A null or empty JSON string makes Gson return null rather than throw.
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * JSON数组字符串转列表，解析失败返回空列表
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            // If one element fails to convert, the list returned keeps the elements parsed before
            // it.
            for (JsonElement element : array) {
                list.add(sGson.fromJson(element, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String objToJson(Object obj) {
        return sGson.toJson(obj);
    }

    /**
     * URL解码（UTF-8）
     */
    public static String toURLDecoded(String url) {
        if (url == null || url.length() == 0) {
            return url;
        }
        try {
            // Decoding turns "+" into a space and %XX into bytes, so "a%20b+c" becomes "a b c"; a
            // broken escape such as "%2" throws IllegalArgumentException, and the input is
            // returned unchanged.
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
            return url;
        }
    }
}
