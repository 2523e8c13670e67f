/*
 * Tracks the application's activity lifecycle callbacks to report the current top activity and
 * whether the app is in the foreground, notifying registered listeners of top-activity changes,
 * foreground and background transitions, and destroyed activities. init registers the callbacks
 * and must be called with a non-null application before any tracking happens. The app counts as
 * background once every tracked activity is stopped.
 */
package com.efs.sdk.base.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityLifeCycleManager implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "WPK.ActivityLifeCycle";
    /**
     * Set on the resume of a non-excluded activity and cleared only when all tracked activities
     * are stopped.
     */
    private boolean foreground = false;

    /**
     * Resuming one of these still notifies foreground listeners but does not mark the app as
     * foreground.
     */
    private Class[] excludedActivities;
    /**
     * State codes keyed by activity hash code: 0 started, 1 resumed, 2 paused, 3 stopped; entries
     * are removed on destroy.
     */
    private SparseArray<Integer> activityStates = new SparseArray<Integer>();
    /**
     * Weak so the manager does not keep the last resumed activity alive; getTopActivity returns
     * null once it is collected.
     */
    private WeakReference<Activity> topActivityRef;

    private final ArrayList<AppStateListener> listeners = new ArrayList<AppStateListener>();

    public static ActivityLifeCycleManager getInstance() {
        return ActivityLifeCycleHolder.instance;
    }

    public void init(Application application, Class... excludedActivities) {
        if (application == null) return;
        this.excludedActivities = excludedActivities;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity act, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity act) {
        if (act == null) return;
        activityStates.put(act.hashCode(), 0);
    }

    @Override
    public void onActivityResumed(Activity act) {
        if (act == null) return;

        if (topActivityRef != null) topActivityRef.clear();

        topActivityRef = new WeakReference<Activity>(act);

        Log.i(TAG, "handleTopActivity:" + act);
        for (AppStateListener listener : listeners) {
            listener.onTopActivityChanged(act);
        }

        activityStates.put(act.hashCode(), 1);

        // While foreground is false every resume notifies listeners, so resuming an excluded
        // activity repeats the foreground event each time because it leaves the flag false.
        if (!foreground) {
            notifyForeground();
        }

        if (!isExcludedActivity(act))
            foreground = true;
    }

    private boolean isExcludedActivity(Activity act) {
        if (excludedActivities != null) {
            for (Class name : excludedActivities) {
                // Matches the exact class only; subclasses of an excluded class are not excluded.
                if (act.getClass().equals(name)) return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityPaused(Activity act) {
        if (act == null) return;
        activityStates.put(act.hashCode(), 2);
    }

    @Override
    public void onActivityStopped(Activity act) {
        if (act == null) return;
        activityStates.put(act.hashCode(), 3);

        boolean allStopped = true;
        // Any tracked activity not in state 3 keeps the app in the foreground; for example, one
        // stopped and one paused activity leaves the flag unchanged and sends no event.
        for (int i = 0; i < activityStates.size(); i++) {
            if (activityStates.valueAt(i) != 3) {
                allStopped = false;
                break;
            }
        }

        if (allStopped) {
            foreground = false;
            Log.i(TAG, "handleBackground");

            for (AppStateListener listener : listeners) {
                listener.onForegroundStateChanged(false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity act, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity act) {
        if (act == null) return;
        // Removing the entry stops a destroyed activity from blocking the all-stopped check.
        activityStates.remove(act.hashCode());

        Log.i(TAG, "handleActivityDestroyed:" + act);

        for (AppStateListener listener : listeners) {
            listener.onActivityDestroyed(act);
        }
    }

    private void notifyForeground() {
        Log.i(TAG, "handleForeground");

        for (AppStateListener listener : listeners) {
            listener.onForegroundStateChanged(true);
        }
    }

    public Activity getTopActivity() {
        if (topActivityRef != null)
            return topActivityRef.get();
        else
            return null;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void registerAppStateListener(AppStateListener listener) {
        // Duplicates are detected with equals, so a listener registered twice is still notified
        // once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterAppStateListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    public interface AppStateListener {

        void onForegroundStateChanged(boolean isForeground);

        void onTopActivityChanged(Activity topActivity);

        void onActivityDestroyed(Activity activity);
    }

    static final class ActivityLifeCycleHolder {
        static ActivityLifeCycleManager instance = new ActivityLifeCycleManager();
    }
}
