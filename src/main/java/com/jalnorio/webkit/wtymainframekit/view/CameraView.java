/*
 * Shows a rounded camera preview and turns throttled preview frames into two Base64 JPEG
 * snapshots. Building the view inflates the layout, binds a Camera2Helper to the texture view for
 * camera id "1", and starts it at once. Camera2Helper then calls back into onCameraOpened,
 * onPreview and onCameraError. Each preview frame is posted to the IO handler and is only
 * processed when the shared mSchedule flag has been cleared by the timer. A processed frame is
 * converted to NV21 and then to JPEG, rotated and mirrored, cropped square, scaled to 300 and 500
 * pixels, encoded, stored in BaseConstants and optionally passed to the scanner callback.
 */
package com.jalnorio.webkit.wtymainframekit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.manager.ThreadManager;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.utils.ImageUtil;
import com.jalnorio.webkit.wtymainframekit.view.Camera2.Camera2Helper;
import com.jalnorio.webkit.wtymainframekit.view.Camera2.Camera2Listener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

public class CameraView extends RelativeLayout implements Camera2Listener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Passed as the string "1" to the helper; onPreview compares openedCameraId with "1" to choose
     * the rotation sign and the mirroring.
     */
    private static final int CAMERA_ID = 1;
    private static final int PROCESS_INTERVAL = 30;
    /**
     * Allocated on the first processed frame as stride * height * 3 / 2 bytes, then reused for
     * every later frame; stride 640 and height 480 give 460800 bytes.
     */
    private byte[] nv21;
    private RoundTextureView textureView;
    private Camera.Size previewSize;
    private Context mContext;
    public CameraStatus status;
    private RelativeLayout mRootView;
    private Camera2Helper cameraHelper;

    /**
     * True blocks frame processing. The timer task sets it false each period, and onPreview sets
     * it back to true when it takes a frame, so each tick lets one posted frame through. With the
     * attribute-set constructors no timer is created, so frames are processed only if something
     * else clears it.
     */
    public boolean mSchedule = true;

    private int displayOrientation;
    private boolean isMirrorPreview;
    public String openedCameraId;
    private int currentIndex = 0;
    private double mRadius;

    public interface CameraStatus {
        void camera_status(int status);
    }

    public void setCameraStatus(CameraStatus status) {
        this.status = status;
    }

    Timer timer;
    TimerTask timerTask;
    /**
     * Takes t as the timer period in milliseconds, so t = 200 admits up to 5 frames per second; r
     * is not read here.
     */
    public CameraView(Context context, double r, int t) {
        super(context);
        mContext = context;
        initView(mContext);

        //t毫秒周期，表示n张/s，n=1000/t
        if (timer == null) {
            timer = new Timer();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                mSchedule = false;
            }
        };

        // The delay is 0, so the first tick clears mSchedule immediately and the first frame that
        // arrives is processed.
        timer.schedule(timerTask, 0, t);
    }

    /**
     * Cancels the timer and its task; after this, mSchedule keeps its last value, so frame
     * processing stops once the next frame resets it to true.
     */
    public void releaseTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public CameraView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context);
    }

    void initCamera() {
        cameraHelper.start();
    }

    public void releaseCamera() {
        cameraHelper.release();
    }



    public void initRecord(){
        cameraHelper.record();
    }

    public void stopRecoder(){
        cameraHelper.stopRecordingVideo();
    }

    /**
     * Needs BaseConstants.mainActivity to be set, because the window flag and the display rotation
     * are both read from it. The layout is inflated into this view only once; the helper is built,
     * its size callback is wired, and the camera is started last.
     */
    private void initView(Context context) {
        BaseConstants.mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mContext = context;
        if (mRootView == null) {
            mRootView = (RelativeLayout) ((LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.camera_view, this);
        }

        textureView = mRootView.findViewById(R.id.texture_preview);

        cameraHelper = new Camera2Helper.Builder()
                .cameraListener(this)
                .specificCameraId(String.valueOf(CAMERA_ID))
                .previewOn(textureView)
                .previewViewSize(new Point(textureView.getLayoutParams().width, textureView.getLayoutParams().height))
                .rotation(BaseConstants.mainActivity.getWindowManager().getDefaultDisplay().getRotation())
                .build();

        // When the helper reports the chosen size, the texture view gets that width and height as
        // its radius basis and is made round.
        cameraHelper.setGetWidthAndHei(new Camera2Helper.getWidthAndHei() {
            @Override
            public void setNum(int wid, int hei, Size size) {
                textureView.setRadius(wid, hei);
                textureView.turnRound();
            }
        });
        cameraHelper.setTextureView(textureView);
        initCamera();
    }

    public Camera2Helper getCameraHelper(){
        return cameraHelper;
    }

    /**
     * Removes itself first so it runs once. It sets the width to the shorter side and scales the
     * height by height/width. For 1440x1080 this gives a width of 1080 and a height of
     * 1080*1080/1440 = 810; for 1080x1440 the size stays the same.
     */
    @Override
    public void onGlobalLayout() {
        textureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        FrameLayout.LayoutParams previewLayoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        previewLayoutParams.width = Math.min(textureView.getWidth(), textureView.getHeight());
        previewLayoutParams.height = Math.min(textureView.getWidth(), textureView.getHeight()) * textureView.getHeight()
                / textureView.getWidth();
        FrameLayout.LayoutParams tipLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textureView.setLayoutParams(previewLayoutParams);
    }

    /**
     * Writes a JPEG at quality 100 to a timestamped file under external storage, creating the
     * folder if needed. It returns the path even if the write threw, since exceptions are only
     * printed.
     */
    public String saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        String storePath =
                Environment.getExternalStorageDirectory() + "/DAYUOld111/Screen";
        File appDir = new File(storePath);
        if (!appDir.exists())
            appDir.mkdirs();
        String fileName = "Screen_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file.getAbsolutePath();
    }


    /**
     * 把bitmap转换成base64
     *
     * @param bitmap 要转换的图片
     * @return base64 字符串，bitmap 为空时返回 null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 摄像头被打开以及预览size确认时回调
    @Override
    public void onCameraOpened(CameraDevice cameraDevice, String cameraId, final Size previewSize, final int displayOrientation, boolean isMirror) {
        this.displayOrientation = displayOrientation;
        this.isMirrorPreview = isMirror;
        this.openedCameraId = cameraId;
        if (status != null){
            status.camera_status(1);
        }
    }

    @Override
    public void onPreview(byte[] y, byte[] u, byte[] v, Size previewSize, int stride) {
        ThreadManager.postTaskToIOHandlerAtFront(new Runnable() {
            @Override
            public void run() {
                if (!mSchedule) {
                    mSchedule = true;
                    if (nv21 == null) {
                        nv21 = new byte[stride * previewSize.getHeight() * 3 / 2];
                    }

                    // Picks the conversion. The 4:2:2 path is taken when the cpuinfo text contains
                    // "mt", when the y/u length ratio is 2, or when the model matches one of the
                    // listed substrings. Otherwise only a ratio of 4 is converted; for example,
                    // 1920x1080 gives 2073600 / 518400 = 4. Any other ratio leaves nv21 as it was
                    // from the last frame, or zeroed on the first frame.
                    String data = readCpuInfo();
                    if (data.contains("mt") || (y.length / u.length) == 2 || getSystemModel().contains("A83") ||
                            getSystemModel().contains("A1") || getSystemModel().contains("MX6") || getSystemModel().contains("x21")
                            || getSystemModel().contains("X21")) {
                        // Models accepted by filterPhoneModel get the v and u planes in swapped
                        // order.
                        if (filterPhoneModel()) {
                            ImageUtil.yuv422ToYuv420sp(y, v, u, nv21, stride, previewSize.getHeight());
                        } else {
                            ImageUtil.yuv422ToYuv420sp(y, u, v, nv21, stride, previewSize.getHeight());
                        }

                    } else {
                        if ((y.length / u.length) == 4) {
                            ImageUtil.yuv420ToYuv420sp(y, u, v, nv21, stride, previewSize.getHeight());
                        }
                    }

                    YuvImage image = new YuvImage(nv21, ImageFormat.NV21, stride, previewSize.getHeight(), null);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The JPEG region is fixed for the listed model names and is the full preview
                    // size otherwise. The rectangle must fit inside the stride-by-height image.
                    if (getSystemModel().equals("Note9")) {
                        image.compressToJpeg(new Rect(0, 0, 1920, 1440), 100, bos);
                    } else if (getSystemModel().contains("STG") || getSystemModel().contains("MAO")) {
                        image.compressToJpeg(new Rect(0, 0, 1920, 1080), 100, bos);
                    } else {
                        image.compressToJpeg(new Rect(0, 0, previewSize.getWidth(), previewSize.getHeight()), 100, bos);
                    }
                    byte[] rawImage = bos.toByteArray();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    BitmapFactory.Options options2 = new BitmapFactory.Options();

                    // Decodes the same JPEG twice so the small and the large output each start
                    // from their own bitmap.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options);
                    Bitmap bitmap2 = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length, options2);

                    Matrix matrix = new Matrix();
                    // Camera "1" rotates by displayOrientation and other ids rotate by its
                    // negative. The horizontal flip applies when exactly one of "id is 1" and
                    // isMirrorPreview holds: id "1" with isMirror false flips, and id "1" with
                    // isMirror true does not.
                    matrix.postRotate("1".equals(openedCameraId) ? displayOrientation : -displayOrientation);
                    if ("1".equals(openedCameraId) ^ isMirrorPreview) {
                        matrix.postScale(-1, 1);
                    }
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
                    bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);


                    bitmap = cropBitmapSquare(bitmap);
                    bitmap2 = cropBitmapSquare(bitmap2);

                    // The small copy is 300x300 and the large one 500x500; scaleBitmap recycles
                    // the cropped inputs.
                    bitmap = scaleBitmap(bitmap, 300, 300);
                    bitmap2 = scaleBitmap(bitmap2, 500, 500);

                    String customPicture = bitmapToBase64(bitmap);
                    String highPicture = bitmapToBase64(bitmap2);

                    // Both strings are published on BaseConstants for every processed frame. The
                    // callback fires only when BaseConstants.isRecord is set, and it always passes
                    // 1 as the third argument.
                    BaseConstants.highPicture = highPicture ;

                    BaseConstants.customPicture = customPicture;


                    if (callScannerResultBack != null) {
                        if(BaseConstants.isRecord)
                        callScannerResultBack.call_result_back(customPicture,highPicture,1);
                    }

                }

            }

        });

    }

    /**
     * 裁剪图片
     */
    private Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();

        int retX = w > h ? h : w;
        return Bitmap.createBitmap(bitmap, 0, 0, retX, retX, null, false);
    }

    /**
     * Centred square crop. For 1080x1920 the side is 1080 and the offset is (0, (1920-1080)/2 =
     * 420).
     */
    public static Bitmap cropBitmapSquare(Bitmap bmp) {
        int w = bmp.getWidth(); // 得到图片的宽，高
        int h = bmp.getHeight();
        int retX = w >= h ? h : w;
        int retY = w >= h ? h : w;
        int sourceX = (bmp.getWidth() - retX) / 2;
        int sourceY = (bmp.getHeight() - retY) / 2;
        return Bitmap.createBitmap(bmp, sourceX, sourceY, retX, retY);
    }

    /**
     * 缩放图片
     *
     * @param src   原图
     * @param dst_w 目标宽度
     * @param dst_h 目标高度
     * @return 缩放后的图片，src 为空时返回 null
     */
    private Bitmap scaleBitmap(Bitmap src, int dst_w, int dst_h) {
        if (src == null) {
            return null;
        }
        //如果不是正方形，就裁成正方形
        Bitmap tempBitmap = cropBitmap(src);
        int w = tempBitmap.getWidth(); // 得到图片的宽，高
        int h = tempBitmap.getHeight();

        //其实就是得到一个方形的长度，因为裁剪后的图都是方形的
        int temp_w = w >= h ? h : w;

        float scale_w = ((float) dst_w) / temp_w;// 计算缩放比例
        float scale_h = ((float) dst_h) / temp_w;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        Bitmap dstbmp = Bitmap.createBitmap(src, 0, 0,
                tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, false);
        if (!src.isRecycled()) {
            src.recycle();
        }
        return dstbmp;
    }

    // 摄像头发生错误时回调
    @Override
    public void onCameraError(Exception e) {
        if (status != null){
            status.camera_status(0);
        }
    }

    @Override
    public void onCameraClosed() {

    }

    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Removes spaces from the model name and returns true if it contains any listed substring;
     * onPreview uses this to swap u and v.
     */
    public boolean filterPhoneModel() {
        String model = getSystemModel().replace(" ", "");
        return model.contains("RedmiK20") || model.contains("RedmiK30") || model.contains("RedmiK40") || model.contains("RedmiK50") ||
                model.contains("Mi9") || model.contains("M21") || model.contains("M22") || model.contains("M23") ||
                model.contains("M19") || model.contains("Mi10") || model.contains("M2011K2G") || model.contains("M2102K1AC") ||
                model.contains("M2011K2C") || model.contains("M2012K11AC") || model.contains("2201") || model.contains("2202")
                || model.contains("M2012K11C") || model.contains("Mi12") || model.contains("2106118C") || model.contains("1913A");
    }


    /**
     * Runs cat on /proc/cpuinfo and joins the lines without separators, in lower case. It returns
     * "" when starting or reading the process fails. It is called for every processed frame.
     */
    public static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);
            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader(
                    process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException e) {
        }
        return result;
    }

    public void setCallScannerResultBack(Call_Scanner4_ResultBack call_scanner4_resultBackSr) {
        this.callScannerResultBack = call_scanner4_resultBackSr;
    }

    /**
     * Set through setCallScannerResultBack; when it is null, onPreview only updates BaseConstants.
     */
    public Call_Scanner4_ResultBack callScannerResultBack;

    /**
     * onPreview passes the 300-pixel Base64 image, the 500-pixel Base64 image and 1, in that
     * order.
     */
    public interface Call_Scanner4_ResultBack {
        void call_result_back(String param1, String param2, int param3);
    }
}
