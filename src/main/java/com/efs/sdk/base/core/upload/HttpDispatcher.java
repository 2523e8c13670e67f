/*
 * Holds one shared instance whose replaceable sender is the one LogSender uses to deliver records
 * that are not local.
 */
package com.efs.sdk.base.core.upload;

import com.efs.sdk.base.http.HttpSender;

public final class HttpDispatcher {
    private static final HttpDispatcher sInstance = new HttpDispatcher();
    /** Delivers records to the collection server. */
    public HttpSender sender = new HttpSender();

    public static HttpDispatcher getInstance() {
        return sInstance;
    }
}
