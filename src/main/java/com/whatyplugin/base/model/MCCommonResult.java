/*
 * Holds only the three-way outcome enum that service results carry.
 */
package com.whatyplugin.base.model;

/**
 * 请求结果
 */
public class MCCommonResult {

    public enum MCResultCode {
        MC_RESULT_CODE_SUCCESS, MC_RESULT_CODE_EMPTY, MC_RESULT_CODE_FAILURE
    }
}
