package com.jalnorio.wtyvideoplayerkit.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnorio.wtyvideoplayerkit.utils.LogUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 播放 assets 里的 Lottie 动画(json)：按动画的帧率和首尾帧计时、循环；画面(矢量图层)不绘制
 */
public class LottieAnimationView extends ImageView {
    private static final String TAG = "LottieAnimationView";
    /**
     * Runs from 0 to 1 only to drive invalidate; the value itself is never drawn.
     */
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private String mImageAssetsFolder;
    private boolean mHasComposition;
    private boolean mPlayingWhenDetached;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    /** 读 assets 里的动画文件：时长 = (末帧 - 首帧) / 帧率；文件缺失时不播放 */
    public void setAnimation(String assetName) {
        // Cancel and clear first so a failed load leaves the view unplayable instead of keeping
        // the old duration.
        mAnimator.cancel();
        mHasComposition = false;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            // "\\A" makes the whole file one token. An empty file throws, which is caught below.
            JSONObject composition = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            double frameRate = composition.optDouble("fr", 30);
            double frames = composition.optDouble("op", 0) - composition.optDouble("ip", 0);
            // With ip 0, op 90 and fr 30 the duration is 3000 ms. Without fr, 30 is used.
            mAnimator.setDuration((long) (frames / frameRate * 1000));
            mHasComposition = true;
        } catch (Exception e) {
            LogUtil.e(TAG, "Unable to load composition " + assetName + ": " + e);
        }
    }

    public void setImageAssetsFolder(String folder) {
        mImageAssetsFolder = folder;
    }

    public void loop(boolean loop) {
        // Takes effect on the next start: INFINITE repeats forever and 0 plays once.
        mAnimator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void playAnimation() {
        if (mHasComposition) {
            mAnimator.start();
        }
    }

    public void pauseAnimation() {
        mAnimator.pause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlayingWhenDetached) {
            mPlayingWhenDetached = false;
            playAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only an animation that is running and not paused resumes on reattach, and it restarts
        // from the beginning.
        mPlayingWhenDetached = mAnimator.isRunning() && !mAnimator.isPaused();
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
