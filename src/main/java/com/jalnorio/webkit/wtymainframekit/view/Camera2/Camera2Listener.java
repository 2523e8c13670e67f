/*
 * Callbacks from a camera helper: opening with preview size, orientation and mirroring, each
 * preview frame as three planes plus stride, errors, and closing.
 */
package com.jalnorio.webkit.wtymainframekit.view.Camera2;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

/**
 * Camera2Helper 的回调
 */
public interface Camera2Listener {
    /**
     * 摄像头打开、预览尺寸确定
     */
    void onCameraOpened(CameraDevice cameraDevice, String cameraId, Size previewSize, int displayOrientation, boolean isMirror);

    /**
     * 预览帧（YUV_420_888 的三个平面）
     */
    void onPreview(byte[] y, byte[] u, byte[] v, Size previewSize, int stride);

    void onCameraError(Exception e);

    void onCameraClosed();
}
