/*
 * Clips the image to an oval through its outline, so a square view shows a circle; CENTER_CROP
 * fills it without distortion.
 */
package com.jalnorio.webkit.wtymainframekit.view;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * 圆形图片（摄像头暂停时显示最后一帧）
 */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval is rebuilt from the current size each time the outline is asked for.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
