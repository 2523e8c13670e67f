/*
 * Watches layout passes of a root view and tells registered listeners when the keyboard opens or
 * closes. The constructor registers the helper with the view tree at once. Each layout compares
 * the visible window frame with the root height, and listeners hear only about changes of state.
 */
package com.jalnorio.webkit.wtymainframekit.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘弹出与收起的监听:根视图可见区域比整个视图矮出 1/4 以上时认为键盘已弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * Listeners are called in the order added; no method removes them.
     */
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = activityRootView.getRootView().getHeight();
        // Example: root 2000 px high, visible frame 1200 px, diff 800, which exceeds 500, so the
        // state becomes open and listeners get 800.
        int heightDiff = rootHeight - (visible.bottom - visible.top);
        // isSoftKeyboardOpened makes each open or close fire once, however many layouts follow.
        if (!isSoftKeyboardOpened && heightDiff > rootHeight / 4) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff <= rootHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : listeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
