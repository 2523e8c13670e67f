/*
 * Switches between a folded state of one ellipsized line and an unlimited state. After each new
 * text is laid out, it reports once whether the text overflows one line. setText marks a report as
 * pending and requests layout. onLayout reads the resulting Layout and clears the flag before
 * calling the listener, so later layouts stay silent until the next setText.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可折叠的标题：平时只显示一行(超出以…结尾)，点“展开”后显示全部；文字排好后告诉监听者是否超出一行
 */
public class SpannableFoldTextView extends TextView {
    private static final int FOLD_LINES = 1;
    private boolean mExpand;
    private boolean mThreeVideo;
    private boolean mMeasurePending;
    private FoldTextComplete mFoldTextComplete;

    public SpannableFoldTextView(Context context) {
        this(context, null);
    }

    public SpannableFoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts folded, so a new view shows one line ending in an ellipsis.
        setNormalStatus();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        mMeasurePending = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        // Waits for a layout that has lines, so a pass with no Layout yet does not use up the
        // pending report.
        if (mMeasurePending && layout != null && layout.getLineCount() > 0) {
            mMeasurePending = false;
            if (mFoldTextComplete != null) {
                int last = layout.getLineCount() - 1;
                // True when there are more lines than the fold allows, as happens while expanded,
                // or when the last line is ellipsized, as happens while folded; a two-line title
                // shown folded is one line with an ellipsis count above zero.
                mFoldTextComplete.complete(layout.getLineCount() > FOLD_LINES || layout.getEllipsisCount(last) > 0);
            }
        }
    }

    public void setFoldTextCompleteListener(FoldTextComplete foldTextComplete) {
        mFoldTextComplete = foldTextComplete;
    }

    public void setCustomVisibility(int visibility) {
        setVisibility(visibility);
    }

    /** 收起 */
    public void setNormalStatus() {
        mExpand = false;
        setMaxLines(FOLD_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** 点“展开/收起”：在两种状态间切换 */
    public void setClickStatus() {
        if (mExpand) {
            setNormalStatus();
        } else {
            mExpand = true;
            // Integer.MAX_VALUE lines and no ellipsis let the whole text show.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }

    /** 三分屏里的标题（JalnorioMediaPlayerCommonFragmentVertical 设置） */
    public void isThreeVideo(boolean threeVideo) {
        mThreeVideo = threeVideo;
    }

    public boolean isExpand() {
        return mExpand;
    }

    /** 不再等这次排版的结果 */
    public void cancelTimer() {
        mMeasurePending = false;
    }

    public interface FoldTextComplete {
        void complete(boolean result);
    }
}
