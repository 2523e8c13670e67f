/*
 * Immutable carrier of one result code from a service call to its callback; it holds no data or
 * message.
 */
package com.whatyplugin.imooc.logic.model;

import com.whatyplugin.base.model.MCCommonResult;

/**
 * 服务请求的结果
 */
public class MCServiceResult {
    private final MCCommonResult.MCResultCode resultCode;

    public MCServiceResult(MCCommonResult.MCResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public MCCommonResult.MCResultCode getResultCode() {
        return resultCode;
    }
}
