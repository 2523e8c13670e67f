/*
 * Stand-in for the Aliyun player SDK's URL source (com.aliyun.player.source.UrlSource).
 */
package com.aliyun.player.source;

public class UrlSource {
    private String mUri;

    public void setUri(String uri) {
        mUri = uri;
    }

    public String getUri() {
        return mUri;
    }
}
