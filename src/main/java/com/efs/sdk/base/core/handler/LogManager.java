package com.efs.sdk.base.core.handler;

public final class LogManager {
    public LogProcessor processor;

    private LogManager() {
        processor = new DefaultLogProcessor();
    }

    public static final class LogManagerHolder {
        private final static LogManager instance = new LogManager();

        public static LogManager getInstance() {
            return instance;
        }
    }
}
