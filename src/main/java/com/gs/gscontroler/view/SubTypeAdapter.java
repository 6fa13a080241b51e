/*
 * Binds spinner entries into the rows of the popup's second list, showing each entry's string
 * resource and attaching a click listener that reports the chosen entry and then closes the popup.
 */
package com.gs.gscontroler.view;

import android.content.Context;

import com.gs.gscontroler.R;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.List;

class SubTypeAdapter extends CommonAdapter<SpinnerBean> {
    final VirtalTypePopView outer;

    SubTypeAdapter(VirtalTypePopView virtalTypePopView, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        outer = virtalTypePopView;
    }

    @Override
    public void convert(GsViewHolder holder, final SpinnerBean spinnerBean) {
        holder.setText(R.id.tv_item_spinner_name, mContext.getString(spinnerBean.getStrResouceId()));
        // A new listener per bind captures the entry currently in this row, so recycled rows
        // always report the entry they show.
        holder.setOnClickListener(R.id.tv_item_spinner_name, new SubTypeClickListener(this, spinnerBean));
    }
}
