/*
 * Holds one play URI string, which is read and written only through its getter and setter.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.model;

public class SFPAliScreenUrlModel {

    private String aliyunPlayURI;

    public String getAliyunPlayURI() {
        return aliyunPlayURI;
    }

    public void setAliyunPlayURI(String aliyunPlayURI) {
        this.aliyunPlayURI = aliyunPlayURI;
    }
}
