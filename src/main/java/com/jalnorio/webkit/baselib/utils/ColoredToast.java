/*
 * Builds a Toast whose view is a padded TextView with rounded corners and chosen text and
 * background colors. Maker collects the options, and makeToast() applies them to a new Toast each
 * time it is called, so one Maker can produce several toasts.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 自定义文字颜色和背景颜色的 Toast
 */
public class ColoredToast {

    public static class Maker {
        private final Context mContext;
        /**
         * The defaults are opaque white text on a black background at alpha 0xCC, which is about
         * 80% opaque.
         */
        private int mTextColor = 0xFFFFFFFF;
        private int mBackgroundColor = 0xCC000000;
        /**
         * -1 marks that no gravity was set, so makeToast keeps the system's default toast
         * position.
         */
        private int mGravity = -1;
        private int mXOffset;
        private int mYOffset;

        public Maker(Context context) {
            mContext = context;
        }

        public Maker setColor(int textColor, int backgroundColor) {
            mTextColor = textColor;
            mBackgroundColor = backgroundColor;
            return this;
        }

        public Maker setGravity(int gravity, int xOffset, int yOffset) {
            mGravity = gravity;
            mXOffset = xOffset;
            mYOffset = yOffset;
            return this;
        }

        public Toast makeToast(CharSequence text, int duration) {
            float density = mContext.getResources().getDisplayMetrics().density;
            TextView textView = new TextView(mContext);
            textView.setText(text);
            textView.setTextColor(mTextColor);
            // Padding scales with density: at density 3, 12 dp gives 36 px on the left and right
            // and 18 px on the top and bottom.
            int padding = (int) (12 * density);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(mBackgroundColor);
            background.setCornerRadius(6 * density);
            textView.setBackground(background);
            Toast toast = new Toast(mContext);
            toast.setView(textView);
            toast.setDuration(duration);
            // Gravity is applied only when setGravity was called; the offsets are in pixels,
            // measured from the chosen edge.
            if (mGravity != -1) {
                toast.setGravity(mGravity, mXOffset, mYOffset);
            }
            return toast;
        }
    }
}
