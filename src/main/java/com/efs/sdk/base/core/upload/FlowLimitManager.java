package com.efs.sdk.base.core.upload;

import java.util.HashMap;
import java.util.Map;

/** Counts the records sent per flow key and holds back those past their log type's limit. */
public final class FlowLimitManager {
    private static final FlowLimitManager sInstance = new FlowLimitManager();
    /** Records a flow key may send, per log type; types not named are not limited. */
    public final Map<String, Integer> limits = new HashMap<String, Integer>();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static FlowLimitManager getInstance() {
        return sInstance;
    }

    public synchronized boolean isAllowed(String logType, String flowKey) {
        Integer limit = limits.get(logType);
        Integer count = counts.get(flowKey);
        int sent = count == null ? 0 : count;
        if (limit != null && sent >= limit) {
            return false;
        }
        counts.put(flowKey, sent + 1);
        return true;
    }
}
