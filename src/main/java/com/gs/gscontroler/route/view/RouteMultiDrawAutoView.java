/*
 * Contract for a multi-point route drawing screen. Callers hand it position lists and a
 * RouteMultiBean with an activity type, ask it to join points with lines, and read back the
 * ordered points, route name and map height. It also prompts for names and runs a progress
 * display.
 */
package com.gs.gscontroler.route.view;

import com.gs.gscontroler.base.BaseView;
import com.gs.gscontroler.bean.PositionListBean;
import com.gs.gscontroler.bean.RouteMultiBean;

import java.util.List;

public interface RouteMultiDrawAutoView extends BaseView {

    void connectLine();//画线

    void setSpecialData();

    void setPositionListBeen(List<PositionListBean> positionListBeen);

    void setRouteMultiBean(RouteMultiBean routeMultiBean, int activityType);

    void connectPositionLine();

    void clearView();//清除全部

    List<RouteMultiBean.PointsBean> getSequencePointsBean();

    String getRouteName();

    int getMapHeight();

    void showInputPathNameView();

    void showInputPointNameView();//没有输入路线 无法连接地点 直接输入地点时

    void showProgress();

    void updateProgress(int percent, boolean isFirst);

    boolean isStains();
}
