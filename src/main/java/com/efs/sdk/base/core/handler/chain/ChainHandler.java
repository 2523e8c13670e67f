/*
 * Base link of a singly linked handler chain; a handler forwards a record by calling passToNext,
 * which stops silently at a link whose next is null.
 */
package com.efs.sdk.base.core.handler.chain;

import com.efs.sdk.base.core.model.LogRecord;

public abstract class ChainHandler {
    public ChainHandler next;

    public abstract void handle(LogRecord record);

    final void passToNext(LogRecord record) {
        ChainHandler nextHandler;
        if ((nextHandler = this.next) != null) {
            nextHandler.handle(record);
        }

    }
}
