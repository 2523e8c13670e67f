/*
 * Header-row holder that listens for taps on its whole item view and forwards its adapter position
 * to the group click listener. The listener's return value decides whether expand() or collapse()
 * runs. Both do nothing here, so subclasses override them to show the state.
 */
package com.jalnorio.wtyvideoplayerkit.expandable.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnorio.wtyvideoplayerkit.expandable.listeners.OnGroupClickListener;

/**
 * 组标题的 ViewHolder：点击时展开或收起该组
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (listener != null) {
            if (listener.onGroupClick(getAdapterPosition())) {
                expand();
            } else {
                collapse();
            }
        }
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    public void expand() {
    }

    public void collapse() {
    }
}
