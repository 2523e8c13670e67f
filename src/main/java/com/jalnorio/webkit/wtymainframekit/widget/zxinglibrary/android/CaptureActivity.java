/*
 * Shows the preview of camera "0" full-screen on a TextureView. Once the camera reports it is
 * open, it polls that preview every 500 ms: it grabs the view's bitmap, runs the ZXing
 * multi-format reader on it, and reposts itself until a code is read. The first decoded text, or
 * an error message if the camera fails, goes back to the caller under Constant.CODED_CONTENT with
 * RESULT_OK, and the activity finishes. The mFinished flag, the main-thread handler and onDestroy
 * together stop the polling loop and keep a second result from being sent.
 */
package com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jalnorio.webkit.wtymainframekit.view.Camera2.Camera2Helper;
import com.jalnorio.webkit.wtymainframekit.view.Camera2.Camera2Listener;
import com.jalnorio.webkit.wtymainframekit.widget.zxinglibrary.common.Constant;

/**
 * 扫码：后置摄像头预览，每隔一段时间取一帧画面识别，识别到后把内容（codedContent）返回
 */
public class CaptureActivity extends Activity implements Camera2Listener {
    /**
     * Gap between scan attempts, and also the wait before the first attempt after the camera
     * opens.
     */
    private static final int SCAN_INTERVAL_MS = 500;
    /**
     * Bound to the main looper, so the scan runnable and the error handling both run on the UI
     * thread that owns the TextureView and the activity.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader mReader = new MultiFormatReader();
    private TextureView mPreview;
    private Camera2Helper mCameraHelper;
    /**
     * Set once a result is sent or the activity is destroyed; both the scan loop and finishWith
     * check it so neither acts again.
     */
    private boolean mFinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreview = new TextureView(this);
        setContentView(mPreview);
        // The preview size given is the whole screen in pixels, and the rotation is fixed at
        // ROTATION_0.
        mCameraHelper = new Camera2Helper.Builder()
                .cameraListener(this)
                .specificCameraId("0")
                .previewOn(mPreview)
                .previewViewSize(new Point(getResources().getDisplayMetrics().widthPixels,
                        getResources().getDisplayMetrics().heightPixels))
                .rotation(Surface.ROTATION_0)
                .build();
        mCameraHelper.start();
    }

    private final Runnable mScan = new Runnable() {
        @Override
        public void run() {
            // A run that was already posted when the activity finished ends here without
            // rescheduling.
            if (mFinished) {
                return;
            }
            // getBitmap gives null while the texture is not yet available; that frame is skipped
            // and the loop simply retries.
            Bitmap bitmap = mPreview.getBitmap();
            String text = bitmap == null ? null : decode(bitmap);
            if (text != null) {
                finishWith(text);
            } else {
                // Reposting keeps the scan running every 500 ms until a code is found or mFinished
                // is set.
                mHandler.postDelayed(this, SCAN_INTERVAL_MS);
            }
        }
    };

    /**
     * 识别图片中的条码，没有时返回 null
     */
    public String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1080x1920 frame needs 2,073,600 ints, roughly 8 MB per attempt.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = mReader.decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            // Reset runs whether or not decoding succeeded, so the shared reader carries nothing
            // into the next frame.
            mReader.reset();
        }
    }

    /**
     * The mFinished guard stops a late scan or error callback from setting a second result after
     * the first one.
     */
    private void finishWith(String content) {
        if (mFinished) {
            return;
        }
        mFinished = true;
        Intent data = new Intent();
        data.putExtra(Constant.CODED_CONTENT, content);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onCameraOpened(CameraDevice cameraDevice, String cameraId, Size previewSize, int displayOrientation, boolean isMirror) {
        // Scanning is first scheduled here, so no frame is read before the camera is open.
        mHandler.postDelayed(mScan, SCAN_INTERVAL_MS);
    }

    @Override
    public void onPreview(byte[] y, byte[] u, byte[] v, Size previewSize, int stride) {
    }

    @Override
    public void onCameraError(final Exception e) {
        // Posted so that finishing happens on the main thread whichever thread reports the error;
        // the message is returned as the scanned content.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                finishWith("扫描失败：无法打开摄像头");
            }
        });
    }

    @Override
    public void onCameraClosed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag and removeCallbacks together stop the scan loop before the camera is released.
        mFinished = true;
        mHandler.removeCallbacks(mScan);
        mCameraHelper.release();
    }
}
