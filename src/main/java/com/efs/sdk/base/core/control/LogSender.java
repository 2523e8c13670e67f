package com.efs.sdk.base.core.control;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.upload.HttpDispatcher;

/** Sends a record that is not local to the collection server. */
public class LogSender {

    public void send(LogRecord record) {
        HttpDispatcher.getInstance().sender.send(record, true);
    }
}
