package com.jalnorio.wtyvideoplayerkit.download.model;

/**
 * 要下载或查询的资源（与主框架下载的资源相同）
 */
public class ResDownloadBean extends com.jalnorio.webkit.wtymainframekit.downloadresourse.download.model.ResDownloadBean {
}
