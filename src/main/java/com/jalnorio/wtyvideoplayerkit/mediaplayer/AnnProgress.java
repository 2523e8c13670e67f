/*
 * Draws learned spans under the seek bar. Callers fill the four public span lists and call update,
 * and onDraw paints each span as a full-height rectangle with one shared paint. Each span is
 * scaled by its own duration to the bar width, so spans from different lists can overlap and just
 * overdraw. clearLines empties all four lists and redraws.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.MediaLineModel;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.SFPMediaLineModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度条下方的学习记录条:画出已学过的各段(查询到的记录与本次观看的记录)
 */
public class AnnProgress extends View {
    /**
     * Spans from queried records; JalnorioVideoView.setRecordsListData clears and refills only
     * this list.
     */
    public List<MediaLineModel> showInfoList = new ArrayList<>();
    public List<MediaLineModel> drawRecordList = new ArrayList<>();
    public List<SFPMediaLineModel> sfpShowInfoList = new ArrayList<>();
    public List<SFPMediaLineModel> sfpDrawRecordList = new ArrayList<>();
    private final Paint mPaint = new Paint();
    /**
     * Width that spans are scaled against; zero or less falls back to the view's own width.
     */
    private int mBarWidth;

    public AnnProgress(Context context) {
        this(context, null);
    }

    public AnnProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#80FFFFFF"));
    }

    /**
     * 与进度条等宽
     */
    public void setBarWidth(int barWidth) {
        mBarWidth = barWidth;
    }

    public void update() {
        // postInvalidate queues a redraw and, unlike invalidate, may be called off the UI thread.
        postInvalidate();
    }

    /**
     * 换节时清空已画的记录
     */
    public void clearLines() {
        showInfoList.clear();
        drawRecordList.clear();
        sfpShowInfoList.clear();
        sfpDrawRecordList.clear();
        update();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = mBarWidth > 0 ? mBarWidth : getWidth();
        for (MediaLineModel line : showInfoList) {
            drawLine(canvas, width, line.startIndex, line.endIndex, line.duration);
        }
        for (MediaLineModel line : drawRecordList) {
            drawLine(canvas, width, line.startIndex, line.endIndex, line.duration);
        }
        for (SFPMediaLineModel line : sfpShowInfoList) {
            drawLine(canvas, width, line.startIndex, line.endIndex, line.duration);
        }
        for (SFPMediaLineModel line : sfpDrawRecordList) {
            drawLine(canvas, width, line.startIndex, line.endIndex, line.duration);
        }
    }

    private void drawLine(Canvas canvas, int width, long start, long end, long duration) {
        // Skips zero or negative duration, which also avoids dividing by zero, and skips empty or
        // reversed spans, including end equal to start.
        if (duration <= 0 || end <= start) {
            return;
        }
        // Both ends are clamped to duration before scaling: width 1000, start 30, end 60, duration
        // 120 give x from 250 to 500, while a start past duration collapses to zero width.
        canvas.drawRect(width * Math.min(start, duration) / (float) duration, 0,
                width * Math.min(end, duration) / (float) duration, getHeight(), mPaint);
    }
}
