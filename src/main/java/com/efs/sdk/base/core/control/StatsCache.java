package com.efs.sdk.base.core.control;

import java.util.HashMap;
import java.util.Map;

/** What became of the records that are not local, and the senders that take them. */
public final class StatsCache {
    private static final StatsCache sInstance = new StatsCache();
    /** Set when a record was not sent because sending is off. */
    public boolean skipped;
    public final LogSenders logSenders = new LogSenders();

    public static final class StatsCacheBuilder {
        public static StatsCache build() {
            return sInstance;
        }
    }

    /** One sender per send type. */
    public static final class LogSenders {
        private final Map<Integer, LogSender> senders = new HashMap<Integer, LogSender>();

        public synchronized LogSender getSender(int sendType) {
            LogSender sender = senders.get(sendType);
            if (sender == null) {
                sender = new LogSender();
                senders.put(sendType, sender);
            }
            return sender;
        }
    }
}
