/*
 * Builds the per-record handling chain used by the default processor: sampling, then gzip, then
 * encryption when the encrypt-log feature flag is set, then dispatch, then flow limiting. Each
 * call creates fresh handler instances and links them through their next fields, returning the
 * head.
 */
package com.efs.sdk.base.core.handler;

import com.efs.sdk.base.core.config.SdkConfig;
import com.efs.sdk.base.core.handler.chain.ChainHandler;
import com.efs.sdk.base.core.handler.chain.DispatchHandler;
import com.efs.sdk.base.core.handler.chain.EncryptHandler;
import com.efs.sdk.base.core.handler.chain.FlowLimitHandler;
import com.efs.sdk.base.core.handler.chain.GzipHandler;
import com.efs.sdk.base.core.handler.chain.SampleHandler;

public final class DefaultLogProcessor extends LogProcessor {
    @Override
    public final ChainHandler createChain() {
        ChainHandler head = new SampleHandler();
        ChainHandler gzipHandler = new GzipHandler();
        ChainHandler encryptHandler = new EncryptHandler();
        ChainHandler dispatchHandler = new DispatchHandler();
        FlowLimitHandler flowLimitHandler = new FlowLimitHandler();
        head.next = gzipHandler;

        // The flag is read only when a chain is built, so changing it later does not relink a
        // chain the processor has already cached.
        if (SdkConfig.featureFlags.mEnableEncryptLog) {
            gzipHandler.next = encryptHandler;
            encryptHandler.next = dispatchHandler;
        } else {
            gzipHandler.next = dispatchHandler;
        }

        dispatchHandler.next = flowLimitHandler;
        return head;
    }
}
