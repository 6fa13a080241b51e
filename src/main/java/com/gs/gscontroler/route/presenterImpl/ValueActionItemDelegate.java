/*
 * Binds rows of type 2, matching LISTTYPE_OPERATEDEVICE_VALUE, to a control with plus and minus
 * buttons. It reads the current level from the first field, looks up the allowed steps in alertMap
 * under the field name and shows the level through the presenter's changeLevel. Both buttons get
 * listeners that capture this level and step list.
 */
package com.gs.gscontroler.route.presenterImpl;

import android.view.View;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.RouteActionTypeBean;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.ItemViewDelegate;

class ValueActionItemDelegate implements ItemViewDelegate<RouteActionTypeBean> {
    final RouteDrivePresenterImpl presenter;

    ValueActionItemDelegate(RouteDrivePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_path_action_value;
    }

    @Override
    public boolean isForViewType(RouteActionTypeBean item, int position) {
        return item.getType() == 2;
    }

    @Override
    public void convert(GsViewHolder holder, final RouteActionTypeBean item, final int position) {
        final String name = item.getFields().get(0).getName();
        String show = null;
        if (presenter.descriptionMap.get(item.getFields().get(0).getName()) != null) {
            show = presenter.mView.getStr(presenter.descriptionMap.get(item.getFields().get(0).getName()).getDescription());
        }
        if (show == null) {
            show = item.getFields().get(0).getName();
        }

        // A non-numeric value, such as the "null" left by a missing config level, keeps the level
        // at 0.
        double finalLevel = 0;
        try {
            finalLevel = Double.valueOf(item.getFields().get(0).getValue());
        } catch (NumberFormatException e) {
            // non-numeric value: keep level 0
        }

        final double[] alert = presenter.alertMap.get(name);

        holder.setCPListener(R.id.cp_item_path_action_value_plus, new ValueActionPlusClickListener(this, alert, finalLevel, item, name, position),
                new ValueActionMinusClickListener(this, alert, finalLevel, item, name, position));
        holder.setCPTitle(R.id.cp_item_path_action_value_plus, show);
        holder.setCPRightTopVisiable(R.id.cp_item_path_action_value_plus, View.GONE);
        // With no step list the value text is empty and both buttons do nothing. Level 2.0 with
        // steps {1, 2, 3} shows the middle string.
        holder.setCPValue(R.id.cp_item_path_action_value_plus, alert == null ? "" : presenter.changeLevel("", finalLevel, alert));
        holder.setCPLeftDrawable2Top(R.id.cp_item_path_action_value_plus, R.drawable.basic_setting);
    }
}
