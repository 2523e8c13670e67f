/*
 * Parameters for a popup web window: the page URL and an optional size.
 */
package com.jalnorio.webkit.wtymainframekit.boxDialog.bean;

/**
 * 弹出网页窗口的参数
 */
public class CustomDialogBean {
    private RectBean rectBean;
    private String webURL;

    public RectBean getRectBean() {
        return rectBean;
    }

    public void setRectBean(RectBean rectBean) {
        this.rectBean = rectBean;
    }

    public String getWebURL() {
        return webURL;
    }

    public void setWebURL(String webURL) {
        this.webURL = webURL;
    }

    /**
     * Width and height in dp. DialogManager makes a side fill the parent when the rect is missing
     * or that side is not above zero.
     */
    public static class RectBean {
        private int w;
        private int h;

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
