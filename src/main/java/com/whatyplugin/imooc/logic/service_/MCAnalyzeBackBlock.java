/*
 * Callback that receives the request code, the outcome and an untyped list of parsed models.
 */
package com.whatyplugin.imooc.logic.service_;

import com.whatyplugin.imooc.logic.model.MCServiceResult;

import java.util.List;

/**
 * 请求解析完成的回调(主线程)
 */
public interface MCAnalyzeBackBlock {

    void OnAnalyzeBackBlock(int requestCode, MCServiceResult result, List modelList);
}
