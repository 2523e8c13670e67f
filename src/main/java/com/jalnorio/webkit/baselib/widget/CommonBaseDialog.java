/*
 * Dialog without a title whose content is one white vertical LinearLayout on a transparent window.
 * Callers inflate their own layouts into it at the top or bottom, then place the window with a
 * gravity and offsets.
 */
package com.jalnorio.webkit.baselib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 通用对话框：标题区与底部按钮区由调用者的布局填充
 */
public class CommonBaseDialog extends Dialog {
    private LinearLayout mContentLayout;

    public CommonBaseDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, so this line has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContentLayout = new LinearLayout(context);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setBackgroundColor(Color.WHITE);
        setContentView(mContentLayout);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 对话框在屏幕中的位置（Gravity）
     */
    public void setViewLocation(int gravity) {
        getWindow().setGravity(gravity);
    }

    public View addTitleView(int layoutRes) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, mContentLayout, false);
        // Index 0 puts each new title view above everything added so far, so a later call lands
        // above an earlier one.
        mContentLayout.addView(view, 0);
        return view;
    }

    public View addBottomView(int layoutRes) {
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, mContentLayout, false);
        mContentLayout.addView(view);
        return view;
    }

    /**
     * 对话框相对位置的偏移量
     */
    public void seteEcursion(int x, int y) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // x and y are offsets measured from the position that setViewLocation's gravity gives the
        // window.
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }
}
