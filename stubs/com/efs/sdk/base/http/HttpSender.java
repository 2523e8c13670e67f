/*
 * Plain stand-in for the delivery of log records to the efs collection server (the SDK's upload over HTTP).
 * It calls no address: it logs what it would upload and answers "ok".
 */
package com.efs.sdk.base.http;

import com.efs.sdk.base.core.model.LogRecord;
import com.efs.sdk.base.core.util.Log;

public class HttpSender {

    public HttpResponse send(LogRecord record, boolean fromSender) {
        Log.i("WPK.HS", "deliver " + record.header.logType + ": " + (record.data == null ? 0 : record.data.length)
                + " bytes, tags " + record.tags);
        HttpResponse response = new HttpResponse();
        response.data = "ok";
        return response;
    }
}
