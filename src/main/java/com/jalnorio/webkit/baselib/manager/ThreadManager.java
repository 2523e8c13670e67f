/*
 * Posts tasks to the main thread through a handler created when the class loads, and to a single
 * background thread that is created on first use.
 */
package com.jalnorio.webkit.baselib.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程管理：主线程与IO线程的任务投递
 */
public class ThreadManager {
    private static final Handler sUIHandler = new Handler(Looper.getMainLooper());
    private static Handler sIOHandler;

    public static void postTaskToUIHandler(Runnable task) {
        sUIHandler.post(task);
    }

    public static void postDelayedTaskToUIHandler(Runnable task, long delayMillis) {
        sUIHandler.postDelayed(task, delayMillis);
    }

    public static void postTaskToIOHandlerAtFront(Runnable task) {
        // postAtFrontOfQueue runs the task before any tasks already waiting on the IO thread.
        getIOHandler().postAtFrontOfQueue(task);
    }

    /**
     * Synchronized so that two callers arriving first together cannot each start a HandlerThread;
     * the thread is never quit here, so it lives as long as the process.
     */
    private static synchronized Handler getIOHandler() {
        if (sIOHandler == null) {
            HandlerThread thread = new HandlerThread("ThreadManager-IO");
            thread.start();
            sIOHandler = new Handler(thread.getLooper());
        }
        return sIOHandler;
    }
}
