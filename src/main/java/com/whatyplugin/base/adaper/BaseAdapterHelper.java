/*
 * Row holder for list adapters. It stores itself as the row view's tag so that a recycled row can
 * be matched back to its holder, and it caches child lookups by id so that each id is searched
 * with findViewById once per row.
 */
package com.whatyplugin.base.adaper;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

/**
 * 列表行的视图持有者:按 id 查找并缓存行内的视图
 */
public class BaseAdapterHelper {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    BaseAdapterHelper(View convertView) {
        mConvertView = convertView;
        // Replaces any tag the row already had; QuickAdapter reads it back when the row is
        // recycled.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id that is not found is cached as null, and the same check then searches for it again
        // on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked: asking for the wrong view type fails with ClassCastException at the caller's
        // assignment.
        return (T) view;
    }

    public BaseAdapterHelper setImageResource(int viewId, int imageResId) {
        // The id must name an ImageView in this row.
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }
}
