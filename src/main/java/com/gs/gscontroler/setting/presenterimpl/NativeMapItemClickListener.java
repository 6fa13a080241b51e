/*
 * Tap handler for local map rows: builds a popup with upload and then delete actions for the
 * tapped entry, stores it as the presenter's commonPop so the chosen action can dismiss it, and
 * shows it through the view. Long presses return false.
 */
package com.gs.gscontroler.setting.presenterimpl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.gs.gscontroler.R;
import com.gs.gscontroler.bean.StrStrBean;
import com.gs.gscontroler.view.CommonPop;
import com.gs.gscontroler.view.recyclerview.OnItemClickListener;

import java.util.LinkedHashMap;
import java.util.Map;

class NativeMapItemClickListener implements OnItemClickListener<StrStrBean> {


    /**
     * Shared with both action listeners, which reach the presenter's lists, adapters, popup and
     * view through it.
     */
    final MapRemovePresenterImpl presenter;

    NativeMapItemClickListener(MapRemovePresenterImpl mapRemovePresenter) {
        this.presenter = mapRemovePresenter;
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, StrStrBean strStrBean, int position) {
        Map<String, View.OnClickListener> pmap = new LinkedHashMap<>();
        pmap.put(presenter.mView.getStr(R.string.upload), new NativeMapUploadClickListener(this, strStrBean));
        pmap.put(presenter.mView.getStr(R.string.delete), new NativeMapDeleteClickListener(this, strStrBean, position));
        presenter.commonPop = new CommonPop((Activity) presenter.mView, pmap);
        presenter.mView.showPop(presenter.commonPop);
    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, StrStrBean strStrBean, int position) {
        return false;
    }


}
