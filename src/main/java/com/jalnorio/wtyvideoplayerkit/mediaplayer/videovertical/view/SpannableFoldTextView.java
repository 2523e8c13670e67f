package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.view;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可折叠的标题：平时只显示一行(超出以…结尾)，点“展开”后显示全部；文字排好后告诉监听者是否超出一行
 */
public class SpannableFoldTextView extends TextView {
    private static final int FOLD_LINES = 1;
    private boolean mExpand;
    private boolean mThreeVideo;
    private FoldTextComplete mFoldTextComplete;

    private final Runnable mMeasureTask = new Runnable() {
        @Override
        public void run() {
            Layout layout = getLayout();
            if (layout != null && mFoldTextComplete != null) {
                boolean folded = layout.getLineCount() > FOLD_LINES
                        || (layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0);
                mFoldTextComplete.complete(folded);
            }
        }
    };

    public SpannableFoldTextView(Context context) {
        this(context, null);
    }

    public SpannableFoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNormalStatus();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (mMeasureTask != null) {// TextView 的构造里也会 setText，那时还没有任务
            cancelTimer();
            post(mMeasureTask);
        }
    }

    public void setFoldTextCompleteListener(FoldTextComplete foldTextComplete) {
        mFoldTextComplete = foldTextComplete;
    }

    public void setCustomVisibility(int visibility) {
        setVisibility(visibility);
    }

    /** 收起 */
    public void setNormalStatus() {
        mExpand = false;
        setMaxLines(FOLD_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** 点“展开/收起”：在两种状态间切换 */
    public void setClickStatus() {
        if (mExpand) {
            setNormalStatus();
        } else {
            mExpand = true;
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        }
    }

    /** 三分屏里的标题（JalnorioMediaPlayerCommonFragmentVertical 设置） */
    public void isThreeVideo(boolean threeVideo) {
        mThreeVideo = threeVideo;
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void cancelTimer() {
        removeCallbacks(mMeasureTask);
    }

    public interface FoldTextComplete {
        void complete(boolean result);
    }
}
