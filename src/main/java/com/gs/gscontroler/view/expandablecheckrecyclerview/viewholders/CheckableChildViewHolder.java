package com.gs.gscontroler.view.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import com.gs.gscontroler.view.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * The row of a checkable item: getCheckable shows its checked state.
 */
public abstract class CheckableChildViewHolder extends ChildViewHolder {

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
    }

    public abstract Checkable getCheckable();
}
