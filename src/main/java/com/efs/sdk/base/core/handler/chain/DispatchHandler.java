/*
 * Sends non-local records through the sender registered for their send type when the remote config
 * is enabled; local records are forwarded down the chain instead. Only the local branch forwards,
 * so non-local records end here.
 */
package com.efs.sdk.base.core.handler.chain;

import com.efs.sdk.base.core.control.ConfigCenter;
import com.efs.sdk.base.core.control.LogSender;
import com.efs.sdk.base.core.control.StatsCache;
import com.efs.sdk.base.core.model.LogRecord;

public final class DispatchHandler extends ChainHandler {
    @Override
    public final void handle(LogRecord logRecord) {
        if (logRecord.control.local) {
            this.passToNext(logRecord);
            return;
        }

        StatsCache StatsCache = ((StatsCache.StatsCacheBuilder) null).build();
        if (!ConfigCenter.getConfig().enabled) {
            StatsCache.skipped = true;
        } else {
            // A record is sent when its level is nonzero or it carries at least one byte of data;
            // a level 0 record with null or empty data is not sent.
            if (logRecord.header.level != 0 || logRecord.data != null && logRecord.data.length != 0) {
                LogSender sender = StatsCache.logSenders.getSender(logRecord.header.sendType);
                if (sender != null) {
                    sender.send(logRecord);
                }
            }
        }
    }
}
