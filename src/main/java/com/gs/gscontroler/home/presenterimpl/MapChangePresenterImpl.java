package com.gs.gscontroler.home.presenterimpl;

import com.gs.gscontroler.util.RxBus;

public class MapChangePresenterImpl extends MapListPresenterImpl {
    @Override
    public void select() {
        RxBus.getDefault().post(21, selectBean.getName());
        mView.finishActivity();
    }
}
