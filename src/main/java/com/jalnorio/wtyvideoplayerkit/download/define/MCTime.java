/*
 * Immutable, serializable duration in milliseconds; instances come only from timeWithMilliseconds,
 * which stores the value as given, without any range check.
 */
package com.jalnorio.wtyvideoplayerkit.download.define;

import java.io.Serializable;

/**
 * 时长(毫秒)
 */
public class MCTime implements Serializable {
    private final long milliseconds;

    private MCTime(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    public static MCTime timeWithMilliseconds(long milliseconds) {
        return new MCTime(milliseconds);
    }

    public long getMilliseconds() {
        return milliseconds;
    }
}
