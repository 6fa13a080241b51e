/*
 * Adds checked state to the item rows of the expandable adapter. The base adapter maps flat
 * positions to group and item indexes. This subclass binds each item's Checkable from its group's
 * selectedChildren flags. Its row click flips the stored state, lets the group's onChildClicked
 * decide what else changes, redraws the whole list and then calls the listener. Every group must
 * be a CheckedExpandableGroup, because each one is cast to that type.
 */
package com.gs.gscontroler.view.expandablecheckrecyclerview;

import android.view.ViewGroup;

import com.gs.gscontroler.view.expandablecheckrecyclerview.listeners.OnCheckChildClickListener;
import com.gs.gscontroler.view.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.gs.gscontroler.view.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;
import com.gs.gscontroler.view.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.gs.gscontroler.view.expandablerecyclerview.models.ExpandableGroup;
import com.gs.gscontroler.view.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * An expandable list whose items can be checked: a click on an item changes the choice as its
 * group says and tells the listener.
 */
public abstract class CheckableChildRecyclerViewAdapter<GVH extends GroupViewHolder, CCVH extends CheckableChildViewHolder>
        extends ExpandableRecyclerViewAdapter<GVH, CCVH> {

    /**
     * Null until setChildClickListener is called; clicks still change the checked state without
     * it.
     */
    private OnCheckChildClickListener childClickListener;

    public CheckableChildRecyclerViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        super(groups);
    }

    public abstract CCVH onCreateCheckChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCheckChildViewHolder(CCVH holder, int flatPosition, CheckedExpandableGroup group, int childIndex);

    public void setChildClickListener(OnCheckChildClickListener listener) {
        childClickListener = listener;
    }

    @Override
    public CCVH onCreateChildViewHolder(ViewGroup parent, int viewType) {
        final CCVH holder = onCreateCheckChildViewHolder(parent, viewType);
        // The listener is set once per holder, not per bind, so it reads the holder's current
        // adapter position when clicked rather than keeping a stale one.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, for example while the row is being removed; such
            // clicks are ignored.
            if (position == -1) return;
            // Holders made here serve only item rows, so index[1] is the item's index within group
            // index[0].
            int[] index = unflatten(position);
            CheckedExpandableGroup group = (CheckedExpandableGroup) groups.get(index[0]);
            // The new state is the inverse of the stored one. In a SingleCheckExpandableGroup,
            // checking one item also clears the others, which is why every row is redrawn next.
            boolean checked = !group.isChildChecked(index[1]);
            group.onChildClicked(index[1], checked);
            notifyDataSetChanged();
            if (childClickListener != null) {
                childClickListener.onCheckChildCLick(v, checked, group, index[1]);
            }
        });
        return holder;
    }

    @Override
    public void onBindChildViewHolder(CCVH holder, int flatPosition, ExpandableGroup group, int childIndex) {
        CheckedExpandableGroup checkedGroup = (CheckedExpandableGroup) group;
        // Set on every bind because holders are reused; a recycled row would otherwise show the
        // previous item's check.
        holder.getCheckable().setChecked(checkedGroup.isChildChecked(childIndex));
        onBindCheckChildViewHolder(holder, flatPosition, checkedGroup, childIndex);
    }

    /**
     * Checks or unchecks one item, as a click on it would, without telling the listener.
     */
    public void checkChild(boolean checked, int groupIndex, int childIndex) {
        ((CheckedExpandableGroup) groups.get(groupIndex)).onChildClicked(childIndex, checked);
        notifyDataSetChanged();
    }

    public void clearChoices() {
        // Unchecks every item of every group without calling the listener.
        for (ExpandableGroup group : groups) {
            ((CheckedExpandableGroup) group).clearSelections();
        }
        notifyDataSetChanged();
    }
}
