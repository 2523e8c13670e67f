/*
 * Item animator that stores the RecyclerView passed in at construction.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.animator;

import android.support.v7.widget.RecyclerView;

/**
 * 列表项从左侧滑入、向左侧滑出的动画
 */
public class SlideInOutLeftItemAnimator extends RecyclerView.ItemAnimator {
    private final RecyclerView mRecyclerView;

    public SlideInOutLeftItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }
}
