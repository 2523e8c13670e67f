package com.efs.sdk.base.http;

/** The collection server's answer to a record, or "flow_limit" when the record was held back. */
public class HttpResponse {
    public String data;
}
