/*
 * Gives one process-wide instance holding the per-log-type sample rates, beside a static Random
 * shared by every caller.
 */
package com.efs.sdk.base.core.config.sample;

import java.util.Random;

public final class SampleConfigManager {
    private static final SampleConfigManager sInstance = new SampleConfigManager();
    public static Random random = new Random();
    public SampleRates sampleRates = new SampleRates();

    public static SampleConfigManager getInstance() {
        return sInstance;
    }
}
