/*
 * Randomly drops records by a per-log-type sample rate given in percent, forwarding only those
 * that pass the draw.
 */
package com.efs.sdk.base.core.handler.chain;

import com.efs.sdk.base.core.config.sample.SampleConfigManager;
import com.efs.sdk.base.core.config.sample.SampleRates;
import com.efs.sdk.base.core.model.LogRecord;

public final class SampleHandler extends ChainHandler {
    @Override
    public final void handle(LogRecord logRecord) {
        SampleConfigManager sampleConfigManager = SampleConfigManager.getInstance();
        String logType = logRecord.header.logType;
        SampleRates sampleRates = sampleConfigManager.sampleRates;
        Double rate;
        double sampleRate;
        // Types without a configured rate are always kept.
        if (sampleRates.rates.containsKey(logType) && (rate = sampleRates.rates.get(logType)) != null) {
            sampleRate = rate;
        } else {
            sampleRate = 100.0;
        }
        // nextDouble lies in [0,1), so the draw lies in [0,100): a rate of 30 lets about 30%
        // through, 100 lets every record through, and 0 passes only on an exact 0.0 draw.
        if (!(SampleConfigManager.random.nextDouble() * 100.0 <= sampleRate)) {
            return;
        }
        passToNext(logRecord);
    }
}
