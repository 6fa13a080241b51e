/*
 * Flattens a list of groups into RecyclerView positions. Each group takes one row, followed by one
 * row per item while the group is in the expanded set. unflatten and flatPosition convert between
 * flat positions and group and item indexes by walking the groups from the start, and
 * getItemCount, getItemViewType and onBindViewHolder all depend on that walk. A click on a group
 * row toggles its group, calls the optional listener and redraws the whole list.
 */
package com.gs.gscontroler.view.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.view.expandablerecyclerview.listeners.GroupExpandCollapseListener;
import com.gs.gscontroler.view.expandablerecyclerview.models.ExpandableGroup;
import com.gs.gscontroler.view.expandablerecyclerview.viewholders.ChildViewHolder;
import com.gs.gscontroler.view.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of groups, each shown as its group row followed, while it is expanded, by its items'
 * rows. A click on a group row expands or collapses it.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int GROUP = 1;
    private static final int CHILD = 2;

    protected final List<? extends ExpandableGroup> groups;
    /**
     * Expansion is tracked per group object in a HashSet, so it follows the groups' equals and
     * hashCode.
     */
    private final Set<ExpandableGroup> expanded = new HashSet<>();
    private GroupExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expanded.contains(group);
    }

    /**
     * The group index and, for an item row, the item index of a flat position (-1 for a group
     * row).
     */
    protected int[] unflatten(int flatPosition) {
        // With group A (2 items, expanded) then B (3 items, collapsed): position 0 gives {0,-1}, 1
        // and 2 give {0,0} and {0,1}, and 3 gives {1,-1}. Position 4 runs past the last group and
        // throws.
        int position = flatPosition;
        for (int i = 0; i < groups.size(); i++) {
            if (position == 0) return new int[]{i, -1};
            position--;
            int count = isGroupExpanded(groups.get(i)) ? groups.get(i).getItemCount() : 0;
            if (position < count) return new int[]{i, position};
            position -= count;
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition);
    }

    /**
     * Inverse of unflatten; childIndex -1 gives the group's own row. With the groups above,
     * flatPosition(1, -1) is 1+2 plus 1-1, which is 3.
     */
    protected int flatPosition(int groupIndex, int childIndex) {
        int position = 0;
        for (int i = 0; i < groupIndex; i++) {
            position += 1 + (isGroupExpanded(groups.get(i)) ? groups.get(i).getItemCount() : 0);
        }
        return position + 1 + childIndex;
    }

    public void toggleGroup(ExpandableGroup group) {
        // remove returns true only if the group was expanded, so one call both tests and
        // collapses.
        if (expanded.remove(group)) {
            if (expandCollapseListener != null) expandCollapseListener.onGroupCollapsed(group);
        } else {
            expanded.add(group);
            if (expandCollapseListener != null) expandCollapseListener.onGroupExpanded(group);
        }
        // Every later row shifts by the group's item count, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts one row per group plus its items while expanded, the same rule unflatten walks.
        int count = 0;
        for (ExpandableGroup group : groups) {
            count += 1 + (isGroupExpanded(group) ? group.getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Group rows and item rows get different view types, so onCreateViewHolder knows which
        // holder to build.
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == GROUP) {
            final GVH holder = onCreateGroupViewHolder(parent, viewType);
            // Set once per holder, it reads the position when clicked because rows move as groups
            // above them expand or collapse.
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    toggleGroup(groups.get(unflatten(position)[0]));
                }
            });
            return holder;
        }
        // Item holders get no click listener here; a subclass such as the checkable adapter adds
        // its own.
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below hold because getItemViewType gave this position the matching type when
        // its holder was created.
        int[] index = unflatten(position);
        if (index[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, groups.get(index[0]));
        } else {
            onBindChildViewHolder((CVH) holder, position, groups.get(index[0]), index[1]);
        }
    }
}
