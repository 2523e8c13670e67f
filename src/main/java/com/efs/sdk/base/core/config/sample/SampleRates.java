package com.efs.sdk.base.core.config.sample;

import java.util.HashMap;
import java.util.Map;

public final class SampleRates {
    /** The percentage (0 to 100) of records kept, per log type; types not named are all kept. */
    public final Map<String, Double> rates = new HashMap<String, Double>();
}
