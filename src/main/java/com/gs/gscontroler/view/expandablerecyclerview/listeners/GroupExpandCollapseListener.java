/*
 * Callbacks told when an ExpandableGroup opens or closes, each receiving that group.
 */
package com.gs.gscontroler.view.expandablerecyclerview.listeners;

import com.gs.gscontroler.view.expandablerecyclerview.models.ExpandableGroup;

public interface GroupExpandCollapseListener {

    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
