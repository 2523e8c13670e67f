package com.jalnorio.webkit.wtymainframekit.view.Camera2;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Base64;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.jalnorio.webkit.wtymainframekit.view.RoundTextureView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Camera2 预览、取帧与录像
 */
public class Camera2Helper {

    public interface getWidthAndHei {
        void setNum(int width, int height, Size previewSize);
    }

    public interface CloseCamera {
        void close_camera(int status);
    }

    public interface BlockVideo {
        void blockVideo(String base64);
    }

    /**
     * Camera callbacks and frames run on mBackgroundHandler. Size reports and the recorded video
     * are posted to the main thread.
     */
    private final Context mContext;
    private final Camera2Listener mListener;
    private final String mSpecificCameraId;
    private final TextureView mTextureView;
    private final Point mPreviewViewSize;
    private final int mRotation;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread mBackgroundThread;
    private Handler mBackgroundHandler;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mCaptureSession;
    private ImageReader mImageReader;
    private MediaRecorder mMediaRecorder;
    private Size mPreviewSize;
    private String mCameraId;
    private File mVideoFile;
    private getWidthAndHei mGetWidthAndHei;
    private CloseCamera mCloseCamera;
    private BlockVideo mBlockVideo;
    private RoundTextureView mRoundTextureView;
    private Runnable mOpenRunnable;
    private volatile boolean mOpening;

    private Camera2Helper(Builder builder) {
        mListener = builder.cameraListener;
        mSpecificCameraId = builder.specificCameraId;
        mTextureView = builder.previewDisplayView;
        mPreviewViewSize = builder.previewViewSize;
        mRotation = builder.rotation;
        mContext = mTextureView.getContext();
    }

    public void setGetWidthAndHei(getWidthAndHei getWidthAndHei) {
        mGetWidthAndHei = getWidthAndHei;
    }

    public void setTextureView(RoundTextureView textureView) {
        mRoundTextureView = textureView;
    }

    public void setCloseCamera(CloseCamera closeCamera) {
        mCloseCamera = closeCamera;
    }

    public void setBlockVideo(BlockVideo blockVideo) {
        mBlockVideo = blockVideo;
    }

    /**
     * 打开摄像头；预览画面可用后把它加入预览
     */
    public synchronized void start() {
        // A second start while the camera is open does nothing.
        if (mCameraDevice != null) {
            return;
        }
        mBackgroundThread = new HandlerThread("Camera2Helper");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                try {
                    // The camera may open before the preview surface exists. The session is then
                    // rebuilt to add the preview.
                    if (mCameraDevice != null) {
                        createSession(null);
                    }
                } catch (CameraAccessException e) {
                    mListener.onCameraError(e);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // opened once the preview stands in its window, after its owner has set the listeners
        mOpenRunnable = new Runnable() {
            @Override
            public void run() {
                openCamera();
            }
        };
        mTextureView.post(mOpenRunnable);
    }

    /**
     * A callback on the current background thread keeps the camera. Otherwise release has dropped
     * that thread, so the late camera is closed and the orphaned looper ends. release skipped
     * quitting it while mOpening was true.
     */
    private synchronized boolean closeIfReleased(CameraDevice camera) {
        if (mBackgroundThread != null && Looper.myLooper() == mBackgroundThread.getLooper()) {
            mOpening = false;
            return false;
        }
        camera.close();
        Looper.myLooper().quitSafely();
        return true;
    }

    private void openCamera() {
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            List<String> ids = Arrays.asList(manager.getCameraIdList());
            if (ids.isEmpty()) {
                throw new IllegalStateException("no camera");
            }
            // A missing or unknown specific id falls back to the first camera listed.
            mCameraId = ids.contains(mSpecificCameraId) ? mSpecificCameraId : ids.get(0);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(mCameraId);
            mPreviewSize = choosePreviewSize(characteristics);
            // At most 2 frames are held. onFrame closes each frame after copying it, so the reader
            // does not stall.
            mImageReader = ImageReader.newInstance(mPreviewSize.getWidth(), mPreviewSize.getHeight(),
                    ImageFormat.YUV_420_888, 2);
            mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    onFrame(reader);
                }
            }, mBackgroundHandler);
            // Set before openCamera so that release leaves the background thread running for the
            // pending callback.
            mOpening = true;
            manager.openCamera(mCameraId, mStateCallback, mBackgroundHandler);
        } catch (Exception e) {
            mOpening = false;
            mListener.onCameraError(e);
        }
    }

    /**
     * Picks the output size whose area is nearest the view's area, and ties keep the earlier size.
     * A 1080x1920 view has area 2073600, so 1920x1080 matches exactly. 640x480 is used when no
     * sizes are listed.
     */
    private Size choosePreviewSize(CameraCharacteristics characteristics) {
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.YUV_420_888);
        Size best = new Size(640, 480);
        if (sizes == null || sizes.length == 0) {
            return best;
        }
        long target = (long) Math.max(mPreviewViewSize.x, 1) * Math.max(mPreviewViewSize.y, 1);
        long bestDiff = Long.MAX_VALUE;
        for (Size size : sizes) {
            long diff = Math.abs((long) size.getWidth() * size.getHeight() - target);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    /**
     * mRotation counts quarter turns. Front camera with sensor 270 and rotation 1 gives (360 -
     * (270+90)%360)%360 = 0. Back camera with sensor 90 and rotation 0 gives 90.
     */
    private int displayOrientation(CameraCharacteristics characteristics, boolean front) {
        Integer sensor = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        int degrees = mRotation * 90;
        int sensorOrientation = sensor == null ? 0 : sensor;
        if (front) {
            return (360 - (sensorOrientation + degrees) % 360) % 360;
        }
        return (sensorOrientation - degrees + 360) % 360;
    }

    private final CameraDevice.StateCallback mStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            if (closeIfReleased(camera)) {
                return;
            }
            // Assigned before createSession, which builds its request from mCameraDevice.
            mCameraDevice = camera;
            try {
                CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(mCameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                boolean front = facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
                final int orientation = displayOrientation(characteristics, front);
                createSession(null);
                mListener.onCameraOpened(camera, mCameraId, mPreviewSize, orientation, front);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGetWidthAndHei != null) {
                            mGetWidthAndHei.setNum(mTextureView.getWidth(), mTextureView.getHeight(), mPreviewSize);
                        }
                    }
                });
            } catch (Exception e) {
                mListener.onCameraError(e);
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            if (closeIfReleased(camera)) {
                return;
            }
            camera.close();
            mCameraDevice = null;
            mListener.onCameraClosed();
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            if (closeIfReleased(camera)) {
                return;
            }
            camera.close();
            mCameraDevice = null;
            mListener.onCameraError(new Exception("camera error " + error));
        }
    };

    /**
     * 预览会话：预览画面、取帧，录像时加上录像的画面
     */
    private void createSession(Surface recorderSurface) throws CameraAccessException {
        // Only one session exists at a time. The previous one is closed before the new one is
        // configured.
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        SurfaceTexture texture = mTextureView.getSurfaceTexture();
        List<Surface> surfaces = new ArrayList<>();
        // Without a preview texture the session still delivers frames to the ImageReader.
        if (texture != null) {
            texture.setDefaultBufferSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            surfaces.add(new Surface(texture));
        }
        surfaces.add(mImageReader.getSurface());
        if (recorderSurface != null) {
            surfaces.add(recorderSurface);
        }
        final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(recorderSurface == null
                ? CameraDevice.TEMPLATE_PREVIEW : CameraDevice.TEMPLATE_RECORD);
        for (Surface surface : surfaces) {
            builder.addTarget(surface);
        }
        mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                // The camera may have been released while configuration was pending.
                if (mCameraDevice == null) {
                    return;
                }
                mCaptureSession = session;
                try {
                    session.setRepeatingRequest(builder.build(), null, mBackgroundHandler);
                    // The recorder starts only after the repeating request is running, so its
                    // surface already receives frames.
                    if (mMediaRecorder != null && recorderSurface != null) {
                        mMediaRecorder.start();
                    }
                } catch (Exception e) {
                    mListener.onCameraError(e);
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
                mListener.onCameraError(new Exception("configure failed"));
            }
        }, mBackgroundHandler);
    }

    private void onFrame(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        Image.Plane[] planes = image.getPlanes();
        // The planes are copied so the image can be closed before the listener runs. Only the Y
        // plane's row stride is passed on.
        byte[] y = new byte[planes[0].getBuffer().remaining()];
        byte[] u = new byte[planes[1].getBuffer().remaining()];
        byte[] v = new byte[planes[2].getBuffer().remaining()];
        planes[0].getBuffer().get(y);
        planes[1].getBuffer().get(u);
        planes[2].getBuffer().get(v);
        int stride = planes[0].getRowStride();
        image.close();
        mListener.onPreview(y, u, v, mPreviewSize, stride);
    }

    /**
     * 开始录像（无声音）
     */
    public void record() {
        if (mCameraDevice == null || mMediaRecorder != null) {
            return;
        }
        try {
            // Each recording overwrites the same file. No audio source is set, and the video size
            // equals the preview size.
            mVideoFile = new File(mContext.getExternalFilesDir(null), "camera_record.mp4");
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setOutputFile(mVideoFile.getAbsolutePath());
            mMediaRecorder.setVideoEncodingBitRate(1000000);
            mMediaRecorder.setVideoFrameRate(25);
            mMediaRecorder.setVideoSize(mPreviewSize.getWidth(), mPreviewSize.getHeight());
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.prepare();
            createSession(mMediaRecorder.getSurface());
        } catch (Exception e) {
            // A failed setup drops the recorder, so record can be called again.
            releaseRecorder();
            mListener.onCameraError(e);
        }
    }

    /**
     * 结束录像，录像文件以 base64 交给 BlockVideo
     */
    public void stopRecordingVideo() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            // stop can throw when no frames were recorded. The recorder is still released and the
            // preview session rebuilt.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        releaseRecorder();
        try {
            if (mCameraDevice != null) {
                createSession(null);
            }
        } catch (CameraAccessException e) {
            mListener.onCameraError(e);
        }
        // The file is read on the calling thread. A missing file gives an empty string.
        final String base64 = fileToBase64(mVideoFile);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBlockVideo != null) {
                    mBlockVideo.blockVideo(base64);
                }
            }
        });
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private static String fileToBase64(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // Reads until the whole length is filled or the stream ends, and encodes only the
            // bytes read. NO_WRAP adds no line breaks.
            while (read < data.length) {
                int len = in.read(data, read, data.length - read);
                if (len < 0) {
                    break;
                }
                read += len;
            }
            return Base64.encodeToString(data, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 关闭摄像头，结果交给 CloseCamera：1 已关闭，0 摄像头未打开
     */
    public synchronized void release() {
        // Read before closing, so 1 means a camera was open when release was called.
        int status = mCameraDevice != null ? 1 : 0;
        if (mOpenRunnable != null) {
            // Cancels an open that start posted but that has not run yet.
            mTextureView.removeCallbacks(mOpenRunnable);
            mOpenRunnable = null;
        }
        releaseRecorder();
        if (mCaptureSession != null) {
            mCaptureSession.close();
            mCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mBackgroundThread != null) {
            // While an open is pending, the thread is left for the callback, which closes the
            // camera and quits the thread.
            if (!mOpening) {
                mBackgroundThread.quitSafely();
            }
            mBackgroundThread = null;
        }
        mOpening = false;
        mListener.onCameraClosed();
        if (mCloseCamera != null) {
            mCloseCamera.close_camera(status);
        }
    }

    public static final class Builder {
        private Camera2Listener cameraListener;
        private String specificCameraId;
        private TextureView previewDisplayView;
        private Point previewViewSize;
        private int rotation;

        public Builder cameraListener(Camera2Listener val) {
            cameraListener = val;
            return this;
        }

        public Builder specificCameraId(String val) {
            specificCameraId = val;
            return this;
        }

        public Builder previewOn(TextureView val) {
            previewDisplayView = val;
            return this;
        }

        public Builder previewViewSize(Point val) {
            previewViewSize = val;
            return this;
        }

        public Builder rotation(int val) {
            rotation = val;
            return this;
        }

        /**
         * previewOn and previewViewSize must be set. The constructor reads the view's context, and
         * choosePreviewSize reads the size.
         */
        public Camera2Helper build() {
            return new Camera2Helper(this);
        }
    }
}
