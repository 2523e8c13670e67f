/*
 * Shows a modal prompt whose caller-built message has one number, one or two characters long,
 * drawn in the theme color. It also has a rounded, theme-colored button whose taps go to a
 * DialogOnClickListener. The constructor stores the message, a mode that picks where the number
 * sits, and the number's length. onCreate reads these once to build the styled text.
 */
package com.jalnorio.wtyvideoplayerkit.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;

public class RushLevelDialog extends AlertDialog {

    private RelativeLayout rl_continue;//继续学习
    private final DialogOnClickListener mListener;
    /**
     * Only values 0 to 3 are handled; any other value leaves the layout's default text, as an
     * empty title also does.
     */
    public int mode;//决定高亮数字在文案中的位置
    public String title;
    /**
     * A value of 1 highlights one character; any other value, including 3, highlights two.
     */
    public int rushNumLength;

    public RushLevelDialog(Context context, DialogOnClickListener listener, String content, int levelMode, int rushNumLength) {
        super(context, R.style.mDialog);
        this.mListener = listener;
        this.title = content;
        this.mode = levelMode;
        this.rushNumLength = rushNumLength;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rush_study);
        // Taps outside the window do not cancel the dialog; the back key is not disabled here.
        setCanceledOnTouchOutside(false);

        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_continue = (TextView) findViewById(R.id.tv_continue);
        rl_continue = (RelativeLayout) findViewById(R.id.rl_continue);

        // The theme color is resolved before the text because both the highlight span and the
        // button background use it.
        String mThemeColor;
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            mThemeColor = BaseConstants.THEMECOLOR_STRING;
        } else {
            mThemeColor = "#21C761";
        }

        // Span starts are fixed per mode: 0 starts at 11, 1 at 18, 2 at 5 and 3 at 12. The end is
        // the start plus 1 or 2 and is exclusive, so mode 1 with length 2 colors indices 18 and
        // 19. The title must reach the span's end, or setSpan throws IndexOutOfBoundsException.
        if (!TextUtils.isEmpty(title)) {
            if (mode == 0) {
                if (rushNumLength == 1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    // EXCLUSIVE_INCLUSIVE means text inserted right after the span would take the
                    // color, while text inserted before it would not; the builder is not edited
                    // after this call.
                    style.setSpan(new ForegroundColorSpan(Color.parseColor(mThemeColor)), 11, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_content.setText(style);
                } else {
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor(mThemeColor)), 11, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_content.setText(style);
                }

            } else if (mode == 1) {
                if (rushNumLength == 1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor(mThemeColor)), 18, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_content.setText(style);
                } else {
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor(mThemeColor)), 18, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_content.setText(style);
                }

            } else if (mode == 2) {
                if (rushNumLength == 1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor(mThemeColor)), 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_content.setText(style);
                } else {
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor(mThemeColor)), 5, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_content.setText(style);
                }

            } else if (mode == 3) {
                if (rushNumLength == 1) {
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor(mThemeColor)), 12, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_content.setText(style);
                } else {
                    SpannableStringBuilder style = new SpannableStringBuilder(title);
                    style.setSpan(new ForegroundColorSpan(Color.parseColor(mThemeColor)), 12, 14, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    tv_content.setText(style);
                }

            }
        }

        // Same rounded fill as the buttons in the other dialogs; the radius is in pixels.
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setCornerRadius(100);
        drawable.setColor(Color.parseColor(mThemeColor));
        rl_continue.setBackground(drawable);

        rl_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only forwards the tap; dismissing the dialog is left to the listener.
                mListener.OnPositiveBtnClick();
            }
        });
    }

}
