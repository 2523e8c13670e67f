/*
 * Carries one rectangle for a camera floating window: the outer object holds a single RectBean,
 * whose position is stored as text and whose size is stored as whole numbers.
 */
package com.jalnorio.webkit.wtymainframekit.view.camera_model;

/**
 * 摄像头悬浮窗的位置与大小
 */
public class CameraItemModel {
    private RectBean rect;

    public RectBean getRect() {
        return rect;
    }

    public void setRect(RectBean rect) {
        this.rect = rect;
    }

    /**
     * Only getters exist, so these fields keep their defaults unless filled from outside the
     * methods shown.
     */
    public static class RectBean {
        private String x;
        private String y;
        private int w;
        private int h;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public int getW() {
            return w;
        }

        public int getH() {
            return h;
        }
    }
}
