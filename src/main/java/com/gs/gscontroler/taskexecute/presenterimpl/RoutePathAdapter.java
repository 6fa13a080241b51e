/*
 * Binds each route-path row to the presenter's state. The label is the path name, and the checkbox
 * state is read from routePathBeenMap. On each bind the old checkbox listener is cleared before
 * the checked state is set. A fresh RoutePathCheckedChangeListener for that row's bean is attached
 * afterwards.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.content.Context;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.RoutePathListBean;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.List;

class RoutePathAdapter extends  CommonAdapter<RoutePathListBean> {
    final CombinePathSelectHorListPresenterImpl presenter;

    RoutePathAdapter(CombinePathSelectHorListPresenterImpl presenter, Context context, int layoutId, List data) {
        super(context, layoutId, data);
        this.presenter = presenter;
    }

    public void convert(GsViewHolder holder, RoutePathListBean routePathListbean) {
        holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, null);
        holder.setText(R.id.tv_item_execute_list_hor_name, routePathListbean.getName());
        // Unboxes the stored flag, so every bean in this list needs an entry in routePathBeenMap.
        holder.setChecked(R.id.cb_item_execute_list_hor_select, this.presenter.routePathBeenMap.get(routePathListbean));
        holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, new RoutePathCheckedChangeListener(this, routePathListbean));
    }
}
