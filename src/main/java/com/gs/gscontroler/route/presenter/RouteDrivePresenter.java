/*
 * Presenter contract for a route-driving screen: it takes the route name, work type and
 * optimization flag, then handles start, save, cancel and action-point clicks.
 */
package com.gs.gscontroler.route.presenter;

import com.gs.gscontroler.base.BaseListPresenter;

public interface RouteDrivePresenter extends BaseListPresenter {
    void cancelClick();

    void saveClick();

    void startClick(boolean isSave);

    void setRouteName(String routeName);

    void addActionPoint();

    void useMapAndFinish();

    void setIsOptimization(boolean isOptimization);

    void setWorkType(int workType);
}
