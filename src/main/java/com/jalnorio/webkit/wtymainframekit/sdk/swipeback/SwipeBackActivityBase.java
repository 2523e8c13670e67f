/*
 * Contract for activities that expose a SwipeBackLayout, switch swiping on or off and close by
 * sliding.
 */
package com.jalnorio.webkit.wtymainframekit.sdk.swipeback;

/**
 * 可右滑返回的 Activity
 */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
