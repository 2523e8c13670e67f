/*
 * Singleton that moves a given player view into an overlay window and adds close and return
 * buttons as two more overlay windows. Each button is placed by adding a fixed offset to the video
 * window's position. The buttons are created on first use and reused every time after.
 * showFloatWindowView must run first, because it stores the window manager that updateViewLayout
 * and removeViewLayout rely on.
 */
package com.jalnorio.wtyvideoplayerkit.window.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.wtyvideoplayerkit.R;

/**
 * 画中画:播放器放进悬浮窗(300dp x 168.5dp),下方左侧关闭按钮、右侧返回按钮各一个悬浮窗
 */
public class PIPWindowManager {
    private static final PIPWindowManager INSTANCE = new PIPWindowManager();
    /**
     * Selectors for getWindowLayoutParams; any value other than 1 or 2 is laid out as the return
     * button.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_CLOSE = 2;
    private static final int TYPE_RETURN = 3;

    private WindowManager mWindowManager;
    private ImageView mIvClose;
    private ImageView mIvReturn;

    private PIPWindowManager() {
    }

    public static PIPWindowManager getInstance() {
        return INSTANCE;
    }

    public ImageView getIvClose() {
        if (mIvClose == null) {
            mIvClose = button(R.mipmap.pip_close);
        }
        return mIvClose;
    }

    public ImageView getIvReturn() {
        if (mIvReturn == null) {
            mIvReturn = button(R.mipmap.pip_return);
        }
        return mIvReturn;
    }

    /**
     * Built on the application context, so the cached buttons are not bound to any single
     * activity.
     */
    private ImageView button(int image) {
        ImageView button = new ImageView(BaseConstants.mainActivity.getApplicationContext());
        button.setImageResource(image);
        return button;
    }

    /**
     * 悬浮窗的位置与大小:1 播放器,2 关闭按钮,3 返回按钮
     */
    public WindowManager.LayoutParams getWindowLayoutParams(int type) {
        Context context = BaseConstants.mainActivity;
        // Every window starts as a 24dp square; the video type then overrides the size, and the
        // buttons keep it.
        int size = DisplayUtils.dp2px(context, 24);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        if (type == TYPE_VIDEO) {
            params.width = DisplayUtils.dp2px(context, 300);
            params.height = DisplayUtils.dp2px(context, 168.5f);
        } else {
            // For a button, these values are offsets from the video window's corner: close sits
            // 12dp in and return 262dp in, both 140dp down. With the 300dp-wide video, the return
            // button's right edge ends at 286dp.
            params.x = DisplayUtils.dp2px(context, type == TYPE_CLOSE ? 12 : 262);
            params.y = DisplayUtils.dp2px(context, 140);
        }
        return params;
    }

    /**
     * 把播放器放进悬浮窗,关闭与返回按钮随它放在下方
     */
    public void showFloatWindowView(Activity activity, View view, WindowManager.LayoutParams layoutParams) {
        // Replaced on every show; later updates and removals use whichever manager was stored
        // last.
        mWindowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        mWindowManager.addView(view, layoutParams);
        addButton(getIvClose(), layoutParams, TYPE_CLOSE);
        addButton(getIvReturn(), layoutParams, TYPE_RETURN);
    }

    private void addButton(View button, WindowManager.LayoutParams videoParams, int type) {
        WindowManager.LayoutParams params = getWindowLayoutParams(type);
        // Turns the button's offset into an absolute position. For example, a video window at x =
        // 100 px gets its close button at 100 px plus 12dp.
        params.x += videoParams.x;
        params.y += videoParams.y;
        // A view already attached to a window has to be removed first, because
        // WindowManager.addView throws for a view that has already been added.
        if (isInWindow(button)) {
            mWindowManager.removeViewImmediate(button);
        }
        mWindowManager.addView(button, params);
    }

    //悬浮窗的根视图,其父级不是 View
    private boolean isInWindow(View view) {
        return view != null && view.getParent() != null && !(view.getParent() instanceof View);
    }

    public void updateViewLayout(View view, WindowManager.LayoutParams layoutParams) {
        // Quietly does nothing when the view is not currently a window root, for example after
        // removal.
        if (isInWindow(view)) {
            mWindowManager.updateViewLayout(view, layoutParams);
        }
    }

    /**
     * 关闭画中画:播放器与两个按钮从悬浮窗移除
     */
    public void removeViewLayout(View view) {
        // Either button may still be null if it was never created, or detached already; isInWindow
        // skips both cases.
        for (View window : new View[]{view, mIvClose, mIvReturn}) {
            if (isInWindow(window)) {
                mWindowManager.removeViewImmediate(window);
            }
        }
    }
}
