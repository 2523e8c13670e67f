/*
 * Shows short toasts for the player, placed by whether it is fullscreen; the horizontal and
 * vertical entry points both go to the same placement.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 播放器上的提示：全屏时在屏幕中间，非全屏时在上方的播放区域内
 */
public class CustomToast {
    public static final CustomToast INSTANCE = new CustomToast();

    private CustomToast() {
    }

    /**
     * 横屏播放器的提示
     */
    public void showToast(Context context, String msg, boolean isFullScreen) {
        show(context, msg, isFullScreen);
    }

    /**
     * 竖屏播放器的提示
     */
    public void showToastForVertical(Context context, String msg, boolean isFullScreen) {
        show(context, msg, isFullScreen);
    }

    private void show(Context context, String msg, boolean isFullScreen) {
        // A new Maker is made for each call, so every toast has the default colors.
        ColoredToast.Maker maker = new ColoredToast.Maker(context);
        if (isFullScreen) {
            maker.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // Not fullscreen, the toast sits at the top, centered and pushed down 100 dp, which is
            // 300 px at density 3.
            maker.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dp2px(context, 100));
        }
        maker.makeToast(msg, Toast.LENGTH_SHORT).show();
    }
}
