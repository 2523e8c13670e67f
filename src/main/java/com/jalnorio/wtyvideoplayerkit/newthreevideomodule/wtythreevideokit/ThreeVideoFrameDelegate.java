/*
 * Keeps shared static activity references current: each time an activity resumes, it becomes
 * BaseConstants.mainActivity, BaseConstants.mContext and VideoConfig.mainActivity, so code reading
 * them gets the most recently resumed activity. The create, pause and finish callbacks only pass
 * through to the base class, and none of them clears these references.
 */
package com.jalnorio.wtyvideoplayerkit.newthreevideomodule.wtythreevideokit;

import android.app.Activity;
import android.content.Context;

import com.jalnorio.webkit.baselib.constant.BaseConstants;
import com.jalnorio.wtyvideoplayerkit.quantity.VideoConfig;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class ThreeVideoFrameDelegate extends ApplicationDelegate {

    private Context mContext;

    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
        super.onApplicationCreate(context, appInfo);
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
        super.onActivityResume(activity, appInfo);
        // VideoConfig's static fields call methods on BaseConstants.mContext, so it must be
        // non-null by the time VideoConfig is first used.
        BaseConstants.mainActivity = activity;
        BaseConstants.mContext = activity;
        VideoConfig.mainActivity = activity;
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
        super.onActivityPause(activity, appInfo);
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {
        super.onActivityFinish(activity, appInfo);
    }

}
