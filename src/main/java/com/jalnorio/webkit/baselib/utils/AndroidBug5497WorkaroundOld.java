/*
 * Resizes an Activity's content view as the soft keyboard opens or closes. A global-layout
 * listener on the content's first child compares the visible window bottom with the last recorded
 * value. When the value changes, it either shrinks the view to the visible height or, after 100
 * ms, restores a full height taken from BaseConstants screen metrics.
 */
package com.jalnorio.webkit.baselib.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * Android WebView键盘遮挡编辑框问题解决
 * 使用说明：在Activity的中OnCreate函数中调用
 * AndroidBug5497WorkaroundOld.assistActivity(this);
 */
public class AndroidBug5497WorkaroundOld {

    // 获取顶层视图
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible bottom always counts as a
     * change.
     */
    private int usableHeightPrevious;  // 视图数值参考值
    private FrameLayout.LayoutParams frameLayoutParams;

    // 来自于Activity启动调用赋值
    public static void assistActivity(Activity activity) {
        // The new instance is not stored; the layout listener it registers keeps it reachable.
        new AndroidBug5497WorkaroundOld(activity);
    }

    private AndroidBug5497WorkaroundOld(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Needs setContentView to have run first; otherwise the content FrameLayout has no child
        // and registering the listener throws NullPointerException.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        // Assigned before any layout callback can run on this thread, so
        // possiblyResizeChildOfContent always sees it set.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // 获取测量值-视图层高度（软键盘弹出前后，视图层高度会变化）
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            // 获取测量值-变化高度
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root height 2340 and visible bottom 1400 give a difference of 940, which is
            // above 2340/4 = 585, so the height becomes 2340 − 940 = 1400.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 软键盘弹出（变换高度为布局高度的1/4以上）
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            } else {
                // 软键盘隐藏-视图层高度还原为全屏高度
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //竖屏时取DisPlayHeight与根视图高度中的较大值，横屏时取DisPlayWidth
                        if (BaseConstants.mainActivity != null && BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Takes the larger of the two, e.g. DisPlayHeight 2340 and a root
                            // height of 2400 give 2400.
                            frameLayoutParams.height = BaseConstants.DisPlayHeight >= mChildOfContent.getRootView().getHeight() ? BaseConstants.DisPlayHeight : mChildOfContent.getRootView().getHeight();
                        } else {
                            frameLayoutParams.height = BaseConstants.DisPlayWidth;
                        }
                        mChildOfContent.requestLayout();
                        usableHeightPrevious = usableHeightNow;
                    }
                }, 100);
            }
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Uses bottom rather than height, so space above the visible frame's top, such as a status
        // bar, counts as usable.
        return r.bottom;
    }

}
