/*
 * Slides a view horizontally over 500 ms, with start and end offsets given as fractions of the
 * view's own width and no vertical movement; the two methods differ only in whether the last frame
 * is kept.
 */
package com.jalnorio.wtyvideoplayerkit.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {
    public static void translateAnimation(View view, float formDirection, float toDirection) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(//当前模块的view，移动动画的值
                Animation.RELATIVE_TO_SELF, formDirection, Animation.RELATIVE_TO_SELF, toDirection,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        translateAnimation.setDuration(500);
        // Without fill-after the view jumps back once the slide ends; for example, 0 to 1 moves it
        // one width right and then snaps back.
        set.setFillAfter(false);
        set.addAnimation(translateAnimation);
        view.startAnimation(set);
    }

    public static void translateAnimationTry(View view, float formDirection, float toDirection) {
        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(//当前模块的view，移动动画的值
                Animation.RELATIVE_TO_SELF, formDirection, Animation.RELATIVE_TO_SELF, toDirection,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        translateAnimation.setDuration(500);
        // Fill-after keeps the view drawn at the end offset, but a view animation moves only the
        // drawing, not the layout position or touch area.
        set.setFillAfter(true);
        set.addAnimation(translateAnimation);
        view.startAnimation(set);
    }
}
