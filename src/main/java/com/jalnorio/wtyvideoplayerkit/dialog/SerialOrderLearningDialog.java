/*
 * Shows a modal two-button choice: a filled, theme-colored button reports OnPositiveBtnClick and
 * an outlined one reports OnNegativeBtnClick to an OnTwoBtnOnClickListener. All styling happens in
 * onCreate after setContentView, because findViewById can locate the buttons only then.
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

public class SerialOrderLearningDialog extends AlertDialog {
    private final OnTwoBtnOnClickListener mListener;

    public SerialOrderLearningDialog(Context context, OnTwoBtnOnClickListener listener) {
        super(context, R.style.mDialog);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_serial_order_learning);
        // Taps outside the window do not cancel the dialog.
        setCanceledOnTouchOutside(false);

        TextView tv_go = (TextView) findViewById(R.id.tv_go);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        String mThemeColor;
        // The theme color is used only if it is seven characters long and starts with #; anything
        // else falls back to a fixed default.
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            mThemeColor = BaseConstants.THEMECOLOR_STRING;
        } else {
            mThemeColor = "#21C761";
        }

        GradientDrawable drawable = new GradientDrawable();//创建drawable
        // The cancel button is drawn inverted, with a white fill, a 1-pixel theme-colored border
        // and theme-colored text.
        drawable.setStroke(1, Color.parseColor(mThemeColor));
        drawable.setCornerRadius(100);
        drawable.setColor(Color.WHITE);
        tv_cancel.setBackground(drawable);
        tv_cancel.setTextColor(Color.parseColor(mThemeColor));

        GradientDrawable drawable1 = new GradientDrawable();//创建drawable
        drawable1.setCornerRadius(100);
        drawable1.setColor(Color.parseColor(mThemeColor));
        tv_go.setBackground(drawable1);

        // Neither handler closes the dialog; the listener decides whether to dismiss it.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnNegativeBtnClick();
            }
        });

        tv_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnPositiveBtnClick();
            }
        });
    }

}
