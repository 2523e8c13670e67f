/*
 * Declares one asynchronous request that delivers its outcome through MCAnalyzeBackBlock instead
 * of returning a value.
 */
package com.whatyplugin.imooc.logic.service_;

import android.content.Context;

/**
 * 课程服务
 */
public interface MCCourseServiceInterface {

    void getSFPNodesFromPresentation(boolean isCache, int requestCode, String userName, String url,
                                     MCAnalyzeBackBlock block, Context context);
}
