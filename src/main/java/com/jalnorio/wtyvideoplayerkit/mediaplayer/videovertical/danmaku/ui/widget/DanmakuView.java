/*
 * Draws barrage text scrolling over a video, driven by a millisecond clock of its own. prepare
 * loads the parsed items and signals readiness on a later main-thread turn. start, pause, resume
 * and seekTo drive a self-reposting tick that advances the clock by real elapsed time and redraws.
 * Each draw picks the items inside their window, gives each a row, and slides it from the right
 * edge until it is fully past the left edge. It also tells the callback when an item first appears
 * and when the screen empties.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.controller.DrawHandler;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.BaseDanmaku;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.DanmakuTimer;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.IDanmakus;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.DanmakuContext;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.model.android.Danmakus;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 弹幕层：按时间轴把弹幕文字从右向左滚过视频，时间轴随 start/pause/resume/seekTo 走
 */
public class DanmakuView extends View {
    private static final long FRAME_MS = 16;
    /**
     * Rows for text; after row 4, newly shown items wrap back to row 0.
     */
    private static final int MAX_LINES = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer mTimer = new DanmakuTimer();
    /**
     * Items drawn since the last seek or clear; used to fire danmakuShown once per item and to
     * count items when assigning rows.
     */
    private final Set<BaseDanmaku> mShownSet = new HashSet<>();
    private IDanmakus mDanmakus = new Danmakus();
    private DrawHandler.Callback mCallback;
    private boolean mPrepared;
    private boolean mRunning;
    private boolean mShown = true;
    /**
     * Whether the previous frame had any item on screen, so drawingFinished fires only on the
     * change from some items to none.
     */
    private boolean mHadOnScreen;
    private long mLastTick;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Adds measured uptime rather than FRAME_MS, so a late tick catches up: a tick
            // arriving 40 ms after the previous one adds 40.
            mTimer.update(mTimer.currMillisecond + now - mLastTick);
            mLastTick = now;
            if (mCallback != null) {
                mCallback.updateTimer(mTimer);
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    /** 解析弹幕源，然后在主线程回调 prepared() */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        // A null parser, or a parser that yields null, keeps the current item list.
        IDanmakus danmakus = parser == null ? null : parser.getDanmakus();
        if (danmakus != null) {
            mDanmakus = danmakus;
        }
        // Readiness is posted rather than set at once, so prepared() arrives on the UI thread
        // after this call returns.
        post(new Runnable() {
            @Override
            public void run() {
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    public boolean isPrepared() {
        return mPrepared;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        mDanmakus.addItem(danmaku);
        invalidate();
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        // Seek comes first so that resume measures from the new position; start(5000) makes items
        // timed 1001 through 5000 visible at once.
        seekTo(position);
        resume();
    }

    public void pause() {
        mRunning = false;
        removeCallbacks(mTick);
    }

    public void resume() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        // Resetting the base keeps the time spent paused from being added to the clock.
        mLastTick = SystemClock.uptimeMillis();
        postDelayed(mTick, FRAME_MS);
    }

    public void seekTo(long position) {
        // Jumps the clock directly and forgets what was shown, so items seen before count as new
        // and danmakuShown fires for them again.
        mTimer.update(position);
        mLastTick = SystemClock.uptimeMillis();
        mShownSet.clear();
        invalidate();
    }

    public void show() {
        mShown = true;
        invalidate();
    }

    public void hide() {
        mShown = false;
        invalidate();
    }

    public void clear() {
        mDanmakus.clear();
        mShownSet.clear();
        invalidate();
    }

    public void release() {
        pause();
        mPrepared = false;
        clear();
    }

    /** 时间轴当前时刻在屏幕上的弹幕 */
    public List<BaseDanmaku> getCurrentVisibleDanmakus() {
        List<BaseDanmaku> list = new ArrayList<>();
        if (!mShown) {
            return list;
        }
        for (BaseDanmaku danmaku : mDanmakus.getItems()) {
            if (danmaku.isShownAt(mTimer.currMillisecond)) {
                list.add(danmaku);
            }
        }
        return list;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<BaseDanmaku> visible = getCurrentVisibleDanmakus();
        int width = getWidth();
        for (BaseDanmaku danmaku : visible) {
            // A row is assigned once, on first draw, from the count of items shown so far: the
            // sixth item gets 5 % 5 = 0. Later seeks and clears do not reset it.
            if (danmaku.line < 0) {
                danmaku.line = mShownSet.size() % MAX_LINES;
            }
            String text = String.valueOf(danmaku.text);
            mPaint.setTextSize(danmaku.textSize);
            float textWidth = mPaint.measureText(text) + 2 * danmaku.padding;
            float progress = (mTimer.currMillisecond - danmaku.getTime()) / (float) BaseDanmaku.DURATION;
            // Travels width + textWidth from the right edge, so the text just clears the left edge
            // at the end: width 1000, textWidth 200 and progress 0.5 give x = 1000 - 600 = 400.
            float x = width - progress * (width + textWidth);
            float y = (danmaku.line + 1) * (danmaku.textSize + 2 * danmaku.padding);
            if (danmaku.borderColor != 0) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(danmaku.borderColor);
                canvas.drawRect(x, y - danmaku.textSize - danmaku.padding, x + textWidth, y + danmaku.padding, mPaint);
            }
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(danmaku.textColor);
            canvas.drawText(text, x + danmaku.padding, y, mPaint);
            // add returns true only the first time, so danmakuShown fires once per item until the
            // set is cleared.
            if (mShownSet.add(danmaku) && mCallback != null) {
                mCallback.danmakuShown(danmaku);
            }
        }
        // Fires only on the frame where the screen goes from some items to none, not on every
        // empty frame.
        if (mHadOnScreen && visible.isEmpty() && mCallback != null) {
            mCallback.drawingFinished();
        }
        mHadOnScreen = !visible.isEmpty();
    }
}
