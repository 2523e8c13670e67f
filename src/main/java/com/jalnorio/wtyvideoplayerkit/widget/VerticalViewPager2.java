/*
 * ViewPager that still pages horizontally inside but is shown and dragged vertically. Touch
 * coordinates are swapped on their way in, so an upward drag reaches the superclass as a leftward
 * one. After each layout and scroll, every page is moved with translations from its horizontal
 * slot into a vertical stack.
 */
package com.jalnorio.wtyvideoplayerkit.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直翻页的 ViewPager:上下滑动翻页,页面自上而下排列
 * (support-v4 r7 的 ViewPager 没有 PageTransformer,这里交换触摸坐标并把横排的页面平移成竖排)
 */
public class VerticalViewPager2 extends ViewPager {

    public VerticalViewPager2(Context context) {
        super(context);
    }

    public VerticalViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        placePagesVertically();
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
        placePagesVertically();
    }

    /**
     * Cancels each page's horizontal offset from the scroll position and turns it into a vertical
     * one. For example, with a 1080x1920 view, scrollX 0 and a page whose left is 1080,
     * translationX becomes -1080 and translationY becomes 1080 * 1920/1080 = 1920, one screen
     * below.
     */
    private void placePagesVertically() {
        int width = getWidth();
        // Width is 0 before the first layout; stopping here avoids dividing by zero in the ratio.
        if (width == 0) {
            return;
        }
        float ratio = (float) getHeight() / width;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            page.setTranslationX(getScrollX() - page.getLeft());
            page.setTranslationY((page.getLeft() - getScrollX()) * ratio);
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            // Maps y proportionally onto the width and x onto the height: on a 1080x1920 view, y =
            // 960 becomes x = 540. Applying it twice gives back the original point.
            ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping again restores the event's original coordinates, because the same event object
        // continues on to the child views when it is not intercepted.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
