/*
 * Draws text with a black outline behind it. A second TextView, built from the same attributes, is
 * set to stroke its glyphs. Each onDraw copies this view's text, size, gravity and padding onto
 * that outline view, lays it over this view's own bounds and draws it. The normal fill is drawn
 * afterwards, so it sits on top of the stroke.
 */
package com.jalnorio.wtyvideoplayerkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

/**
 * 描边文字(字幕、水印):身后一层同样排版的黑色描边文字,再画文字本身
 */
public class StrokeTextView extends TextView {
    private static final float STROKE_WIDTH_DP = 1.5f;
    private final TextView mOutline;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built from the same AttributeSet, so attributes given in layout XML, such as typeface
        // and line spacing, match the text it will sit behind.
        mOutline = new TextView(context, attrs);
        mOutline.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextPaint paint = mOutline.getPaint();
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is given in dp and turned into pixels, for example 1.5 × 3.0 = 4.5 px at
        // density 3.
        paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
        mOutline.setTextColor(Color.BLACK);
        mOutline.setBackground(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mOutline.setText(getText());
        mOutline.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        mOutline.setGravity(getGravity());
        mOutline.setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        // Measured and laid out at exactly this view's size, so its text wraps and aligns on the
        // same lines as the fill drawn over it.
        mOutline.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        mOutline.layout(0, 0, getWidth(), getHeight());
        mOutline.draw(canvas);
        super.onDraw(canvas);
    }
}
