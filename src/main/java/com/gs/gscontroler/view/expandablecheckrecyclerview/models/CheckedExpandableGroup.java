/*
 * Keeps one checked flag per item of a group, indexed like its items; subclasses decide in
 * onChildClicked how a click changes the flags.
 */
package com.gs.gscontroler.view.expandablecheckrecyclerview.models;

import com.gs.gscontroler.view.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A group whose items can be checked; onChildClicked says how a click changes the choice.
 */
public abstract class CheckedExpandableGroup extends ExpandableGroup {
    public boolean[] selectedChildren;

    public CheckedExpandableGroup(String title, List items) {
        super(title, items);
        // Sized from getItemCount once at construction and never resized; an index outside it
        // throws ArrayIndexOutOfBoundsException in every accessor.
        selectedChildren = new boolean[getItemCount()];
    }

    public void checkChild(int childIndex) {
        selectedChildren[childIndex] = true;
    }

    public void unCheckChild(int childIndex) {
        selectedChildren[childIndex] = false;
    }

    public boolean isChildChecked(int childIndex) {
        return selectedChildren[childIndex];
    }

    public void clearSelections() {
        for (int i = 0; i < selectedChildren.length; i++) {
            selectedChildren[i] = false;
        }
    }

    public abstract void onChildClicked(int childIndex, boolean checked);
}
