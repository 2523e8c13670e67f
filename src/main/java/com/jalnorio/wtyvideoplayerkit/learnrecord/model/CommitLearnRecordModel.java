/*
 * Reply to a learning-record submission; it has getters only, for the code and the message.
 */
package com.jalnorio.wtyvideoplayerkit.learnrecord.model;

/**
 * 提交学习记录的应答:errorCode 为 "1" 时成功
 */
public class CommitLearnRecordModel {
    private String errorCode;
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
