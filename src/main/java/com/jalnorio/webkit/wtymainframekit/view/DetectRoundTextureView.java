/*
 * A TextureView clipped to a rounded outline. In portrait, or in landscape when
 * BaseConstants.isVerticalCourseSpace is set, the radius is half the smaller size passed to
 * setRadius, so a square view becomes a circle. Otherwise, in landscape, the view is a plain
 * rectangle. Call setRadius first, then turnRound to apply the new outline.
 */
package com.jalnorio.webkit.wtymainframekit.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

public class DetectRoundTextureView extends TextureView {

    private static final String TAG = "DetectRoundTextureView";
    private int radius = 0;
    private int ratioW = 0;
    private int ratioH = 0;
    private int width;

    private int height;
    public DetectRoundTextureView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Orientation is read from BaseConstants.mainActivity rather than from this view's
                // context, so that activity must be set before the outline is computed.
                if(BaseConstants.mainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    if (BaseConstants.isVerticalCourseSpace) {
                        outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), Math.min(width, height) / 2);
                    } else {
                        outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), 0);
                    }
                }else{
                    // The rectangle uses the measured size, but the radius uses the stored width
                    // and height, which are 0 until setRadius runs; setRadius(300, 200) gives a
                    // radius of 100.
                    outline.setRoundRect(new Rect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight()), Math.min(width, height) / 2);
                }
            }
        });
        setClipToOutline(true);
    }

    public void turnRound() {
        // invalidateOutline makes the provider run again, so it picks up the values stored by
        // setRadius.
        invalidateOutline();
    }

    public void setRadius(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getRadius() {
        return radius;
    }
}
