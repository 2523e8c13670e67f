/*
 * Opens and closes full-window fragment screens on the fragment manager held in BaseConstants,
 * which must be set before pushScreen is called. Each push adds a new instance over
 * android.R.id.content and records a back-stack entry named after the class, so pops undo pushes
 * in reverse order.
 */
package com.jalnorio.webkit.baselib.manager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import com.jalnorio.webkit.baselib.constant.BaseConstants;

/**
 * 界面栈管理：Fragment 覆盖在主窗口之上，回退栈的每一项以 Fragment 的类名命名
 */
public class ScreenManager {

    /**
     * 打开一个界面
     *
     * @return 打开的界面
     */
    public static Fragment pushScreen(Class<? extends Fragment> screen, Bundle args) {
        Fragment fragment;
        try {
            // newInstance needs a public no-argument constructor; if it fails, the method returns
            // null and shows nothing.
            fragment = screen.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        fragment.setArguments(args);
        String name = screen.getName();
        // commitAllowingStateLoss lets a push go through after the activity has saved its state,
        // but the transaction is lost if the activity is later restored.
        BaseConstants.fragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, name)
                .addToBackStack(name)
                .commitAllowingStateLoss();
        return fragment;
    }

    /**
     * 关闭最上面的界面
     */
    public static void pullScreen() {
        FragmentManager fragmentManager = BaseConstants.fragmentManager;
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStack is queued and runs later on the main thread, so the screen is still
            // present when this method returns.
            fragmentManager.popBackStack();
        }
    }

    /**
     * 立即关闭最后打开的界面
     */
    public static void pullScreenLast() {
        FragmentManager fragmentManager = BaseConstants.fragmentManager;
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            // popBackStackImmediate runs pending transactions and pops at once, so the screen is
            // gone when the method returns; it must be called on the main thread.
            fragmentManager.popBackStackImmediate();
        }
    }
}
