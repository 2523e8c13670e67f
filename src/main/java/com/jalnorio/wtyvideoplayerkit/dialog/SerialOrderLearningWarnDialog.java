/*
 * Shows a modal notice with a single rounded, theme-colored button. Tapping it calls
 * OnNegativeBtnClick on the shared two-button listener, and OnPositiveBtnClick is never called
 * from here.
 */
package com.jalnorio.wtyvideoplayerkit.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;

public class SerialOrderLearningWarnDialog extends AlertDialog {
    private final OnTwoBtnOnClickListener mListener;

    public SerialOrderLearningWarnDialog(Context context, OnTwoBtnOnClickListener listener) {
        super(context, R.style.mDialog);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_serial_order_learning_warn);
        // Taps outside the window do not cancel the notice.
        setCanceledOnTouchOutside(false);

        TextView tv_click = (TextView) findViewById(R.id.tv_click);

        String mThemeColor;
        // Accepts the configured theme color only in #RRGGBB shape and otherwise uses the fixed
        // default.
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            mThemeColor = BaseConstants.THEMECOLOR_STRING;
        } else {
            mThemeColor = "#21C761";
        }
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setCornerRadius(100);
        drawable.setColor(Color.parseColor(mThemeColor));
        tv_click.setBackground(drawable);

        // The handler does not dismiss the dialog itself; the listener must do so if the notice
        // should close.
        tv_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnNegativeBtnClick();
            }
        });
    }

}
