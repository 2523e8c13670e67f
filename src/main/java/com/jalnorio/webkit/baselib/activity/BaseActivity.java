/*
 * A template activity: subclasses supply a layout ID and their setup code.
 */
package com.jalnorio.webkit.baselib.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity基类：setRootLayoutId()的布局作为内容，随后调用onCreate()
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the no-argument onCreate() runs, so subclasses can look
        // up their views there.
        setContentView(setRootLayoutId());
        onCreate();
    }

    public abstract int setRootLayoutId();

    public abstract void onCreate();
}
