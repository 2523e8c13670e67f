/*
 * List adapter over an internal list that uses one row layout. getView inflates a row with a new
 * helper, or takes back the helper tagged on a recycled row, and passes it with the item to the
 * subclass's convert. clear and addAll change the list and refresh the list view.
 */
package com.whatyplugin.base.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一行布局的列表适配器:子类只需在 convert 中填充一行
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final int layoutResId;
    /**
     * Changed here only through clear and addAll, and each of those notifies the list view
     * afterwards.
     */
    protected final List<T> data = new ArrayList<>();

    public QuickAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids move whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = convertView == null
                ? new BaseAdapterHelper(LayoutInflater.from(context).inflate(layoutResId, parent, false))
                : (BaseAdapterHelper) convertView.getTag();
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> elements) {
        // New items are appended after the existing ones; a null list throws.
        data.addAll(elements);
        notifyDataSetChanged();
    }
}
