/*
 * Group row holder that finds the icon, title and arrow views once and exposes setters for them,
 * plus the arrow itself so the adapter can rotate it.
 */
package com.gs.gscontroler.home;

import android.view.View;
import android.widget.ImageView;

import com.gs.gscontroler.R;
import com.gs.gscontroler.view.GsTextView;
import com.gs.gscontroler.view.expandablerecyclerview.viewholders.GroupViewHolder;

public class PositionGroupViewHolder extends GroupViewHolder {

    private GsTextView gsTitle;
    private ImageView icon;
    private ImageView arrow;

    public PositionGroupViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.iv_item_common_expand_recycle_icon);
        gsTitle = (GsTextView) itemView.findViewById(R.id.tv_item_common_expand_recycle_name);
        arrow = (ImageView) itemView.findViewById(R.id.iv_item_common_expand_recycle_arrow);
        // Every group row shows the arrow, whatever visibility the layout gives it.
        arrow.setVisibility(View.VISIBLE);
    }

    public void setGsTitle(String title) {
        gsTitle.setText(title);
    }

    /**
     * Sets the group icon from a drawable resource id.
     */
    public void setImageView(int resId) {
        icon.setImageResource(resId);
    }

    public ImageView getArrow() {
        return arrow;
    }
}
