/*
 * Expands and collapses a view by animating its layout height between zero and a fixed pixel
 * height, and can rotate a second "down" view by 180 degrees to match. Both factories convert a dp
 * height to pixels once; toggle() then checks the panel's visibility to pick the direction. Every
 * height animation comes from createDropAnimator, whose update listener writes each animated value
 * into the view's layout params. Opening makes the view VISIBLE before growing it. Closing shrinks
 * it from its current measured height.
 */
package com.jalnorio.webkit.baselib.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class HiddenAnimUtils {
    /**
     * Target open height in pixels, rounded from dp.
     */
    private int mHeight;
    private View hideView;
    private RotateAnimation animation;
    /**
     * Optional indicator view to rotate; it stays null with the three-argument factory, so no
     * rotation runs.
     */
    private View down;

    public static HiddenAnimUtils newInstance(Context context, View showView, View down, int height) {
        return new HiddenAnimUtils(context, showView, down, height);
    }
    public static HiddenAnimUtils newInstance(Context context, View hideView, int height) {
        return new HiddenAnimUtils(context, hideView, height);
    }

    private HiddenAnimUtils(Context context, View showView, View down, int height) {
        this.hideView = showView;
        this.down = down;
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 45 dp at density 1.5 gives
        // 67.5 + 0.5 = 68.
        mHeight = (int) ((height * density) + 0.5);
    }

    private HiddenAnimUtils(Context context, View hideView, int height) {
        this.hideView = hideView;
        final float density = context.getResources().getDisplayMetrics().density;
        mHeight = (int) ((height * density) + 0.5);
    }

    public void toggle() {
        // The rotation must be chosen before openAnim runs, because openAnim sets VISIBLE and
        // would flip the direction picked in startAnimation.
        startAnimation();
        if (hideView.getVisibility() == View.VISIBLE) {
            closeAnimate(hideView);

        } else {
            openAnim(hideView);
        }
    }

    private void startAnimation() {
        // A visible panel turns the indicator from 180 back to 0 degrees; a hidden one turns it
        // from 0 to 180.
        if(hideView.getVisibility() == View.VISIBLE){
            animation = new RotateAnimation(180, 0,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }else{
            animation = new RotateAnimation(0, 180,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(30);//动画转化的时间

        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatMode(Animation.REVERSE);
        // Keeps the indicator at its end angle after the short rotation finishes.
        animation.setFillAfter(true);
        if (down != null) {
            down.startAnimation(animation);
        }
    }

    public void openAnim(final View mView) {
        mView.setVisibility(View.VISIBLE);
        // Grows from 0 to mHeight, so the open height is fixed at construction, not measured from
        // content.
        ValueAnimator childlink = createDropAnimator(mView, 0, mHeight);
        childlink.start();
    }

    public void openAnim(final View mView, long time) {
        mView.setVisibility(View.VISIBLE);
        ValueAnimator childlink = createDropAnimator(mView, 0, mHeight, time);
        childlink.start();
    }

    public void closeAnimate(final View mView) {
        // Starts from the view's current laid-out height, so a half-open view shrinks from where
        // it is.
        ValueAnimator childlink = createDropAnimator(mView, mView.getHeight(), 0);
        childlink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the view only once the height reaches zero, so the collapse stays visible.
                mView.setVisibility(View.GONE);
            }
        });
        childlink.start();
    }

    /**
     * Same shrink with a caller-set duration; this listener does not change visibility, so the
     * view stays at zero height.
     */
    public void closeAnimate(final View mView, long time) {
        ValueAnimator childlink = createDropAnimator(mView, mView.getHeight(), 0);
        childlink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        childlink.setDuration(time);
        childlink.start();
    }

    /**
     * Shrinks or grows to an arbitrary pixel height instead of zero, leaving visibility unchanged;
     * a null view is ignored.
     */
    public void closeAnimate1(final View mView, long time, int height) {
        if (mView == null) {
            return;
        }
        ValueAnimator childlink = createDropAnimator(mView, mView.getHeight(), height);
        childlink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        childlink.setDuration(time);
        childlink.start();
    }

    /**
     * Builds an unstarted animator; each frame sets the layout height to the animated int and
     * reapplies the params so the parent lays the view out again.
     */
    private ValueAnimator createDropAnimator(final View v, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (int) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                // A view without layout params gets no resize on that frame.
                if (layoutParams != null) {
                    layoutParams.height = value;
                }
                if (v != null && layoutParams != null) {
                    v.setLayoutParams(layoutParams);
                }
            }
        });
        return animator;
    }

    private ValueAnimator createDropAnimator(final View v, int start, int end, long time) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (int) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.height = value;
                }
                if (v != null && layoutParams != null) {
                    v.setLayoutParams(layoutParams);
                }
            }
        });
        // Same per-frame resizing as the three-argument version, with the duration set here.
        animator.setDuration(time);
        return animator;
    }

}
