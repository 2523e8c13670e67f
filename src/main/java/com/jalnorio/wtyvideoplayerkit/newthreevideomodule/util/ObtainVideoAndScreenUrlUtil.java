/*
 * Asks the server for a course video's address by posting a form through HttpUtil.OkPostVideoUrl,
 * and the reply goes to the caller's StringCallback. Every method first turns the URL-encoded
 * classPath into a plain path and puts it under "path". The _Ali variants also send metaId and
 * dirId, and they post to RequestUrl.OBTAIN_ALI_VIDEO_URL instead of RequestUrl.OBTAIN_VIDEO_URL.
 * Each screen method builds and sends exactly the same request as its video counterpart.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.util;

import com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants.RequestUrl;
import com.jalnorio.wtyvideoplayerkit.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取视频播放地址和视频预览图地址
 **/
public class ObtainVideoAndScreenUrlUtil {

    /**
     * Shared instance, created by the first getInstance call and returned by every later call.
     */
    private static ObtainVideoAndScreenUrlUtil mInstance;

    public static ObtainVideoAndScreenUrlUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ObtainVideoAndScreenUrlUtil();
        }
        return mInstance;
    }

    /**
     * 通过当前课程地址获取视频播放地址
     *
     * @param classPath  当前课程地址
     */
    public void obtainVideoUrl(String domainUrl, String classPath, StringCallback stringCallback) {
        Map<String, String> params = new HashMap<String, String>();
        String path = null;
        try {
            // Decoding turns %XX escapes and '+' into characters, and any literal '+' left
            // afterwards is re-escaped as %20; for example "a%2Bb+c" decodes to "a+b c" and is
            // sent as "a%20b c".
            path = URLDecoder.decode(classPath, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            // A null classPath or a malformed escape lands here, and the request is still sent,
            // with a null path.
            path = null;
        }
        params.put("path", path);
        HttpUtil.OkPostVideoUrl(domainUrl, RequestUrl.OBTAIN_VIDEO_URL, params, stringCallback);
    }

    /**
     * 获取视频预览图地址
     */
    public void obtainScreenUrl(String domainUrl, String classPath, StringCallback stringCallback) {
        Map<String, String> params = new HashMap<String, String>();
        String path = null;
        try {
            path = URLDecoder.decode(classPath, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            path = null;
        }
        params.put("path", path);
        HttpUtil.OkPostVideoUrl(domainUrl, RequestUrl.OBTAIN_VIDEO_URL, params, stringCallback);
    }

    /**
     * 通过当前课程地址获取阿里云视频播放地址
     */
    public void obtainVideoUrl_Ali(String domainUrl, String metaId, String dirId, String classPath, StringCallback stringCallback) {
        Map<String, String> params = new HashMap<String, String>();
        String path = null;
        try {
            path = URLDecoder.decode(classPath, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            path = null;
        }
        // The Aliyun request adds both identifiers alongside the path; null values go into the map
        // as they are.
        params.put("metaId", metaId);
        params.put("dirId", dirId);
        params.put("path", path);
        HttpUtil.OkPostVideoUrl(domainUrl, RequestUrl.OBTAIN_ALI_VIDEO_URL, params, stringCallback);
    }

    /**
     * 获取阿里视频预览图地址
     */
    public void obtainScreenUrl_Ali(String domainUrl, String metaId, String dirId, String classPath, StringCallback stringCallback) {
        Map<String, String> params = new HashMap<String, String>();
        String path = null;
        try {
            path = URLDecoder.decode(classPath, "utf-8").replace("+", "%20");
        } catch (Exception e) {
            path = null;
        }
        params.put("metaId", metaId);
        params.put("dirId", dirId);
        params.put("path", path);
        HttpUtil.OkPostVideoUrl(domainUrl, RequestUrl.OBTAIN_ALI_VIDEO_URL, params, stringCallback);
    }
}
