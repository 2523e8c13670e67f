package com.efs.sdk.base.core.model;

import com.efs.sdk.base.http.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A log record on its way through the processing chain: what it is, how it is handled, its data and tags. */
public final class LogRecord {
    public final Header header = new Header();
    public final Control control = new Control();
    public byte[] data;
    /** How the data was processed ("gzip", the encrypt action's value), in order, for the server to undo. */
    public final List<String> tags = new ArrayList<String>();

    public LogRecord(String logType, byte[] data) {
        header.logType = logType;
        this.data = data;
    }

    public static final class Header {
        public String logType;
        public int level;
        public int sendType;
    }

    public static final class Control {
        /** Sent at once with its response kept, rather than handed to a log sender. */
        public boolean local;
        public boolean flowLimited;
        public boolean noGzip;
        public boolean noEncrypt;
        public HttpResponse response;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void addTag(String tag) {
        tags.add(tag);
    }

    public boolean isNoEncrypt() {
        return control.noEncrypt;
    }

    public boolean isNoGzip() {
        return control.noGzip;
    }

    /** The flow of this record's type today: the flow limit counts per key. */
    public String getFlowKey() {
        return header.logType + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
