/*
 * Records a portrait video through the Camera2 API into a MediaRecorder, plays the result back in
 * a second TextureView with a seek-bar controller, and saves the file to the system video
 * collection. When the preview texture becomes available, the camera is opened and onOpened starts
 * a preview-only session. A record click calls config, which closes that session, prepares the
 * recorder and opens a new session that feeds both the preview and the recorder surface. The tick
 * runnable, onPause or a second click stops the recorder and switches the buttons to play, keep
 * and discard. mMediaRecorder is set to null after every stop and rebuilt on the next record or
 * camera switch, and mVideoPathCount, a millisecond timestamp, names the file that the recorder,
 * the player and the save step all share.
 */
package com.jalnorio.webkit.wtymainframekit.view.Camera2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.LogUtil;
import com.jalnorio.webkit.wtymainframekit.R;
import com.jalnorio.webkit.wtymainframekit.utils.ToastUtils;
import com.whatyplugin.imooc.ui.mymooc.MoocApplication;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;

/**
 * The activity is its own click listener for every button and its own prepared and completion
 * listener for the playback MediaPlayer.
 */
public class MedioRecorderCamera2Activity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private static final String TAG = MedioRecorderCamera2Activity.class.getSimpleName();
    /**
     * Orientation hint given to the recorder when the camera id is "0"; any other id gets
     * SENSOR_ORIENTATION_INVERSE_DEGREES.
     */
    private static final int SENSOR_ORIENTATION_DEFAULT_DEGREES = 90;
    private static final int SENSOR_ORIENTATION_INVERSE_DEGREES = 270;
    private static final SparseIntArray DEFAULT_ORIENTATIONS = new SparseIntArray();
    private static final SparseIntArray INVERSE_ORIENTATIONS = new SparseIntArray();
    private ImageView iv_record;
    private ImageView iv_cancel;
    private TextureView previewView;
    private TextureView playerView;
    /**
     * Static, so the value is shared by every instance of this activity; it is true from a record
     * click until the recording is stopped by a click, the time limit or onPause.
     */
    private static boolean isRecord;
    private ImageView iv_switch;
    /**
     * Camera id passed to openCamera and getCameraCharacteristics; "0" also decides the 90-degree
     * hint and whether the flash button is shown, and the switch button toggles between "0" and
     * "1".
     */
    private String mCurrentSelectCamera = "0";
    /**
     * Either 1 or 2; it selects a zoom factor of 0f or 0.2f for applyZoom, which is applied again
     * each time recording starts.
     */
    private int mFocalNum = 1;
    private ImageView iv_play;//播放按钮
    private ImageView iv_play1;//中间的播放按钮
    private ImageView iv_back;
    private ImageView iv_back1;
    private ImageView iv_ok;
    private ImageView iv_light;
    private TextView tv_screen;
    /**
     * Handler on a background HandlerThread; camera device, session and capture callbacks all run
     * on it instead of the UI thread.
     */
    private Handler mChildHandler;
    private CameraManager mCameraManager;
    private CameraCaptureSession mCameraCaptureSession;
    private CameraDevice mCameraDevice;
    /**
     * Rebuilt by onOpened and by config for each new session; flash and crop-region changes are
     * written into it and take effect only after the rebuilt request is sent as the repeating
     * request again.
     */
    private CaptureRequest.Builder mPreviewCaptureRequest;
    private CaptureRequest.Builder mRecorderCaptureRequest;
    private CameraCaptureSession.CaptureCallback mSessionCaptureCallback;
    /**
     * Set to null by stopRecorder, so any code that uses it must first check it or create a new
     * one, as the record and switch clicks do.
     */
    private MediaRecorder mMediaRecorder;
    private RelativeLayout rl_record_time;
    private TextView tv_record_time;
    /**
     * Wall-clock milliseconds at the record click; the tick runnable subtracts it to get elapsed
     * seconds.
     */
    private long mRecordingBegin;
    /**
     * Static count of ticks since recording started; several clicks reset it to 0, and the tick
     * runnable stops the recording once it passes mRecordTime + 2.
     */
    private static int timeCount;
    private boolean flashLightOpen = false;
    /**
     * Recording limit in seconds, 600 by default; onCreate may replace it with the "timeStr"
     * extra.
     */
    private int mRecordTime = 10 * 60;
    /**
     * File name stem: the millisecond timestamp taken at the record click, with ".mp4" appended by
     * the recorder, the player and the save code; cancel and onDestroy set it to 0.
     */
    private long mVideoPathCount;
    private ImageButton ib_play_pause;
    private RelativeLayout rl_focal_1;
    private RelativeLayout rl_focal_2;
    private TextView tv_focal_1;
    private TextView tv_focal_2;
    private RelativeLayout rl_switch_focal;
    private boolean isfirst = true;
    private RelativeLayout rl_sss;
    private RelativeLayout rl_bbb;
    private boolean hasSurface;
    private MediaPlayer mediaPlayer;

    /**
     * Handles touches on the playback view: a press toggles the seek controller, and every event
     * is consumed by returning true.
     */
    private class ToggleControllerTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            // With no player there is nothing to control, but the touch is still consumed.
            if (mediaPlayer == null) {
                return true;
            }
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.d("====onTouch====X + Y", (int) event.getX() + "---------" + (int) event.getY());
                    // Visibility of seek_relative decides the toggle: visible hides the
                    // controller, anything else shows it and restarts the progress updates.
                    if (seek_relative != null && mediaPlayer != null) {
                        if (seek_relative.getVisibility() == View.VISIBLE) {
                            hideMediaController_();
                        } else {
                            showMediaController();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    break;
            }
            return true;
        }
    }

    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Runs on the UI thread through tv_record_time.post; each run adds one to timeCount and either
     * reschedules itself one second later or stops the recording. The record click posts it at
     * once, so with mRecordTime = 600 runs 1 to 602 reschedule and run 603, about 602 seconds in,
     * takes the stop branch.
     */
    private Runnable mRecordTickRunnable = new Runnable() {
        @Override
        public void run() {
            long currentTime = System.currentTimeMillis();
            // Elapsed time comes from the wall clock rather than from timeCount, so a late tick
            // still shows the correct second.
            long duration = (currentTime - mRecordingBegin) / 1000;
            timeCount++;
            if (timeCount <= mRecordTime + 2) {
                // Minutes are duration / 60 with no modulo, so 125 seconds gives "00:02:05" and
                // the field counts total minutes.
                tv_record_time.setText(String.format("%02d:%02d:%02d", duration / 3600, duration / 60, duration % 60));
                // Removing pending copies first keeps a single instance of the runnable queued.
                tv_record_time.removeCallbacks(this);
                tv_record_time.postDelayed(this, 1000);
            } else {
                // 暂停录制
                tv_record_time.removeCallbacks(mRecordTickRunnable);
                // Time-limit stop: the icon, the recorder and the button layout change in the same
                // way as a manual stop, leaving play, keep and discard on screen.
                setRecordImageResource(false);
                stopRecorder();
                if (judgeNull()) {
                    tv_record_time.setVisibility(View.GONE);
                    rl_record_time.setVisibility(View.GONE);
                    iv_cancel.setVisibility(View.VISIBLE);
                    iv_ok.setVisibility(View.VISIBLE);
                    iv_light.setVisibility(View.GONE);
                    iv_play.setVisibility(View.VISIBLE);
                    iv_record.setVisibility(View.GONE);
                    iv_back.setVisibility(View.GONE);
                    iv_switch.setVisibility(View.GONE);
                }
                isRecord = false;

            }
        }
    };

    /**
     * Camera device callbacks, delivered on mChildHandler because openCamera passes that handler.
     */
    private CameraDevice.StateCallback mCameraDeviceStateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            try {
                // Kept so config, closeCamera and the record session can reach the open device
                // later.
                mCameraDevice = camera;
                // 创建预览需要的 CaptureRequest.Builder
                Size surfaceTexturePreviewSizeGlobal = getMatchingSize2();
                SurfaceTexture previewSurfaceTexture = previewView.getSurfaceTexture();
                SurfaceTexture playerSurfaceTexture = playerView.getSurfaceTexture();
                // 设置预览的屏幕分辨率大小
                previewSurfaceTexture.setDefaultBufferSize(surfaceTexturePreviewSizeGlobal.getWidth(), surfaceTexturePreviewSizeGlobal.getHeight());
                // 用于预览的Surface对象
                Surface previewSurface = new Surface(previewSurfaceTexture);
                // The record template is used even for plain preview, so preview and recording
                // requests start from the same defaults.
                mPreviewCaptureRequest = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                mPreviewCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
                // 把 previewSurface 设置给 CaptureRequest.Builder
                mPreviewCaptureRequest.addTarget(previewSurface);
                // Only the preview surface is in this session; recording needs config to build a
                // second session that includes the recorder surface.
                mCameraDevice.createCaptureSession(Arrays.asList(previewSurface), mSessionStateCallback, mChildHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {

        }

        @Override
        public void onError(CameraDevice camera, int error) {

        }
    };

    /**
     * Shared by the preview session and the record session; whichever one finishes configuring
     * becomes mCameraCaptureSession and starts repeating the builder's current contents.
     */
    private CameraCaptureSession.StateCallback mSessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession cameraCaptureSession) {
            //创建会话成功，才能去做对焦和拍照
            mCameraCaptureSession = cameraCaptureSession;
            try {
                //自动对焦不断发送有对焦请求
                mCameraCaptureSession.setRepeatingRequest(mPreviewCaptureRequest.build(), mSessionCaptureCallback, mChildHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up any view.
        setContentView(R.layout.activity_physical_booth);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt falls back to 600 only when the key is missing; an explicit 0 is replaced on
            // the next line.
            mRecordTime = getIntent().getExtras().getInt("timeStr", 10 * 60);
            if (mRecordTime == 0) {
                mRecordTime = 10 * 60;
            }
        }
        // The formatter writes into mFormatBuilder, which stringForTime clears before each use.
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Global flag that stays true for the life of this activity; onDestroy sets it back to
        // false.
        BaseConstants.pushIsRecording = true;
        initView();
        // Created on the UI thread, so its messages are handled on the main looper and can touch
        // views.
        mHandler = new ControllerHandler(this);
        // The background handler must exist before the preview texture listener can open the
        // camera with it.
        initChildHandler();
        initTextureViewStateListener();
        initSessionCaptureCallback();
    }

    /**
     * The first call creates a player for the file just recorded and prepares it synchronously,
     * and onPrepared then starts playback. Later calls, while the player still exists, only resume
     * it. The touch listener that toggles the controller is attached here, so taps on the player
     * view do nothing before the first playback.
     */
    private void startPlayer() {
        playerView.setOnTouchListener(new ToggleControllerTouchListener());
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            // media player attribute setting
            mediaPlayer.setLooping(false);
            try {
                // The path rule matches configMediaRecorder, so the player opens exactly the file
                // the recorder wrote.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mVideoPathCount + ".mp4");
                } else {
                    mediaPlayer.setDataSource(MoocApplication.getInstance().getExternalFilesDir("").getAbsolutePath() + "/" + mVideoPathCount + ".mp4");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The video goes to the player view only when its texture exists at this moment; the
            // player view's own texture listener does nothing.
            if (playerView != null && playerView.getSurfaceTexture() != null)
                mediaPlayer.setSurface(new Surface(playerView.getSurfaceTexture()));
            try {
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Releasing and nulling the player makes the next startPlayer build a new one from the current
     * file.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initView() {
        rl_focal_1 = findViewById(R.id.rl_focal_1);
        rl_focal_1.setOnClickListener(this);
        rl_focal_2 = findViewById(R.id.rl_focal_2);
        rl_focal_2.setOnClickListener(this);
        tv_focal_1 = findViewById(R.id.focal_1);
        tv_focal_2 = findViewById(R.id.focal_2);
        rl_switch_focal = findViewById(R.id.rl_switch_focal);
        rl_sss = findViewById(R.id.rl_sss);
        rl_bbb = findViewById(R.id.rl_bbb);
        previewView = findViewById(R.id.preview_view);
        playerView = findViewById(R.id.player_view);
        ib_play_pause = findViewById(R.id.mediacontroller_play_pause);
        ib_play_pause.setImageResource(R.mipmap.verticalvideo_pause);
        ib_play_pause.setOnClickListener(this);
        // No touch handling on the player view until startPlayer installs it.
        playerView.setOnTouchListener(null);
        rl_record_time = findViewById(R.id.rl_record_time);
        iv_back1 = findViewById(R.id.iv_back1);
        iv_back1.setVisibility(View.GONE);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_back1.setOnClickListener(this);
        tv_record_time = findViewById(R.id.tv_record_time);
        seek_relative = findViewById(R.id.seek_relative1);
        seek_relative.setVisibility(View.GONE);

        // Progress is kept in thousandths of the duration (max 1000), which is the scale
        // setProgress_ and the seek listener convert with.
        seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        if (seekBar != null) {
            if (seekBar instanceof SeekBar) {
                SeekBar seeker = (SeekBar) seekBar;
                seeker.setOnSeekBarChangeListener(mSeekListener);
            }
            seekBar.setMax(1000);
        }
        tv_current = findViewById(R.id.mediacontroller_time_current);
        tv_durition = findViewById(R.id.mediacontroller_time_total);
        iv_record = findViewById(R.id.iv_record);
        iv_record.setOnClickListener(this);
        iv_switch = findViewById(R.id.iv_switch_camera);
        iv_switch.setOnClickListener(this);
        iv_play = findViewById(R.id.iv_play);
        iv_play1 = findViewById(R.id.iv_play1);
        iv_play1.setVisibility(View.GONE);
        iv_play.setOnClickListener(this);
        iv_play1.setOnClickListener(this);
        tv_screen = findViewById(R.id.tv_screen);
        iv_ok = findViewById(R.id.iv_ok);
        iv_ok.setOnClickListener(this);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(this);
        iv_light = findViewById(R.id.iv_splashLight);
        iv_light.setOnClickListener(this);
        previewView.setOnClickListener(this);
        // The first recorder uses the 90-degree hint, which matches the starting camera id "0".
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setOrientationHint(SENSOR_ORIENTATION_DEFAULT_DEGREES);
    }

    /**
     * The camera can be opened only after the preview texture exists, because onOpened reads it
     * and sizes its buffer; the available callback therefore fetches the CameraManager and opens
     * the camera.
     */
    private void initTextureViewStateListener() {
        previewView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                try {
                    initCameraManager();
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning false tells TextureView not to release the SurfaceTexture itself when
                // the view is destroyed.
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        playerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    private void initChildHandler() {
        // Camera callbacks are queued on this thread's looper through mChildHandler.
        HandlerThread handlerThread = new HandlerThread("Camera2Demo");
        handlerThread.start();
        mChildHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * 更新预览界面设置：设置录制时的视频音频参数
     */
    private void configMediaRecorder() {
        // 必须在 Session配置 之前调用。
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // 2097152 bits per second, that is 2 × 1024 × 1024.
        mMediaRecorder.setVideoEncodingBitRate(2097152);
        mMediaRecorder.setVideoFrameRate(30);
        // 设置 surface 作为预览输出
        Size surfaceTexturePreviewSizeGlobal = getMatchingSize2();
        mMediaRecorder.setVideoSize(surfaceTexturePreviewSizeGlobal.getWidth(), surfaceTexturePreviewSizeGlobal.getHeight());
        Surface previewSurface = new Surface(previewView.getSurfaceTexture());
        mMediaRecorder.setPreviewDisplay(previewSurface);
        // Below Android R the file goes to the external storage root; from R on it goes to the
        // application's external files directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            mMediaRecorder.setOutputFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mVideoPathCount + ".mp4");
        } else {
            mMediaRecorder.setOutputFile(MoocApplication.getInstance().getExternalFilesDir("").getAbsolutePath() + "/" + mVideoPathCount + ".mp4");
        }
        try {
            mMediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消录制
     */
    private void configMediaRecorderCancel() {
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setVideoEncodingBitRate(2097152);
        mMediaRecorder.setVideoFrameRate(30);
        Size surfaceTexturePreviewSizeGlobal = getMatchingSize2();
        mMediaRecorder.setVideoSize(surfaceTexturePreviewSizeGlobal.getWidth(), surfaceTexturePreviewSizeGlobal.getHeight());
        Surface previewSurface = new Surface(previewView.getSurfaceTexture());
        mMediaRecorder.setPreviewDisplay(previewSurface);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            mMediaRecorder.setOutputFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/push123" + ".mp4");
        } else {
            mMediaRecorder.setOutputFile(MoocApplication.getInstance().getExternalFilesDir("").getAbsolutePath() + "/push123" + ".mp4");
        }
    }

    /*
     *建立连接录像的CaptureSession会话
     */
    private void config() {
        try {
            // The repeating request is stopped before closing so no more frames are queued to the
            // old session.
            mCameraCaptureSession.stopRepeating();
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // prepare must run before getSurface below, because a surface video source exposes its
        // input surface only after preparing.
        configMediaRecorder();
        Size surfaceTexturePreviewSizeGlobal = getMatchingSize2();
        SurfaceTexture previewSurfaceTexture = previewView.getSurfaceTexture();
        SurfaceTexture playerSurfaceTexture = playerView.getSurfaceTexture();
        // 设置预览的屏幕分辨率大小
        previewSurfaceTexture.setDefaultBufferSize(surfaceTexturePreviewSizeGlobal.getWidth(), surfaceTexturePreviewSizeGlobal.getHeight());
        // 用于预览的Surface对象
        Surface previewSurface = new Surface(previewSurfaceTexture);
        Surface recordSurface = mMediaRecorder.getSurface();
        try {
            mPreviewCaptureRequest = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            mPreviewCaptureRequest.set(CaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_VIDEO);
            // The torch state chosen in preview is copied into the new builder, which otherwise
            // starts from template defaults.
            if (flashLightOpen) {
                mPreviewCaptureRequest.set(CaptureRequest.FLASH_MODE, CaptureResult.FLASH_MODE_TORCH);
            }
            mPreviewCaptureRequest.addTarget(previewSurface);
            mPreviewCaptureRequest.addTarget(recordSurface);
            mCameraDevice.createCaptureSession(Arrays.asList(previewSurface, recordSurface), mSessionStateCallback, mChildHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始录制视频
     */
    private void startRecorder() {
        mMediaRecorder.start();
    }

    /**
     * 停止录制视频
     */
    private void stopRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.stop();
            mMediaRecorder.reset();
            mMediaRecorder = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isRecord) {
            // 暂停录制
            tv_record_time.removeCallbacks(mRecordTickRunnable);
            setRecordImageResource(false);
            stopRecorder();
            if (judgeNull()) {
                tv_record_time.setVisibility(View.GONE);
                rl_record_time.setVisibility(View.GONE);
                iv_cancel.setVisibility(View.VISIBLE);
                iv_ok.setVisibility(View.VISIBLE);
                iv_light.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                iv_record.setVisibility(View.GONE);
                iv_back.setVisibility(View.GONE);
                iv_switch.setVisibility(View.GONE);
            }
        }
        // Cleared even when no recording was running.
        isRecord = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 初始化CameraManager
     */
    private void initCameraManager() throws CameraAccessException {
        //获取CameraManager
        mCameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
    }

    /**
     * 挑选需要使用的相机，并获取
     */
    private void selectCamera() {
        if (mCameraManager != null) {
            Log.e(TAG, "selectCamera: CameraManager is null");
        }
        String[] mCameraIdList;
        try {
            mCameraIdList = mCameraManager.getCameraIdList();
            if (mCameraIdList.length == 0) {
                Log.e(TAG, "selectCamera: cameraIdList length is 0");
            }
            for (String cameraId : mCameraIdList) {
                CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraId);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing == CameraCharacteristics.LENS_FACING_BACK) {
                    mCurrentSelectCamera = String.valueOf(CameraCharacteristics.LENS_FACING_FRONT);
                } else if (facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    mCurrentSelectCamera = String.valueOf(CameraCharacteristics.LENS_FACING_BACK);
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each callback only calls its superclass; the object is passed with every repeating request
     * that is sent with a callback.
     */
    private void initSessionCaptureCallback() {
        mSessionCaptureCallback = new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request, long timestamp, long frameNumber) {
                super.onCaptureStarted(session, request, timestamp, frameNumber);
            }

            @Override
            public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
                super.onCaptureProgressed(session, request, partialResult);
            }

            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
                super.onCaptureCompleted(session, request, result);
            }

            @Override
            public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
                super.onCaptureFailed(session, request, failure);
            }
        };
    }

    /**
     * Opens the selected camera; the result arrives in mCameraDeviceStateCallback on
     * mChildHandler, which then builds the preview session.
     */
    private void openCamera() {
        try {
            mCameraManager.openCamera(mCurrentSelectCamera, mCameraDeviceStateCallback, mChildHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks a camera output size whose height is near the screen width, since the sensor is
     * landscape and the screen is portrait. The tolerance widens by 5 px per pass, for up to 40
     * passes, and the first pass that matches anything ends the search. Within a pass, the size
     * whose width is closest to the screen height wins. Example: on a 1080×2340 screen, pass 1
     * accepts heights 1076–1084, so 1920×1080 beats 1440×1080 because |2340−1920| = 420 < 900.
     */
    private Size getMatchingSize2() {
        Size mPreviewSize = null;
        try {
            CameraCharacteristics mCameraCharacteristics = mCameraManager.getCameraCharacteristics(mCurrentSelectCamera);
            StreamConfigurationMap mStreamConfigurationMap = mCameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // JPEG output sizes are used as the candidate list, even for preview and video.
            Size[] choices = mStreamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
            // 获取屏幕密度显示窗口
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // 获取屏幕宽度
            int screenWidth = dm.widthPixels;
            // 获取屏幕高度
            int screenHeight = dm.heightPixels;
            Log.e(TAG, "getMatchingSize2: 屏幕密度宽度=" + screenWidth);
            Log.e(TAG, "getMatchingSize2: 屏幕密度高度=" + screenHeight);
            int i;
            for (i = 1; i < 41; i++) {
                for (int j = 0; j < choices.length; j++) {
                    Size itemSize = choices[j];
                    Log.e(TAG, "当前itemSize 宽=" + itemSize.getWidth() + "高=" + itemSize.getHeight());
                    // Both bounds are strict, so pass i accepts heights within 5·i − 1 pixels of
                    // the screen width.
                    if ((itemSize.getHeight() < (screenWidth + 5 * i)) && (itemSize.getHeight() > (screenWidth - 5 * i))) {
                        if (mPreviewSize == null || Math.abs(screenHeight - itemSize.getWidth()) < Math.abs(screenHeight - mPreviewSize.getWidth())) {
                            mPreviewSize = itemSize;
                        }
                    }
                }
                if (mPreviewSize != null) {
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "getMatchingSize2: 选择的分辨率宽度=" + mPreviewSize.getWidth());
        Log.e(TAG, "getMatchingSize2: 选择的分辨率高度=" + mPreviewSize.getHeight());
        return mPreviewSize;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_splashLight) {
            // Flash toggle: FLASH_MODE_OFF in the current builder switches to torch, and any other
            // value switches to off. The rebuilt request is resent so the change takes effect, and
            // flashLightOpen is remembered so config can carry the torch into the recording
            // session.
            if (mPreviewCaptureRequest != null) {
                Integer flashMode = mPreviewCaptureRequest.get(CaptureRequest.FLASH_MODE);
                if (flashMode == CameraMetadata.FLASH_MODE_OFF) {
                    flashLightOpen = true;
                    mPreviewCaptureRequest.set(CaptureRequest.FLASH_MODE, CaptureResult.FLASH_MODE_TORCH);
                    try {
                        mCameraCaptureSession.setRepeatingRequest(mPreviewCaptureRequest.build(), mSessionCaptureCallback, mChildHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    iv_light.setImageResource(R.mipmap.tp_flash);
                    if (!flashLightOpen) {
                        mPreviewCaptureRequest.set(CaptureRequest.FLASH_MODE, CaptureResult.FLASH_MODE_TORCH);
                    }
                } else {
                    flashLightOpen = false;
                    mPreviewCaptureRequest.set(CaptureRequest.FLASH_MODE, CaptureResult.FLASH_MODE_OFF);
                    try {
                        mCameraCaptureSession.setRepeatingRequest(mPreviewCaptureRequest.build(), mSessionCaptureCallback, mChildHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                    iv_light.setImageResource(R.mipmap.tp_flash_off);
                }
            }
        } else if (v.getId() == R.id.iv_back) {
            // Back: the camera is closed before finishing the activity.
            timeCount = 0;
            closeCamera();
            finish();
        } else if (v.getId() == R.id.iv_record) {
            // Record button: starts a recording when none is running, otherwise stops it.
            timeCount = 0;
            if (!isRecord) {
                // One timestamp both names the file and, on the next line, starts the on-screen
                // timer.
                mVideoPathCount = System.currentTimeMillis();
                mRecordingBegin = System.currentTimeMillis();
                tv_record_time.removeCallbacks(mRecordTickRunnable);
                tv_record_time.post(mRecordTickRunnable);
                // The recorder is null after any earlier stop; a new one gets the orientation that
                // fits the current camera id.
                if (mMediaRecorder == null) {
                    mMediaRecorder = new MediaRecorder();
                    // 调转 90度 拍摄
                    if (mCurrentSelectCamera.equals("0")) {
                        mMediaRecorder.setOrientationHint(SENSOR_ORIENTATION_DEFAULT_DEGREES);
                    } else {
                        mMediaRecorder.setOrientationHint(SENSOR_ORIENTATION_INVERSE_DEGREES);
                    }
                }
                config();
                // config built a fresh builder without a crop region, so the zoom is written into
                // it here. mCameraCaptureSession is null until onConfigured runs, and in that case
                // onConfigured sends the builder, now with the crop region.
                if (mFocalNum == 1) {
                    applyZoom(0f);
                } else {
                    applyZoom(0.2f);
                }
                startRecorder();
                setRecordImageResource(true);
                isRecord = true;
                if (judgeNull()) {
                    tv_record_time.setVisibility(View.VISIBLE);
                    rl_record_time.setVisibility(View.VISIBLE);
                    iv_record.setVisibility(View.VISIBLE);
                    rl_switch_focal.setVisibility(View.VISIBLE);
                    iv_back.setVisibility(View.GONE);
                    iv_switch.setVisibility(View.GONE);
                    iv_cancel.setVisibility(View.GONE);
                    iv_ok.setVisibility(View.GONE);
                    tv_screen.setVisibility(View.GONE);
                    iv_play.setVisibility(View.GONE);
                    iv_light.setVisibility(View.GONE);
                }
            } else {
                // 暂停录制
                tv_record_time.removeCallbacks(mRecordTickRunnable);
                setRecordImageResource(false);
                stopRecorder();
                if (judgeNull()) {
                    tv_record_time.setVisibility(View.GONE);
                    rl_record_time.setVisibility(View.GONE);
                    rl_switch_focal.setVisibility(View.GONE);
                    iv_cancel.setVisibility(View.VISIBLE);
                    iv_ok.setVisibility(View.VISIBLE);
                    iv_light.setVisibility(View.GONE);
                    iv_play.setVisibility(View.VISIBLE);
                    iv_record.setVisibility(View.GONE);
                    iv_back.setVisibility(View.GONE);
                    iv_switch.setVisibility(View.GONE);
                }
                isRecord = false;
            }
        } else if (v.getId() == R.id.iv_switch_camera) {//点击切换摄像头
            // Switch camera: toggles the id between "0" and "1", turns the torch state off, sets
            // the matching orientation hint on the recorder (creating one if needed), and reopens
            // the camera so onOpened builds a new preview session.
            timeCount = 0;
            if (mMediaRecorder == null) {
                mMediaRecorder = new MediaRecorder();
            }
            if (mCurrentSelectCamera.equals("0")) {
                flashLightOpen = false;
                iv_light.setVisibility(View.GONE);
                mCurrentSelectCamera = "1";
                // 调转 270度 拍摄（调整方向）
                mMediaRecorder.setOrientationHint(SENSOR_ORIENTATION_INVERSE_DEGREES);
            } else {
                flashLightOpen = false;
                iv_light.setVisibility(View.VISIBLE);
                iv_light.setImageResource(R.mipmap.tp_flash_off);
                mCurrentSelectCamera = "0";
                // 调转 90度 拍摄（调整方向）
                mMediaRecorder.setOrientationHint(SENSOR_ORIENTATION_DEFAULT_DEGREES);
            }
            closeCamera();
            openCamera();
        } else if (v.getId() == R.id.iv_play) {//点击播放
            // Play: swaps the camera layout rl_sss for the playback layout rl_bbb and starts or
            // resumes the player.
            timeCount = 0;
            rl_sss.setVisibility(View.GONE);
            rl_bbb.setVisibility(View.VISIBLE);
            iv_play1.setVisibility(View.GONE);
            ib_play_pause.setImageResource(R.mipmap.verticalvideo_pause);
            startPlayer();
        } else if (v.getId() == R.id.iv_play1) {//点击播放
            startPlayer();
            iv_play1.setVisibility(View.GONE);
            ib_play_pause.setImageResource(R.mipmap.verticalvideo_pause);
        } else if (v.getId() == R.id.iv_ok) {
            // Keep: below Android R the file is already in public storage and only needs scanning,
            // and the activity finishes once the scanner returns a uri. From R on, the file is
            // copied into MediaStore by saveVideoToAlbum, which uses BaseConstants.mainActivity as
            // its context.
            timeCount = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                MediaScannerConnection.scanFile(this, new String[]{Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + mVideoPathCount + ".mp4"}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (uri != null) {
                            ToastUtils.showShort("视频已保存");
                            MedioRecorderCamera2Activity.this.finish();
                        } else {
                            ToastUtils.showLong("保存失败");
                        }
                    }
                });
            } else {
                if (saveVideoToAlbum(BaseConstants.mainActivity, MoocApplication.getInstance().getExternalFilesDir("").getAbsolutePath() + "/" + mVideoPathCount + ".mp4")) {
                    ToastUtils.showShort("视频已保存");
                    MedioRecorderCamera2Activity.this.finish();
                } else {
                    ToastUtils.showLong("保存失败");
                }

            }
        } else if (v.getId() == R.id.iv_cancel) {
            // Discard: forgets the file stem, restores the camera buttons, resets any existing
            // recorder's parameters and opens the camera again.
            mVideoPathCount = 0;
            timeCount = 0;
            if (judgeNull()) {
                tv_screen.setVisibility(View.GONE);
                rl_switch_focal.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_cancel.setVisibility(View.GONE);
                iv_ok.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                iv_light.setVisibility(View.VISIBLE);
                iv_light.setImageResource(R.mipmap.tp_flash_off);
                iv_record.setVisibility(View.VISIBLE);
                iv_back.setVisibility(View.VISIBLE);
                iv_switch.setVisibility(View.VISIBLE);
                tv_record_time.setVisibility(View.GONE);
                rl_record_time.setVisibility(View.GONE);
            }
            //重置录像机
            if (mMediaRecorder != null) {
                configMediaRecorderCancel();
            }
            openCamera();
        } else if (v.getId() == R.id.rl_focal_1) {
            // 1x lens: zoom factor 0 gives a crop region covering the whole sensor array; the
            // labels, colours and margins then mark the first option as selected.
            mFocalNum = 1;
            applyZoom(0f);
            tv_focal_1.setText("1x");
            tv_focal_2.setText("2");
            tv_focal_1.setTextColor(getResources().getColor(R.color.color_focal));
            rl_focal_1.setBackground(getResources().getDrawable(R.drawable.focal_shape_30));
            tv_focal_2.setTextColor(getResources().getColor(R.color.white));
            rl_focal_2.setBackground(getResources().getDrawable(R.drawable.focal_shape));
            RelativeLayout.LayoutParams myParams = (RelativeLayout.LayoutParams) rl_focal_2.getLayoutParams();
            myParams.rightMargin = 15;
            rl_focal_2.setLayoutParams(myParams);

            RelativeLayout.LayoutParams myParams1 = (RelativeLayout.LayoutParams) rl_focal_1.getLayoutParams();
            myParams1.leftMargin = 10;
            rl_focal_1.setLayoutParams(myParams1);
        } else if (v.getId() == R.id.rl_focal_2) {
            // 2x option: zoom factor 0.2 is passed to applyZoom; the highlight and margins move to
            // the second option.
            mFocalNum = 2;
            applyZoom(0.2f);
            tv_focal_1.setText("1");
            tv_focal_2.setText("2x");
            tv_focal_1.setTextColor(getResources().getColor(R.color.white));
            rl_focal_1.setBackground(getResources().getDrawable(R.drawable.focal_shape));
            tv_focal_2.setTextColor(getResources().getColor(R.color.color_focal));
            rl_focal_2.setBackground(getResources().getDrawable(R.drawable.focal_shape_30));

            RelativeLayout.LayoutParams myParams = (RelativeLayout.LayoutParams) rl_focal_2.getLayoutParams();
            myParams.rightMargin = 10;
            rl_focal_2.setLayoutParams(myParams);

            RelativeLayout.LayoutParams myParams1 = (RelativeLayout.LayoutParams) rl_focal_1.getLayoutParams();
            myParams1.leftMargin = 15;
            rl_focal_1.setLayoutParams(myParams1);
        } else if (v.getId() == R.id.mediacontroller_play_pause) {
            // Play/pause toggles the player; the centre play button is shown only while paused.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    iv_play1.setVisibility(View.VISIBLE);
                    mediaPlayer.pause();
                    ib_play_pause.setImageResource(R.mipmap.verticalvideo_play);
                } else {
                    iv_play1.setVisibility(View.GONE);
                    mediaPlayer.start();
                    ib_play_pause.setImageResource(R.mipmap.verticalvideo_pause);
                }
            }
        } else if (v.getId() == R.id.iv_back1) {
            // Leaves playback: the player is released and the camera layout is shown again.
            stopPlayer();
            rl_bbb.setVisibility(View.GONE);
            iv_back1.setVisibility(View.GONE);
            rl_sss.setVisibility(View.VISIBLE);
        }
    }

    // 将视频保存到系统相册
    public static boolean saveVideoToAlbum(Context ctx, String videoFile) {
        Log.d(TAG, "saveVideoToAlbum() videoFile = [" + videoFile + "]");
        try {
            ContentResolver localContentResolver = ctx.getContentResolver();
            File file = new File(videoFile);
            // The current time in milliseconds is used for every date column of the new row.
            ContentValues localContentValues = getVideoContentValues(file, System.currentTimeMillis());
            Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
            // Bytes are copied only when both the device SDK and the target SDK are 30 or higher;
            // in every other case the row is inserted with only its _data path.
            copyFileAfterQ(ctx, localContentResolver, file, localUri);
            //扫描相册并刷新
            ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // 拷贝文件到指定路径
    private static void copyFileAfterQ(Context paramContext, ContentResolver paramContentResolver, File paramFile, Uri paramUri) throws IOException {
        // The output stream comes from the content uri inserted above; after the copy, the source
        // file is only scheduled for deletion when the VM exits.
        if (Build.VERSION.SDK_INT >= 30 && paramContext.getApplicationInfo().targetSdkVersion >= 30) {
            OutputStream out = paramContentResolver.openOutputStream(paramUri, "w");
            Files.copy(paramFile.toPath(), out);
            out.close();
            paramFile.deleteOnExit();
        }
    }

    /**
     * Builds the MediaStore row for an MP4 file. The relative path DCIM/Camera is set only on SDK
     * 30 and above; title and display name both take the file name, and the three date columns all
     * take paramLong.
     */
    public static ContentValues getVideoContentValues(File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        if (Build.VERSION.SDK_INT >= 30) {
            localContentValues.put("relative_path", "DCIM/Camera");
        }
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        localContentValues.put("mime_type", "video/mp4");
        localContentValues.put("datetaken", paramLong);
        localContentValues.put("date_modified", paramLong);
        localContentValues.put("date_added", paramLong);
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", paramFile.length());
        return localContentValues;
    }

    /**
     * 设置焦距
     */
    public void applyZoom(float scalingFactor) {
        //scalingFactor = 0.2 代表2倍焦距
        try {
            if (mCameraManager.getCameraCharacteristics(mCurrentSelectCamera) != null) {
                float mMaxZoom = mCameraManager.getCameraCharacteristics(mCurrentSelectCamera).get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                Rect zoom = getZoomRect((scalingFactor * (mMaxZoom - 1)) + 1, mMaxZoom);
                mPreviewCaptureRequest.set(CaptureRequest.SCALER_CROP_REGION, zoom);
                if (mCameraCaptureSession != null) {
                    mCameraCaptureSession.setRepeatingRequest(mPreviewCaptureRequest.build(), null, null);
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a crop rectangle centred on a rectangle the size of the active array: the margin on
     * each side is (size − size/maxZoom) × (zoom − 1) / (maxZoom − 1) / 2. With a 4000×3000 array,
     * maxZoom 8 and zoom 2.4, the margins are 350 and 262, giving Rect(350, 262, 3650, 2738). Zoom
     * 1 gives the full array.
     */
    private Rect getZoomRect(float zoom, float mMaxZoom) {
        Rect rect = new Rect();
        try {
            rect = mCameraManager.getCameraCharacteristics(mCurrentSelectCamera).get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // The crop size at maximum zoom; the margin formula scales between no crop and this size.
        int cropWidth = (int) (rect.width() / mMaxZoom);
        int cropHight = (int) (rect.height() / mMaxZoom);

        int cropW = (int) ((rect.width() - cropWidth) * (zoom - 1) / (mMaxZoom - 1) / 2);
        int cropH = (int) ((rect.height() - cropHight) * (zoom - 1) / (mMaxZoom - 1) / 2);

        return new Rect(cropW, cropH, rect.width() - cropW, rect.height() - cropH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeCamera();
        mVideoPathCount = 0;
        BaseConstants.pushIsRecording = false;
        stopPlayer();
    }

    /**
     * 设置开始录像的图片
     */
    public void setRecordImageResource(boolean recording) {
        if (recording) {
            if (iv_record != null) {
                iv_record.setImageResource(R.mipmap.tp_stop_record);
            }
        } else {
            if (iv_record != null) {
                iv_record.setImageResource(R.mipmap.tp_record);
            }
        }
    }

    /**
     * 关闭摄像头
     */
    private void closeCamera() {
        if (mCameraCaptureSession != null) {
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
    }

    /**
     * True only when all eight views touched by the layout switches were found, so those switches
     * run only on a complete layout.
     */
    private boolean judgeNull() {
        if (iv_back != null && tv_record_time != null && iv_light != null && iv_cancel != null && iv_ok != null && iv_play != null && iv_record != null && iv_switch != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        isfirst = false;
        stopPlayer();
        rl_bbb.setVisibility(View.GONE);
        rl_sss.setVisibility(View.VISIBLE);
        iv_play1.setVisibility(View.GONE);
        iv_back1.setVisibility(View.GONE);
    }

    public long mDuration;

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        mDuration = mediaPlayer.getDuration();
        mCurrentPosition = mediaPlayer.getCurrentPosition();
    }

    /**
     * Casts the millisecond value to int before dividing, then splits it into hours, minutes (mod
     * 60) and seconds: 3725000 ms gives "01:02:05". The shared builder is cleared first so earlier
     * output does not accumulate.
     */
    public String stringForTime(long timeMs) {

        int totalSeconds = (int) timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    private RelativeLayout seek_relative;
    private ProgressBar seekBar;
    private TextView tv_current;
    private TextView tv_durition;
    protected StringBuilder mFormatBuilder;
    protected Formatter mFormatter;
    public long mCurrentPosition;
    protected boolean mDragging;
    protected ControllerHandler mHandler;

    /**
     * Maps the bar's per-mille progress to milliseconds: a 30000 ms clip at progress 250 gives
     * 7500 ms, which is shown as "00:00:07".
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar bar, int progress,
                                      boolean fromuser) {
            if (mediaPlayer == null) {
                return;
            }
            long newposition = (mediaPlayer.getDuration() * bar
                    .getProgress()) / 1000L;
            if (fromuser) {
                showMediaController();
            }
            if (tv_current != null) {
                tv_current.setText(stringForTime((int) newposition));
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // While dragging, setProgress_ returns early so the thumb is not overwritten.
            // showMediaController queues a progress message, and the removal right after it drops
            // that message again.
            mDragging = true;
            showMediaController();
            mHandler.removeMessages(2);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // The seek happens only when the finger lifts, using the bar's final progress.
            mDragging = false;
            mHandler.removeMessages(2);
            if (mediaPlayer == null) {
                return;
            }
            long duration = mediaPlayer.getDuration();
            long newposition = (duration * bar.getProgress()) / 1000L;
            if (mediaPlayer != null) {
                mediaPlayer.seekTo((int) newposition);
            }
        }
    };

    /**
     * Returns the current position in milliseconds, or 0 with no player or while dragging. It also
     * updates the bar and the two time labels: position 7500 out of 30000 sets progress 250.
     */
    public long setProgress_() {
        if (mediaPlayer == null || mDragging) {
            return 0;
        }
        long position = mediaPlayer.getCurrentPosition();
        LogUtil.e("XCNM", "---当前的position---" + position);
        long duration = 0;
        // A duration of 0 falls back to the value cached in onPrepared; the bar is left unchanged
        // when both are 0, which avoids dividing by zero.
        if (mediaPlayer.getDuration() == 0) {
            duration = mDuration;
        } else {
            duration = mediaPlayer.getDuration();
        }
        if (seekBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                LogUtil.e("XCNM", "---当前的progress---" + pos);
                seekBar.setProgress((int) pos);
            }
        }
        if (tv_durition != null) {
            tv_durition.setVisibility(View.VISIBLE);
            tv_durition.setText(stringForTime(duration));
        }
        if (tv_current != null) {
            tv_current.setText(stringForTime(position));
        }

        return position;
    }

    /**
     * Hides the seek controller and the playback back button, changing each one only when it is
     * not already gone.
     */
    private void hideMediaController_() {
        if ((seek_relative != null) && (seek_relative.getVisibility() != View.GONE)) {
            seek_relative.setVisibility(View.GONE);
        }
        if ((iv_back1 != null) && iv_back1.getVisibility() != View.GONE) {
            iv_back1.setVisibility(View.GONE);
        }
    }

    /**
     * show the media controller.
     */
    private void showMediaController() {
        // switch the view visibility
        if ((seek_relative != null) && (seek_relative.getVisibility() != View.VISIBLE)) {
            seek_relative.setVisibility(View.VISIBLE);
        }
        if (iv_back1 != null && iv_back1.getVisibility() != View.VISIBLE) {
            iv_back1.setVisibility(View.VISIBLE);
        }
        if (mediaPlayer != null) {
            mediaPlayer.isPlaying();
        }

        // update the progress state
        setProgress_();

        // when auto hide the view after 7s
        mHandler.sendEmptyMessage(2);
        Message msg = mHandler.obtainMessage(3);
        // 加上了延迟
        mHandler.sendMessageDelayed(msg, 7000);
    }

    /**
     * Keeps only a weak reference so queued messages do not hold the activity. Message 2 refreshes
     * the progress and, while the controller is visible and no drag is running, reschedules itself
     * for the next whole second: position 7300 gives a 700 ms delay. Message 3 hides the
     * controller.
     */
    private static class ControllerHandler extends Handler {
        private final WeakReference activityRef;

        ControllerHandler(MedioRecorderCamera2Activity mc) {
            activityRef = new WeakReference(mc);
        }

        @Override
        public void handleMessage(Message msg) {
            MedioRecorderCamera2Activity reference = (MedioRecorderCamera2Activity) activityRef.get();
            // Once the activity has been collected, the message is dropped.
            if (activityRef.get() == null) {
                return;
            }
            long pos;
            switch (msg.what) {
                // show the progressbar
                case 2:
                    pos = reference.setProgress_();
                    if (!reference.mDragging && (reference.seek_relative != null) && (reference.seek_relative.getVisibility() == View.VISIBLE)) {
                        msg = obtainMessage(2);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                // auto hide the progressbar
                case 3:
                    if (reference != null) {
                        reference.hideMediaController_();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
