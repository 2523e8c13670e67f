package com.jalnorio.webkit.baselib.utils;

import android.widget.Toast;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

public class ToastUtils {
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;

    /** Where the toasts that follow are shown. */
    public static void setGravity(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }

    /** A short toast over the app's main window. */
    public static void showShort(String text) {
        Toast toast = Toast.makeText(BaseConstants.mainActivity.getApplicationContext(), text, Toast.LENGTH_SHORT);
        if (sGravity != -1) {
            toast.setGravity(sGravity, sXOffset, sYOffset);
        }
        toast.show();
    }
}
