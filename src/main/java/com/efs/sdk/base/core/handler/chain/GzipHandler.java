/*
 * Replaces a record's data with its gzip-compressed form and adds the gzip tag before forwarding;
 * records that opt out, non-local ones with send type 1, and level 1 records are forwarded
 * unchanged.
 */
package com.efs.sdk.base.core.handler.chain;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.util.GzipUtil;
import com.efs.sdk.base.core.util.Log;

public final class GzipHandler extends ChainHandler {
    public final void handle(LogRecord logRecord) {
        if (skipGzip(logRecord)) {
            this.passToNext(logRecord);
        } else {
            byte[] data = GzipUtil.compress(logRecord.data);
            // A null result is logged as a warning and the record continues uncompressed and
            // untagged, so a compression failure does not stop the chain.
            if (data == null) {
                Log.w("WPK.CP", "gzip error");
                this.passToNext(logRecord);
            } else {
                logRecord.setData(data);
                logRecord.addTag("gzip");
                this.passToNext(logRecord);
            }
        }
    }

    private static boolean skipGzip(LogRecord logRecord) {
        return logRecord.isNoGzip() || 1 == logRecord.header.sendType && !logRecord.control.local || 1 == logRecord.header.level;
    }
}
