/*
 * Adds no drawing or state of its own to StrokeTextView; its two constructors only pass their
 * arguments to the parent's.
 */
package com.jalnorio.wtyvideoplayerkit.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频上的水印文字(描边文字)
 */
public class WaterMarkStrokeTextView extends StrokeTextView {

    public WaterMarkStrokeTextView(Context context) {
        super(context);
    }

    public WaterMarkStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
