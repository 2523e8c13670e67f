/*
 * Builds NV21 frames from separate Y, U and V planes. The Y plane is copied first, then V and U
 * bytes are interleaved starting at offset stride times height.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

/**
 * Camera2 预览帧（YUV_420_888 的三个平面）转 NV21
 */
public class ImageUtil {

    /**
     * U、V 平面逐像素存放（pixelStride 为 1）
     */
    public static void yuv420ToYuv420sp(byte[] y, byte[] u, byte[] v, byte[] nv21, int stride, int height) {
        // Copies at most stride times height bytes, so a longer Y array is cut off.
        int ySize = Math.min(y.length, stride * height);
        System.arraycopy(y, 0, nv21, 0, ySize);
        int index = stride * height;
        // Each pass writes V then U; the loop ends when either plane ends or fewer than two bytes
        // of nv21 remain.
        for (int i = 0; i < u.length && i < v.length && index + 1 < nv21.length; i++) {
            nv21[index++] = v[i];
            nv21[index++] = u[i];
        }
    }

    /**
     * U、V 平面隔一字节存放（pixelStride 为 2），每隔一个取一个
     */
    public static void yuv422ToYuv420sp(byte[] y, byte[] u, byte[] v, byte[] nv21, int stride, int height) {
        int ySize = Math.min(y.length, stride * height);
        System.arraycopy(y, 0, nv21, 0, ySize);
        int index = stride * height;
        // Steps by 2 so only every other byte of each plane is used.
        for (int i = 0; i < u.length && i < v.length && index + 1 < nv21.length; i += 2) {
            nv21[index++] = v[i];
            nv21[index++] = u[i];
        }
    }
}
