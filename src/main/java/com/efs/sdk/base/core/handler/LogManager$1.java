package com.efs.sdk.base.core.handler;

import com.efs.sdk.base.core.model.LogRecord;

public final class LogManager$1 implements java.lang.Runnable {
	final LogManager manager;
	final LogRecord record;

	public LogManager$1(LogManager manager, LogRecord record) {
		this.manager = manager;
		this.record = record;
	}

	// Hands the record to the manager's processor.
	@Override
	public final void run() {
		manager.processor.process(record);
	}
}
