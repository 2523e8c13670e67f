/*
 * The path is computed once, when the class loads; if mContext is unset at that moment, it stays
 * empty and is not recomputed.
 */
package com.whatyplugin.base.utils;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 公共路径:三分屏节点文件(jalnorioPresentation.xml)的缓存目录
 */
public class CommonUtils {
    public static String basePath = BaseConstants.mContext == null ? "" : BaseConstants.mContext.getCacheDir() + "/presentation";
}
