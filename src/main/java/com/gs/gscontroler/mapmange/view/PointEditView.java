/*
 * Declares the callbacks a point editing screen exposes: adding named points by coordinates or as
 * beans, clearing the list, removing points by name and reporting the map height.
 */
package com.gs.gscontroler.mapmange.view;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.PositionListBean;

/**
 * point edit view
 */

public interface PointEditView extends BaseView {
    /**
     * Overloaded with the bean form at the next addPoint, so callers can pass raw float
     * coordinates or a whole position entry.
     */
    void addPoint(float x, float y, String name, int id);

    void pointListClear();

    void addPoint(PositionListBean positionListBean);

    int getMapHeight();

    void showRecommendUI(boolean isMatchNaviPoint);

    void removeNaviPoint(String name);

    void updateWaitData(PositionListBean item);
}
