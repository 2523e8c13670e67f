/*
 * Gives an application Context: this instance once onCreate has run as the process's Application,
 * otherwise the application context of BaseConstants.mContext.
 */
package com.whatyplugin.imooc.ui.mymooc;

import android.app.Application;
import android.content.Context;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 应用的 Application；插件运行在宿主应用中时，取主界面所在的应用
 */
public class MoocApplication extends Application {
    private static MoocApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        // Throws NullPointerException when neither this instance nor mContext has been set.
        return BaseConstants.mContext.getApplicationContext();
    }
}
