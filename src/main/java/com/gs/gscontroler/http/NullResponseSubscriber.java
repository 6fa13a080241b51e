/*
 * Subscriber for calls whose CommonResponseBean result is not needed: onNext ignores the value,
 * and the three constructors forward to the matching BaseSubscriber constructors.
 */
package com.gs.gscontroler.http;

import com.gs.gscontroler.base.BaseSubscriber;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.mapmange.view.ScanMapView;

public class NullResponseSubscriber extends BaseSubscriber<CommonResponseBean> {
    public NullResponseSubscriber(ScanMapView mapView) {
        super(mapView);
    }

    public NullResponseSubscriber(boolean showWaitingProgressDialog) {
        super(showWaitingProgressDialog);
    }

    public NullResponseSubscriber() {
    }

    @Override
    public void onNext(CommonResponseBean goCommonResultBean) {

    }
}
