/*
 * Lazily created singleton that shows a short colored toast centered near the bottom of the
 * screen.
 */
package com.jalnorio.webkit.baselib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 播放相关的提示（屏幕底部）
 */
public class VideoToastUtils {

    /**
     * The holder class loads only on the first getInstance call, and that load creates the single
     * instance without any locking.
     */
    private static class VideoToastUtilsHolder {
        private static final VideoToastUtils INSTANCE = new VideoToastUtils();
    }

    private VideoToastUtils() {
    }

    public static VideoToastUtils getInstance() {
        return VideoToastUtilsHolder.INSTANCE;
    }

    public void showBottomToast(Context context, String msg) {
        new ColoredToast.Maker(context)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dp2px(context, 80))
                .makeToast(msg, Toast.LENGTH_SHORT).show();
    }
}
