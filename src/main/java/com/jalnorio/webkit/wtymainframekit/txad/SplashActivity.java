/*
 * Full-screen splash with a skip label in the top-right corner that counts down from 3. A
 * main-looper Handler runs mCountdown once a second. When the count is used up or the label is
 * tapped, dismiss runs: it stops the countdown, notifies the static SplashDismiss, and closes
 * without animation. Back presses are ignored, so only the countdown or the tap can close it.
 */
package com.jalnorio.webkit.wtymainframekit.txad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnorio.webkit.baselib.utils.DisplayUtils;

/**
 * 开屏广告页：广告位全屏，右上角“跳过”倒计时，结束或跳过时关闭并通知 SplashDismiss
 */
public class SplashActivity extends Activity {
    private static final int SPLASH_SECONDS = 3;
    /**
     * Static, so a listener set on any instance is seen by the instance the system creates; it
     * stays until replaced.
     */
    private static SplashDismiss sSplashDismiss;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mSkipView;
    private int mSecondsLeft = SPLASH_SECONDS;
    private boolean mDismissed;

    public interface SplashDismiss {
        void dissmiss();
    }

    public void setSplashDismiss(SplashDismiss splashDismiss) {
        sSplashDismiss = splashDismiss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setBackgroundColor(Color.WHITE);
        mSkipView = new TextView(this);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setBackgroundColor(Color.parseColor("#80000000"));
        int padding = DisplayUtils.dp2px(this, 8);
        mSkipView.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        // Margins derive from 8 dp padding: 8 dp left, 32 dp top, 16 dp right.
        params.setMargins(padding, padding * 4, padding * 2, 0);
        container.addView(mSkipView, params);
        mSkipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(container);
        // The first run shows "跳过 3" at once; later ticks show 2 and 1, and the tick a second
        // after 1 closes the screen, about 3 seconds in all.
        mHandler.post(mCountdown);
    }

    private final Runnable mCountdown = new Runnable() {
        @Override
        public void run() {
            if (mSecondsLeft <= 0) {
                dismiss();
                return;
            }
            mSkipView.setText("跳过 " + mSecondsLeft);
            mSecondsLeft--;
            mHandler.postDelayed(this, 1000);
        }
    };

    private void dismiss() {
        // A tap and the last tick can both reach here; the flag makes the second call return at
        // once.
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        // Removes any pending tick so it cannot run after finish.
        mHandler.removeCallbacks(mCountdown);
        if (sSplashDismiss != null) {
            sSplashDismiss.dissmiss();
        }
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
    }
}
