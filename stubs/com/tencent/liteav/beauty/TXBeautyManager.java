/*
 * Stand-in for the Tencent TRTC SDK's beauty filter manager (com.tencent.liteav.beauty.TXBeautyManager), plainly: it
 * keeps the style, filter and levels that it is set; there is no camera picture for it to work on.
 */
package com.tencent.liteav.beauty;

import android.graphics.Bitmap;

public class TXBeautyManager {
    private int mBeautyStyle;
    private Bitmap mFilter;
    private float mFilterStrength;
    private float mBeautyLevel;
    private float mWhitenessLevel;
    private float mRuddyLevel;
    private boolean mSharpnessEnhancement;

    public void setBeautyStyle(int beautyStyle) {
        mBeautyStyle = beautyStyle;
    }

    public void setFilter(Bitmap image) {
        mFilter = image;
    }

    public void setFilterStrength(float strength) {
        mFilterStrength = strength;
    }

    public void setBeautyLevel(float beautyLevel) {
        mBeautyLevel = beautyLevel;
    }

    public void setWhitenessLevel(float whitenessLevel) {
        mWhitenessLevel = whitenessLevel;
    }

    public void setRuddyLevel(float ruddyLevel) {
        mRuddyLevel = ruddyLevel;
    }

    public void enableSharpnessEnhancement(boolean enable) {
        mSharpnessEnhancement = enable;
    }
}
