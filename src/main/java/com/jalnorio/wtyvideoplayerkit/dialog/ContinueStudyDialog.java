/*
 * Shows a modal prompt with a minutes-studied message and one rounded, theme-colored button. A tap
 * on that button is passed to a DialogOnClickListener. The time string is stored at construction
 * and read only in onCreate, where the layout is inflated, the message is filled in and the button
 * is styled.
 */
package com.jalnorio.wtyvideoplayerkit.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.R;

public class ContinueStudyDialog extends AlertDialog {
    private RelativeLayout rl_continue;//继续学习
    private final DialogOnClickListener mListener;
    /**
     * Minutes text placed into the message; when it is null or empty, the layout's own text stays
     * unchanged.
     */
    public String mTime;

    public ContinueStudyDialog(Context context, DialogOnClickListener listener, String time) {
        super(context, R.style.mDialog);
        this.mListener = listener;
        this.mTime = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_continue_study);
        setCanceledOnTouchOutside(false);

        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_continue = (TextView) findViewById(R.id.tv_continue);
        rl_continue = (RelativeLayout) findViewById(R.id.rl_continue);

        if (!TextUtils.isEmpty(mTime)) {
            tv_content.setText("当前已经持续学习了" + mTime + "分钟了");
        }

        String mThemeColor;
        // Uses the configured theme color only when it has the seven-character #RRGGBB shape,
        // otherwise a built-in default color.
        if (BaseConstants.THEMECOLOR_STRING.startsWith("#") && BaseConstants.THEMECOLOR_STRING.length() == 7) {
            mThemeColor = BaseConstants.THEMECOLOR_STRING;
        } else {
            mThemeColor = "#21C761";
        }

        GradientDrawable drawable = new GradientDrawable();//创建drawable
        // A radius this large fully rounds the button's ends for any height up to 200 pixels.
        drawable.setCornerRadius(100);
        drawable.setColor(Color.parseColor(mThemeColor));
        rl_continue.setBackground(drawable);

        rl_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler only forwards the tap, so closing the dialog is up to the listener.
                mListener.OnPositiveBtnClick();
            }
        });
    }

}
