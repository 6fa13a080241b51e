/*
 * Binds each graph-path row to the presenter's state. The label is the bean's name plus its first
 * path's name, and the checkbox state is read from graphPathBeenMap. On each bind the old checkbox
 * listener is cleared before the checked state is set. A fresh GraphPathCheckedChangeListener for
 * that row's bean is attached afterwards.
 */
package com.gs.gscontroler.taskexecute.presenterimpl;

import android.content.Context;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.RouteMultiBean;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.List;

class GraphPathAdapter extends CommonAdapter<RouteMultiBean> {
    final CombinePathSelectHorListPresenterImpl presenter;

    GraphPathAdapter(CombinePathSelectHorListPresenterImpl presenter, Context context, int layoutId, List data) {
        super(context, layoutId, data);
        this.presenter = presenter;
    }

    public void convert(GsViewHolder holder, RouteMultiBean routeMultiBean) {
        holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, null);
        // Reads paths.get(0), so every bean in this list needs at least one path.
        holder.setText(R.id.tv_item_execute_list_hor_name, routeMultiBean.getName() + ":" + routeMultiBean.getPaths().get(0).getName());
        holder.setChecked(R.id.cb_item_execute_list_hor_select, this.presenter.graphPathBeenMap.get(routeMultiBean));
        holder.setOnCheckedChangeListener(R.id.cb_item_execute_list_hor_select, new GraphPathCheckedChangeListener(this, routeMultiBean));
    }
}
