/*
 * Flattens a list of groups into RecyclerView rows: each group has one header row, followed by its
 * items only while that group is expanded. Expansion is kept in a boolean array sized once from
 * the group list. unflatten walks the groups to turn a row position into a group index plus an
 * item index (-1 for a header), and that pair drives the view type, binding and click handling.
 * Header clicks arrive from GroupViewHolder through onGroupClick, which flips the group's flag and
 * redraws the list; subclasses create and bind the two kinds of holder.
 */
package com.jalnorio.wtyvideoplayerkit.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalnorio.wtyvideoplayerkit.expandable.listeners.OnGroupClickListener;
import com.jalnorio.wtyvideoplayerkit.expandable.models.ExpandableGroup;
import com.jalnorio.wtyvideoplayerkit.expandable.viewholders.ChildViewHolder;
import com.jalnorio.wtyvideoplayerkit.expandable.viewholders.GroupViewHolder;

import java.util.List;

/**
 * 可展开的列表：每组一行标题，展开的组在标题下列出组内各项；开始时各组都收起
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {
    /**
     * These view type values are also passed on to the subclass's create methods.
     */
    private static final int TYPE_GROUP = 2;
    private static final int TYPE_CHILD = 1;

    private final List<? extends ExpandableGroup> groups;
    /**
     * One flag per group, indexed like groups; its length is fixed when the adapter is built, and
     * all groups start collapsed.
     */
    private final boolean[] expanded;
    private OnGroupClickListener groupClickListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expanded = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Only header holders get the adapter as their click listener; child holders get none.
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] pos = unflatten(position);
        ExpandableGroup group = groups.get(pos[0]);
        if (pos[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
            // The expanded look is set on every bind, because a recycled header holder may last
            // have shown a different group.
            if (expanded[pos[0]]) {
                ((GVH) holder).expand();
            } else {
                ((GVH) holder).collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, pos[1]);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            // Example: groups of 3 and 2 items with only the first expanded give 1+3 + 1 = 5 rows.
            count += 1 + (expanded[i] ? groups.get(i).getItems().size() : 0);
        }
        return count;
    }

    public List<? extends ExpandableGroup> getGroups() {
        return groups;
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.groupClickListener = listener;
    }

    /** 点击位置 flatPos 的组标题：展开或收起该组，返回该组现在是否展开 */
    @Override
    public boolean onGroupClick(int flatPos) {
        if (groupClickListener != null) {
            // The outside listener is told first, with the same flat position, before the flag
            // flips.
            groupClickListener.onGroupClick(flatPos);
        }
        int group = unflatten(flatPos)[0];
        expanded[group] = !expanded[group];
        // Every row is redrawn, since toggling a group shifts the positions of all the rows after
        // it.
        notifyDataSetChanged();
        return expanded[group];
    }

    /** 展开后列表中的位置 → {组, 组内序号(组标题为 -1)} */
    private int[] unflatten(int flatPos) {
        // Example with groups of 3 and 2 items, the first expanded: 0 → {0,-1}, 2 → {0,1}, 4 →
        // {1,-1}; a collapsed group takes no item rows.
        int pos = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            if (pos == 0) {
                return new int[]{i, -1};
            }
            pos--;
            int size = expanded[i] ? groups.get(i).getItems().size() : 0;
            if (pos < size) {
                return new int[]{i, pos};
            }
            pos -= size;
        }
        // A position at or beyond getItemCount() runs through every group and ends here.
        throw new IndexOutOfBoundsException("flat position " + flatPos);
    }
}
