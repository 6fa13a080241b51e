/*
 * Map-list presenter whose selection only posts the chosen map name as a path-management
 * change-map event and closes the screen.
 */
package com.gs.gscontroler.home.presenterimpl;

import com.gs.gscontroler.base.RxBusType;
import com.gs.gscontroler.util.RxBus;

public class MapChangePresenterImpl extends MapListPresenterImpl {
    @Override
    public void select() {
        RxBus.getDefault().post(RxBusType.home.PATH_MANAGEMENT_CHANGE_MAP, selectBean.getName());
        mView.finishActivity();
    }
}
