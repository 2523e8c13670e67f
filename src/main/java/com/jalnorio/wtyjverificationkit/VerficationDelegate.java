/*
 * Stores the application context in a public static field at startup. On each activity resume it
 * publishes the activity to BaseConstants.mainActivity and turns on JVerificationInterface debug
 * mode. Pause, finish and supportMulti only forward to ApplicationDelegate.
 */
package com.jalnorio.wtyjverificationkit;

import android.app.Activity;
import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.jalnorio.webkit.baselib.constant.BaseConstants;

public class VerficationDelegate extends ApplicationDelegate {
    /**
     * Static, so other code can read it without an instance; it stays null until
     * onApplicationCreate runs.
     */
    public static Context mContext;

    @Override
    public void onApplicationCreate(Context mContext, AppInfo appInfo) {
        super.onApplicationCreate(mContext, appInfo);
        // Qualified with the class name because the parameter has the same name as the static
        // field.
        VerficationDelegate.mContext = mContext;
    }

    @Override
    public void onActivityResume(Activity mainActivity, AppInfo appInfo) {
        super.onActivityResume(mainActivity, appInfo);
        BaseConstants.mainActivity = mainActivity;
        // This runs on every resume, not once, so debug mode is turned on again each time the
        // activity comes back.
        JVerificationInterface.setDebugMode(true);

    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
        super.onActivityPause(activity, appInfo);
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        super.onActivityFinish(activity, appInfo);
    }

    @Override
    public boolean supportMulti() {
        // Returns whatever ApplicationDelegate decides.
        return super.supportMulti();
    }


}
