package com.gs.gscontroler.view.expandablecheckrecyclerview.models;

import java.util.List;

/**
 * A group in which at most one item is checked: checking one unchecks the others.
 */
public class SingleCheckExpandableGroup extends CheckedExpandableGroup {

    public SingleCheckExpandableGroup(String title, List items) {
        super(title, items);
    }

    @Override
    public void onChildClicked(int childIndex, boolean checked) {
        if (checked) {
            clearSelections();
            checkChild(childIndex);
        } else {
            unCheckChild(childIndex);
        }
    }
}
