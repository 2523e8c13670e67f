/*
 * Singleton that shows two windows on top of the activity. One is a content view sized to its
 * content. The other is a 60dp square overlay placed on the same top-left origin. init inflates
 * both, reads the position, decides full-screen mode from the orientation, and adds them.
 * updateLayout and snapToogleScreen reapply the position later. setmDisplayViewNull takes both
 * windows away. Until init runs, the update calls do nothing, because they return early while
 * mDisplayView is null. The capture code and the text flag are only stored here for other code to
 * read.
 */
package com.jalnorio.wtyvideoplayerkit.window.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.wtyvideoplayerkit.R;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;

/**
 * 抓拍浮窗:摄像头画面、默认头像与提示文字(展示层),其上一层透明按钮(覆盖层)。
 * 位置取自 rect{x,y}(dp),全屏时移到左上角
 */
public class FloatWindowManager {
    /**
     * Created eagerly and shared by every caller, so the position and mode set in one init survive
     * until the next init.
     */
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();
    /**
     * Kept in dp and turned into pixels each time the layout parameters are built.
     */
    private static final int FULL_SCREEN_MARGIN = 20;//dp

    private WindowManager mWindowManager;
    private View mDisplayView;
    private View mCoverageDisplayView;
    /**
     * Pixel coordinates from the last rect that was read; they keep their old values when a later
     * call carries no rect.
     */
    private int mX;
    private int mY;
    private boolean mFullScreen;
    /**
     * Only stored and returned; nothing in this class reads it for layout.
     */
    private int mCodeOrigin;//当前的抓拍状态
    private boolean mIsContentTextShow;

    private FloatWindowManager() {
    }

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    public void init(UZModuleContext moduleContext) {
        // Removes any windows left from an earlier init, so calling init twice does not stack
        // duplicate windows.
        setmDisplayViewNull();
        // Falls back to the main activity when the module context carries none; the window manager
        // and inflater both come from this activity.
        Activity activity = moduleContext.getContext() != null ? moduleContext.getContext() : BaseConstants.mainActivity;
        mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        mDisplayView = inflater.inflate(R.layout.snap_float_window, null);
        mCoverageDisplayView = inflater.inflate(R.layout.snap_coverage_window, null);
        readRect(moduleContext);
        // Starting in landscape counts as full screen, so the windows open at the corner margin
        // instead of the rect position.
        mFullScreen = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mWindowManager.addView(mDisplayView, layoutParams(ViewGroup.LayoutParams.WRAP_CONTENT));
        mWindowManager.addView(mCoverageDisplayView, layoutParams(DisplayUtils.dp2px(activity, 60)));
    }

    public View getmDisplayView() {
        return mDisplayView;
    }

    public View getmCoverageDisplayView() {
        return mCoverageDisplayView;
    }

    public View getRlRootDisplay() {
        return mDisplayView == null ? null : mDisplayView.findViewById(R.id.rl_root_display);
    }

    public void setmDisplayViewNull() {
        if (mDisplayView != null) {
            // Uses the window manager kept from the init that added these views; both views are
            // removed together, since both were added together.
            mWindowManager.removeViewImmediate(mDisplayView);
            mWindowManager.removeViewImmediate(mCoverageDisplayView);
        }
        mDisplayView = null;
        mCoverageDisplayView = null;
    }

    /**
     * 播放器全屏切换时同步浮窗位置
     *
     * @param mode              1 全屏
     * @param followOrientation 为 true 时按当前横竖屏判断
     */
    public void snapToogleScreen(int mode, boolean followOrientation) {
        if (followOrientation) {
            // With no display view this yields false, and updateLayout below then returns without
            // doing anything.
            mFullScreen = mDisplayView != null && mDisplayView.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
        } else {
            mFullScreen = mode == 1;
        }
        updateLayout();
    }

    public void updateLayout(UZModuleContext moduleContext) {
        readRect(moduleContext);
        updateLayout();
    }

    public void updateLayout() {
        if (mDisplayView == null) {
            return;
        }
        mWindowManager.updateViewLayout(mDisplayView, layoutParams(ViewGroup.LayoutParams.WRAP_CONTENT));
        mWindowManager.updateViewLayout(mCoverageDisplayView,
                layoutParams(DisplayUtils.dp2px(mDisplayView.getContext(), 60)));
    }

    private void readRect(UZModuleContext moduleContext) {
        // optInt gives 0 for a missing x or y, so a rect without them moves the window to the
        // top-left corner, while a missing rect keeps the previous position.
        JSONObject rect = moduleContext.optJSONObject("rect");
        if (rect != null) {
            Context context = moduleContext.getContext() != null ? moduleContext.getContext() : BaseConstants.mainActivity;
            mX = DisplayUtils.dp2px(context, rect.optInt("x"));
            mY = DisplayUtils.dp2px(context, rect.optInt("y"));
        }
    }

    private WindowManager.LayoutParams layoutParams(int size) {
        // The same size is used for both width and height. The flags let key events go to the
        // activity and let touches outside this window pass to the windows behind it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        if (mFullScreen) {
            // mDisplayView is non-null here, because the parameters are built only after init
            // inflates it or after updateLayout's null check. The same margin is used for both
            // axes.
            params.x = DisplayUtils.dp2px(mDisplayView.getContext(), FULL_SCREEN_MARGIN);
            params.y = params.x;
        } else {
            params.x = mX;
            params.y = mY;
        }
        return params;
    }

    public int getCodeOrigin() {
        return mCodeOrigin;
    }

    public void setCodeOrigin(int codeOrigin) {
        mCodeOrigin = codeOrigin;
    }

    public boolean getIsContentTextShow() {
        return mIsContentTextShow;
    }

    public void setIsContentTextShow(boolean isContentTextShow) {
        mIsContentTextShow = isContentTextShow;
    }
}
