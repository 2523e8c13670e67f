/*
 * Shows a short toast; it must be called on a thread with a Looper, which in practice means the
 * main thread.
 */
package com.whatyplugin.uikit.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class MCToast {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
