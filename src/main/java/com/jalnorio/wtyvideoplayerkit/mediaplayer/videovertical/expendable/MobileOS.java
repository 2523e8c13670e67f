/*
 * Wraps a title and its vertical video items as one expandable group, the type RecyclerAdapter
 * casts each group to when binding child rows.
 */
package com.jalnorio.wtyvideoplayerkit.mediaplayer.videovertical.expendable;

import com.jalnorio.wtyvideoplayerkit.expandable.models.ExpandableGroup;
import com.jalnorio.wtyvideoplayerkit.mediaplayer.model.VerticalVideoItemModel;

import java.util.List;

public class MobileOS extends ExpandableGroup<VerticalVideoItemModel> {
    public MobileOS(String title, List<VerticalVideoItemModel> items) {
        super(title, items);
    }
}
