/*
 * Base for processors: subclasses supply the chain, and process builds it once under a lock, then
 * hands each record to the chain's head, logging any throwable instead of letting it escape to the
 * caller.
 */
package com.efs.sdk.base.core.handler;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.handler.chain.ChainHandler;
import com.efs.sdk.base.core.util.Log;

public abstract class LogProcessor {
    // Built lazily on first use; may be called from several threads.
    private ChainHandler chain;

    public abstract ChainHandler createChain();

    public final void process(LogRecord record) {
        try {
            if (chain == null) {
                synchronized (this) {
                    if (chain == null) {
                        chain = createChain();
                        // A null chain stays null, so the next call tries createChain again.
                        if (chain == null) {
                            return;
                        }
                    }
                }
            }
            chain.handle(record);
        } catch (Throwable ex) {
            Log.e("WPK.PS", "log handle error", ex);
        }
    }
}
