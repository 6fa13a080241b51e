/*
 * Binds an expandable list of position groups whose children are checkable rows. Group rows show a
 * title and an arrow that rotates with the expand state, and child rows show a position name with
 * a check mark. The checkable base adapter decides when each create and bind method runs.
 */
package com.gs.gscontroler.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.view.expandablecheckrecyclerview.CheckableChildRecyclerViewAdapter;
import com.gs.gscontroler.view.expandablecheckrecyclerview.models.CheckedExpandableGroup;
import com.gs.gscontroler.view.expandablerecyclerview.models.ExpandableGroup;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;

public class PositionCheckViewAdapter extends CheckableChildRecyclerViewAdapter<PositionGroupViewHolder, PositionChildViewHolder> {

    public PositionCheckViewAdapter(List<? extends CheckedExpandableGroup> groups) {
        super(groups);
    }

    @Override
    public PositionChildViewHolder onCreateCheckChildViewHolder(ViewGroup childViewGroup,
                                                                int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(childViewGroup.getContext()).inflate(R.layout.item_common_expand_recycler_child,
                childViewGroup, false);
        return new PositionChildViewHolder(view);
    }

    @Override
    public void onBindCheckChildViewHolder(PositionChildViewHolder holder, int flatPosition,
                                           CheckedExpandableGroup group, int childIndex) {
        // Assumes every item in the group is a PositionListBean; any other type fails this cast.
        final PositionListBean artist = ((PositionListBean) group.getItems().get(childIndex));
        holder.setGsCheckText(artist.getName());
    }

    @Override
    public PositionGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_expand_recycler_group,
                parent, false);
        return new PositionGroupViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(PositionGroupViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        holder.setGsTitle(group.getTitle());
        // Rotation is set on every bind, to -90 degrees when expanded and 0 when collapsed, so a
        // recycled holder never keeps an earlier group's arrow angle.
        ViewHelper.setRotation(holder.getArrow(), isGroupExpanded(group) ? -90.0F : 0.0F);
    }
}
