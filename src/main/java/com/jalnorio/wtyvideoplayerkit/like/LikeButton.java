/*
 * Frame layout that wraps one full-size ImageView and toggles a liked flag on each click. A click
 * flips the flag through setLiked, which redraws the icon, and then notifies the listener of the
 * new state. The two icons come from drawable ids that the caller sets.
 */
package com.jalnorio.wtyvideoplayerkit.like;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 点赞按钮：点一下在赞与未赞之间切换，显示对应的图标，并回调 OnLikeListener
 */
public class LikeButton extends FrameLayout implements View.OnClickListener {
    private final ImageView mIcon;
    private int mLikeDrawableRes;
    private int mUnlikeDrawableRes;
    private boolean mLiked;
    private OnLikeListener mOnLikeListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The button listens to its own clicks, so a caller that replaces the click listener stops
        // the toggling.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag flips before the callback, so the branch below reports the new state.
        setLiked(!mLiked);
        if (mOnLikeListener != null) {
            if (mLiked) {
                mOnLikeListener.liked(this);
            } else {
                mOnLikeListener.unLiked(this);
            }
        }
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        mOnLikeListener = onLikeListener;
    }

    /**
     * Does not call the listener; only a click does.
     */
    public void setLiked(boolean liked) {
        mLiked = liked;
        updateIcon();
    }

    public void setLikeDrawableRes(int resId) {
        mLikeDrawableRes = resId;
        updateIcon();
    }

    public void setUnlikeDrawableRes(int resId) {
        mUnlikeDrawableRes = resId;
        updateIcon();
    }

    private void updateIcon() {
        int resId = mLiked ? mLikeDrawableRes : mUnlikeDrawableRes;
        // An id of 0 means no icon was set, so the previous image stays. For example, liking
        // before setLikeDrawableRes is called keeps the unliked icon on screen.
        if (resId != 0) {
            mIcon.setImageResource(resId);
        }
    }
}
