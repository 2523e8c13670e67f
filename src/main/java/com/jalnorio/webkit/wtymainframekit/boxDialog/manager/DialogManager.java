/*
 * Shows a web page inside a dialog and closes it again. The static sDialog tracks at most one
 * dialog, so opening a new one first dismisses the previous one, whichever manager opened it.
 */
package com.jalnorio.webkit.wtymainframekit.boxDialog.manager;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorio.webkit.baselib.utils.DisplayUtils;
import com.jalnorio.webkit.wtymainframekit.boxDialog.bean.CustomDialogBean;

/**
 * 弹出网页窗口（openWin / closeWin）
 */
public class DialogManager {
    private static DialogManager instance;
    private final Context mContext;
    private static Dialog sDialog;

    private DialogManager(Context context) {
        mContext = context;
    }

    public static DialogManager getInstance(Context context) {
        // A new manager is built whenever the context differs from the cached one, so dialogs are
        // always created on the caller's latest context.
        if (instance == null || instance.mContext != context) {
            instance = new DialogManager(context);
        }
        return instance;
    }

    public void showCustomDialog(CustomDialogBean bean) {
        hideCustomDialog();
        WebView webView = new WebView(mContext);
        // JavaScript is enabled, and the plain WebViewClient keeps link navigation inside this
        // WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bean.getWebURL());
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(webView);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CustomDialogBean.RectBean rect = bean.getRectBean();
        // Sizes in dp are turned into pixels with DisplayUtils.dp2px. A missing rect, or a size of
        // zero or less, gives MATCH_PARENT.
        int w = rect != null && rect.getW() > 0 ? DisplayUtils.dp2px(mContext, rect.getW()) : ViewGroup.LayoutParams.MATCH_PARENT;
        int h = rect != null && rect.getH() > 0 ? DisplayUtils.dp2px(mContext, rect.getH()) : ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.show();
        // The size is set after show(), so it applies to the window as shown.
        window.setLayout(w, h);
        sDialog = dialog;
    }

    public void hideCustomDialog() {
        if (sDialog != null) {
            sDialog.dismiss();
            sDialog = null;
        }
    }
}
