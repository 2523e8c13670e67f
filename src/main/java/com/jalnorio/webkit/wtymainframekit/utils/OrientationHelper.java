/*
 * Receives the platform's orientation sensor readings and forwards at most one reading per 300 ms
 * to an optional listener.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationHelper extends OrientationEventListener {

    public OrientationHelper(Context context) {
        super(context);
    }

    private long mLastTime;
    private OnOrientationChangeListener mOnOrientationChangeListener;

    @Override
    public void onOrientationChanged(int orientation) {
        long currentTime = System.currentTimeMillis();
        // Readings less than 300 ms after the last delivered one are dropped. Because mLastTime
        // starts at 0, the first reading passes. For example, readings at 1000, 1200 and 1350 ms
        // deliver only 1000 and 1350.
        if(currentTime - mLastTime < 300){
            return;
        }
        if(mOnOrientationChangeListener!=null){
            mOnOrientationChangeListener.onOrientationChanged(orientation);
        }
        // The 300 ms window restarts even when no listener is set.
        mLastTime = currentTime;
    }

    public void setOnOrientationChangeListener(
            OnOrientationChangeListener onOrientationChangeListener) {
        this.mOnOrientationChangeListener = onOrientationChangeListener;
    }

    public interface OnOrientationChangeListener {
        void onOrientationChanged(int orientation);
    }
}
