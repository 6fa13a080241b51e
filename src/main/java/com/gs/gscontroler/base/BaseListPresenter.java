/*
 * Presenter contract for list screens that adds building their RecyclerView adapter.
 */
package com.gs.gscontroler.base;

import androidx.recyclerview.widget.RecyclerView;

public interface BaseListPresenter extends BasePresenter {

    RecyclerView.Adapter initAdapter();

}
