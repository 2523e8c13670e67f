/*
 * Uploads local records through the shared HTTP dispatcher's sender and stores the response on the
 * record before forwarding; non-local records pass straight through. When the record is
 * flow-limited and the flow limit manager refuses its type and flow key, no request is made and a
 * response whose data is flow_limit is stored instead.
 */
package com.efs.sdk.base.core.handler.chain;

import com.efs.sdk.base.core.upload.FlowLimitManager;
import com.efs.sdk.base.core.upload.HttpDispatcher;
import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.http.HttpResponse;

public final class FlowLimitHandler extends ChainHandler {
    @Override
    public final void handle(LogRecord logRecord) {
        if (!logRecord.control.local) {
            passToNext(logRecord);
            return;
        }

        HttpDispatcher dispatcher = HttpDispatcher.getInstance();
        HttpResponse response = null;
        if (logRecord.control.flowLimited) {
            if (!FlowLimitManager.getInstance().isAllowed(logRecord.header.logType, logRecord.getFlowKey())) {
                response = new HttpResponse();
                response.data = "flow_limit";
            } else {
                response = dispatcher.sender.send(logRecord, false);
            }
        } else {
            response = dispatcher.sender.send(logRecord, false);
        }
        // Stored before forwarding so later links can see the outcome.
        logRecord.control.response = response;
        passToNext(logRecord);
    }
}
