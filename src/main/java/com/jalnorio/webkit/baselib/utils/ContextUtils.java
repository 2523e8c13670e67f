/*
 * Walks the ContextWrapper chain looking for an Activity and returns the input when none is found.
 */
package com.jalnorio.webkit.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 取得可用的 Context：优先取所包装的 Activity；Fragment 已脱离（getActivity() 为 null）时退回主界面 Activity
 */
public class ContextUtils {

    public static Context getContext(Context context) {
        if (context == null) {
            return BaseConstants.mainActivity;
        }
        Context base = context;
        // Unwraps base contexts until an Activity appears: a ContextThemeWrapper around an
        // Activity returns that Activity, while an Application context reaches a base that is not
        // a wrapper and returns itself.
        while (base instanceof ContextWrapper) {
            if (base instanceof Activity) {
                return base;
            }
            base = ((ContextWrapper) base).getBaseContext();
        }
        return context;
    }
}
