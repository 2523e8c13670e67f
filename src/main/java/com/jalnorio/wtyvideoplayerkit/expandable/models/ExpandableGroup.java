/*
 * Pairs a group title with its item list. The list is stored as passed, so later changes to it
 * show up in the adapter's row counts.
 */
package com.jalnorio.wtyvideoplayerkit.expandable.models;

import android.os.Parcelable;

import java.util.List;

/**
 * 可展开列表的一组：标题和组内各项
 */
public class ExpandableGroup<T extends Parcelable> {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }
}
