/*
 * Lets native screens pass a numbered event with a Bundle, or a back key press.
 */
package com.jalnorio.webkit.wtymainframekit.i;

import android.os.Bundle;

/**
 * 原生界面回调模块（再由模块通知页面）
 */
public interface UZModuleListener {
    void onController(int param, Bundle bundle);

    void onKeyback();
}
