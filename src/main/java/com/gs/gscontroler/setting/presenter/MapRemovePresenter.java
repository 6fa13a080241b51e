/*
 * Presenter that supplies two RecyclerView adapters, one for native maps and one for robot maps.
 */
package com.gs.gscontroler.setting.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.gs.gscontroler.base.BasePresenter;

public interface MapRemovePresenter extends BasePresenter {
    RecyclerView.Adapter initNativeMapAdapter();
    RecyclerView.Adapter initRoboMapAdapter();
}
