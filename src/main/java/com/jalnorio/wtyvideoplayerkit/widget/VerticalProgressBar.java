/*
 * Makes a horizontal ProgressBar draw upright. Width and height are swapped when the bar is
 * measured and when its size is reported, and the canvas is then rotated so the bar fills from the
 * bottom up.
 */
package com.jalnorio.wtyvideoplayerkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 竖直的进度条(音量、亮度),自下而上增长
 */
public class VerticalProgressBar extends ProgressBar {

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the sizes swapped, so the superclass lays its track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measures with swapped specs, then the result is swapped back to give the
        // view its real upright size.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 and then shifting by -height maps a drawing point (x, y) to (y, height -
        // x), so progress 0 lands at the bottom edge and full progress at the top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }
}
