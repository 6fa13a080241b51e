package com.gs.gscontroler.mapmange.presenter;

import com.gs.gscontroler.bean.PositionListBean;

/**
 * Points are addressed by a name string in deletePoint, getPointByName, getBindTaskName and
 * getLoraAddress.
 */
public interface PointEditPresenter {
    void addCurrentPosition(PositionListBean positionListBean);

    void addInitCurrentPosition(PositionListBean positionListBean);

    void addInitPoint(PositionListBean positionListBean);

    void addNaviPoint(PositionListBean positionListBean, boolean z);

    void deletePoint(String str);

    String getBindTaskName(String str);

    String getLoraAddress(String str);

    PositionListBean getPointByName(String str);

    boolean isEnableCreatePoint();

    void stopScanQrCode();

    void updataPointLocation(PositionListBean positionListBean);
}
