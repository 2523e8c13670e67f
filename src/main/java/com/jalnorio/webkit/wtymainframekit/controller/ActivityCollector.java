/*
 * Keeps a static list of open activities. Activities register in onCreate and deregister in
 * onDestroy, so finishAll can close them together.
 */
package com.jalnorio.webkit.wtymainframekit.controller;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本框架打开的 Activity，退出应用时一并关闭
 */
public class ActivityCollector {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // The loop walks a copy, so a removeActivity call during it cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
