/*
 * Binds rows whose type is 1, matching LISTTYPE_OPERATEDEVICE_BOOL in the presenter, to a labelled
 * switch. The label comes from the presenter's descriptionMap and view strings. The switch state
 * comes from the first field's value, and each bind attaches a fresh BoolActionCheckedListener for
 * the item.
 */
package com.gs.gscontroler.route.presenterImpl;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.RouteActionTypeBean;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;
import com.gs.gscontroler.view.recyclerview.ItemViewDelegate;

class BoolActionItemDelegate implements ItemViewDelegate<RouteActionTypeBean> {
    final RouteDrivePresenterImpl presenter;

    BoolActionItemDelegate(RouteDrivePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_path_action_bool;
    }

    @Override
    public boolean isForViewType(RouteActionTypeBean item, int position) {
        return item.getType() == 1;
    }

    @Override
    public void convert(GsViewHolder holder, final RouteActionTypeBean item, int position) {
        String show = null;
        // A described field shows its string resource; a field with no entry, or a null string,
        // falls back to the raw field name.
        if (presenter.descriptionMap.get(item.getFields().get(0).getName()) != null) {
            show = presenter.mView.getStr(presenter.descriptionMap.get(item.getFields().get(0).getName()).getDescription());
        }
        if (show == null) {
            show = item.getFields().get(0).getName();
        }
        holder.setText(R.id.tv_item_path_action_bool_name, show);
        // The old listener is removed before the state is set, so showing a recycled row's value
        // cannot send a change for the previous item.
        holder.setOnCheckedChangeListener(R.id.sb_item_path_action_bool_select, null);
        // Only "true", in any letter case, turns the switch on; "false" or "null" leave it off.
        holder.setCompoundButtonChecked(R.id.sb_item_path_action_bool_select, Boolean.valueOf(item.getFields().get(0).getValue()));
        holder.setSwitchButton(R.id.sb_item_path_action_bool_select, presenter.mView.getStr(R.string.open),
                presenter.mView.getStr(R.string.close));

        holder.setOnCheckedChangeListener(R.id.sb_item_path_action_bool_select, new BoolActionCheckedListener(this, item));
    }
}
