/*
 * Encrypts a record's data with the configured key, using the action from SdkConfig or a default
 * one, and tags the record with the action's marker value before forwarding it. Records that opt
 * out, have log type wa, are non-local with send type 1, or have level 1 pass through unchanged.
 */
package com.efs.sdk.base.core.handler.chain;

import com.efs.sdk.base.core.config.SdkConfig;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.handler.DefaultLogEncryptAction;
import com.efs.sdk.base.processor.action.ILogEncryptAction;

public final class EncryptHandler extends ChainHandler {

    public EncryptHandler() {
        if (SdkConfig.logEncryptAction == null) {
            this.encryptAction = new DefaultLogEncryptAction();
        } else {
            this.encryptAction = SdkConfig.logEncryptAction;
        }
    }

    private ILogEncryptAction encryptAction;

    public final void handle(LogRecord logRecord) {
        if (skipEncrypt(logRecord)) {
            this.passToNext(logRecord);
        } else {
            byte[] data = this.encryptAction.encrypt(SdkConfig.encryptKey, logRecord.data);
            // When encryption returns null the original data is kept, no tag is added, and the
            // record is still forwarded.
            if (data != null) {
                logRecord.setData(data);
                logRecord.addTag(this.encryptAction.getDeVal());
            }
            this.passToNext(logRecord);
        }
    }

    private static boolean skipEncrypt(LogRecord logRecord) {
        // && binds tighter than ||, so send type 1 skips only when the record is not local; a
        // local record with send type 1 and level 0 is encrypted.
        return logRecord.isNoEncrypt() || "wa".equals(logRecord.header.logType) || 1 == logRecord.header.sendType && !logRecord.control.local || 1 == logRecord.header.level;
    }
}
