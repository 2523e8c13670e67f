/*
 * Wraps the activity content so that a rightward drag starting within 20 dp of the left edge
 * slides the content. Interception claims the gesture on its first rightward move, onTouchEvent
 * shifts the content by the drag distance, and on release the activity either slides out and
 * finishes or the content animates back. mDragging carries the gesture state from
 * onInterceptTouchEvent into onTouchEvent.
 */
package com.jalnorio.webkit.wtymainframekit.sdk.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住 Activity 的内容，从左边缘向右拖动超过三分之一宽度时关闭 Activity
 */
public class SwipeBackLayout extends FrameLayout {
    private static final int EDGE_SIZE_DP = 20;
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private boolean mDragging;
    private float mDownX;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /**
     * 把 Activity 的内容移入本布局
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child is the activity content; moving it into this layout and adding
        // this layout to the decor puts the layout between them.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        mContentView = content;
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled or before attachToActivity, touches always pass to the children.
        if (!mEnable || mContentView == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            // The edge width in pixels is 20 dp times density, e.g. 60 px at density 3; a down
            // event further right never starts a drag.
            mDragging = mDownX < EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
        }
        // Intercepts only on a move to the right of the down point, so taps and leftward or
        // in-place moves stay with the children.
        return mDragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() > mDownX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) {
            return super.onTouchEvent(event);
        }
        // Clamped at zero so dragging back past the start never moves the content left.
        float dx = Math.max(0, event.getX() - mDownX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // A third of the width: on a 1080 px wide layout, releasing beyond 360 px closes
                // the activity.
                if (dx > getWidth() / 3f) {
                    scrollToFinishActivity();
                } else {
                    mContentView.animate().translationX(0).start();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * 内容滑出屏幕后关闭 Activity
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            mActivity.finish();
            return;
        }
        // Slides the content a full width off screen, then finishes with no window transition.
        mContentView.animate().translationX(getWidth()).withEndAction(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }).start();
    }
}
