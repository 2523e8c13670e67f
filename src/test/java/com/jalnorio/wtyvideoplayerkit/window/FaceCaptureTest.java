package com.jalnorio.wtyvideoplayerkit.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraManager;
import android.util.Base64;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyjiguangjarlibkit.JiGuangFrameDelegate;
import com.jalnorio.wtyvideoplayerkit.R;
import com.jalnorio.wtyvideoplayerkit.widget.DetectCameraView;
import com.jalnorio.wtyvideoplayerkit.widget.RoundImageView;
import com.jalnorio.wtyvideoplayerkit.window.floatwindow.FloatWindowManager;
import com.uzmap.pkg.HostHelper;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FaceCaptureTest {
    private HostHelper host;
    private final List<Integer> status = new ArrayList<>();
    private final List<Bitmap> snaps = new ArrayList<>();
    private final List<String> base64s = new ArrayList<>();

    @Before
    public void setUp() {
        host = new HostHelper(new JiGuangFrameDelegate());
    }

    @After
    public void tearDown() {
        // FloatWindowManager is a singleton that outlives each test, so its windows are cleared
        // here to keep the next test's init from finding them.
        FloatWindowManager.getInstance().setmDisplayViewNull();
    }

    /** What APIPlayerModule.initSnap / showSnap does first: the window, then the camera's listeners. */
    private DetectCameraView showSnap(String params) throws Exception {
        FloatWindowManager.getInstance().init(new UZModuleContext("initSnap", new JSONObject(params), host.activity.getWebView()));
        HostHelper.idle(0);
        DetectCameraView camera = FloatWindowManager.getInstance().getmDisplayView().findViewById(R.id.cameraView);
        // Status codes are collected in order: 1 when the front camera opens, 2 when no camera is
        // found.
        camera.setCameraStatus(status::add);
        camera.setCallScannerResultBack((base64, bitmap, count) -> {
            base64s.add(base64);
            snaps.add(bitmap);
        });
        return camera;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 250 rounds of 20 ms, about 5 s, while pumping the looper so camera callbacks
        // can arrive.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            HostHelper.idle(0);
        }
    }

    private static WindowManager.LayoutParams windowOf(View view) {
        return (WindowManager.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void theCaptureWindowShowsAndTakesAFrontCameraFrameAsABase64Snapshot() throws Exception {
        CameraManager cameras = (CameraManager) host.activity.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "1" with default characteristics. Without this call the device has no
        // camera, which is the case the second test covers.
        shadowOf(cameras).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
        DetectCameraView camera = showSnap("{\"rect\":{\"x\":10,\"y\":20},\"captureIntervalMinute\":1}");
        View display = FloatWindowManager.getInstance().getmDisplayView();
        assertTrue(display.isAttachedToWindow());
        // The rect's x and y become the display window's position.
        assertEquals(10, windowOf(display).x);
        assertEquals(20, windowOf(display).y);
        // the views that APIPlayerModule.showSnap looks up and casts
        assertTrue(display.findViewById(R.id.ll_content) instanceof LinearLayout);
        assertTrue(display.findViewById(R.id.iv_default) instanceof RoundImageView);
        assertTrue(display.findViewById(R.id.iv_default).getLayoutParams() instanceof FrameLayout.LayoutParams);
        assertTrue(display.findViewById(R.id.contentText) instanceof TextView);
        assertTrue(display.findViewById(R.id.iv_point) instanceof ImageView);
        assertTrue(display.findViewById(R.id.iv_arrow) instanceof ImageView);
        assertTrue(display.findViewById(R.id.rl_bottom_zhuapai) instanceof RelativeLayout);
        assertTrue(FloatWindowManager.getInstance().getRlRootDisplay() instanceof RelativeLayout);
        assertTrue(FloatWindowManager.getInstance().getmCoverageDisplayView().findViewById(R.id.btn_coverage) instanceof Button);

        camera.setVisibility(View.VISIBLE);
        camera.initCamera();
        await(() -> !status.isEmpty());
        assertEquals("[1]", status.toString());
        assertFalse(BaseConstants.IsCameraDisconnected);
        // frames from the front camera (YUV_420_888 planes, as Camera2Helper hands them on)
        int w = 64, h = 48;
        await(() -> {
            // A 64×48 frame has a Y plane of 3072 bytes and U and V planes of 768 bytes each, with
            // a row stride of 64. Frames are fed again on every round until a snapshot is
            // delivered.
            camera.onPreview(new byte[w * h], new byte[w * h / 4], new byte[w * h / 4], new Size(w, h), w);
            HostHelper.idle(0);
            return !snaps.isEmpty();
        });
        byte[] jpeg = Base64.decode(base64s.get(0), Base64.DEFAULT);
        Bitmap decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 64×48 frame comes out scaled to 300×300, both in the JPEG behind the base64 string
        // and in the bitmap handed over.
        assertEquals(300, decoded.getWidth());
        assertEquals(300, snaps.get(0).getHeight());
        // frames between two snapshots are left alone
        camera.onPreview(new byte[w * h], new byte[w * h / 4], new byte[w * h / 4], new Size(w, h), w);
        HostHelper.idle(0);
        // With a one-minute capture interval, a frame right after a snapshot must not produce a
        // second one.
        assertEquals(1, snaps.size());
        camera.stopCamera();
    }

    @Test
    public void withoutACameraTheViewReportsItDisconnected() throws Exception {
        DetectCameraView camera = showSnap("{}");
        camera.initCamera();
        await(() -> !status.isEmpty());
        assertEquals("[2]", status.toString());
        assertTrue(BaseConstants.IsCameraDisconnected);
        // Both the camera and the timer are released, because initCamera ran even though no camera
        // opened.
        camera.releaseCamera();
        camera.releaseTimer();
    }

    @Test
    public void theWindowFollowsFullScreenAndNewRectsAndCloses() throws Exception {
        showSnap("{\"rect\":{\"x\":10,\"y\":20}}");
        View display = FloatWindowManager.getInstance().getmDisplayView();
        View coverage = FloatWindowManager.getInstance().getmCoverageDisplayView();
        // In mode 1 the display window's x reads 20 and the coverage window's y reads 20. Mode 0
        // puts x back to the rect's 10.
        FloatWindowManager.getInstance().snapToogleScreen(1, false);
        assertEquals(20, windowOf(display).x);
        assertEquals(20, windowOf(coverage).y);
        FloatWindowManager.getInstance().snapToogleScreen(0, false);
        assertEquals(10, windowOf(display).x);
        // A new rect moves both windows: the coverage window to x 30 and the display window to y
        // 40.
        FloatWindowManager.getInstance().updateLayout(new UZModuleContext("updateLayout",
                new JSONObject("{\"rect\":{\"x\":30,\"y\":40}}"), host.activity.getWebView()));
        assertEquals(30, windowOf(coverage).x);
        assertEquals(40, windowOf(display).y);

        // Closing detaches both the display and coverage windows and clears the reference.
        FloatWindowManager.getInstance().setmDisplayViewNull();
        HostHelper.idle(0);
        assertNull(FloatWindowManager.getInstance().getmDisplayView());
        assertFalse(display.isAttachedToWindow());
        assertFalse(coverage.isAttachedToWindow());
        // Updating or closing again once closed must not throw.
        FloatWindowManager.getInstance().updateLayout();
        FloatWindowManager.getInstance().setmDisplayViewNull();
    }
}
