/*
 * Singleton entry point that queues log records onto one background thread, where the processor
 * runs them through its handler chain, so records are handled one at a time in the order they were
 * sent.
 */
package com.efs.sdk.base.core.handler;

import com.efs.sdk.base.core.model.LogRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class LogManager {
    /**
     * Public and reassignable; the worker reads it when each task runs, not when the record is
     * queued.
     */
    public LogProcessor processor;
    private final Executor worker = Executors.newSingleThreadExecutor();

    private LogManager() {
        processor = new DefaultLogProcessor();
    }

    public void send(final LogRecord record) {
        worker.execute(new Runnable() {
            // Hands the record to the manager's processor.
            @Override
            public final void run() {
                processor.process(record);
            }
        });
    }

    public static final class LogManagerHolder {
        private final static LogManager instance = new LogManager();

        public static LogManager getInstance() {
            return instance;
        }
    }
}
