/*
 * Binds spinner entries into the rows of the popup's first list, showing each entry's string
 * resource as its text and attaching a click listener that reports the chosen entry back through
 * the owning popup.
 */
package com.gs.gscontroler.view;

import android.content.Context;

import com.gs.gscontroler.R;
import com.veldenia.gsview.kt.SpinnerBean;
import com.gs.gscontroler.view.recyclerview.CommonAdapter;
import com.gs.gscontroler.view.recyclerview.GsViewHolder;

import java.util.List;

class MainTypeAdapter extends CommonAdapter<SpinnerBean> {
    final VirtalTypePopView outer;

    MainTypeAdapter(VirtalTypePopView virtalTypePopView, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        outer = virtalTypePopView;
    }

    @Override
    public void convert(GsViewHolder holder, final SpinnerBean spinnerBean) {
        holder.setText(R.id.tv_item_spinner_name, mContext.getString(spinnerBean.getStrResouceId()));
        // A new listener is made on every bind and captures the entry now in this row, so a
        // recycled row never reports a stale entry.
        holder.setOnClickListener(R.id.tv_item_spinner_name, new MainTypeClickListener(this, spinnerBean));
    }
}
