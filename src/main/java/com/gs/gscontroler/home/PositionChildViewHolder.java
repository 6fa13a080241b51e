/*
 * Child row holder wrapping one CheckedTextView, which shows a position name and holds the row's
 * check state.
 */
package com.gs.gscontroler.home;

import android.view.View;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.expandablecheckrecyclerview.viewholders.CheckableChildViewHolder;

public class PositionChildViewHolder extends CheckableChildViewHolder {

    private CheckedTextView gsCheckTextView;

    public PositionChildViewHolder(View itemView) {
        super(itemView);
        gsCheckTextView = (CheckedTextView) itemView.findViewById(R.id.ctv_item_common_expand_multicheck_name);
    }

    /**
     * CheckedTextView implements Checkable, so the same view both shows the text and holds the
     * check.
     */
    @Override
    public Checkable getCheckable() {
        return gsCheckTextView;
    }

    public void setGsCheckText(String text) {
        gsCheckTextView.setText(text);
    }
}
