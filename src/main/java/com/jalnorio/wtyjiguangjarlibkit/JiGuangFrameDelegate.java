/*
 * Copies the host activity's lifecycle into static BaseConstants fields so other code can read the
 * current activity and foreground state. On resume it records the resumed activity and sets the
 * foreground flag; on pause it clears that flag. The flag therefore reflects only the latest
 * resume or pause call.
 */
package com.jalnorio.wtyjiguangjarlibkit;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.jalnorio.webkit.baselib.constant.BaseConstants;

public class JiGuangFrameDelegate extends ApplicationDelegate {
    private Context mContext;

    @Override
    public void onApplicationCreate(Context mContext, AppInfo appInfo) {
        super.onApplicationCreate(mContext, appInfo);
        // The parameter shadows the field, so the this qualifier is needed for the assignment to
        // reach it.
        this.mContext = mContext;
    }

    @Override
    public void onActivityResume(Activity mainActivity, AppInfo appInfo) {
        super.onActivityResume(mainActivity, appInfo);
        BaseConstants.mainActivity = mainActivity;
        // The activity also serves as the shared context, so BaseConstants.mContext changes with
        // each resume rather than holding the application context.
        BaseConstants.mContext = mainActivity;
        BaseConstants.isAppOnForeground = true;
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
        super.onActivityPause(activity, appInfo);
        // Only the flag is cleared; mainActivity and mContext keep pointing at the paused
        // activity.
        BaseConstants.isAppOnForeground = false;
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        super.onActivityFinish(activity, appInfo);
    }
}
