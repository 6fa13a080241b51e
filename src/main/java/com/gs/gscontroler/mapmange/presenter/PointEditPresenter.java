/*
 * Point-editing contract: adds, edits, moves, deletes and looks up positions by name, reports the
 * task and address tied to a point, and controls QR scanning.
 */
package com.gs.gscontroler.mapmange.presenter;

import com.gs.gscontroler.bean.PositionListBean;

public interface PointEditPresenter {
    void addCurrentPosition(PositionListBean positionListBean);

    void addInitCurrentPosition(PositionListBean positionListBean);

    void addInitPoint(PositionListBean positionListBean);

    void addNaviPoint(PositionListBean bean, boolean isEdit);

    void deletePoint(String positionName);

    String getBindTaskName(String pointName);

    String getLoraAddress(String pointName);

    PositionListBean getPointByName(String name);

    boolean isEnableCreatePoint();

    void stopScanQrCode();

    void updataPointLocation(PositionListBean positionListBean);
}
