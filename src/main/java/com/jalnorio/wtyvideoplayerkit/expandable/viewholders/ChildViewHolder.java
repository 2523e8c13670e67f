/*
 * Adds nothing to RecyclerView.ViewHolder; it marks item rows so the adapter can type its child
 * holders.
 */
package com.jalnorio.wtyvideoplayerkit.expandable.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 组内一项的 ViewHolder
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {
    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
