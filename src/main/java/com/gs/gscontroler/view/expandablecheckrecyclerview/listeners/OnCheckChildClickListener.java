package com.gs.gscontroler.view.expandablecheckrecyclerview.listeners;

import android.view.View;

import com.gs.gscontroler.view.expandablecheckrecyclerview.models.CheckedExpandableGroup;

public interface OnCheckChildClickListener {

    /**
     * A click on an item of a group, with the item's new checked state.
     */
    void onCheckChildCLick(View v, boolean checked, CheckedExpandableGroup group, int childIndex);
}
