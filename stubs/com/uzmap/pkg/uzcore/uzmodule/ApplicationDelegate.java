/*
 * Stand-in for the APICloud engine's lifecycle hook (com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate): the
 * engine (UZAppActivity) calls it on the app's and the main activity's lifecycle.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public class ApplicationDelegate {

    public void onApplicationCreate(Context context, AppInfo info) {
    }

    public void onActivityResume(Activity activity, AppInfo info) {
    }

    public void onActivityPause(Activity activity, AppInfo info) {
    }

    public void onActivityFinish(Activity activity, AppInfo info) {
    }

    /** Whether the delegate is called for every window rather than only the main one. */
    public boolean supportMulti() {
        return false;
    }
}
