/*
 * Rate-limits orientation readings from OrientationEventListener, passing one to the registered
 * callback at most every 300 ms; readings that arrive sooner are dropped, not queued.
 */
package com.jalnorio.webkit.wtymainframekit.i;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 横竖屏检测
 */
public class OrientationHelper extends OrientationEventListener {

    public OrientationHelper(Context context) {
        super(context);
    }

    private OnOrientationChangeListener mOnOrientationChangeListener;
    private long mLastTime;

    @Override
    public void onOrientationChanged(int orientation) {
        long nowTime = System.currentTimeMillis();
        // mLastTime starts at 0, so the first reading passes; readings at 1000 and 1200 ms forward
        // only the first, since 200 < 300.
        if (nowTime - mLastTime < 300) {
            return;
        }
        if (mOnOrientationChangeListener != null) {
            mOnOrientationChangeListener.onOrientationChanged(orientation);
        }
        // Set even when no listener is registered.
        mLastTime = nowTime;
    }

    public void setOnOrientationChangeListener(OnOrientationChangeListener onOrientationChangeListener) {
        this.mOnOrientationChangeListener = onOrientationChangeListener;
    }

    public interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation);
    }
}
