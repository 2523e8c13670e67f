/*
 * Adds no behaviour of its own: only the two-argument constructor, forwarding to
 * DetectRoundTextureView.
 */
package com.jalnorio.webkit.wtymainframekit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角预览，同 DetectRoundTextureView
 */
public class RoundTextureView extends DetectRoundTextureView {

    public RoundTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
