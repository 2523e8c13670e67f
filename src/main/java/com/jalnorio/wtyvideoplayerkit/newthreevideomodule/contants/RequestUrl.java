/*
 * Endpoint addresses for requesting a playable video link. Both fields are non-final statics, so
 * any code can reassign them.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.contants;

public class RequestUrl {
    public static  String OBTAIN_VIDEO_URL="http://cloud-api.example/api/play/video/uri";//请求普播模式视频
    public static  String OBTAIN_ALI_VIDEO_URL="http://cloud-api.example/api/play/convertvideo/uri";
}
