/*
 * Chapter progress ring that takes the app theme color as its progress color when a usable one is
 * set.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 目录里一节的学习进度圆环，用主题色画
 */
public class ChapterProgressBarView extends ProgressBarView {

    public ChapterProgressBarView(Context context) {
        this(context, null);
    }

    public ChapterProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Accepts only "#" followed by six characters; null, an eight-digit alpha form or any
        // other length keeps the base class color.
        if (BaseConstants.THEMECOLOR_STRING != null && BaseConstants.THEMECOLOR_STRING.startsWith("#")
                && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            mProgressColor = Color.parseColor(BaseConstants.THEMECOLOR_STRING);
        }
    }
}
